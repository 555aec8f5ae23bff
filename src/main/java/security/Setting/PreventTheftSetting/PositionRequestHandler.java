/*
 * Starts a new thread running LocationRequestTask for every message it receives, whatever its
 * what, so location reporting stays off the handler's thread.
 */
package security.Setting.PreventTheftSetting;

import android.os.Handler;
import android.os.Message;

class PositionRequestHandler extends Handler
{
	 final RemoteOperate remoteOperate;

	 PositionRequestHandler(RemoteOperate remoteOperate)
	 {
		 this.remoteOperate = remoteOperate;
	 }
	 public void handleMessage(Message msg)
   	 {
     new Thread(new LocationRequestTask(this)).start();// 在新线程中执行定位
     super.handleMessage(msg);
   	 }
}
