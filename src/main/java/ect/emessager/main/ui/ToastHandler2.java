/*
 * Shows the String in each message's obj as a short toast on the Settings screen. Any other
 * non-null obj type fails the cast.
 */
package ect.emessager.main.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ToastHandler2 extends Handler {
	final Settings settings;
	ToastHandler2(Settings settings) { this.settings = settings; }

	@Override
	public void handleMessage(Message msg) {
		String obj = (String)msg.obj;
		Toast.makeText(settings, obj, Toast.LENGTH_SHORT).show();
		super.handleMessage(msg);
	}
}
