/*
 * Runs on a worker thread started by ConfigUpdater.startConfigFetch and asks the config server for
 * the combined list of per-key version marks. It builds a JSON description of the app from
 * platform, package, app version and channel meta-data, passes the action name and that JSON
 * through RegisterHelper.encryptPassword, and posts them to RegisterHelper.buildConfigUrl. The
 * first non-null body is decoded as UTF-8 and handed to the owner's applySingleConfig, which does
 * all the per-key requests on this same thread.
 */
package ect.emessager.main.disposal;

import android.content.Context;

import ect.emessager.main.httpclient.HttpUtil;
import ect.emessager.main.ui.chat.ChannelConfig;
import ect.emessager.main.ui.chat.RegisterHelper;
import ect.emessager.sim.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class ConfigFetchTask implements Runnable {
    final ConfigUpdater owner;
    private final Context context;

    ConfigFetchTask(ConfigUpdater configUpdater, Context context){
        this.owner = configUpdater;
        this.context = context;
    }

    @Override
    public void run() {
        LogHelper.logInfo("config","--1---SingleConfigInfo");

        try {

            Map<String, String> params = new HashMap<String, String>();
            JSONObject jo = new JSONObject();
            jo.put("splatype", "android");
            jo.put("stype", "ect.emessager.main");
            jo.put("version", DeviceInfo.getAppVersion(context));
            jo.put("channel", ChannelConfig.getMetaData(context, "CHANNEL_MARK"));
            params.put("action", RegisterHelper.encryptPassword("getSingleConfigInfoUnionMark"));
            params.put("info", RegisterHelper.encryptPassword(jo.toString()));
            LogHelper.logInfo("config","SingleConfigMark action:getSingleConfigInfoUnionMark");
            LogHelper.logInfo("config","SingleConfigMark action:" + RegisterHelper.encryptPassword("getSingleConfigInfoUnionMark"));
            LogHelper.logInfo("config","SingleConfigMark info:" + jo.toString());
            LogHelper.logInfo("config","SingleConfigMark info:" + RegisterHelper.encryptPassword(jo.toString()));
            // Set only when a POST returned a body, so content is non-null exactly when this is
            // true.
            boolean isSetSingleConfig = false;
            int count = 1;
            byte[] content = null;
            LogHelper.logInfo("config","getStandardConfigUrl:" + RegisterHelper.buildConfigUrl(context));

            // up to three attempts, waiting longer before each retry
            do {
                // Attempt 1 posts at once, attempt 2 after 15 s and attempt 3 after 30 s, so a run
                // that fails every time sleeps about 45 s before giving up.
                if (count == 2) {
                    Thread.sleep(15000);
                } else if (count == 3) {
                    Thread.sleep(30000);
                }

                content = HttpUtil.post(RegisterHelper.buildConfigUrl(context), params, "UTF-8");
                if (content != null) {
                    LogHelper.logInfo("config","checkSingleConfigInfo OK");
                    isSetSingleConfig = true;
                    break;
                } else {
                    LogHelper.logInfo("config","checkSingleConfigInfo fail count:" + String.valueOf(count));
                    // After the third failure count becomes 4 and the loop ends with
                    // isSetSingleConfig still false, so nothing is applied.
                    count++;
                }
            } while (count < 4);

            if (isSetSingleConfig) {
                String singleConfigInfoUnionMark = new String(content, "UTF-8");
                LogHelper.logInfo("config","--2---SingleConfigIn");
                owner.applySingleConfig(context, singleConfigInfoUnionMark);
            }
        } catch (Exception e) {
            // Any failure ends the task after the trace is printed, including an interrupted sleep
            // or an exception thrown while applying the marks; nothing is retried or reported
            // back.
            e.printStackTrace();
        }
    }

}
