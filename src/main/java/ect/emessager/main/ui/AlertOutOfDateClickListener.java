package ect.emessager.main.ui;

import android.view.View;

import com.ixvafen.ContactListItem;

class AlertOutOfDateClickListener
implements android.view.View.OnClickListener {
final AlertScheduleMessageOutOfDate activity;
private final String name;
private final String number;

AlertOutOfDateClickListener(AlertScheduleMessageOutOfDate activity1, String name2, String number1){
activity = activity1;
name = name2;
number = number1;
}

/**
 * Closes the alert first, then sends the overdue message (name holds its recipients, number its
 * text) with the application context rather than the finishing activity.
 */
public void onClick(View view) {
activity.finish();
ContactListItem.sendSms(activity.getApplicationContext(), name, number,"AlertScheduleMessageOutOfDate");
}
}
