/*
 * Click handler that closes the alert activity it holds by calling finish.
 */
package ect.emessager.main.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final AlertScheduleMessageOutOfDate activity;

    FinishClickListener(AlertScheduleMessageOutOfDate alertschedulemessageoutofdate) {
        super();
        activity = alertschedulemessageoutofdate;
    }

    public void onClick(View arg0) {
        activity.finish();
    }
}
