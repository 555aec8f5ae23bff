/*
 * Records the clicked position as the manager's selected index, titles the action dialog with that
 * app's name, then shows it.
 */
package file.manager;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
	
	final XPackageManager manager;
	
	ItemClickListener(XPackageManager manager) {
		this.manager = manager;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The dialog's button listeners read this index, so it must be set before show.
		manager.selectedIndex = position;
		manager.dialog.setTitle(manager.apps.get(position).getName());
		manager.dialog.show();
	}

}
