package security.Setting.InformationIntercept;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.ArrayList;

/**
 * Search box watcher for BlackList. Empty text restores a full copy of allItems at once, and other
 * text schedules one filter run.
 */
class BlackListSearchWatcher implements TextWatcher {

    final BlackList bl;

    BlackListSearchWatcher(BlackList bl) {
        this.bl = bl;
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
            bl.btnClearSearch.setVisibility(View.GONE);
            // A fresh shallow copy, so later removals from shownItems leave allItems intact.
            bl.shownItems = (ArrayList) bl.allItems.clone();
            bl.refreshList();
        } else {
            if (bl.btnClearSearch.getVisibility() == View.GONE) {
                bl.btnClearSearch.setVisibility(View.VISIBLE);
            }
            // Dropping the queued run before posting keeps at most one filter run pending during
            // fast typing.
            bl.handler.removeCallbacks(bl.filterTask);
            bl.handler.post(bl.filterTask);
        }
    }

}
