package ect.emessager.main.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.Telephony.Sms;
import android.telephony.SmsMessage;

import ect.emessager.main.R;

/**
 * Shows a class 0 ("flash") SMS, extra "pdu", at once in a dialog instead of storing it; Save
 * keeps it in the inbox.
 */
public class ClassZeroActivity extends Activity {
    private SmsMessage message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message = SmsMessage.createFromPdu(getIntent().getByteArrayExtra("pdu"));
        if (message == null) {
            finish();
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(message.getDisplayOriginatingAddress())
                .setMessage(message.getDisplayMessageBody())
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Sms.addMessageToUri(getContentResolver(), Sms.Inbox.CONTENT_URI,
                                message.getDisplayOriginatingAddress(),
                                message.getDisplayMessageBody(), null,
                                System.currentTimeMillis(), false, false);
                        finish();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }
}
