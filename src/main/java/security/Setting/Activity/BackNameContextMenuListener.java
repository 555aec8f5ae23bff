package security.Setting.Activity;

import android.view.ContextMenu;
import android.view.View;

import ect.emessager.main.R;

/**
 * Long press on a row of the blacklist screen: offers "delete" (item id 1, handled by
 * BackNameListActivity.onContextItemSelected).
 */
class BackNameContextMenuListener implements View.OnCreateContextMenuListener {

    final BackNameListActivity activity;

    BackNameContextMenuListener(BackNameListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(0, 1, 0, R.string.menu_delete);
    }
}
