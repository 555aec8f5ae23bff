/*
 * Click handler for a confirm dialog that switches the shared alarm player off and then closes the
 * dialog.
 */
package security.Setting.PreventTheftSetting;

import android.content.DialogInterface;

import security.Setting.util.AntiTheftHelper;

class ConfirmDialogListener  implements DialogInterface.OnClickListener
{
	 final RemoteOperate operate;

	 ConfirmDialogListener(RemoteOperate operate)
	 {
		 this.operate = operate;
	 }
	public void onClick(DialogInterface dialog, int which)
	{
		// alarmPlayer is a static field on RemoteOperate; it is created on first use so setActive
		// is never called on null.
		if (RemoteOperate.alarmPlayer == null)
			RemoteOperate.alarmPlayer = new AntiTheftHelper();
		RemoteOperate.alarmPlayer.setActive(false);
		dialog.dismiss();
	}
}
