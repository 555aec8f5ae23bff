/*
 * Performs logout when the dialog button is pressed. It stores the current time, sends a client
 * time report unless isSskEnabled is true, and clears the private-mode flag. It then closes the
 * function list, sends presence 2 through the IM manager and stops the IM connection service.
 */
package ect.emessager.main.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import ect.emessager.main.disposal.ClientStatistics;
import ect.emessager.main.disposal.LogHelper;
import ect.emessager.main.ui.chat.IMConnectionService;
import ect.emessager.main.ui.chat.ImManager;
import ect.emessager.main.ui.chat.RegisterHelper;
import ect.emessager.main.util.DateUtil;
import security.Setting.data.Prefs;

class LogoutClickListener implements DialogInterface.OnClickListener
{

	final EctFunctionList list;
	private final Context context;
	
	 LogoutClickListener(EctFunctionList list, Context mContext)
	 {
		 this.list = list;
		 context = mContext;
	 }

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The timestamp is written first so the log line below reads it back as the end time.
		RegisterHelper.setDeviceSecondKey(context, DateUtil.getCurrentTimestamp());
        if (!RegisterHelper.isSskEnabled(context))
        {
          
        	ClientStatistics item = new ClientStatistics();
          LogHelper.logInfo("statistic", "sendClientTime L0 Set logout :endTime" + RegisterHelper.getDeviceSecondKey(context));
          item.sendTimePackage(context);
        }
        Prefs.putBooleanPref(list, Prefs.KEY_PRIVATE, false);
        list.finish();
        ImManager.getInstance().sendPresence(2, "", "");
        context.stopService(new Intent(context, IMConnectionService.class));
	}

}
