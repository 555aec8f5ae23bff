package file.manager;

import android.view.View;

/**
 * Told which entry of the path bar was picked: the view and its index.
 */
public interface ItemSelectCallback {
	public void onItemSelected(View view, int index);
}
