/*
 * Closes the account-type chooser activity by calling finish whenever the view this listener is
 * attached to is clicked.
 */
package ect.emessager.main.user.ui;

import android.view.View;

class RetrievePwdChooseUidFinishListener implements View.OnClickListener {

    private final retrievePwdChooseUidActivity activity;

    public RetrievePwdChooseUidFinishListener(retrievePwdChooseUidActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    	activity.finish();
    }

}
