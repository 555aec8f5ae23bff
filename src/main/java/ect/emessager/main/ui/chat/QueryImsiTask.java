package ect.emessager.main.ui.chat;

import ect.emessager.main.util.SimInfo;

/**
 * Asks the IM server for the user name registered for this SIM's IMSI and hands it to the
 * change-password screen's handler.
 */
class QueryImsiTask implements Runnable {
    final AlterPassWordActivity activity;

    QueryImsiTask(AlterPassWordActivity activity) {
        this.activity = activity;
    }

    public void run() {
        ImConnection connection = ImManager.getInstance().getConnection();
        if (connection == null || !connection.isConnected()) {
            return;
        }
        String[] info = ImManager.getInstance().queryPhoneNumberByImsiWithRetry(activity, SimInfo.getImsi(activity), "queryIMSI");
        if (info != null && info[0].length() > 0 && !info[0].equals("NONE")) {
            activity.handler.obtainMessage(0, info[0]).sendToTarget();
        }
    }
}
