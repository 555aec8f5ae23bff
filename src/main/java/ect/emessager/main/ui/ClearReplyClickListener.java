/*
 * Resets the full-reply dialog and the composing activity to an empty, unencrypted draft, then
 * closes the dialog. It clears both text fields, sets encryptState back to 0, re-enables both
 * fields and restores the encrypt button image and label, so a draft encrypted by
 * EncryptToggleClickListener can be started over.
 */
package ect.emessager.main.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import ect.emessager.main.R;

class ClearReplyClickListener implements View.OnClickListener {
    private final View rootView;
    private final EditText keyEditText;
    final OpenFullReplyDialogListener composer;

    ClearReplyClickListener(OpenFullReplyDialogListener activity, View view, EditText editText){
        composer = activity;
        rootView = view;
        keyEditText = editText;
    }

    @Override
    public void onClick(View v) {
        ((EditText) rootView.findViewById(R.id.full_reply_text)).setText("");
        composer.activity.textEditor.setText("");
        // 0 is the plain state that the other reply listeners read when they restore the editor.
        composer.activity.encryptState=0;
        composer.activity.textEditor.setEnabled(true);
        keyEditText.setEnabled(true);

        Button decrypt = (Button) rootView.findViewById(R.id.btn_full_decrypt);
        composer.activity.encryptButton.setBackgroundResource(R.drawable.encrypt_btn);
        decrypt.setText(composer.activity.getResources().getString(R.string.encrypt_string));

        composer.activity.fullReplyDialog.dismiss();
    }
}
