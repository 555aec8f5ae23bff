/*
 * Toggles the full-reply dialog's text between plain and encrypted. When encryptState is 0 it
 * encrypts with the stored keyword. If no keyword is set, it opens a keyword prompt whose OK
 * handler, KeywordConfirmListener, does the encryption instead. When encryptState is 1 it decrypts
 * and returns to 0. Each path that passes the early checks ends by handing encryptState to
 * ImManager as the encryption mode.
 */
package ect.emessager.main.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zaldevo.common.AesHexCipher;
import ect.emessager.main.R;
import ect.emessager.main.ui.chat.ImManager;
import security.Setting.util.InputDialogHelper;

class EncryptToggleListener implements View.OnClickListener {
    private final View view;
	final ComposeMessageActivity activity;

    EncryptToggleListener(ComposeMessageActivity _activity,View _view) {
        this.activity = _activity;
    	this.view = _view;
    }

    public void onClick(View v) {
    	// If encryption is not available for this activity, only a toast is shown and nothing else
    	// changes.
    	if(!ComposeMessageActivity.isEncryptionAvailable(activity)) {
    		new Toast(activity);
			Toast.makeText(activity, activity.getResources().getString(R.string.current_version_can_not_use),Toast.LENGTH_LONG).show();
    	}else {
    		String text = ((EditText)(view.findViewById(R.id.full_reply_text))).getText().toString();
            // Nothing happens when the dialog text is empty, or when a recipients editor exists
            // and holds only whitespace. With no recipients editor, only the text is checked.
            if((text.equals(""))||((activity.recipientsEditor != null)&&(activity.recipientsEditor.getText().toString().trim().equals(""))))
                return;
          if(activity.encryptState == 0) {
              // A null or empty keyword sends the flow to the keyword prompt instead.
              if((activity.keyword != null)&&(activity.keyword.length() != 0)) {
                  // The plain text is saved before encrypting, so it is kept even if encryption
                  // throws.
                  activity.plainText = text;
                  AesHexCipher aes = new AesHexCipher("AES","SHA1PRNG",128);
                  try {
                      // If encryption throws, the text, the state (0) and the "encrypt" label all
                      // stay as they were.
                      String result = aes.encryptString(activity.keyword, text);
                      ((EditText)(view.findViewById(R.id.full_reply_text))).setText(result);
                      ((EditText)(view.findViewById(R.id.full_reply_text))).setEnabled(false);
                      ((Button)view.findViewById(R.id.btn_full_decrypt)).setText(activity.getResources().getString(R.string.decrypt_string));
                      activity.encryptState = 1;
                  }catch(Exception e) {
                      e.printStackTrace();
                  }
              }else {
                  // No keyword yet: ask for one before encrypting
                  InputDialogHelper helper = InputDialogHelper.getInstance();
                  LinearLayout keywordInput = helper.createView(activity);
                  // The shared helper is reset after its view is created; then only the keyword
                  // field is left visible, with the hint and password hidden.
                  helper.reset();
                  helper.getHintView().setVisibility(View.GONE);
                  helper.setPasswordVisibility(View.GONE);
                  helper.setKeywordVisibility(View.VISIBLE);
                  // The OK handler receives the text read above, so it encrypts what the dialog
                  // held when the toggle was pressed.
                  AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(keywordInput).setPositiveButton(activity.getResources().getString(R.string.ok), new KeywordConfirmListener(this, helper, text, view)).setNegativeButton(activity.getResources().getString(R.string.cancel), new CancelKeywordListener(this));
                  AlertDialog dialog = builder.create();
                  dialog.setTitle(R.string.show_action);
                  dialog.show();
              }
          }else {
              	// Decryption uses the same keyword and fixed 128 key length as encryption.
              	AesHexCipher aes1 = new AesHexCipher("AES","SHA1PRNG",128);
                  try {
                      String result1 = aes1.decryptString(activity.keyword, text);
                      ((EditText)(view.findViewById(R.id.full_reply_text))).setText(result1);
                      ((EditText)(view.findViewById(R.id.full_reply_text))).setEnabled(true);
                  }catch(Exception e) {
                      // If decryption throws, the ciphertext stays in the dialog and the field
                      // stays disabled, yet the lines below still set the label and state back to
                      // plain.
                      e.printStackTrace();
                  }
                  ((Button)view.findViewById(R.id.btn_full_decrypt)).setText(activity.getResources().getString(R.string.encrypt_string));
                  activity.encryptState = 0;
              }
          // The state is cast to a byte and passed as it stands once the branch above has run. For
          // example, 1 after a successful encryption, 0 after decryption.
          ImManager.getInstance().setEncryptionMode((byte) activity.encryptState);
    	}
	}
}
