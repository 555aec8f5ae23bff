/*
 * Dismiss listener for the full-reply dialog opened by OpenFullReplyDialogListener. Each dismissal
 * copies the dialog's text into the main editor and syncs the main encrypt button and editor with
 * encryptState, so edits made in the dialog carry over to the compose screen.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import ect.emessager.main.R;

class OnDismissSaveListener implements DialogInterface.OnDismissListener {
    private final View view;
	final OpenFullReplyDialogListener outer;

    OnDismissSaveListener(OpenFullReplyDialogListener _this,View _view) {
        this.outer = _this;
    	this.view = _view;
    }

    public void onDismiss(DialogInterface dialog) {
        String restoreText = ((EditText)view.findViewById(R.id.full_reply_text)).getText().toString();
        outer.activity.textEditor.setText(restoreText);
        // State 0 leaves the editor editable with the encrypt icon; other values lock it and show
        // the decrypt icon.
        if(outer.activity.encryptState ==0) {
            outer.activity.encryptButton.setBackgroundResource(R.drawable.encrypt_btn);
            outer.activity.textEditor.setEnabled(true);
        }else {
            outer.activity.encryptButton.setBackgroundResource(R.drawable.decrypt_btn);
            outer.activity.textEditor.setEnabled(false);
        }
       	outer.activity.fullReplyDialog.dismiss();
    }
}
