/*
 * Counts down a delayed send, showing the seconds left in the activity's countdownView on each
 * tick and, when time runs out, sending the message and restoring the compose controls.
 * CancelSendTimerClickListener undoes the same UI changes when the countdown is stopped early.
 */
package ect.emessager.main.ui;

import android.os.CountDownTimer;
import android.view.View;

import com.zaldevo.common.IntentReceiver;

class SendCountDownTimer extends CountDownTimer {
    final ComposeMessageActivity activity;

    SendCountDownTimer(ComposeMessageActivity composemessageactivity, long l, long l1) {
        // The first value is the total time in milliseconds and the second the tick interval, as
        // CountDownTimer defines them.
        super(l, l1);
        activity = composemessageactivity;
    }

    @Override
    public void onFinish() {
        if (activity.textEditor.getText().toString().length() > 0)
            activity.sendButton.setEnabled(true);
        else
            activity.sendButton.setEnabled(false);
        // Sends the message first; when email is enabled, a broadcast then carries the to field
        // with its addresses joined by commas, plus cc, bcc, subject, the editor's text and the
        // activity's attachments.
        activity.doSendMessage();
        if (activity.isEmailEnabled())
            IntentReceiver.sendEmailBroadcast(activity, IntentReceiver.joinEmailAddresses(activity.emailToEditor.getText().toString(), ","), activity.emailCcEditor.getText().toString(), activity.emailBccEditor.getText().toString(), activity.emailSubjectEditor.getText().toString(), activity.textEditor.getText().toString(), null, activity.getEmailAttachments());
        activity.sendButton.setVisibility(View.VISIBLE);
        activity.countdownView.setVisibility(View.GONE);
        ComposeMessageActivity.sIsCountingDown = false;
        activity.textEditor.setFocusableInTouchMode(true);
    }

    /**
     * Whole seconds come from integer division; for example 7500 ms left gives 7, and the view
     * shows a newline followed by "7 S ".
     */
    @Override
    public void onTick(long l) {
        // remaining seconds are shown except when 4 are left
        if (l / 1000L != 4L)
            activity.countdownView.setText((new StringBuilder("\n")).append(l / 1000L).append(" S ").toString());
    }
}
