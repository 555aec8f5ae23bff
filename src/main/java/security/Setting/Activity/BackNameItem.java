package security.Setting.Activity;

/**
 * One row of the blacklist screen: the blocked contact's name and number.
 */
public class BackNameItem {

    final BackNameListActivity activity;

    private String name;

    private String number;

    public BackNameItem(BackNameListActivity activity) {
        this.activity = activity;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
