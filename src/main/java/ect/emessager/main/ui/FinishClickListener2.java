/*
 * Closes the ScheduleMessage activity when the bound view is clicked.
 */
package ect.emessager.main.ui;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {

        final ScheduleMessage activity;

        FinishClickListener2(ScheduleMessage activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }
