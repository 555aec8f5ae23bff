/*
 * Search box watcher for TrashBox. Empty text at once restores a full copy of allItems, drops the
 * selection and hides the clear button and button bar. Other text shows the clear button and
 * schedules one filter run.
 */
package security.Setting.InformationIntercept;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.ArrayList;

import security.Setting.data.ValueBean;

class TrashBoxSearchWatcher implements TextWatcher {

    final TrashBox box;

    TrashBoxSearchWatcher(TrashBox box) {
        this.box = box;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 0) {
            box.btnClearSearch.setVisibility(View.GONE);
            box.shownItems = (ArrayList<ValueBean>) box.allItems.clone();
            // The selection is keyed by positions in the filtered list, so it is dropped with it.
            box.selectedItems.clear();
            box.buttonBar.setVisibility(View.GONE);
            box.refreshList();
        } else {
            if (box.btnClearSearch.getVisibility() == View.GONE) {
                box.btnClearSearch.setVisibility(View.VISIBLE);
            }
            // Removing a pending run before posting means several quick changes collapse into one
            // pass, which reads the latest text.
            box.handler.removeCallbacks(box.filterTask);
            box.handler.post(box.filterTask);
        }
    }

}
