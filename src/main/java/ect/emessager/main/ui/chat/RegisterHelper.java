/*
 * Keeps the IM client's settings in the app's default SharedPreferences behind static getters and
 * setters, with every write committed at once. Account fields and most server URLs are stored
 * encrypted through AesUtil and decrypted on read by getEncrypted, while flags, counters and a few
 * texts are stored as plain values. The account is written by saveRegisterInfo or
 * saveRegisterUserInfo and then passed to ImManager by loadAndApplyRegisterInfo, so that order
 * matters when registering. The class also bundles a few environment checks and the number
 * patterns that the screens validate input with.
 */
package ect.emessager.main.ui.chat;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import ect.emessager.main.MmsApp;
import ect.emessager.main.disposal.PortEntry;
import ect.emessager.sim.AesUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * The IM account and the server settings in the default preferences: the registered account, the
 * IM server's host and port, the URLs the config sync stores (kept AES-encrypted, as ConfigUpdater
 * hands them over) and the flags and counters of the IM start. A server address that was never
 * stored falls back to a default on an example host; a run that needs a server stores its address
 * under the key first (e.g. setSmsServerIp).
 */
public class RegisterHelper {
    /**
     * Keys of the account: user, password and IMSI hold encrypted strings, while the registration
     * time is a plain long.
     */
    private static final String KEY_IM_HOST = "im_server_host";
    private static final String KEY_IM_PORT = "im_server_port";
    private static final String KEY_CONFIG_URL = "config_server_url";
    private static final String KEY_USER = "register_user";
    private static final String KEY_PASSWORD = "register_password";
    private static final String KEY_IMSI = "register_imsi";
    private static final String KEY_REGISTER_TIME = "register_time";

    /**
     * Compiled once and shared; callers use matcher(...).matches(), so a pattern has to cover the
     * whole input.
     */
    private static final Pattern DIGITS = Pattern.compile("[0-9]+");
    private static final Pattern PLUS_NUMBER = Pattern.compile("\\+[0-9]+");
    /**
     * An optional leading '+' and then digits only, so "+8613800000000" matches but "138 0000"
     * fails because of the space.
     */
    private static final Pattern NUMBER = Pattern.compile("\\+?[0-9]+");
    /**
     * An optional "+86" and then an 11-digit number starting with 1, so "13800000000" and
     * "+8613800000000" match but "23800000000" does not.
     */
    private static final Pattern MOBILE = Pattern.compile("(\\+86)?1[0-9]{10}");

    /**
     * Fetched on each call; nothing here caches the instance or its values.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static void putString(Context context, String key, String value) {
        // commit() writes synchronously; its boolean result is ignored here and in putBoolean.
        prefs(context).edit().putString(key, value).commit();
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    /** Decrypted value of an encrypted entry, or def when none is stored. */
    private static String getEncrypted(Context context, String key, String def) {
        // A missing key and a stored empty string both yield def, and def is returned as it is, so
        // every default must be plain text rather than ciphertext.
        String value = prefs(context).getString(key, "");
        return value.length() > 0 ? decryptPassword(value) : def;
    }

    /**
     * Used for the user name, the IMSI and the stored URLs as well as the password.
     */
    public static String encryptPassword(String text) {
        return AesUtil.encrypt(text);
    }

    public static String decryptPassword(String text) {
        return AesUtil.decrypt(text);
    }

    // IM server, as ConnConfigFetcher stores it

    public static String getSmsServerIp(Context context) {
        // Returned only while nothing has been stored under the key.
        return prefs(context).getString(KEY_IM_HOST, "im.example");
    }

    public static void setSmsServerIp(Context context, String host) {
        putString(context, KEY_IM_HOST, host);
    }

    public static int getXmppPort(Context context) {
        // 5222 is the standard XMPP client port; the value is read with getInt, so it must be
        // written as an int, as setXmppPort does.
        return prefs(context).getInt(KEY_IM_PORT, 5222);
    }

    public static void setXmppPort(Context context, int port) {
        prefs(context).edit().putInt(KEY_IM_PORT, port).commit();
    }

    // URLs: the setters get the encrypted value from ConfigUpdater, the getters decrypt it

    public static String buildConfigUrl(Context context) {
        // With no stored value the plain default URL comes back undecrypted, and once setConfigUrl
        // has run the decrypted stored value replaces it.
        return getEncrypted(context, KEY_CONFIG_URL, "http://config.example:8080/config");
    }

    public static void setConfigUrl(Context context, String encrypted) {
        putString(context, KEY_CONFIG_URL, encrypted);
    }

    public static String getPolicyServerUrl(Context context) {
        // An empty default means "no URL", so callers get "" until the config sync stores one.
        return getEncrypted(context, "KSPS_3001", "");
    }

    public static void setPolicyServerUrl(Context context, String encrypted) {
        putString(context, "KSPS_3001", encrypted);
    }

    public static String getSoftUpdateUrl(Context context) {
        return getEncrypted(context, "KSSD_3003", "");
    }

    public static void setSoftUpdateUrl(Context context, String encrypted) {
        putString(context, "KSSD_3003", encrypted);
    }

    public static String getUploadUrl(Context context) {
        return getEncrypted(context, "KSAU_3004", "http://upload.example:8080/upload");
    }

    public static void setUploadUrl(Context context, String encrypted) {
        putString(context, "KSAU_3004", encrypted);
    }

    public static String getLogUploadUrl(Context context) {
        return getEncrypted(context, "KSLU_3005", "");
    }

    public static void setLogUploadUrl(Context context, String encrypted) {
        putString(context, "KSLU_3005", encrypted);
    }

    /** The friend-invite link that invitation SMS end with. */
    public static String getDownloadUrl(Context context) {
        return getEncrypted(context, "KSFI_3006", "");
    }

    public static void setDownloadUrl(Context context, String encrypted) {
        putString(context, "KSFI_3006", encrypted);
    }

    /**
     * Write-only here: this key and the white-list key have no getter in this class.
     */
    public static void setPolicyLink(Context context, String encrypted) {
        putString(context, "KSPL_3007", encrypted);
    }

    public static void setWhiteList(Context context, String encrypted) {
        putString(context, "KSWL_3008", encrypted);
    }

    public static String getStatisticsUrl(Context context) {
        return getEncrypted(context, "KSSU_3009", "");
    }

    public static void setStatisticsUrl(Context context, String encrypted) {
        putString(context, "KSSU_3009", encrypted);
    }

    public static String getSmsPortConfigUrl(Context context) {
        return getEncrypted(context, "KSSP_3012", "");
    }

    public static void setSmsPortConfigUrl(Context context, String encrypted) {
        putString(context, "KSSP_3012", encrypted);
    }

    public static String getMailUpdateUrl(Context context) {
        return getEncrypted(context, "KSMD_3021", "");
    }

    public static void setMailUpdateUrl(Context context, String encrypted) {
        putString(context, "KSMD_3021", encrypted);
    }

    /** Start page of the eSpace screen. */
    public static String getChannelUrl(Context context) {
        return getEncrypted(context, "channel_url", "http://space.example:8080/");
    }

    /** The app-recommend text, a JSON object of link → text. */
    public static void setAppRecommendInfo(Context context, String info) {
        // Stored as given, not encrypted, unlike the URL setters.
        putString(context, "KSAR_3020", info);
    }

    public static Map<String, String> getAppRecommendMap(Context context) {
        // A LinkedHashMap keeps the entries in the order that jo.keys() yields them.
        Map<String, String> map = new LinkedHashMap<String, String>();
        try {
            JSONObject jo = new JSONObject(prefs(context).getString("KSAR_3020", "{}"));
            Iterator<?> keys = jo.keys();
            while (keys.hasNext()) {
                String url = (String) keys.next();
                map.put(url, jo.getString(url));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /** The server's broadcast text. */
    public static String getBindCodeInfo(Context context) {
        return prefs(context).getString("KSBI_3025", "");
    }

    public static void setBindCodeInfo(Context context, String info) {
        putString(context, "KSBI_3025", info);
    }

    /** The config marks last applied, "mark&version" pairs joined by ':'. */
    public static String getSyncState(Context context) {
        // Defaults to a single pair whose version is 0.
        return prefs(context).getString("config_sync_state", "PS&0");
    }

    public static void setSyncState(Context context, String state) {
        putString(context, "config_sync_state", state);
    }

    /** Version code and name of the newest client the update check found; empty when none. */
    public static String getMsvnTertiary(Context context) {
        return prefs(context).getString("newest_version_code", "");
    }

    public static String getMsvnPrimary(Context context) {
        return prefs(context).getString("newest_version_name", "");
    }

    static void setNewestVersion(Context context, String code, String name) {
        // Both values go into one commit, so the code and the name are written together.
        prefs(context).edit().putString("newest_version_code", code).putString("newest_version_name", name).commit();
    }

    // account: {user name, password, IMSI}

    public static String[] loadRegisterUserInfo(Context context) {
        // Order is {user, password, IMSI}, and any field not stored comes back as "".
        return new String[] { getEncrypted(context, KEY_USER, ""), getEncrypted(context, KEY_PASSWORD, ""),
                getEncrypted(context, KEY_IMSI, "") };
    }

    public static String[] getAccountInfo(Context context) {
        return loadRegisterUserInfo(context);
    }

    /**
     * Stores the account. The two middle fields are not kept (every caller passes empty ones).
     */
    public static void saveRegisterInfo(Context context, String user, String password, String field3, String field4, String imsi) {
        // All three values are encrypted and committed in one edit; field3 and field4 are accepted
        // but ignored.
        prefs(context).edit().putString(KEY_USER, encryptPassword(user)).putString(KEY_PASSWORD, encryptPassword(password))
                .putString(KEY_IMSI, encryptPassword(imsi)).commit();
    }

    /**
     * Stores the account with the registration time. Returns that time, or 0 when it could not be
     * written.
     */
    public static long saveRegisterUserInfo(Context context, String user, String password, String field3, String field4, String imsi) {
        saveRegisterInfo(context, user, password, field3, field4, imsi);
        // The time is committed separately after the account, so a 0 result can still leave the
        // account saved.
        long now = System.currentTimeMillis();
        return prefs(context).edit().putLong(KEY_REGISTER_TIME, now).commit() ? now : 0L;
    }

    public static boolean isRegisterTimeSet(Context context) {
        // 0 serves as the "never registered" mark, which is also what the default gives.
        return prefs(context).getLong(KEY_REGISTER_TIME, 0L) != 0L;
    }

    /** Saves the account on a thread, with up to three tries. */
    public static void startRegisterThread(Context context, String user, String password, String field3, String field4, String imsi) {
        // Returns at once; the caller gets no result from the thread.
        new Thread(new RetryRunnable(context, user, password, field3, field4, imsi)).start();
    }

    /**
     * Hands the stored account to ImManager. True when a user name and password are stored.
     */
    public static boolean loadAndApplyRegisterInfo(Context context) {
        String[] info = loadRegisterUserInfo(context);
        // When either field is empty, ImManager is left untouched and keeps whatever it held
        // before.
        if (info[0].length() == 0 || info[1].length() == 0) {
            return false;
        }
        // info[0] and info[1] are handed over in the order loadRegisterUserInfo returns them.
        ImManager.getInstance().setUserName(info[0]);
        ImManager.getInstance().setUserPhone(info[1]);
        return true;
    }

    /**
     * Whether an SMS comes from one of the ports of the SMS-port list that SmsPortManager keeps.
     */
    public static boolean isRegisterNumber(Context context, String from) {
        File file = new File(context.getFilesDir(), "sms_port.xml");
        // A null sender or no port file means no match, without parsing anything.
        if (from == null || !file.exists()) {
            return false;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                for (PortEntry port : ConfigXmlHelper.parseConfigs(in)) {
                    // Blank port numbers are skipped because endsWith("") is true for every
                    // sender; otherwise a suffix match is enough, e.g. port "10086" matches sender
                    // "+8610086".
                    if (port.getNumber() != null && port.getNumber().trim().length() > 0 && from.endsWith(port.getNumber().trim())) {
                        return true;
                    }
                }
            } finally {
                // Closed in finally, so the stream is released both on a match and when parsing
                // throws.
                in.close();
            }
        } catch (Exception e) {
            // Any read or parse failure is printed and treated as no match.
            e.printStackTrace();
        }
        return false;
    }

    public static String getDeviceSecondKey(Context context) {
        // "" when nothing has been stored.
        return prefs(context).getString("client_end_time", "");
    }

    public static void setDeviceSecondKey(Context context, String time) {
        putString(context, "client_end_time", time);
    }

    // flags

    public static boolean isAutoLogin(Context context) {
        // These three flags default to on, and the flags below default to off, until something
        // stores them.
        return prefs(context).getBoolean("im_auto_login", true);
    }

    public static boolean isConnectRetryEnabled(Context context) {
        return prefs(context).getBoolean("im_connect_retry", true);
    }

    public static boolean isStatusNotifyEnabled(Context context) {
        return prefs(context).getBoolean("im_status_notify", true);
    }

    /** The "message player" setting: a sound for the server's system messages. */
    public static boolean isMessagePlayerEnabled(Context context) {
        return prefs(context).getBoolean("key_message_player", true);
    }

    public static boolean isSmsCheckEnabled(Context context) {
        return prefs(context).getBoolean("im_sms_check", false);
    }

    public static boolean isDataTransmitEnabled(Context context) {
        return prefs(context).getBoolean("im_data_transmit", false);
    }

    public static boolean isFirstDownloadEnabled(Context context) {
        return prefs(context).getBoolean("first_download", false);
    }

    public static void setSecondDownloadEnabled(Context context, boolean enabled) {
        putBoolean(context, "second_download", enabled);
    }

    public static boolean isKiuxEnabled(Context context) {
        return prefs(context).getBoolean("KIUX", false);
    }

    public static boolean isKsci7005Enabled(Context context) {
        return prefs(context).getBoolean("KSCI_7005", false);
    }

    public static boolean isSciEnabled(Context context) {
        return prefs(context).getBoolean("KSCI", false);
    }

    public static boolean isSucEnabled(Context context) {
        return prefs(context).getBoolean("KSUC", false);
    }

    public static boolean isSskEnabled(Context context) {
        return prefs(context).getBoolean("KSSK", false);
    }

    public static void setKirbEnabled(Context context, boolean enabled) {
        putBoolean(context, "KIRB", enabled);
    }

    /** Set until the contacts have been scanned once after a change; on for a new install. */
    public static boolean isUserCheckEnabled(Context context) {
        // Defaulting to true makes a fresh install count as changed; disableUserCheck clears the
        // flag and markContactsChanged sets it again.
        return prefs(context).getBoolean("contacts_changed", true);
    }

    public static void disableUserCheck(Context context) {
        putBoolean(context, "contacts_changed", false);
    }

    public static void markContactsChanged(Context context) {
        putBoolean(context, "contacts_changed", true);
    }

    public static void setContactImportPending(Context context, boolean pending) {
        putBoolean(context, "contact_import_pending", pending);
    }

    public static void setFriendSearchPending(Context context, boolean pending) {
        putBoolean(context, "friend_search_pending", pending);
    }

    // values

    public static int getConnectFailCount(Context context) {
        // Defaults to 0 and is written with putInt, so the type stays int.
        return prefs(context).getInt("im_connect_fail_count", 0);
    }

    public static void setConnectFailCount(Context context, int count) {
        prefs(context).edit().putInt("im_connect_fail_count", count).commit();
    }

    /**
     * Only read here; this class has no setter for this key.
     */
    public static int getStartOnlineCount(Context context) {
        return prefs(context).getInt("start_online_count", 0);
    }

    /** The stored error code that is still to be sent. */
    public static String getSelectedCode(Context context) {
        return prefs(context).getString("error_code", "");
    }

    public static void setSelectedCode(Context context, String code) {
        putString(context, "error_code", code);
    }

    /**
     * Reads with getInt, so a key holding another type makes SharedPreferences throw
     * ClassCastException; an absent key gives 0.
     */
    public static int getIntPref(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void setIntPref(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static void setStringValue(Context context, String key, String value) {
        // A plain-text write, with no encryption.
        putString(context, key, value);
    }

    /** The setting of RunModeAfterExit: 1 smart mode (the default), 2 save mode. */
    public static int getRunModeAfterExit(Context context) {
        // 1 is returned until another mode is stored.
        return prefs(context).getInt("run_mode_after_exit", 1);
    }

    // environment

    /** "1" on wifi, else "0". */
    public static String getNetworkType(Context context) {
        // getActiveNetworkInfo() returns null when no network is active.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network and any non-wifi type, such as mobile, both give "0".
        return (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) ? "1" : "0";
    }

    public static boolean isAppInForeground(Context context) {
        return MmsApp.isAppInForeground(context);
    }

    public static boolean isKeyguardLocked(Context context) {
        // True while the lock screen is shown or input is otherwise restricted.
        return ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode();
    }

    // number patterns

    public static Pattern getDigitsPattern() {
        // These getters return the shared compiled patterns, and each caller creates its own
        // Matcher from them.
        return DIGITS;
    }

    public static Pattern getPlusNumberPattern() {
        return PLUS_NUMBER;
    }

    public static Pattern getNumberPattern() {
        return NUMBER;
    }

    public static Pattern getMobilePattern() {
        return MOBILE;
    }
}
