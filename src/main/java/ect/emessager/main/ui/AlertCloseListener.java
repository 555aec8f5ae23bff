/*
 * Closes the overdue scheduled-message alert when its button is tapped, by finishing the activity
 * passed in at construction.
 */
package ect.emessager.main.ui;

import android.view.View;

class AlertCloseListener implements View.OnClickListener {
   final AlertScheduleMessageOutOfDate alertActivity;

   AlertCloseListener(AlertScheduleMessageOutOfDate alertActivity) {
      this.alertActivity = alertActivity;
   }

   public void onClick(View view) {
      this.alertActivity.finish();
   }
}
