package security.Setting.action;

/**
 * Registration state of the user. The code is the longest password the state allows, and the
 * label is the length range shown to the user.
 */
public enum RegisterType {
  REGISTER(32, "3-32"),
  UNREGISTER(3, "3");

  private final int code;
  private final String label;

  private RegisterType(int code, String label) {
    this.code = code;
    this.label = label;
  }

  public int getCode() {
    return code;
  }

  public String getLabel() {
    return label;
  }
}
