/*
 * Retries saving a user's registration info and stops at the first nonzero result.
 */
package ect.emessager.main.ui.chat;

import android.content.Context;

class RetryRunnable implements Runnable {
    private final Context context;
    private final String username;
    private final String token;
    private final String serverUrl;
    private final String deviceId;
    private final String appKey;

    RetryRunnable(Context context, String username, String token, String serverUrl, String deviceId, String appKey) {
        this.context = context;
        this.username = username;
        this.token = token;
        this.serverUrl = serverUrl;
        this.deviceId = deviceId;
        this.appKey = appKey;
    }

    /**
     * Each attempt sleeps 500 ms first, so it blocks its thread. i starts at 1 and ++i < 3 allows
     * exactly two attempts, about one second at most, and nothing is reported if both return 0.
     */
    public void run() {
        int i = 1;
        do {
            try {
                Thread.sleep(500L);
            } catch (InterruptedException interruptedexception) {
                // An interrupted sleep is only printed, and the save attempt still runs.
                interruptedexception.printStackTrace();
            }
            long l = RegisterHelper.saveRegisterUserInfo(context, username, token, serverUrl, deviceId, appKey);
            if (l != 0L)
                return;
        } while (++i < 3);
    }
}
