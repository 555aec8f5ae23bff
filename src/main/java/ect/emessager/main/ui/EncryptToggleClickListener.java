/*
 * Toggles the full-reply dialog text between plain and AES-encrypted form, driven by the
 * activity's encryptState (0 plain, 1 encrypted). In plain state it takes a key in one of three
 * ways: a stored key for the recipient when the security flag is 2, the activity's existing
 * keyword, or a key typed into a password dialog that KeywordOkClickListener handles. In encrypted
 * state it decrypts with the same keyword. The keyword, plainText, encryptState and text editor
 * live on the activity and are shared with the other reply listeners.
 */
package ect.emessager.main.ui;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zaldevo.common.AesHexCipher;
import com.zaldevo.common.CustomDialogBuilder;
import com.ixvafen.SmsStore;

import ect.emessager.main.R;
import ect.emessager.main.ui.chat.ImManager;
import security.Setting.util.InputDialogHelper;

class EncryptToggleClickListener implements View.OnClickListener {
    private final View rootView;
    private final Button decryptButton;
    private final EditText textInput;
    final OpenFullReplyDialogListener composer;

    EncryptToggleClickListener(OpenFullReplyDialogListener activity, View view, EditText editText, Button button){
        composer = activity;
        rootView = view;
        decryptButton = button;
        textInput = editText;
    }

    @Override
    public void onClick(View v) {
        // Each guard shows a message and returns before any state changes, so ImManager is not
        // updated either.
        if (!ComposeMessageActivity.isEncryptionAvailable(ComposeMessageActivity.appContext)){
            new Toast(composer.activity);
            Toast.makeText(composer.activity, composer.activity.
                    getResources().getString(R.string.current_version_can_not_use),
                    Toast.LENGTH_LONG).show();
            return;
        }
        // Any attachment, a positive attachmentCount or a slideshow blocks the toggle.
        if(composer.activity.attachment != null
                || composer.activity.attachmentCount > 0
                || composer.activity.slideshow != null){
            new Toast(composer.activity);
            Toast.makeText(composer.activity, composer.activity.getResources().getString(R.string.encrypt_message_can_not_be_functional),
                    Toast.LENGTH_LONG).show();
            return;
        }
        String temp = ((EditText) rootView.findViewById(R.id.full_reply_text)).getText().toString();
        // Empty dialog text is ignored in both states, and encryptState stays as it was.
        if(temp.equals("")){
            return;
        }

        if(composer.activity.encryptState==0){
            // A null or empty keyword means no key is chosen for this draft yet; a non-empty
            // keyword from an earlier round is reused without asking again.
            if(composer.activity.keyword == null || composer.activity.keyword.length()==0){
                // security flag 2: the key is derived from the recipient's address
                if(SmsStore.getSecurityFlag(composer.activity) == 2){

                    // The address in the recipients editor wins; otherwise the first recipient of
                    // the conversation is used, or null when there is no conversation.
                    if ((composer.activity.recipientsEditor != null)
                            && composer.activity.recipientsEditor.getAddress() != null) {
                        composer.activity.keyword = SmsStore.getCipherKey(composer.activity,
                                composer.activity.recipientsEditor.getAddress());
                    } else {
                        composer.activity.keyword=SmsStore.getCipherKey(composer.activity,
                                ((composer.activity.conversation == null) ? null
                                : composer.activity.conversation.getRecipients().get(0).getNumber()));

                    }
                    // plainText keeps a copy of the unencrypted text before the fields are
                    // overwritten with ciphertext.
                    String astring = temp;
                    composer.activity.plainText = astring;
                    AesHexCipher cipher = new
                            AesHexCipher("AES", "SHA1PRNG",
                            SmsStore.getKeyLength(composer.activity));
                    String str = "", result = "";
                    try {
                        str = composer.activity.keyword;
                        // On success the ciphertext goes into both the activity editor and the
                        // dialog field, and both are disabled while encrypted.
                        result = cipher.encryptString(str, astring);
                        composer.activity.textEditor.setText(result);
                        textInput.setText(result);
                        textInput.setEnabled(false);
                        composer.activity.textEditor.setEnabled(false);
                        decryptButton.setText(composer.activity.
                                getResources().getString(R.string.decrypt_string));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // These run even when encryption threw inside the try block, so the state
                    // still becomes 1.
                    composer.activity.encryptButton.setBackgroundResource(R.drawable.decrypt_btn);
                    composer.activity.encryptState=1;
                    return;
                }
                // The text is captured as a final local because the key dialog completes later,
                // and KeywordOkClickListener then encrypts this snapshot.
                final String text=temp;
                final InputDialogHelper passwordDialogHelper=InputDialogHelper.getInstance();
                LinearLayout layout= passwordDialogHelper.createLayout(composer.activity);

                // The helper's number field is reused as a masked key field, and its second field
                // is hidden.
                EditText numberInput = passwordDialogHelper.getNumberInput();
                numberInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                numberInput.setHint(composer.activity.getResources().
                        getString(R.string.register_user_tips_for_keyinput));
                passwordDialogHelper.setNumberInputVisibility(View.VISIBLE);
                passwordDialogHelper.setSecondVisibility(View.GONE);

                new CustomDialogBuilder(composer.activity).
                        setView(layout).setTitle(composer.activity.
                        getResources().getString(R.string.encrypt_string))
                        .setPositiveButton(composer.activity.getResources().getString(R.string.ok),
                                new KeywordOkClickListener(this, passwordDialogHelper,
                                                            text, textInput, decryptButton))
                        .setNegativeButton(composer.activity.getResources().getString(R.string.cancel),
                                new KeywordCancelClickListener(this)).create().show();
            }else{
                // Only the dialog field and its button change here; the activity editor gets the
                // text when a dismiss, cancel or send listener copies the dialog text back.
                String aString = temp;
                composer.activity.plainText = aString;
                String result = "";
                String aKey = "";
                AesHexCipher cipher = new AesHexCipher("AES", "SHA1PRNG",
                        SmsStore.getKeyLength(composer.activity));
                try {
                    aKey = composer.activity.keyword;
                    result = cipher.encryptString(aKey, aString);
                    ((EditText)rootView.findViewById(R.id.full_reply_text)).setText(result);
                    ((EditText)rootView.findViewById(R.id.full_reply_text)).setEnabled(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ((Button)rootView.findViewById(R.id.btn_full_decrypt)).setText(
                        composer.activity.getResources().getString(R.string.decrypt_string));
                composer.activity.encryptState=1;
            }
        }else{
            // Decrypts the dialog text with the current keyword, re-enables the field and returns
            // to plain state 0.
            String aString = temp;
            String result = "";
            String aKey = "";
            AesHexCipher cipher = new AesHexCipher("AES", "SHA1PRNG",
                    SmsStore.getKeyLength(composer.activity));
            try {
                aKey = composer.activity.keyword;
                result = cipher.decryptString(aKey, aString);
                // A null or empty result triggers one more attempt with a freshly built cipher
                // that has the same settings.
                if(result==null||result.length()==0){
                    cipher = new AesHexCipher("AES", "SHA1PRNG",
                            SmsStore.getKeyLength(composer.activity));
                    result = cipher.decryptString(aKey, aString);
                }
                ((EditText)rootView.findViewById(R.id.full_reply_text)).setText(result);
                ((EditText)rootView.findViewById(R.id.full_reply_text)).setEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((Button)rootView.findViewById(R.id.btn_full_decrypt)).setText(
                    composer.activity.getResources().getString(R.string.encrypt_string));
            composer.activity.encryptState=0;
        }
        // When the key dialog was just shown, encryptState is still 0 here, because
        // KeywordOkClickListener sets it to 1 only after the user confirms.
        ImManager.getInstance().setEncryptionMode((byte) composer.activity.encryptState);
    }
}
