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
            ImManager2.getInstance().setScreenOff(false);
            ImManager2.getInstance().setSleeping(false);
            Object obj = ImManager2.getInstance().getLock();
            synchronized (obj) {
                ImManager2.getInstance().getLock().notifyAll();
            }
            return;
        }
        if (action.equals("android.intent.action.SCREEN_OFF")) {
            ImManager2.getInstance().setScreenOff(true);
            ImManager2.getInstance().setSleeping(true);
            return;
        }
        if (action.equals("android.intent.action.SCREEN_ON") && !flag) {
            ImManager2.getInstance().setScreenOff(false);
            ImManager2.getInstance().setSleeping(false);
            Object obj1 = ImManager2.getInstance().getLock();
            synchronized (obj1) {
                ImManager2.getInstance().getLock().notifyAll();
            }
        }
    }
}
