/*
 * Shows the String in msg.obj as a short toast on the handler's thread, so background code can
 * report text by sending a message.
 */
package security.Setting;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ToastHandler extends Handler  {
	
	final SettingAll settingAll;

	ToastHandler(SettingAll settingAll) {
		
		this.settingAll = settingAll;
		
	}

	@Override
	public void handleMessage(Message msg) {
	
		String toastMessage = (String) msg.obj;

		Toast.makeText(settingAll.context, toastMessage, Toast.LENGTH_SHORT)
				.show();

		super.handleMessage(msg);
		
	}
	
}
