/*
 * Callback that receives the index of a selected item.
 */
package file.manager;

public interface IndexListener {
  public void onIndexSelected(int index);
}
