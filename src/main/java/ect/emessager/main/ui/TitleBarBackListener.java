/*
 * Click handler for the title bar's cancel image. It runs the TitleBar's backCallback if one is
 * set. Otherwise it finishes the activity currently held in TitleBar's static context.
 */
package ect.emessager.main.ui;

import android.app.Activity;
import android.view.View;

class TitleBarBackListener implements View.OnClickListener {
    final TitleBar owner;

    TitleBarBackListener(TitleBar owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.backCallback != null) {
            owner.backCallback.execute();
        } else {
            ((Activity)TitleBar.context).finish();
        }
    }
}
