package ect.emessager.main;

import android.os.CountDownTimer;

import ect.emessager.main.store.VipAfterSaleNotifier;

/**
 * Started by ServerService after a payment. When the countdown ends, VipAfterSaleNotifier asks
 * the VIP server, off the main thread, whether the bought product is now the account's tier,
 * shows the notice if so, and stops the service.
 */
class VipCountDownTimer extends CountDownTimer {
    private final ServerService service;
    private final int productId;
    private final int payType;

    VipCountDownTimer(ServerService service, long millisInFuture, long countDownInterval, int productId, int payType) {
        super(millisInFuture, countDownInterval);
        this.service = service;
        this.productId = productId;
        this.payType = payType;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        new Thread() {
            @Override
            public void run() {
                new VipAfterSaleNotifier().checkVipAfterSale(service, productId, payType);
            }
        }.start();
    }
}
