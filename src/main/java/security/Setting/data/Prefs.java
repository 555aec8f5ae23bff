package security.Setting.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;

import security.Setting.util.PreferenceStore;

/**
 * Private box settings, kept in the same "ect_pp_messger" preferences file as
 * security.Setting.util.PreferenceStore. Encoded strings go through PreferenceStore.encrypt/decrypt,
 * so either class reads what the other wrote.
 */
public class Prefs {

    private static final String PREFS_NAME = "ect_pp_messger";

    /** Int key: the user tier (1..4) that the encryption screens check. */
    public static final String sourceKey = "source_key";

    /** Boolean key: whether ads are shown. */
    public static final String key_ad = "key_ad";

    /** Boolean key: logged in; both logout paths clear it. */
    public static final String KEY_PRIVATE = "key_private";
    public static final String targetKey = KEY_PRIVATE;

    /** Boolean key: file safe mode, which changes the exit prompt. */
    public static final String MODE_FLAG = "mode_flag";

    /** In-memory flags, not stored. */
    public static boolean autoBackupEnabled = false;
    public static boolean notifyEnabled = false;

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBooleanPref(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static void putBooleanPref(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).commit();
    }

    public static int getIntPref(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }

    public static void putIntPref(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).commit();
    }

    public static String getEncodedPref(Context context, String key, String defValue) {
        String stored = getPrefs(context).getString(key, null);
        if (stored == null) {
            return defValue;
        }
        return PreferenceStore.decrypt(stored);
    }

    public static void putEncodedPref(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, PreferenceStore.encrypt(value)).commit();
    }

    /**
     * How a message key is got: 2 when it comes from the recipient (default or system
     * distributed key, ESEC1007/ESEC1009), 1 when the user types it (one-time or ask key).
     */
    public static int readSecurityFlag(Context context) {
        if (getBooleanPref(context, "ESEC1007", true)
                || getBooleanPref(context, "ESEC1009", false)) {
            return 2;
        }
        return 1;
    }

    /** Lets the field take digits only. */
    public static void restrictToNumeric(EditText editText) {
        editText.setKeyListener(DigitsKeyListener.getInstance());
    }
}
