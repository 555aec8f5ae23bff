/*
 * Copies the full-reply dialog's text back into the main editor, matches the main encrypt button
 * and editor to encryptState, then closes the dialog.
 */
package ect.emessager.main.ui;

import android.view.View;
import android.widget.EditText;

import ect.emessager.main.R;

class ConfirmFullReplyListener implements View.OnClickListener {
    private final View view;
	final ComposeMessageActivity activity;

    ConfirmFullReplyListener(ComposeMessageActivity _activity,View _view) {
        this.activity = _activity;
    	this.view = _view;
    }

    public void onClick(View v) {
        String restoreText = ((EditText)view.findViewById(R.id.full_reply_text)).getText().toString();
        activity.textEditor.setText(restoreText);
        // State 0 means plain text, so the editor stays editable with the encrypt icon. Any other
        // value means ciphertext, so the editor is locked and the button shows the decrypt icon.
        if(activity.encryptState ==0) {
            activity.encryptButton.setBackgroundResource(R.drawable.encrypt_btn);
            activity.textEditor.setEnabled(true);
        }else {
            activity.encryptButton.setBackgroundResource(R.drawable.decrypt_btn);
            activity.textEditor.setEnabled(false);
        }
        activity.fullReplyDialog.dismiss();
    }
}
