package ect.emessager.main.ui;

import android.view.View;

import com.ixvafen.ContactListItem;

class ContactAlertClickListener implements View.OnClickListener {
   final AlertScheduleMessageOutOfDate alertActivity;
   private final String name;
   private final String number;

   ContactAlertClickListener(AlertScheduleMessageOutOfDate alertActivity, String number, String name) {
      this.alertActivity = alertActivity;
      this.number = number;
      this.name = name;
   }

   /**
    * Closes the alert first, then sends the overdue message (number holds its recipients, name its
    * text) through the application context, because the activity is already finishing.
    */
   public void onClick(View view) {
      this.alertActivity.finish();
      ContactListItem.sendSms(this.alertActivity.getApplicationContext(), this.number, this.name, "AlertScheduleMessageOutOfDate");
   }
}
