/*
 * When the full-reply dialog is cancelled, copies its text back into the main editor. It also sets
 * the main encrypt button icon and the editor's enabled state from encryptState, without
 * dismissing anything itself.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import ect.emessager.main.R;

class OnCancelRestoreTextListener implements DialogInterface.OnCancelListener {
    private final View view;
	final ComposeMessageActivity activity;

    OnCancelRestoreTextListener(ComposeMessageActivity _activity,View _view) {
        this.activity = _activity;
    	this.view = _view;
    }

    public void onCancel(DialogInterface dialog) {
        String restoreText = ((EditText)view.findViewById(R.id.full_reply_text)).getText().toString();
        activity.textEditor.setText(restoreText);
        // 0 means plain text, so the editor is editable with the encrypt icon. Any other value
        // means encrypted, so the editor is locked with the decrypt icon.
        if(activity.encryptState ==0) {
            activity.encryptButton.setBackgroundResource(R.drawable.encrypt_btn);
            activity.textEditor.setEnabled(true);
        }else {
            activity.encryptButton.setBackgroundResource(R.drawable.decrypt_btn);
            activity.textEditor.setEnabled(false);
        }
    }
}
