/*
 * When run, calls DataInitializer.cleanUp and then refresh with the held context, and afterwards
 * updates all messaging notifications.
 */
package ect.emessager.main.data;

import android.content.Context;

import ect.emessager.main.transaction.MessagingNotification;

class StartupCleanupTask implements Runnable {

	private final Context context;

	StartupCleanupTask(Context context) {
		this.context = context;
	}

	@Override
	public void run() {

		DataInitializer.cleanUp(context);
		DataInitializer.refresh(context);
		MessagingNotification.updateAllNotifications(context);
	}

}
