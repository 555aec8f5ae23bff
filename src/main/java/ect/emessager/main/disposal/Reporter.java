package ect.emessager.main.disposal;

import android.content.Context;

import ect.emessager.main.httpclient.HttpUtil;
import ect.emessager.main.ui.chat.RegisterHelper;
import ect.emessager.sim.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends report lines and error logs to the log-upload URL that the config sync stored, and writes
 * the IM message trace to the log.
 */
public class Reporter {

    /**
     * Posts one request the way ConfigUpdater does: the action name and the JSON info, both
     * encrypted, with up to three attempts. Returns the reply, or null when every attempt failed.
     */
    static byte[] post(Context context, String url, String action, JSONObject info) {
        if (url == null || url.length() == 0) {
            return null;
        }
        try {
            info.put("splatype", "android");
            info.put("stype", "ect.emessager.main");
            info.put("version", DeviceInfo.getAppVersion(context));
            info.put("channel", DeviceInfo.getMetaDataString(context, "CHANNEL_MARK"));
            Map<String, String> params = new HashMap<String, String>();
            params.put("action", RegisterHelper.encryptPassword(action));
            params.put("info", RegisterHelper.encryptPassword(info.toString()));
            LogHelper.logInfo("report", action + " info:" + info.toString());
            for (int count = 1; count < 4; count++) {
                byte[] content = HttpUtil.post(url, params, "UTF-8");
                if (content != null) {
                    return content;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean postLog(Context context, String action, String text) {
        JSONObject info = new JSONObject();
        try {
            info.put("log", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return post(context, RegisterHelper.getLogUploadUrl(context), action, info) != null;
    }

    /**
     * Sends the line on the calling thread, which must not be the main thread.
     */
    public static void report(Context context, String text) {
        postLog(context, "sendLog", text);
    }

    public static void reportInBackground(final Context context, final String text) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                report(context, text);
            }
        }).start();
    }

    /**
     * Sends the stored error code on the calling thread. True when the server replied.
     */
    public static boolean sendErrorLog(Context context, String code) {
        return postLog(context, "sendErrorLog", code);
    }

    public static void log(Context context, String msg, String peer) {
        writeMessageLog(context, msg, peer);
    }

    public static void writeMessageLog(Context context, String msg, String peer) {
        LogHelper.logInfo("message", msg + "    PEER:" + peer);
    }
}
