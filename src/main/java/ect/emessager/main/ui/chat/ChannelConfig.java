package ect.emessager.main.ui.chat;

import android.content.Context;

import ect.emessager.main.VipManager;
import ect.emessager.sim.DeviceInfo;

/**
 * The distribution channel: the manifest's meta-data (CHANNEL_MARK), the test-mode switch and the
 * start of the service data (the VIP state) the channel's build offers.
 */
public class ChannelConfig {

    /** True in a test build: EctFunctionList then turns on the analytics agent's debug mode. */
    public static boolean testMode = false;

    /** Starts loading the user's service (VIP) data. */
    public static void initServeData(Context context) {
        new VipManager().startServe(context);
    }

    /** The manifest meta-data value under key, or null. */
    public static String getMetaData(Context context, String key) {
        return DeviceInfo.getMetaDataString(context, key);
    }
}
