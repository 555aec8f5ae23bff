package security.Setting.util;

/**
 * Receives the result of AntiTheftHelper.reportLocation: the position text, or "" when no
 * position was found. It is called on the worker thread that asked for the location.
 */
public interface LocationCallback {
  void onLocation(String position);
}
