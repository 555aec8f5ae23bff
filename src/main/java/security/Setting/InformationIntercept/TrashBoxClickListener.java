/*
 * Handles the trash screen's delete, cancel and clear-search buttons by editing TrashBox's lists
 * and selection directly, then refreshing the adapter.
 */
package security.Setting.InformationIntercept;

import android.view.View;
import android.widget.CheckBox;

import ect.emessager.main.R;

import java.util.ArrayList;

import security.Setting.data.ValueBean;

class TrashBoxClickListener implements View.OnClickListener {

    final TrashBox box;

    TrashBoxClickListener(TrashBox box) {
        this.box = box;
    }

    @Override
    public void onClick(View v) {
        // Removes every selected bean from allItems and shownItems (by equals), then empties the
        // selection and hides the bar. An empty selection does nothing.
        if (v == box.btnDelete) {
            if (!box.selectedItems.isEmpty()) {
                for (Integer i : box.selectedItems.keySet()) {
                    box.allItems.remove(box.selectedItems.get(i));
                    box.shownItems.remove(box.selectedItems.get(i));
                }
                box.selectedItems.clear();
                if (box.selectedItems.isEmpty()) {
                    if (box.buttonBar.getVisibility() == View.VISIBLE) {
                        box.buttonBar.setVisibility(View.GONE);
                    }
                }
                box.refreshList();
            }
        } else if (v == box.btnCancel) {
            for (int k = 0; k < box.listTrash.getChildCount(); k++) {
                // Reset before each uncheck, because the check listener sets it to true after each
                // change. Without it, only the first uncheck would remove its position.
                box.suppressCheck = false;
                View child = (View) box.listTrash.getChildAt(k);
                CheckBox checkBox = (CheckBox) child
                        .findViewById(R.id.cbk_delete_trashbox_restoration);
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                }
            }
            // Rows scrolled off screen have no child view, so their entries are dropped here.
            box.selectedItems.clear();
            if (box.buttonBar.getVisibility() == View.VISIBLE) {
                box.buttonBar.setVisibility(View.GONE);
            }
            box.refreshList();
        } else if (v == box.btnClearSearch) {
            // Setting empty text fires TrashBoxSearchWatcher when text was present, and the
            // watcher also restores the full copy and clears the selection.
            box.btnClearSearch.setVisibility(View.GONE);
            box.searchEdit.setText("");
            box.shownItems = (ArrayList<ValueBean>) box.allItems.clone();
            box.refreshList();
        }
    }

}
