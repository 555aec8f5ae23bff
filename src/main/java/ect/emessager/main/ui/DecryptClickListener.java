/*
 * Decrypts an encrypted message when its decrypt control is clicked, trying keys in turn until one
 * works. It first uses the key stored for the sender's address. If that throws, it retries with a
 * built-in default key of the same length. If it still has not returned, it opens a key dialog
 * whose OK and Cancel buttons are handled by DecryptConfirmListener and ClearKeyListener. The list
 * item's decryptKey is shared state: a click does nothing while it is non-empty, and both dialog
 * handlers reset it to empty.
 */
package ect.emessager.main.ui;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import ect.emessager.main.R;
import com.zaldevo.common.AesHexCipher;
import com.zaldevo.common.CustomDialogBuilder;
import com.zaldevo.common.TagCodec;
import com.ixvafen.Conversation;
import com.ixvafen.SmsStore;
import security.Setting.util.InputDialogHelper;

class DecryptClickListener implements View.OnClickListener {
	final MessageListItem messageListItem;
	
		DecryptClickListener(MessageListItem MessageListItem) {
			this.messageListItem = MessageListItem;
		}

		@Override
		public void onClick(View v) {
			
			// In box 0 the click only shows a notice and returns, without touching the key or the
			// message.
			if (ConversationList.getCurrentBoxIndex() == 0) {
				new Toast(messageListItem.mContext);
				Toast.makeText(messageListItem.mContext, messageListItem.getResources().getString(R.string.public_box_open_encrypt), Toast.LENGTH_LONG).show();
				return;
			}
			
			// The whole attempt runs only when no key is held, so a leftover non-empty key turns
			// the click into a no-op.
			if (messageListItem.decryptKey == null || messageListItem.decryptKey.length() == 0) {
				messageListItem.decryptKey = SmsStore.getCipherKey(messageListItem.mContext, messageListItem.messageItem.getAddress());
				TagCodec codec = new TagCodec();
				String codeTag = codec.findEntry(messageListItem.messageItem.getBody(), "A");
				// The message's "A" tag selects the AES key size. A tag of "1" gives 256 bits; any
				// other value, or no tag, keeps 128.
				int keyLength = 128;
				if (codeTag != null && codeTag.equals("1")) {
					keyLength = 256;
				}
				AesHexCipher aesHexCipher = new AesHexCipher("AES", "SHA1PRNG", keyLength);
				try {
					// 解密短信
					String content = TagCodec.stripFooter(messageListItem.messageItem.getBody());
					// Decrypts the body with its footer stripped, using the stored key. An
					// exception here jumps to the default-key retry in the catch block.
					String decrypted = aesHexCipher.decryptString(messageListItem.decryptKey, content);
					// The decrypted text replaces the stored body and re is the number of updated
					// rows. Status 32 is set whenever no exception occurred, even if no row
					// changed.
					int re = SmsStore.updateSmsBody(messageListItem.mContext, messageListItem.messageItem.getMessageId(), decrypted);
					messageListItem.messageItem.setDecryptStatus(32);
					// Success needs at least one updated row and non-empty text. The decrypt
					// control is then hidden, the body shows the plain text, threads are notified,
					// and the method returns before any dialog appears.
					if (re > 0&&decrypted.length()!=0) {
						messageListItem.decryptView.setVisibility(View.GONE);
						messageListItem.bodyText.setText(decrypted);
						Conversation.notifyAllThreadsChanged();
						return;
					} else {
						// With no exception but no update or empty text, a failure notice is shown
						// and control falls through to the key dialog.
						new Toast(messageListItem.mContext);
						Toast.makeText(messageListItem.mContext, messageListItem.getResources().getString(R.string.auto_decrypt_msg_failed), Toast.LENGTH_LONG).show();
					}
				} catch (Exception exception) {
					// Retry with the built-in default key for the key length
					String defaultKey = keyLength == 128 ? "DEFAULT_KEY_PLACEHOLDER_128" : "DEFAULT_KEY_PLACEHOLDER_256";
					// Retries with the default key chosen for the same key length, using the same
					// success rule as the first attempt.
					String content = TagCodec.stripFooter(messageListItem.messageItem.getBody());
					try {
						String decrypted = aesHexCipher.decryptString(defaultKey, content);
						int re = SmsStore.updateSmsBody(messageListItem.mContext, messageListItem.messageItem.getMessageId(), decrypted);
						messageListItem.messageItem.setDecryptStatus(32);
						if (re > 0&&decrypted.length()!=0) {
							messageListItem.decryptView.setVisibility(View.GONE);
							messageListItem.bodyText.setText(decrypted);
							Conversation.notifyAllThreadsChanged();
							return;
						} else {
							new Toast(messageListItem.mContext);
							Toast.makeText(messageListItem.mContext, messageListItem.getResources().getString(R.string.auto_decrypt_msg_failed), Toast.LENGTH_LONG).show();
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					// Reached whenever the retry did not return, so a failure notice is shown
					// before the dialog opens.
					new Toast(messageListItem.mContext);
					Toast.makeText(messageListItem.mContext, messageListItem.getResources().getString(R.string.auto_decrypt_msg_failed), Toast.LENGTH_LONG).show();
					exception.printStackTrace();
				}
				// Builds the key prompt: only the second input stays visible, its text is masked
				// as a password, and it carries a hint asking for the key.
				InputDialogHelper inputDialogHelper = InputDialogHelper.getInstance();
				LinearLayout layout = inputDialogHelper.createLayout(messageListItem.mContext);
				EditText text1 = inputDialogHelper.getNumberInput();
				EditText text2 = inputDialogHelper.getSecondInput();
				text1.setTransformationMethod(PasswordTransformationMethod.getInstance());
				text2.setTransformationMethod(PasswordTransformationMethod.getInstance());
				inputDialogHelper.getMessageView().setVisibility(View.GONE);
				inputDialogHelper.setNumberInputVisibility(View.GONE);
				inputDialogHelper.setSecondVisibility(View.VISIBLE);
				inputDialogHelper.setSecondHint(messageListItem.getResources().getString(R.string.input_decrypt_key));
				// OK hands the typed key to DecryptConfirmListener; Cancel empties decryptKey
				// through ClearKeyListener.
				new CustomDialogBuilder(messageListItem.mContext).setView(layout)
						.setTitle(messageListItem.getResources().getString(R.string.decrypt_string))
						.setPositiveButton(messageListItem.getResources().getString(R.string.ok), new DecryptConfirmListener(this, inputDialogHelper))
						.setNegativeButton(messageListItem.getResources().getString(R.string.cancel), new ClearKeyListener(this)).create()
						.show();
			}
		}
	}
