package security.Setting.InformationIntercept;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.ArrayList;

/**
 * Search box watcher for BlackList. Empty text restores a full copy of allEntries at once, and other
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
            bl.clearSearchButton.setVisibility(View.GONE);
            // A fresh shallow copy, so later removals from visibleEntries leave allEntries intact.
            bl.visibleEntries = (ArrayList) bl.allEntries.clone();
            bl.refreshAdapter();
        } else {
            if (bl.clearSearchButton.getVisibility() == View.GONE) {
                bl.clearSearchButton.setVisibility(View.VISIBLE);
            }
            // Dropping the queued run before posting keeps at most one filter run pending during
            // fast typing.
            bl.handler.removeCallbacks(bl.refreshTask);
            bl.handler.post(bl.refreshTask);
        }
    }

}
