/*
 * Touch listener on row checkboxes. It resets suppressCheck on every touch event and returns
 * false, so the checkbox still handles the touch itself.
 */
package security.Setting.InformationIntercept;

import android.view.MotionEvent;
import android.view.View;

class TrashRowTouchListener implements View.OnTouchListener {

    final TrashBoxAdapter adapter;

    TrashRowTouchListener(TrashBoxAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        adapter.box.suppressCheck = false;
        return false;
    }

}
