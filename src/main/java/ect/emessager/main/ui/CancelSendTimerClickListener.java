/*
 * Stops a pending delayed send started through the activity's sendTimer and puts back the compose
 * controls that SendCountDownTimer changes while it counts down.
 */
package ect.emessager.main.ui;

import android.view.View;

class CancelSendTimerClickListener implements android.view.View.OnClickListener {
    final ComposeMessageActivity activity;


    CancelSendTimerClickListener(ComposeMessageActivity composemessageactivity) {
        activity = composemessageactivity;
    }

    @Override
    public void onClick(View view) {
        // Send is enabled again only when the editor holds text, so cancelling never leaves an
        // empty draft ready to send.
        if (activity.textEditor.getText().toString().length() > 0)
            activity.sendButton.setEnabled(true);
        else
            activity.sendButton.setEnabled(false);
        activity.sendTimer.cancel();
        // Clears the same static countdown flag that SendCountDownTimer.onFinish clears when the
        // timer runs out.
        ComposeMessageActivity.sIsCountingDown = false;
        if (activity.encryptButton != null)
            activity.encryptButton.setEnabled(true);
        activity.textEditor.setFocusableInTouchMode(true);
        activity.sendButton.setVisibility(View.VISIBLE);
        activity.countdownView.setVisibility(View.GONE);
    }
}
