/*
 * Starts RestoreDataActivity with the backup time, then stops the service.
 */
package security.Setting.Service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import security.Setting.Activity.RestoreDataActivity;

class RestoreDataHandler extends Handler
{
	final RestoreDataFromSD service;

	RestoreDataHandler(RestoreDataFromSD appService) 
	{
		super();
		service = appService;
	}

	public void handleMessage(Message arg) 
	{
		Intent intent = new Intent();
		intent.setClass(service.serviceContext, RestoreDataActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The object is parsed from its text form, so a boxed long such as 1234 becomes the long
		// 1234; non-numeric text throws NumberFormatException.
		intent.putExtra("back_up_time", Long.parseLong(arg.obj.toString()));
		service.serviceContext.startActivity(intent);
		service.stopSelf();
		super.handleMessage(arg);
	}
}
