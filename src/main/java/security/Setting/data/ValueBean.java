/*
 * Holds one string value, read and written through its getter and setter.
 */
package security.Setting.data;

/**
 * A trash box item.
 */
public class ValueBean {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
