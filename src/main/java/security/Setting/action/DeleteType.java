package security.Setting.action;

/**
 * What AntiTheftHelper.wipeData erases. DELETE_SECURE: the messages of the secure box.
 */
public enum DeleteType {
  DELETE_SECURE
}
