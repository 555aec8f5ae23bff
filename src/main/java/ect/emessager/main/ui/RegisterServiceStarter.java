/*
 * Starts the IM connection service with type register. The context is the Settings activity,
 * reached through the dialog listener and its owning handler.
 */
package ect.emessager.main.ui;

import android.content.Intent;

import ect.emessager.main.ui.chat.IMConnectionService;

class RegisterServiceStarter implements Runnable {
	final RegisterDialogListener listener;
	RegisterServiceStarter(RegisterDialogListener listener) { this.listener = listener; }

	@Override
	public void run() {
		Intent registerIntent = new Intent(listener.owner.settings, IMConnectionService.class);
		registerIntent.putExtra("type", "register");
		listener.owner.settings.startService(registerIntent);
	}
}
