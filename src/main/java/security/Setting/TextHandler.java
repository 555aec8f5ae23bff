/*
 * Sets Setting's load button label to the String carried in msg.obj; any other obj type makes the
 * cast throw.
 */
package security.Setting;

import android.os.Handler;
import android.os.Message;

class TextHandler extends Handler {

	final Setting setting;

	TextHandler(Setting setting) {

		this.setting = setting;
		
	}

	@Override
	public void handleMessage(Message msg) {
		
		String text = (String) msg.obj;

		setting.loadButton.setText(text);
		super.handleMessage(msg);

	}

}
