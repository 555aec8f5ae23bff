/*
 * Send button of the full-reply dialog. It copies the dialog text into the activity editor, makes
 * the encrypt button image and the editor's enabled state follow encryptState, asks the activity
 * to send, and closes the dialog.
 */
package ect.emessager.main.ui;

import android.view.View;
import android.widget.EditText;

import ect.emessager.main.R;

class SendReplyClickListener implements View.OnClickListener {
    private final View rootView;
    final OpenFullReplyDialogListener composer;

    SendReplyClickListener(OpenFullReplyDialogListener activity, View view){
        composer = activity;
        rootView = view;
    }
    @Override
    public void onClick(View v) {
        // Nothing happens when the dialog text is empty, or when the recipients editor's text is
        // blank after trimming; with no recipients editor the recipient check is skipped.
        if (((EditText) rootView.findViewById(R.id.full_reply_text)).getText().toString().
                equals("")) {
            return;
        }
        if (composer.activity.recipientsEditor!=null){
            if(composer.activity.recipientsEditor.getText().toString().trim().
                    equals("")){
                return;
            }
        }
        String temp = ((EditText) rootView.findViewById(R.id.full_reply_text)).getText().toString();
        composer.activity.textEditor.setText(temp);

        if(composer.activity.encryptState==0){
            composer.activity.encryptButton.setBackgroundResource(R.drawable.encrypt_btn);
            composer.activity.textEditor.setEnabled(true);
        }else{
            composer.activity.encryptButton.setBackgroundResource(R.drawable.decrypt_btn);
            composer.activity.textEditor.setEnabled(false);
        }
        composer.activity.sendComposedMessage();
        composer.activity.fullReplyDialog.dismiss();
    }
}
