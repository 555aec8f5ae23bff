/*
 * Runnable posted by TrashBoxSearchWatcher. It clears any selection and unchecks visible rows,
 * then replaces shownItems with the allItems entries whose value contains the search text.
 */
package security.Setting.InformationIntercept;

import android.view.View;
import android.widget.CheckBox;

import ect.emessager.main.R;

import java.util.ArrayList;

import security.Setting.data.ValueBean;

class TrashBoxFilterTask implements Runnable {

    final TrashBox box;

    TrashBoxFilterTask(TrashBox box) {
        this.box = box;
    }

    @Override
    public void run() {
        if (!box.selectedItems.isEmpty()) {
            for (int k = 0; k < box.listTrash.getChildCount(); k++) {
                // Reset on each pass, because the check listener sets it to true after handling an
                // uncheck.
                box.suppressCheck = false;
                View child = (View) box.listTrash.getChildAt(k);
                CheckBox checkBox = (CheckBox) child
                        .findViewById(R.id.cbk_delete_trashbox_restoration);
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                }
            }
            box.selectedItems.clear();
        }
        box.filteredItems = new ArrayList<ValueBean>();
        String searchText = box.searchEdit.getText().toString();
        // Case-sensitive substring match. For search "12", entries ending in 12, 112 and 120 all
        // match.
        for (int i = 0; i < box.allItems.size(); i++) {
            if (((ValueBean) box.allItems.get(i)).getValue().contains(
                    searchText)) {
                box.filteredItems.add((ValueBean) box.allItems.get(i));
            }
        }
        // shownItems now refers to the filteredItems list itself, not a copy.
        box.shownItems = box.filteredItems;
        box.refreshList();
    }

}
