/*
 * Static helpers that read and write store settings in the app's shared preferences, obtained from
 * AppPrefs. Every call fetches the preferences afresh and writes with commit, which stores the
 * value synchronously before returning. A few keys have their own accessors, and the rest go
 * through the generic put and get methods. The generic readers default to true for booleans and to
 * the fixed string 200001011201 for strings.
 */
package ect.emessager.main.store;

import android.content.Context;
import android.content.SharedPreferences;

import ect.emessager.common.AppPrefs;

public class StorePreferences
{
    public static void setKqprUpdateTime(Context ctx, String time)
    {
        SharedPreferences pref = AppPrefs.getAppPreferences(ctx);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("KQPR_1518", time);
        editor.commit();
    }

    public static String getKqprUpdateTime(Context ctx)
    {
        SharedPreferences pref = AppPrefs.getAppPreferences(ctx);
        // Returns the fixed string 200001011201 when this key has never been written.
        String time = pref.getString("KQPR_1518", "200001011201");
        return time;
    }

    public static boolean isKifqaEnabled(Context ctx)
    {
        SharedPreferences pref = AppPrefs.getAppPreferences(ctx);
        // Defaults to true, so the flag reads as enabled until setKifqaEnabled stores false.
        // StoreResponseParser uses it to insert on the first save and update on later ones.
        boolean enabled = pref.getBoolean("KIFQA_1516", true);
        return enabled;
    }
    
    public static void setKifqaEnabled(Context ctx, boolean success)
    {
        SharedPreferences pref = AppPrefs.getAppPreferences(ctx);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("KIFQA_1516", success);
        editor.commit();
    }
    
    public static void setKqpaValue(Context ctx, String time)
    {
        SharedPreferences pref = AppPrefs.getAppPreferences(ctx);
        SharedPreferences.Editor editor = pref.edit();
        // The given string is stored unchanged under KQPA_1515. This class has no matching getter,
        // so reading it goes through getStringPref.
        editor.putString("KQPA_1515", time);
        editor.commit();
    }

    public static void putStringValue(Context ctx, String key, String value)
    {
        SharedPreferences pref = AppPrefs.getAppPreferences(ctx);
        SharedPreferences.Editor editor = pref.edit();
        // putStringValue and putString behave the same: both store the string unchanged under the
        // given key.
        editor.putString(key, value);
        editor.commit();
    }
  
    public static void putBoolean(Context ctx, String key, boolean value)
    {
        SharedPreferences pref = AppPrefs.getAppPreferences(ctx);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void putString(Context ctx, String key, String value)
    {
        SharedPreferences pref = AppPrefs.getAppPreferences(ctx);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static boolean getBooleanPref(Context ctx, String key)
    {
        SharedPreferences pref = AppPrefs.getAppPreferences(ctx);
        // An unset key reads as true. StoreResponseParser relies on this to treat its first-run
        // flags as set.
        boolean result = pref.getBoolean(key, true);
        return result;
    }
    
    public static String getStringPref(Context ctx, String key)
    {
        SharedPreferences pref = AppPrefs.getAppPreferences(ctx);
        // Every unset string key reads as 200001011201 rather than null, so callers cannot tell an
        // unset key from one that holds that value.
        String result = pref.getString(key, "200001011201");
        return result;	
    }
}
