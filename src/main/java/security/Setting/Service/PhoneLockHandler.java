/*
 * Opens PhoneLocking from SettingsOperateService's context: a true isCommand flag in the message
 * gives an empty mode string, false gives experience.
 */
package security.Setting.Service;

import android.os.Handler;
import android.os.Message;

import security.Setting.Activity.PhoneLocking;

class PhoneLockHandler extends Handler
{
	public void handleMessage(Message arg)
	{
		if((Boolean)arg.obj)
		{
			PhoneLocking.start2(SettingsOperateService.serviceContext, "");			
		}
		else
		{
			PhoneLocking.start2(SettingsOperateService.serviceContext, "experience");
		}
		super.handleMessage(arg);
	}
}
