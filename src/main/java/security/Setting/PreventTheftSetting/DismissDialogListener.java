/*
 * Negative-button handler for the location result dialog built by LocationResultHandler; any click
 * just dismisses that dialog.
 */
package security.Setting.PreventTheftSetting;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener
{
	 final LocationResultHandler handler;

	 DismissDialogListener(LocationResultHandler handler)
	 {
		 this.handler = handler;
	 }
	 public void onClick(DialogInterface dialog, int which)
	 {
		 dialog.dismiss();
	 }
}
