/*
 * OK handler for the keyword prompt opened by EncryptToggleListener. It stores the entered keyword
 * in the activity. If the keyword is at most 32 characters, it encrypts the text captured when the
 * prompt opened and shows the ciphertext in the full-reply dialog, locked, with the button
 * relabelled decrypt.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zaldevo.common.AesHexCipher;
import ect.emessager.main.R;
import security.Setting.util.InputDialogHelper;

class KeywordConfirmListener implements DialogInterface.OnClickListener {
    private final String text;
	private final InputDialogHelper keywordDialog;
	private final View view;
	final EncryptToggleListener outer;

    KeywordConfirmListener(EncryptToggleListener _this,InputDialogHelper _keywordDialog,String _text,View _view) {
        this.outer = _this;
    	this.keywordDialog = _keywordDialog;
    	this.text = _text;
    	this.view = _view;		
    }

    public void onClick(DialogInterface dialog, int whichButton) {

        outer.activity.keyword = keywordDialog.getKeyword();
        // A keyword over 32 characters (for example 33) is cleared and nothing is encrypted; no
        // toast is shown here.
        if(outer.activity.keyword.length()> 32)
            outer.activity.keyword = "";
        else {
            // The prompt is dismissed before encrypting, so it closes even if encryption then
            // fails.
            dialog.dismiss();
            outer.activity.plainText = text;
            // The fixed 128 key length matches the toggle's own encrypt and decrypt, so the toggle
            // can later decrypt this text with the same keyword.
            AesHexCipher aes = new AesHexCipher("AES","SHA1PRNG",128);
            try {
                String result = aes.encryptString(outer.activity.keyword, text);
                ((EditText)(view.findViewById(R.id.full_reply_text))).setText(result);
                ((EditText)(view.findViewById(R.id.full_reply_text))).setEnabled(false);
                // As in the toggle, the label and the state change only once encryption succeeded.
                ((Button)view.findViewById(R.id.btn_full_decrypt)).setText(outer.activity.getResources().getString(R.string.decrypt_string));
                outer.activity.encryptState = 1;
            }catch(Exception e) {
                // On failure only the stack trace is printed; the dialog text stays plain and
                // encryptState stays 0.
                e.printStackTrace();
            }
        }
    
    }
}
