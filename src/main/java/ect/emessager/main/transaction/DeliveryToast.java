package ect.emessager.main.transaction;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * "Message delivered to ..." shown as a toast, only when the update was caused by a delivery
 * report.
 */
class DeliveryToast {
    private final String text;
    private final long duration;

    DeliveryToast(String text, long duration) {
        this.text = text;
        this.duration = duration;
    }

    void show(final Context context, boolean isStatusMessage) {
        if (!isStatusMessage) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Toast.makeText(context, text, (int) duration).show();
            }
        });
    }
}
