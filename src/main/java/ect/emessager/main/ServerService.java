/*
 * Service that starts a VipCountDownTimer when started with a "fromPay" bundle of type
 * "TimerGetVip". The timer is built with the bundle's product type id and pay type and is
 * cancelled on destroy. Binding returns null.
 */
package ect.emessager.main;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;

import ect.emessager.sim.Logger;

public class ServerService extends Service {

    private final long intervalMs = 60 * 1000;// 获取VIP的时间间隔
    private CountDownTimer vipTimer;

    private void startVipTimer(int productId, int payType) {
        // Only the first request creates and starts a timer. Later requests are ignored while one
        // exists, even when they carry other product or pay values.
        if (null == vipTimer) {// 倒计时为15秒，间隔为60秒
            vipTimer = new VipCountDownTimer(this, 15 * 1000, intervalMs,
                    productId, payType);
            vipTimer.cancel();
            vipTimer.start();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        Logger.info("timer", "ServerService onDestroy...");
        if (null != vipTimer) {
            vipTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (null != intent) {
            // A null intent, or a bundle of another type, leaves the timer untouched.
            Bundle b = intent.getBundleExtra("fromPay");
            if (null != b && b.getString("type").equals("TimerGetVip")) {
                startVipTimer(b.getInt("productTypeId"), b.getInt("payType"));
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
