/*
 * Handles OK on the decrypt-key dialog. It takes the typed key, tries it on the message body and,
 * on success, saves and shows the plain text. There is no default-key retry here: any exception
 * only shows a failure notice. Afterwards it empties the list item's decryptKey and dismisses the
 * dialog, so a later click on the decrypt control starts over.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.zaldevo.common.AesHexCipher;
import com.zaldevo.common.TagCodec;
import com.ixvafen.Conversation;
import com.ixvafen.SmsStore;
import security.Setting.util.InputDialogHelper;

class DecryptConfirmListener implements DialogInterface.OnClickListener { 
	final DecryptClickListener owner;
	private final InputDialogHelper passwordDialog;
	
		DecryptConfirmListener(DecryptClickListener owner,InputDialogHelper passwordDialog) {
			this.owner = owner;
			this.passwordDialog = passwordDialog;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			owner.messageListItem.decryptKey = passwordDialog.getSecondText();
			// Empty input only shows a notice and returns early, skipping the reset and dismiss
			// below. The key is already empty in that case.
			if (owner.messageListItem.decryptKey.length() < 1) {
				new Toast(owner.messageListItem.mContext);
				Toast.makeText(owner.messageListItem.mContext, "请输入密钥!", Toast.LENGTH_LONG).show();
				return;
			} else {
				TagCodec codec = new TagCodec();
				String codeTag = codec.findEntry(owner.messageListItem.messageItem.getBody(), "A");
				// Key size follows the "A" tag as in DecryptClickListener: "1" means 256 bits,
				// anything else means 128.
				int keyLength = 128;
				if (codeTag != null && codeTag.equals("1")) {
					keyLength = 256;
				}
				AesHexCipher aesHexCipher = new AesHexCipher("AES", "SHA1PRNG", keyLength);
				try {
					// 解密短信
					String content = TagCodec.stripFooter(owner.messageListItem.messageItem.getBody());
					String decrypted = aesHexCipher.decryptString(owner.messageListItem.decryptKey, content);
					int re = SmsStore.updateSmsBody(owner.messageListItem.mContext, owner.messageListItem.messageItem.getMessageId(), decrypted);
					owner.messageListItem.messageItem.setDecryptStatus(32);
					// Success needs at least one updated row and non-empty text. Otherwise a
					// failure notice appears.
					if (re > 0&&decrypted.length()!=0) {
						owner.messageListItem.decryptView.setVisibility(View.GONE);
						owner.messageListItem.bodyText.setText(decrypted);
						Conversation.notifyAllThreadsChanged();
					} else {
						new Toast(owner.messageListItem.mContext);
						Toast.makeText(owner.messageListItem.mContext, "解密失败!", Toast.LENGTH_LONG).show();
					}
				} catch (Exception exception) {
					new Toast(owner.messageListItem.mContext);
					Toast.makeText(owner.messageListItem.mContext, "解密失败!", Toast.LENGTH_LONG).show();
					exception.printStackTrace();
				}
			}
			owner.messageListItem.decryptKey="";
			dialog.dismiss();
		}
	}
