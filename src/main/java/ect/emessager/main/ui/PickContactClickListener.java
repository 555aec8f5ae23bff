/*
 * Opens the contact picker for the schedule composer. It first sets the picker's tab type from the
 * stored message type preference, then starts ContactControl with the scheduleMessage flag and
 * waits for a result under request code 111.
 */
package ect.emessager.main.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import com.ixvafen.ContactControl;
import com.ixvafen.ContactTabControl;

class PickContactClickListener implements View.OnClickListener {
    final ComposeScheduleMessage activity;

    PickContactClickListener(ComposeScheduleMessage composeschedulemessage) {
        super();
        activity = composeschedulemessage;
    }

    public void onClick(View v) {
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        int i = sharedpreferences.getInt("ect-message type", -1);
        // A stored type of 0 passes through as tab 0, and any other stored value maps to tab 2.
        // When the preference is unset (-1), only a log entry is written and the tab type keeps
        // its earlier value, but the picker still opens.
        if (i != -1) {
            if (i == 0) {
                ContactTabControl.setTabType(i);
            } else {
                ContactTabControl.setTabType(2);
            }
        } else {
            Log.v("Wrong Type", "Error");
        }

        Intent intent = new Intent();
        intent.setClass(activity, ContactControl.class);
        intent.putExtra("scheduleMessage", true);
        activity.startActivityForResult(intent, 111);
    }
}
