/*
 * Background task that asks ConfigUpdater to fetch two kinds of info for the EctFunctionList
 * screen, each only under its own condition. Each request passes the value last stored under its
 * own key and writes a log line afterwards.
 */
package ect.emessager.main.ui;

import ect.emessager.main.disposal.ConfigUpdater;
import ect.emessager.main.disposal.LogHelper;
import ect.emessager.main.ui.chat.RegisterHelper;

class AdInfoLoadRunnable implements Runnable {
    final EctFunctionList owner;
    private final String key;

    AdInfoLoadRunnable(EctFunctionList owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public void run() {
        ConfigUpdater configUpdater = new ConfigUpdater();
        // Only an empty key triggers the "AI" request. Any other key skips it, but the bind-code
        // check below still runs. The key must be non-null, because equals is called on it.
        if (key.equals("")) {
            configUpdater.requestAction(owner,
                    "AI", ConfigUpdater.getStoredValue(owner,
                            "AIVE_3020"));
            LogHelper.logInfo("softupdate", "getAppRecommendInfo L2");
        }
        // A null bind code and an empty one both count as unbound and trigger the "BI" request.
        if (RegisterHelper.getBindCodeInfo(owner) == null
                || RegisterHelper.getBindCodeInfo(owner).equals("")) {
            configUpdater.requestAction(owner, "BI",
                    ConfigUpdater.getStoredValue(owner, "BIVE_3025"));
            LogHelper.logInfo("softupdate", "getBroadcastInfo L2");
        }
    }
}
