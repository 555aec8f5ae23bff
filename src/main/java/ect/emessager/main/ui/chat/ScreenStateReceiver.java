/*
 * Mirrors screen broadcasts into ImManager's screen-off and sleeping flags and wakes threads
 * waiting on its state lock once the device is usable again. SCREEN_OFF sets both flags, and
 * USER_PRESENT clears them. SCREEN_ON clears them only when the keyguard is not locked, so behind
 * a lock screen the clearing waits for USER_PRESENT.
 */
package ect.emessager.main.ui.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenStateReceiver extends BroadcastReceiver {
    final IMConnectionService service;

    ScreenStateReceiver(IMConnectionService connectionService) {
        super();
        service = connectionService;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        boolean flag = RegisterHelper.isKeyguardLocked(context);
        if (action.equals("android.intent.action.USER_PRESENT")) {
            ImManager.getInstance().setScreenOff(false);
            ImManager.getInstance().setSleeping(false);
            Object obj = ImManager.getInstance().getStateLock();
            // notifyAll needs the monitor of the same object, so this relies on getStateLock
            // returning the same lock on each call. The flags are cleared first, so woken threads
            // see the new state.
            synchronized (obj) {
                ImManager.getInstance().getStateLock().notifyAll();
            }
            return;
        }
        if (action.equals("android.intent.action.SCREEN_OFF")) {
            ImManager.getInstance().setScreenOff(true);
            ImManager.getInstance().setSleeping(true);
            return;
        }
        if (action.equals("android.intent.action.SCREEN_ON") && !flag) {
            ImManager.getInstance().setScreenOff(false);
            ImManager.getInstance().setSleeping(false);
            Object obj1 = ImManager.getInstance().getStateLock();
            synchronized (obj1) {
                ImManager.getInstance().getStateLock().notifyAll();
            }
        }
    }
}
