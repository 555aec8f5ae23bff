package ect.emessager.main.transaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;

/**
 * Hands every broadcast it gets (incoming SMS, boot, MESSAGE_SENT, SEND_MESSAGE, SERVICE_STATE)
 * to SmsReceiverService, with the broadcast's result code in the extra "result".
 */
public class SmsReceiver extends BroadcastReceiver {
    private static SmsReceiver instance;

    public static synchronized SmsReceiver getInstance() {
        if (instance == null) {
            instance = new SmsReceiver();
        }
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The default SMS app gets each message twice, as SMS_DELIVER and as SMS_RECEIVED; it
        // handles the first only.
        if (Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())
                && context.getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(context))) {
            return;
        }
        intent.setClass(context, SmsReceiverService.class);
        intent.putExtra("result", getResultCode());
        context.startService(intent);
    }
}
