/*
 * Handles the add-schedule button on the ScheduleMessage screen. When the activity's limit check
 * returns true, it opens ComposeScheduleMessage; otherwise it shows a long toast with the
 * reach-limit string.
 */
package ect.emessager.main.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import ect.emessager.main.R;

class AddScheduleClickListener implements View.OnClickListener {

        final ScheduleMessage activity;

        AddScheduleClickListener(ScheduleMessage activity) {

            this.activity = activity;
        }

        @Override
        public void onClick(View v) {

            // The activity is both the receiver and the argument of its own check, and only a true
            // result leads to the compose screen.
            if (activity.isScheduleLimitReached(activity)) {
                Intent intent = new Intent(activity,
                        ComposeScheduleMessage.class);
                activity.startActivity(intent);
            } else {
                Toast toast = new Toast(activity.getBaseContext());
                toast = Toast.makeText(activity.getBaseContext(),
                        activity.getResources().getString(
                                R.string.reach_limit_of_schedule_message),
                        Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }
