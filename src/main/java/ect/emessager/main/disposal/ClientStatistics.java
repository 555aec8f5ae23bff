/*
 * Builds usage-statistics records as JSON objects and posts each one to the statistics URL on a
 * new background thread. Every send goes through post, which reads the URL from RegisterHelper and
 * calls Reporter.post. A null reply makes queue append the action and info to a JSON array string
 * kept under KEY_PENDING in the default preferences. sendPending takes that array and clears it
 * under LOCK, then replays each record through post, so a record that fails again is queued anew.
 * Daily records are gated by markToday; the install record is gated by a boolean preference.
 */
package ect.emessager.main.disposal;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ect.emessager.main.network.TrafficMonitor;
import ect.emessager.main.ui.chat.RegisterHelper;
import ect.emessager.main.util.DateUtil;
import ect.emessager.sim.DeviceInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Usage statistics for the statistics-upload URL that the config sync stored. Every record is
 * sent on a background thread; a record that cannot be sent is queued in the preferences and
 * sent again by sendPending.
 */
public class ClientStatistics {
    private static final String KEY_START_TIME = "statistics_start_time";
    private static final String KEY_PENDING = "statistics_pending";
    private static final String KEY_INSTALL_SENT = "statistics_install_sent";
    private static final String KEY_CLIENT_INFO_DATE = "statistics_client_info_date";
    private static final String KEY_START_USE_DATE = "statistics_start_use_date";
    /**
     * Guards the read-modify-write of KEY_PENDING. Without it, two failing send threads could read
     * the same array and one appended record would be lost.
     */
    private static final Object LOCK = new Object();

    public void recordStartTime(Context context) {
        String now = DateUtil.getCurrentTimestamp();
        LogHelper.logInfo("statistic", "recordStartTime:" + now);
        prefs(context).edit().putString(KEY_START_TIME, now).commit();
    }

    /**
     * Sends the usage time: the start recorded by recordStartTime and the end that the exit
     * code saved just before.
     */
    public void sendTimePackage(Context context) {
        sendLocationRecord(context, 0);
    }

    /**
     * Usage-time record; level tells who sent it (0 at exit, 1 when the network came back).
     */
    public void sendLocationRecord(Context context, int level) {
        JSONObject info = new JSONObject();
        try {
            // Empty string when recordStartTime has not run.
            info.put("startTime", prefs(context).getString(KEY_START_TIME, ""));
            info.put("endTime", RegisterHelper.getDeviceSecondKey(context));
            info.put("level", level);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(context, "sendClientTime", info);
    }

    /**
     * Sent once per installation.
     */
    public void sendInstallInfoIfNeeded(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getBoolean(KEY_INSTALL_SENT, false)) {
            return;
        }
        // The flag is committed before the send thread starts, so later calls return early even if
        // this post fails. That failure goes to the pending queue instead of being retried here.
        prefs.edit().putBoolean(KEY_INSTALL_SENT, true).commit();
        send(context, "sendClientInstallInfo", deviceInfo(context));
    }

    /**
     * Sent at most once a day, with the message counts that SmsCountReporter saves just before
     * (TrafficMonitor saves the traffic total beside them).
     */
    public void sendClientInfoIfNeeded(Context context) {
        // Also used by sendStartUseIfNeeded. Each has its own key, so each can run once a day on
        // its own.
        if (!markToday(context, KEY_CLIENT_INFO_DATE)) {
            return;
        }
        // These reporters store the counts and traffic in preferences first; the two getIntPref
        // reads below depend on that order.
        new SmsCountReporter().initSmsCounts(context);
        new TrafficMonitor().saveTotalTraffic(context);
        JSONObject info = deviceInfo(context);
        try {
            info.put("smsAddressCount", RegisterHelper.getIntPref(context, "KSAC_3045"));
            info.put("smsTotalCount", RegisterHelper.getIntPref(context, "KSTC_3046"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(context, "sendClientInfo", info);
    }

    /**
     * Sent at most once a day.
     */
    public void sendStartUseIfNeeded(Context context) {
        if (!markToday(context, KEY_START_USE_DATE)) {
            return;
        }
        JSONObject info = new JSONObject();
        try {
            info.put("startTime", DateUtil.getCurrentTimestamp());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(context, "sendStartUse", info);
    }

    /**
     * Sends the SIM's current IMSI with the registered account's key and name.
     */
    public void sendUpdatedImsi(Context context, String userKey, String userName) {
        JSONObject info = new JSONObject();
        try {
            info.put("imsi", DeviceInfo.getImsi(context));
            info.put("key", userKey);
            info.put("username", userName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(context, "sendRegisterUpdateClientInfo", info);
    }

    /**
     * Same request as sendUpdatedImsi; it only delegates.
     */
    public void sendUserRecord(Context context, String userKey, String userName) {
        sendUpdatedImsi(context, userKey, userName);
    }

    /**
     * Sends the queued records again; those that fail stay queued.
     */
    public void sendPending(final Context context) {
        // Reading and posting run off the calling thread, like every other send in this class.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String pending;
                synchronized (LOCK) {
                    // Reading and removing happen in one locked step. A record that post re-queues
                    // during this replay starts a new array and is not dropped by this remove.
                    pending = prefs(context).getString(KEY_PENDING, "");
                    prefs(context).edit().remove(KEY_PENDING).commit();
                }
                // No key means nothing is queued, so the thread ends without parsing.
                if (pending.length() == 0) {
                    return;
                }
                try {
                    JSONArray records = new JSONArray(pending);
                    for (int i = 0; i < records.length(); i++) {
                        JSONObject record = records.getJSONObject(i);
                        // Each record replays through post, which queues it again when
                        // Reporter.post still returns null.
                        post(context, record.getString("action"), record.getJSONObject("info"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * One thread per record, so the caller never waits, and two records may reach the server in
     * either order.
     */
    private void send(final Context context, final String action, final JSONObject info) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(context, action, info);
            }
        }).start();
    }

    private void post(Context context, String action, JSONObject info) {
        // The URL is read at send time, not when the record was built, so a queued record goes to
        // whatever URL is stored when it is replayed.
        String url = RegisterHelper.getStatisticsUrl(context);
        LogHelper.logInfo("statistic", action + " url:" + url);
        // Reporter.post answers null for an empty URL or after three failed attempts; both cases
        // queue the record.
        if (Reporter.post(context, url, action, info) == null) {
            queue(context, action, info);
        }
    }

    private void queue(Context context, String action, JSONObject info) {
        synchronized (LOCK) {
            SharedPreferences prefs = prefs(context);
            try {
                // The "[]" default makes the first failure start a one-element array, e.g.
                // [{"action":"sendStartUse","info":{"startTime":...}}].
                JSONArray records = new JSONArray(prefs.getString(KEY_PENDING, "[]"));
                JSONObject record = new JSONObject();
                record.put("action", action);
                record.put("info", info);
                records.put(record);
                prefs.edit().putString(KEY_PENDING, records.toString()).commit();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private JSONObject deviceInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("model", DeviceInfo.getDeviceModel());
            info.put("sdk", DeviceInfo.getSdkVersion());
            info.put("imsi", DeviceInfo.getImsi(context));
            info.put("simOperator", DeviceInfo.getSimOperator(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * True, and today stored under key, when key does not hold today's date yet.
     */
    private boolean markToday(Context context, String key) {
        // Compares the first ten characters of the current timestamp with the stored value. A
        // second call with the same prefix returns false. The value is stored before any send, so
        // a failed send does not reopen the day.
        String today = DateUtil.getCurrentTimestamp().substring(0, 10);
        SharedPreferences prefs = prefs(context);
        if (today.equals(prefs.getString(key, ""))) {
            return false;
        }
        prefs.edit().putString(key, today).commit();
        return true;
    }

    /**
     * Every key here lives in the app's default preferences, which other classes also use.
     */
    private SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
