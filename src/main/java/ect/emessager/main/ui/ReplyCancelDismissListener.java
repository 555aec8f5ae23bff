/*
 * When the full-reply dialog is cancelled, copies its text back into the activity editor, sets the
 * encrypt button image and the editor's enabled state from encryptState, and then dismisses the
 * dialog explicitly.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import ect.emessager.main.R;

class ReplyCancelDismissListener implements DialogInterface.OnCancelListener {
    private final View rootView;
    final OpenFullReplyDialogListener composer;

    ReplyCancelDismissListener(OpenFullReplyDialogListener activity, View view){
        composer = activity;
        rootView = view;
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        String temp = ((EditText) rootView.findViewById(R.id.full_reply_text)).getText().toString();
        composer.activity.textEditor.setText(temp);
        // State 0 holds plain text, so the editor stays editable; state 1 holds ciphertext, so the
        // editor is disabled.
        if(composer.activity.encryptState==0){
            composer.activity.encryptButton.setBackgroundResource(R.drawable.encrypt_btn);
            composer.activity.textEditor.setEnabled(true);
        }else{
            composer.activity.encryptButton.setBackgroundResource(R.drawable.decrypt_btn);
            composer.activity.textEditor.setEnabled(false);
        }
        composer.activity.fullReplyDialog.dismiss();
    }
}
