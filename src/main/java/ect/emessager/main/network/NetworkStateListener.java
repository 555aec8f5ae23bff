/*
 * Forwards every broadcast it receives to IMConnectionService as a start intent of type
 * "netListenerDispose", carrying the original action under "intentAction"; the receiver does no
 * work itself.
 */
package ect.emessager.main.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ect.emessager.main.ui.chat.IMConnectionService;

public class NetworkStateListener extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		Intent s = new Intent(context, IMConnectionService.class);
		s.putExtra("type", "netListenerDispose");
		s.putExtra("intentAction", intent.getAction());
		context.startService(s);

	}

}
