package security.Setting.data;

/**
 * An intercept word (key) with its generated id (value).
 */
public class Record {

    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
