/*
 * Callback that reports an item's index, state and visibility.
 */
package file.manager;

public interface ItemStateListener {
  public void onItemStateChanged(int index, int state, boolean visible);
}
