/*
 * Send button of the full-reply dialog: copies the dialog's text into the main editor, sends it
 * through the activity, then closes the dialog.
 */
package ect.emessager.main.ui;

import android.view.View;
import android.widget.EditText;

import ect.emessager.main.R;

class SendFullReplyListener implements View.OnClickListener {
    private final View view;
	final ComposeMessageActivity activity;

    SendFullReplyListener(ComposeMessageActivity _activity,View _view) {
        this.activity = _activity;
    	this.view = _view;
    }

    public void onClick(View v) {
        // Send only when both the message text and the recipients are filled in
        if(!((((EditText)view.findViewById(R.id.full_reply_text)).getText().toString()).equals("")||(((activity.recipientsEditor != null)&&(activity.recipientsEditor.getText().toString().trim().equals("")))))) {
            // The copy happens before sendComposedMessage, so the send runs with the dialog's text
            // in textEditor. With no recipients editor, only the text must be non-empty.
            activity.textEditor.setText(((EditText)view.findViewById(R.id.full_reply_text)).getText().toString());
            activity.sendComposedMessage();
            activity.fullReplyDialog.dismiss();
        }
    }
}
