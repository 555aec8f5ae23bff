/*
 * Closes the password retrieval activity when its cancel button, to which this listener is
 * attached, is clicked.
 */
package ect.emessager.main.user.ui;

import android.view.View;

class RetrievePwdFinishListener implements View.OnClickListener {

    private final retrievePwdActivity activity;

    public RetrievePwdFinishListener(retrievePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    	activity.finish();
    }

}
