/*
 * Re-enables Setting's load button whenever a message arrives. If XMPP is not enabled, it also
 * relabels the button with the post-registration login text.
 */
package security.Setting;

import android.os.Handler;
import android.os.Message;

import ect.emessager.main.R;
import ect.emessager.main.ui.chat.ImManager;

class LoadStateHandler extends Handler {

	final Setting setting;

	LoadStateHandler(Setting setting) {
		this.setting = setting;
	}

	@Override
	public void handleMessage(Message msg) {
		
		setting.loadButton.setEnabled(true);
		
		// With XMPP enabled the label is left as it was.
		if (!ImManager.getInstance().isXmppEnabled())
		{
			setting.loadButton.setText(setting
					.getString(R.string.im_register_success_login_text));
		}
		super.handleMessage(msg);
		
	}

}
