/*
 * Handler that reloads the manager's log list when a message arrives, passing the message's arg1
 * to loadLogs.
 */
package ect.emessager.main.ui;

import android.os.Handler;
import android.os.Message;

class LogHandler extends Handler {
		final MessageLogManager manager;
		
		LogHandler(MessageLogManager manager) {
			super();
			this.manager = manager;
		}

		@Override
		public void handleMessage(Message msg) {
			manager.loadLogs(msg.arg1);
			super.handleMessage(msg);
		}
	}
