/*
 * Reads and saves VIP-related state. Flags and the saved type go to the app SharedPreferences
 * under fixed keys and are written with commit. The current user's type, expiry date, update time
 * and validity come from VipCache.getCurrentUser, with defaults when no user is cached.
 * getVipMessage turns a type code into a localized level name, and enabledFlag lives only in
 * memory.
 */
package ect.emessager.main.user.vip;

import android.content.Context;
import android.content.SharedPreferences;

import ect.emessager.common.AppPrefs;
import ect.emessager.common.StringRes;
import ect.emessager.sim.DateUtil;
import ect.emessager.main.user.model.VipInfo;

public class VipPermission
{
    /**
     * Kept only for the life of the process; unlike the other flags, it is never written to
     * preferences.
     */
    private static boolean enabledFlag = false;

        /*
        根据vip type返回对应等级名称
         */
    public static String getVipMessage(Context paramContext, int paramInt)
    {
        String str;
        // Codes come in pairs, such as 1301 and 2301, that share one level name, so 2301 gives
        // vip_type_level3; any code not listed, including 0, gets the basic name.
        switch (paramInt)
        {
            default:
                str = paramContext.getString(StringRes.vip_type_basic);
                break;
            case 1101:
            case 2101:
                str = paramContext.getString(StringRes.vip_type_basic);
                break;
            case 1201:
            case 2201:
                str = paramContext.getString(StringRes.vip_type_level2);
                break;
            case 1301:
            case 2301:
                str = paramContext.getString(StringRes.vip_type_level3);
                break;
            case 1401:
            case 2401:
                str = paramContext.getString(StringRes.vip_type_level4);
                break;
        }
        return str;
    }

    public static void saveCivaFlag(Context paramContext, boolean paramBoolean)
    {
        SharedPreferences.Editor localEditor = AppPrefs.getAppPreferences(paramContext).edit();
        localEditor.putBoolean("KCIVA_1528", paramBoolean);
        localEditor.commit();
    }

    public static void setEnabledFlag(boolean paramBoolean)
    {
        enabledFlag = paramBoolean;
    }

    public static boolean isEnabledFlag()
    {
        return enabledFlag;
    }

    public static int getVipType(Context paramContext)
    {
        // 0 when no user is cached; the type stored by saveVipType is not read here.
        int i = 0;
        VipInfo currentUser = VipCache.getCurrentUser(paramContext);
        if (currentUser != null)
            i = currentUser.vipType;
        return i;
    }

    public static void saveInitialFlag(Context paramContext, boolean paramBoolean)
    {
        SharedPreferences.Editor localEditor = AppPrefs.getAppPreferences(paramContext).edit();
        localEditor.putBoolean("KISF_1514", paramBoolean);
        localEditor.commit();
    }

    public static void saveVipType(Context paramContext, int paramInt)
    {
        SharedPreferences.Editor localEditor = AppPrefs.getAppPreferences(paramContext).edit();
        localEditor.putInt("KBC_1530", paramInt);
        localEditor.commit();
    }

    public static void saveIiusFlag(Context paramContext, boolean paramBoolean)
    {
        SharedPreferences.Editor localEditor = AppPrefs.getAppPreferences(paramContext).edit();
        localEditor.putBoolean("KIIUS_1532", paramBoolean);
        localEditor.commit();
    }

    public static String getVipMessageForType(Context paramContext)
    {
        return getVipMessage(paramContext, getVipType(paramContext));
    }

    public static String getVipDate(Context paramContext)
    {
        String str = "";
        VipInfo currentUser = VipCache.getCurrentUser(paramContext);
        if (currentUser != null)
            str = currentUser.vipDate;
        return str;
    }

    public static String getVipDateText(Context paramContext)
    {
        String str = getVipDate(paramContext);
        // Values shorter than 8 characters are returned unchanged; longer ones keep only their
        // first 8 characters, normalized by DateUtil and prefixed with the localized label.
        if (str.length() >= 8)
        {
            String date = DateUtil.normalizeDate(str.substring(0, 8));
            str = paramContext.getString(StringRes.vip_date_label) + " " + date;
        }
        return str;
    }

    public static String getUpdateTime(Context paramContext)
    {
        // A fixed default string is returned when no user is cached.
        String str = "20100706194513";
        VipInfo currentUser = VipCache.getCurrentUser(paramContext);
        if (currentUser != null)
            str = currentUser.updateTime;
        return str;
    }

    public static boolean getCivaFlag(Context paramContext)
    {
        return AppPrefs.getAppPreferences(paramContext).getBoolean("KCIVA_1528", false);
    }

    public static boolean getInitialFlag(Context paramContext)
    {
        // Defaults to true, so until saveInitialFlag stores false, VipResultParser saves VIP
        // records as new entries instead of updating them.
        return AppPrefs.getAppPreferences(paramContext).getBoolean("KISF_1514", true);
    }

    public static int getSavedVipType(Context paramContext)
    {
        return AppPrefs.getAppPreferences(paramContext).getInt("KBC_1530", 0);
    }

    public static boolean getIiusFlag(Context paramContext)
    {
        // Defaults to false; while false, VipCache.getCurrentUser never loads a user, so the
        // user-based getters here return their defaults.
        return AppPrefs.getAppPreferences(paramContext).getBoolean("KIIUS_1532", false);
    }

    public boolean isVip(Context paramContext)
    {
        // True only for codes 1101, 2101 and 0, where 0 also covers the case with no cached user;
        // each operand calls getVipType again.
        return (getVipType(paramContext) == 1101) || (getVipType(paramContext) == 2101) || (getVipType(paramContext) == 0);
    }

    public int getValidFlag(Context paramContext)
    {
        int i = 0;
        VipInfo currentUser = VipCache.getCurrentUser(paramContext);
        // isValid must be a decimal integer string, or Integer.parseInt throws
        // NumberFormatException.
        if (currentUser != null)
            i = Integer.parseInt(currentUser.isValid);
        return i;
    }
}
