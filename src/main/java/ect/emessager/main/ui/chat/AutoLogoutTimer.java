/*
 * Counts down once for the IM service. When time runs out it logs out if a network is connected;
 * otherwise it restarts the service's auto-logout timer so the check repeats after another full
 * period.
 */
package ect.emessager.main.ui.chat;

import android.os.CountDownTimer;
import android.util.Log;

import ect.emessager.main.network.NetworkUtil;

class AutoLogoutTimer extends CountDownTimer {
    final IMConnectionService service;

    AutoLogoutTimer(IMConnectionService imconnectionservice, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        service = imconnectionservice;
    }

    public void onFinish() {
        Log.i("IMCONNECTIONTOSERVICE", "AUTO LOGOUT");
        if (NetworkUtil.isNetworkConnected(service))
            service.logout();
        else
            service.autoLogoutTimer.start();
    }

    public void onTick(long millisUntilFinished) {
    }
}
