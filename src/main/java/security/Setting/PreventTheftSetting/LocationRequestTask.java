/*
 * Runnable that reports the device location through AntiTheftHelper.reportLocation, using the
 * RemoteOperate context reached through the PositionRequestHandler it was given.
 */
package security.Setting.PreventTheftSetting;

import security.Setting.util.AntiTheftHelper;

class LocationRequestTask implements Runnable
{
	 final PositionRequestHandler handler;

	 LocationRequestTask(PositionRequestHandler handler)
	 {
		 this.handler = handler;
	 }
	 public void run()
	 {
		 AntiTheftHelper.reportLocation(handler.remoteOperate.context);
	 }
}
