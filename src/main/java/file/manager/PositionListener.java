/*
 * Callback with the first visible item, the visible count and the total count.
 */
package file.manager;

public interface PositionListener {
  public void onPositionChanged(int firstVisibleItem, int visibleItemCount,
      int totalItemCount);
}
