/*
 * Positive-button handler of the key dialog opened by EncryptToggleClickListener. It reads the
 * typed key, checks its length, and encrypts the text that was captured when the dialog opened. It
 * then writes the ciphertext to both the activity editor and the dialog field, disables both, and
 * switches the activity to encrypted state 1.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zaldevo.common.AesHexCipher;
import com.ixvafen.SmsStore;

import ect.emessager.main.R;
import security.Setting.util.InputDialogHelper;

class KeywordOkClickListener implements DialogInterface.OnClickListener {
    private final InputDialogHelper keyDialogHelper;
    private final String plainText;
    private final EditText keyEditText;
    private final Button decryptButton;
    final EncryptToggleClickListener composer;

    KeywordOkClickListener(EncryptToggleClickListener parent, 
                InputDialogHelper dialogHelper,
                String temp,
                EditText editText, 
                Button decrypt){
        composer = parent;
        keyDialogHelper = dialogHelper;
        plainText = temp;
        keyEditText = editText;
        decryptButton = decrypt;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        composer.composer.activity.keyword = keyDialogHelper.getNumberText();
        // Keys must be 1 to 32 characters long. A 40-character key, for example, shows an error,
        // resets keyword to empty so the next toggle asks again, and leaves encryptState at 0.
        if(composer.composer.activity.keyword.length()>32 || composer.composer.activity.keyword.length()<=0){
            new Toast(composer.composer.activity);
            Toast.makeText(composer.composer.activity, composer.composer.activity.
                    getResources().getString(R.string.wrong_keyword_string),
                    Toast.LENGTH_LONG).show();
            composer.composer.activity.keyword="";
            return;
        }

        String aString=plainText;
        composer.composer.activity.plainText = aString;
        // The cipher is built with the same constructor arguments that EncryptToggleClickListener
        // uses when it decrypts.
        AesHexCipher cipher =new AesHexCipher("AES",
            "SHA1PRNG", SmsStore.getKeyLength(composer.composer.activity));
        String str="",result="";
        try {
            str=composer.composer.activity.keyword;
            result = cipher.encryptString(str,aString);
            composer.composer.activity.textEditor.setText(result);
            keyEditText.setText(result);
            keyEditText.setEnabled(false);
            composer.composer.activity.textEditor.setEnabled(false);
            decryptButton.setText(composer.composer.activity.getResources().getString(R.string.decrypt_string));
        } catch (Exception e) {
            e.printStackTrace();
        }


        // These run even if encryption threw, so the state becomes 1 whatever the try block did.
        composer.composer.activity.encryptButton.setBackgroundResource(R.drawable.decrypt_btn);
        composer.composer.activity.encryptState=1;
        dialog.dismiss();
    }
}
