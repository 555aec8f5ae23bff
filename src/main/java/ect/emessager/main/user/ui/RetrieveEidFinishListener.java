/*
 * Closes the retrieve activity by calling finish whenever the view this listener is attached to is
 * clicked.
 */
package ect.emessager.main.user.ui;

import android.view.View;

class RetrieveEidFinishListener implements View.OnClickListener {

    private final RetrieveEidActivity activity;

    public RetrieveEidFinishListener(RetrieveEidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    	activity.finish();
    }

}
