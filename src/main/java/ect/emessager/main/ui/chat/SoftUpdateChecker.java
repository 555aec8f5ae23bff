package ect.emessager.main.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import ect.emessager.main.disposal.LogHelper;
import ect.emessager.main.httpclient.HttpUtil;
import ect.emessager.main.network.NetworkUtil;
import ect.emessager.main.ui.AlertAutoDownloadActivity;
import ect.emessager.main.util.FileUtil;
import ect.emessager.sim.DeviceInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Asks the soft-update URL that the config sync stored whether a newer client exists. The request
 * is posted like the config requests (action "checkSoftUpdate" and the JSON info, both encrypted);
 * the encrypted reply, bare or wrapped "$...%", is "versionCode;versionName;apkUrl". The newest
 * version is kept in RegisterHelper (the update badges read it). A check the user started tells
 * the update listener; an automatic check downloads the package when the auto-update setting of
 * the current network is on (KSC_6006 Wi-Fi, KSC_6007 mobile) and offers to install it.
 */
public class SoftUpdateChecker {
    private static final String KEY_APK_URL = "soft_update_apk_url";
    private static final String APK_NAME = "eMessager.apk";

    private static UpdateListener updateListener;
    private static volatile boolean cancelled;
    private boolean forced;

    public SoftUpdateChecker() {
    }

    /** The context is handed again to each check. */
    public SoftUpdateChecker(Context context) {
    }

    public static void setUpdateListener(UpdateListener listener) {
        updateListener = listener;
    }

    public static UpdateListener getUpdateListener() {
        return updateListener;
    }

    /** When forced, a newer client found by the next check is launched at once. */
    public void setForced(boolean forced) {
        this.forced = forced;
    }

    /** Stops the automatic update that is running from offering its package. */
    public static void cancelUpdate() {
        cancelled = true;
    }

    /**
     * Automatic check; without a network it waits for the network listener.
     */
    public void scheduleCheck(Context context) {
        if (!NetworkUtil.isNetworkConnected(context)) {
            ImManager.getInstance().setAutoCheckSoftUpdateNetListen(true);
            return;
        }
        startCheckThread(0, false, context);
    }

    /**
     * Checks on a new thread; level tells the server who asks (0 automatic, 1 from the settings).
     */
    public void startCheckThread(final int level, final boolean manual, final Context context) {
        cancelled = false;
        new Thread(new Runnable() {
            public void run() {
                final boolean newer = check(context, level);
                if (newer && !manual && autoDownloadAllowed(context)) {
                    download(context);
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        if (newer && forced) {
                            launchSoftUpdate(context);
                        }
                        if (manual && updateListener != null) {
                            if (newer) {
                                updateListener.onCheckStarted();
                            } else {
                                updateListener.onNoUpdate();
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /** True when the server names a client newer than this one; it is then stored. */
    private boolean check(Context context, int level) {
        String url = RegisterHelper.getSoftUpdateUrl(context);
        if (url.length() == 0) {
            return false;
        }
        try {
            JSONObject jo = new JSONObject();
            jo.put("splatype", "android");
            jo.put("stype", "ect.emessager.main");
            jo.put("version", DeviceInfo.getAppVersion(context));
            jo.put("channel", ChannelConfig.getMetaData(context, "CHANNEL_MARK"));
            jo.put("level", level);
            Map<String, String> params = new HashMap<String, String>();
            params.put("action", RegisterHelper.encryptPassword("checkSoftUpdate"));
            params.put("info", RegisterHelper.encryptPassword(jo.toString()));
            byte[] content = HttpUtil.post(url, params, "UTF-8");
            if (content == null) {
                return false;
            }
            String resp = new String(content, "UTF-8");
            if (resp.contains("$") && resp.contains("%")) {
                resp = resp.substring(resp.indexOf("$") + 1, resp.indexOf("%"));
            }
            String[] fields = RegisterHelper.decryptPassword(resp).split(";");
            LogHelper.logInfo("softupdate", "checkSoftUpdate resp:" + fields[0]);
            if (fields.length < 3 || Integer.parseInt(fields[0].trim()) <= DeviceInfo.getClientVersionCode(context)) {
                return false;
            }
            RegisterHelper.setNewestVersion(context, fields[0].trim(), fields[1].trim());
            apkFile(context).delete();
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY_APK_URL, fields[2].trim()).commit();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean autoDownloadAllowed(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return NetworkUtil.isWifiConnected(context) ? settings.getBoolean("KSC_6006", true) : settings.getBoolean("KSC_6007", false);
    }

    private static File apkFile(Context context) {
        return new File(context.getExternalFilesDir(null), APK_NAME);
    }

    /** Saves the package and asks whether to install it now. */
    private static void download(Context context) {
        File file = apkFile(context);
        String url = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_APK_URL, "");
        if (new FileUtil().downloadFile(url, file.getParent(), APK_NAME, null, 1) == 0 && !cancelled) {
            Intent intent = new Intent(context, AlertAutoDownloadActivity.class);
            intent.putExtra("apkFilePath", file.getParent());
            intent.putExtra("apkFileName", APK_NAME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Installs the downloaded package, or opens the package's link when none was downloaded.
     */
    public static void launchSoftUpdate(Context context) {
        File file = apkFile(context);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (file.exists()) {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        } else {
            intent.setData(Uri.parse(PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_APK_URL, "")));
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
