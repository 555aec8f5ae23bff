/*
 * Runs the shared ImManager's connect-and-login with the IM service as its Context, on whatever
 * thread executes this runnable.
 */
package ect.emessager.main.ui.chat;

import android.content.Context;

class ConnectionStartRunnable implements Runnable {
    final IMConnectionService service;

    ConnectionStartRunnable(IMConnectionService connectionService) {
        service = connectionService;
    }

    public void run() {
        ImManager.getInstance().connectAndLogin((Context) service);
    }
}
