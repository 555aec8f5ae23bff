/*
 * Saves a scheduled message from the composer and arms its alarm. It first strips spaces from the
 * recipients text. It then rejects an empty body, invalid recipients, missing recipients or an
 * unset start time with a dialog or toast. Next it computes the next run time and sends the user
 * back to repeat selection if that time has passed. Otherwise it stores the row in the
 * scheduleMessage table, updating when the activity already has a message id and inserting
 * otherwise. Finally it starts the schedule service if needed, sets an alarm that broadcasts to
 * ScheduleMessageAlarmReceiver, opens the schedule list and finishes the composer.
 */
package ect.emessager.main.ui;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import ect.emessager.main.R;
import ect.emessager.main.data.ScheduleMessageDbHelper;
import com.zaldevo.common.CustomDialogBuilder;
import com.zaldevo.common.TagCodec;

class SaveScheduleClickListener implements View.OnClickListener {
    final ComposeScheduleMessage activity;

    SaveScheduleClickListener(ComposeScheduleMessage composeschedulemessage) {
        super();
        activity = composeschedulemessage;
    }

    public void onClick(View v) {
        String s1 = activity.recipientsEditor.getText().toString();
        // replaceAll removes every space, so "123, 456" becomes "123,456". The editor is rewritten
        // so later reads of the recipients see the cleaned text.
        String s = s1.replaceAll(" ", "");
        activity.recipientsEditor.setText(s.trim());
        // Only a body of length zero is refused; a body of just spaces passes because the length
        // is checked without trimming.
        if (activity.bodyEditor.getText().toString() != null && activity.bodyEditor.getText().toString().length() == 0) {
            CustomDialogBuilder dialogbuilder = new CustomDialogBuilder(activity);
            dialogbuilder.setIcon(android.R.drawable.ic_dialog_alert).setTitle(activity.getResources().getString(R.string.illegal_message)).setMessage(activity.getResources().getString(R.string.schedule_message_can_not_be_null))
                    .setNegativeButton(R.string.ok, null).show();
            return;
        }
        // With valid recipients, the flow goes on only when the recipient string is non-empty and
        // a start time was picked; a scheduleTime of 0 triggers the select-begin-time toast.
        if (!activity.recipientsEditor.hasInvalidRecipient(false)) {
            if (activity.recipientsEditor.getRecipientsString().length() > 0) {
                if (activity.scheduleTime == 0L) {
                    Toast toast1 = Toast.makeText(activity, activity.getResources().getString(R.string.please_select_begin_time), Toast.LENGTH_LONG);
                    toast1.show();
                    return;
                }
            } else {
                Toast toast = Toast.makeText(activity, activity.getResources().getString(R.string.please_select_contact), Toast.LENGTH_LONG);
                toast.show();
                return;
            }
        } else
        if (activity.recipientsEditor.hasInvalidRecipient(false)) {
            // The dialog title is the localized has_invalid_recipient text, filled with the
            // invalid entries the editor reports.
            String s2 = activity.getLocalizedString(R.string.has_invalid_recipient, activity.recipientsEditor.getInvalidRecipients(false));
            (new CustomDialogBuilder(activity)).setIcon(android.R.drawable.ic_dialog_alert).setTitle(s2).setMessage(R.string.invalid_recipient_message).setNegativeButton(R.string.ok, null).show();
            return;
        } else {
            CustomDialogBuilder dialogbuilder1 = new CustomDialogBuilder(activity);
            dialogbuilder1.setIcon(android.R.drawable.ic_dialog_alert).setTitle("\u65e0\u6548\u63a5\u6536\u8005").setMessage(R.string.cannot_send_message_reason).setNegativeButton(R.string.ok, null)
                    .show();
            return;
        }
        // The database helper is created on first use and kept on the activity, so later saves
        // reuse it.
        if (activity.dbHelper == null)
            activity.dbHelper = new ScheduleMessageDbHelper(activity, ScheduleMessageDbHelper.DATABASE_NAME);
        activity.database = activity.dbHelper.getWritableDatabase();
        Cursor cursor = activity.database.rawQuery(ComposeScheduleMessage.scheduleQuery, null);
        Cursor cursor1 = cursor;
        try {
            if (cursor1 == null || cursor1.getCount() > 0) ;
        } finally {
            cursor.close();
        }
        ContentValues contentvalues = new ContentValues();
        // One trailing comma, as left by the edit-recipients dialog, is dropped, so "123,456," is
        // stored as "123,456". The result is kept in draftText because the alarm intent reuses it.
        if (activity.recipientsEditor.getRecipientsString().lastIndexOf(",") == activity.recipientsEditor.getRecipientsString().length() - 1)
            activity.draftText = activity.recipientsEditor.getRecipientsString().substring(0, activity.recipientsEditor.getRecipientsString().length() - 1);
        else
            activity.draftText = activity.recipientsEditor.getRecipientsString();
        contentvalues.put("address", activity.draftText);
        String s3 = activity.bodyEditor.getText().toString();
        // TagCodec makes sure the body has a footer and adds an entry with key S and value 0. This
        // tagged body s5 goes into both the row and the alarm intent.
        TagCodec tagcodec = new TagCodec();
        String s4 = tagcodec.ensureFooter(s3);
        String s5 = tagcodec.addEntry(s4, "S", "0");
        contentvalues.put("body", s5);
        contentvalues.put("scheduleTime", Long.valueOf(activity.scheduleTime));
        contentvalues.put("repeatType", Integer.valueOf(activity.repeatType));
        contentvalues.put("repeatDay", activity.repeatDays);
        contentvalues.put("createDay", Long.valueOf(System.currentTimeMillis()));
        contentvalues.put("lastRunTime", Integer.valueOf(0));
        // The next run time comes from the start time, repeat type and repeat days, with a
        // last-run value of 0. If that time has passed, nothing is written. The dialog's button
        // then reopens repeat selection through OpenRepeatSelectListener.
        long l1 = ComposeScheduleMessage.computeNextTime(activity.scheduleTime, activity.repeatType, activity.repeatDays, 0L, false);
        if (l1 < System.currentTimeMillis()) {
            CustomDialogBuilder dialogbuilder2 = new CustomDialogBuilder(activity);
            dialogbuilder2.setTitle(activity.getResources().getString(R.string.invalid_datetime_title));
            dialogbuilder2.setMessage(activity.getResources().getString(R.string.invalid_datetime_message));
            dialogbuilder2.setNegativeButton(activity.getResources().getString(R.string.ok), new OpenRepeatSelectListener(this));
            dialogbuilder2.create().show();
            return;
        }
        contentvalues.put("nextStartTime", Long.valueOf(l1));
        contentvalues.put("status", Integer.valueOf(0));
        String s6;
        // With an existing id the row is updated in place. Zero rows updated counts as failure and
        // returns before the service or alarm is touched.
        if (activity.hasMessageId) {
            if (activity.database.update("scheduleMessage", contentvalues, (new StringBuilder("_id=")).append(activity.messageId).toString(), null)
                    > 0) {
                Toast toast5 = Toast.makeText(activity, activity.getResources().getString(R.string.shchedule_message_update_success), Toast.LENGTH_LONG);
                toast5.show();
            } else {
                Toast toast4 = Toast.makeText(activity, activity.getResources().getString(R.string.shchedule_message_update_failed), Toast.LENGTH_LONG);
                toast4.show();
                return;
            }
        } else {
            // SQLiteDatabase.insert returns -1 on failure, which the <= 0 check catches. On
            // success the new row id stays on the activity and keys the alarm.
            activity.messageId = activity.database.insert("scheduleMessage", null, contentvalues);
            if (activity.messageId <= 0L) {
                Toast toast2 = Toast.makeText(activity, activity.getResources().getString(R.string.shchedule_message_add_failed), Toast.LENGTH_LONG);
                toast2.show();
                return;
            }
            Toast toast3 = Toast.makeText(activity, activity.getResources().getString(R.string.shchedule_message_add_success), Toast.LENGTH_LONG);
            toast3.show();
        }
        // The service is started only when isServiceRunning does not find it under its class name.
        if (!ComposeScheduleMessage.isServiceRunning(activity, "ect.emessager.main.service.ScheduleMessageService")) {
            Intent intent2 = new Intent(activity, ect.emessager.main.service.ScheduleMessageService.class);
            activity.startService(intent2);
        }
        Intent intent = new Intent(activity, ect.emessager.main.service.ScheduleMessageAlarmReceiver.class);
        intent.putExtra("toWhom", activity.draftText);
        intent.putExtra("body", s5);
        intent.putExtra("mId", activity.messageId);
        s6 = "alarm";
        // The message id cast to int is the request code, so each schedule row gets its own
        // PendingIntent. 0x8000000 is FLAG_UPDATE_CURRENT, so saving the same id again replaces
        // the extras of the existing PendingIntent.
        PendingIntent pendingintent = PendingIntent.getBroadcast(activity, (int) activity.messageId, intent, 0x8000000);
        // "alarm" is the value of Context.ALARM_SERVICE.
        AlarmManager alarmmanager = (AlarmManager) activity.getSystemService(s6);
        // Type 0 is AlarmManager.RTC_WAKEUP, so the alarm fires at wall-clock time l1 and wakes
        // the device. Setting it again with the same PendingIntent replaces the earlier alarm.
        alarmmanager.set(0, l1, pendingintent);
        // Outside the compose flow, the schedule list opens directly. From the compose screen it
        // opens, with request code 20, only while ComposeMessageActivity.sContext is set. In every
        // case that gets this far, the composer then finishes.
        if (!activity.fromComposeMessage) {
            Intent intent1 = new Intent(activity, ect.emessager.main.ui.ScheduleMessage.class);
            activity.startActivity(intent1);
        } else if (ComposeMessageActivity.sContext != null) {
            Intent intent3 = new Intent(ComposeMessageActivity.sContext, ect.emessager.main.ui.ScheduleMessage.class);
            activity.startActivityForResult(intent3, 20);
        }
        activity.finish();
    }
}
