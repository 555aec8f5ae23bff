package ect.emessager.main.ui.chat;

import android.view.View;
import android.widget.Toast;

import ect.emessager.main.R;
import ect.emessager.main.util.SimInfo;

/**
 * Register of the manual-registration screen: on a thread, connects to the IM server when needed and
 * sends the typed number with this SIM's IMSI; a reply with an account is stored, and the screen's handler hears
 * whether it worked (1) or not (0).
 */
class ManualRegisterSubmitListener implements View.OnClickListener {
    final ManualRegisterActivity activity;

    ManualRegisterSubmitListener(ManualRegisterActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        final String phone = activity.phoneEdit.getText().toString().trim();
        if (!RegisterHelper.getNumberPattern().matcher(phone).matches()) {
            Toast.makeText(activity, R.string.im_input_phonenumber_error, Toast.LENGTH_SHORT).show();
            return;
        }
        activity.phoneNumber = phone;
        Toast.makeText(activity, R.string.im_register_ing, Toast.LENGTH_SHORT).show();
        new Thread(new Runnable() {
            public void run() {
                ImManager manager = ImManager.getInstance();
                if (manager.getConnection() == null || !manager.getConnection().isConnected()) {
                    manager.connectToServer(activity);
                }
                String[] info = null;
                if (manager.getConnection() != null && manager.getConnection().isConnected()) {
                    info = manager.queryPhoneNumberByImsiWithRetry(activity, phone, "queryIMSI");
                }
                boolean done = info != null && info[0].length() > 0 && !info[0].equals("NONE") && info[2].length() > 0;
                if (done) {
                    RegisterHelper.saveRegisterInfo(activity, info[0], info[1], "", "", SimInfo.getImsi(activity));
                    RegisterHelper.loadAndApplyRegisterInfo(activity);
                }
                activity.handler.obtainMessage(done ? 1 : 0).sendToTarget();
            }
        }).start();
    }
}
