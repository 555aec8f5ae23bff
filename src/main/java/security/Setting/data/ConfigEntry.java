package security.Setting.data;

import java.io.Serializable;

/**
 * One remote operation passed to RemoteOperate as the "intent_dod" extra: count is the title
 * string id, label the message, size the kind of operation (which rows to show, and the action
 * that getAction names), active whether the experience button shows, mode the command type.
 */
public class ConfigEntry implements Serializable {

    private static final long serialVersionUID = 1L;

    private int count;
    private String label;
    private int size;
    private boolean active;
    private int mode;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** The kind set by setSize, which RemoteOperate.handleAction runs. */
    public int getAction() {
        return size;
    }
}
