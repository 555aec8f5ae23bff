package ect.emessager.main.disposal;

import android.content.Context;

import ect.emessager.main.ui.chat.RegisterHelper;

import org.json.JSONObject;

/**
 * Asks the policy server, whose URL the config sync stored, for the IM server address and stores
 * it as the SMS-server IP and XMPP port. Runs on the calling thread.
 */
public class ConnConfigFetcher {

    /**
     * level tells the server who asks (0 config sync, 1 delayed start, 2 after failed connects);
     * key and userName may be null. True when a reply with host and port was stored.
     */
    public static boolean fetchConnConfig(Context context, int level, String key, String userName) {
        try {
            JSONObject info = new JSONObject();
            info.put("level", level);
            info.put("key", key == null ? "" : key);
            info.put("username", userName == null ? "" : userName);
            byte[] content = Reporter.post(context, RegisterHelper.getPolicyServerUrl(context),
                    "updateIMConfigInfo", info);
            if (content == null) {
                return false;
            }
            String respInfo = new String(content, "UTF-8");
            String respValue;
            // The two reply forms that ConfigUpdater reads: "...$<encrypted>%..." or an encrypted
            // JSON whose respInfo holds respValue.
            if (respInfo.contains("$") && respInfo.contains("%")) {
                respValue = RegisterHelper.decryptPassword(respInfo.substring(respInfo.indexOf("$") + 1, respInfo.indexOf("%")));
            } else {
                respInfo = RegisterHelper.decryptPassword(respInfo);
                JSONObject respJo = new JSONObject(respInfo);
                respValue = new JSONObject(respJo.getString("respInfo")).getString("respValue");
            }
            LogHelper.logInfo("config", "updateIMConfigInfo respValue:" + respValue);
            // respValue is "host:port".
            int colon = respValue.lastIndexOf(':');
            if (colon <= 0) {
                return false;
            }
            int port = Integer.parseInt(respValue.substring(colon + 1).trim());
            RegisterHelper.setSmsServerIp(context, respValue.substring(0, colon).trim());
            RegisterHelper.setXmppPort(context, port);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean update(Context context, int level, String key, String userName) {
        return fetchConnConfig(context, level, key, userName);
    }
}
