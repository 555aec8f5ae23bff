package security.Setting.data;

/**
 * A white list entry.
 */
public class NameBean {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
