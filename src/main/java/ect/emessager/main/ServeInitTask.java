/*
 * Thread body for VipManager.startServe. It runs initServe in mode 0, under which VIP notices are
 * posted ten seconds late.
 */
package ect.emessager.main;

import android.content.Context;

class ServeInitTask implements Runnable {
    final VipManager owner;
    private final Context context;

    ServeInitTask(VipManager vipmanager, Context context) {
        owner = vipmanager;
        this.context = context;
    }

    @Override
    public void run() {
        owner.initServe(context, 0);

    }

}
