/*
 * Positive-button handler for a keyword dialog; it encrypts the main editor's text with the
 * confirmed keyword. The plain text is saved to activity.plainText first. On success the editor
 * shows the ciphertext and is locked, the button switches to the decrypt icon, and encryptState
 * becomes 1.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.zaldevo.common.AesHexCipher;
import com.ixvafen.SmsStore;
import ect.emessager.main.R;
import security.Setting.util.InputDialogHelper;

class DecryptKeywordListener implements DialogInterface.OnClickListener {
    private final InputDialogHelper keywordDialog;
	final ComposeMessageActivity activity;

    DecryptKeywordListener(ComposeMessageActivity _activity,InputDialogHelper _keywordDialog) {
        this.activity = _activity;
    	this.keywordDialog = _keywordDialog;
    }

    public void onClick(DialogInterface dialog, int whichButton) {

        activity.keyword = keywordDialog.getConfirmedKeyword();
        // A keyword longer than 32 characters (for example 33) is rejected: a toast is shown, the
        // keyword is cleared, and this handler skips its own dismiss.
        if(activity.keyword.length()>32) {
        	new Toast(activity);
			Toast.makeText(activity, activity.getResources().getString(R.string.wrong_keyword_string),Toast.LENGTH_LONG).show();
            activity.keyword = "";
        }else {
            activity.plainText = activity.textEditor.getText().toString();
            // The key length comes from SmsStore for this context, unlike the fixed 128 used in
            // the full-reply dialog.
            AesHexCipher aes = new AesHexCipher("AES","SHA1PRNG",SmsStore.getKeyLength(activity));
            try {
                String result = aes.encryptString(activity.keyword, activity.textEditor.getText().toString());
                activity.textEditor.setText(result);
                activity.textEditor.setEnabled(false);
                // As in the full-reply path, the button and the state change only once encryption
                // succeeded.
                activity.encryptButton.setBackgroundResource(R.drawable.decrypt_btn);
                activity.encryptState = 1;
            }catch(Exception e) {
                e.printStackTrace();
            }

            dialog.dismiss();
        }
    }
}
