/*
 * Turns lock-loop messages into screens: what 2 opens password entry, what 3 opens
 * UnstallLockActivity, and other codes are ignored.
 */
package security.Setting.Service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import security.Setting.Activity.PasswordEnter;
import security.Setting.Activity.UnstallLockActivity;

class LockActivityHandler extends Handler 
{
	final BootStrapStartUpService service;

	LockActivityHandler(BootStrapStartUpService appService) 
	{
		super();
		service = appService;
	}

	public void handleMessage(Message arg)
	{
		Intent intent;
		switch (arg.what) 
		{
		case 2:
			intent = new Intent(service, PasswordEnter.class);
			// NEW_TASK is required because the activity is started from a service context rather
			// than an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			service.startActivity(intent);
			break;
		case 3:
			intent = new Intent(service, UnstallLockActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			service.startActivity(intent);
			break;
		default:
			break;
		}
		super.handleMessage(arg);
	}
}
