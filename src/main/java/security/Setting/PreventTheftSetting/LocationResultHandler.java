/*
 * Turns a location result message into a dialog on the handler's thread. It closes any
 * still-showing locationDialog, then builds a new dialog with a success or failure text and a
 * cancel button. The dialog is stored in remoteOperate.alarmDialog before it is shown.
 */
package security.Setting.PreventTheftSetting;

import android.os.Handler;
import android.os.Message;

import com.zaldevo.common.CustomDialogBuilder;

import ect.emessager.main.R;

class LocationResultHandler extends Handler
{
	final RemoteOperate remoteOperate;

	LocationResultHandler(RemoteOperate remoteOperate)
  	{
		this.remoteOperate = remoteOperate;
  	}
	public void handleMessage(Message msg)
	{
		// A null obj is treated like an empty result, so it leads to the failure text instead of a
		// NullPointerException.
		String result = "";
		if (msg.obj != null)
			result = msg.obj.toString();
		// Both checks let this run safely when no location dialog was opened or it was already
		// closed.
		if ((remoteOperate.locationDialog != null) 
				&& (remoteOperate.locationDialog.isShowing()))
			remoteOperate.locationDialog.dismiss();
		// The message is the label, then ": ", then either the failure string for an empty result
		// or the result followed by the sent-by-SMS suffix; obj "X" gives label: X plus suffix.
		remoteOperate.alarmDialog = new CustomDialogBuilder(
				remoteOperate.context)
				.setTitle(remoteOperate
						.getString(R.string.experience_get_phone_position))
				.setMessage(
						remoteOperate
								.getString(R.string.had_Location_all_data_Location)
								+ ": "
								+ ("".equals(result) ? remoteOperate.getString(R.string.get_position_unsuccess)
										: new StringBuilder(
												String.valueOf(result))
												.append(remoteOperate
														.getString(R.string.fact_content_send_by_sms_wu))
												.toString())).setNegativeButton(remoteOperate.getString(R.string.cancel_action), new DismissDialogListener(this)).create();
		remoteOperate.alarmDialog.show();
		super.handleMessage(msg);
	}
}
