package security.Setting.data;

/**
 * One avatar choice: status holds the drawable id, enabled whether it is the chosen one.
 */
public class RunState {

    private int status;
    private boolean enabled;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
