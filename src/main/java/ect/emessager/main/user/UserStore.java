/*
 * Keeps the user's eid, password and a few settings in the app SharedPreferences. saveCredentials
 * writes credentials AES-encrypted through AesUtil under fixed keys and also copies them into
 * static fields. loadCredentials reads those fields first and falls back to decrypting the stored
 * values. getEid adds a further fallback: when nothing is stored it asks VipEidClient to sync the
 * VIP account and then reads again.
 */
package ect.emessager.main.user;

import android.content.Context;
import android.content.SharedPreferences;

import ect.emessager.common.AppPrefs;
import ect.emessager.sim.AesUtil;
import ect.emessager.sim.Logger;

public class UserStore
{
  /**
   * Process-wide copies set only by saveCredentials; nothing here clears them, so a non-blank
   * cached eid takes precedence over the stored values.
   */
  private static String cachedEid = null;
  private static String cachedPwd = null;
  private static String keyC = null;
  private static String keyD = null;
  private static String keyE = null;
  private static String keyF = null;
  private static String keyG = null;
  private static String keyH = null;
  private static String keyI = null;
  private static String keyJ = null;
  private static String keyK = null;
  private static String keyL = null;
  private static String keyM = null;
  private static String keyN = null;

  private static String getCachedEid()
  {
    return cachedEid;
  }

  /**
   * Runs the input through UserCipher.decrypt with a constant key and AES, SHA1PRNG, 128-bit
   * settings; any exception is printed and an empty string is returned.
   */
  public static String encrypt(String paramString)
  {
    UserCipher localUserCipher = new UserCipher("AES", "SHA1PRNG", 128);
    String str = "";
    try
    {
      str = localUserCipher.decrypt("<cipher-key>", paramString);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return str;
  }

  /**
   * The value is stored as given, but getServerUrl passes whatever is stored to AesUtil.decrypt,
   * so callers must hand in AesUtil-encrypted text.
   */
  public static void saveServerUrl(Context paramContext, String paramString)
  {
    SharedPreferences.Editor localEditor = AppPrefs.getAppPreferences(paramContext).edit();
    localEditor.putString("KUCS_1534", paramString);
    localEditor.commit();
  }

  public static void saveCredentials(Context paramContext, String paramString1, String paramString2)
  {
    Logger.info("vip", "eid save:" + paramString1);
    // isValidPwd is applied to the eid as well, so each value is saved only if it is non-blank and
    // at least 6 characters long; otherwise the previously stored value stays.
    if (isValidPwd(paramString1))
    {
      setCachedEid(paramString1);
      writeEncrypted(paramContext, "DKED_1500", paramString1);
    }
    if (isValidPwd(paramString2))
    {
      setCachedPwd(paramString2);
      writeEncrypted(paramContext, "DKEP_1501", paramString2);
    }
  }

  public static void saveEnterpriseFlag(Context paramContext, boolean paramBoolean)
  {
    SharedPreferences.Editor localEditor = AppPrefs.getAppPreferences(paramContext).edit();
    localEditor.putBoolean("KINGEP_1529", paramBoolean);
    localEditor.commit();
  }

  private static String getCachedPwd()
  {
    return cachedPwd;
  }

    /*
    获取eid，获取成功就直接返回，否则同步vip服务器，还是没有返回空
     */
  public static String getEid(Context paramContext)
  {
    String str = getStoredEid(paramContext);
    Logger.info("vip", "getEid: " + str);
    // After a successful sync the eid is read again through loadCredentials, which still gives an
    // empty string if the sync stored nothing.
    if (!isNotBlank(str))
      if (new VipEidClient().syncVipAccount(paramContext))
        str = getStoredEid(paramContext);
      else
        str = "";
    return str;
  }

  private static String readEncrypted(Context paramContext, String paramString)
  {
    String str = AppPrefs.getAppPreferences(paramContext).getString(paramString, "");
    // A missing key reads as the empty default and is returned without calling AesUtil.decrypt.
    return ((str != null) && (!str.equals(""))) ? AesUtil.decrypt(str) : "";
  }

  private static void writeEncrypted(Context paramContext, String paramString1, String paramString2)
  {
    SharedPreferences.Editor localEditor = AppPrefs.getAppPreferences(paramContext).edit();
    localEditor.putString(paramString1, AesUtil.encrypt(paramString2));
    localEditor.commit();
  }

  public static boolean isNotBlank(String paramString)
  {
    // Whitespace-only text counts as blank: "  " trims to "" and returns false.
    return (paramString != null) && (!paramString.trim().equals(""));
  }

    /*
    获取eid对应的password
     */
  public static String getPwd(Context paramContext)
  {
    return getStoredPwd(paramContext);
  }

  public static boolean isValidPwd(String paramString)
  {
    // Length is checked on the untrimmed string, so "  abc  " passes with 7 characters although
    // only 3 are visible.
    return (paramString != null) && (!paramString.trim().equals("")) && (paramString.length() >= 6);
  }

  public static String getStoredEid(Context paramContext)
  {
    return loadCredentials(paramContext)[0];
  }

  private static void setCachedEid(String paramString)
  {
    cachedEid = paramString;
  }

  public static String getServerUrl(Context paramContext)
  {
    SharedPreferences localSharedPreferences = AppPrefs.getAppPreferences(paramContext);
    // The built-in default is encrypted first so that both a stored value and the fallback go
    // through the same AesUtil.decrypt below.
    String str1 = AesUtil.encrypt("http://service.example:8080/eidInter/eid/eid_eidInter.action").trim();
    String str2 = localSharedPreferences.getString("KUCS_1534", str1);
    return AesUtil.decrypt(str2);
  }

  private static void setCachedPwd(String paramString)
  {
    cachedPwd = paramString;
  }

  public static boolean getEnterpriseFlag(Context paramContext)
  {
    return AppPrefs.getAppPreferences(paramContext).getBoolean("KINGEP_1529", false);
  }

  private static String getStoredPwd(Context paramContext)
  {
    return loadCredentials(paramContext)[1];
  }

  private static String[] loadCredentials(Context paramContext)
  {
    String[] arrayOfString = new String[2];
    String str1 = getCachedEid();
    String str2 = getCachedPwd();
    // The cached password is used only when a cached eid exists; with no cached eid, both values
    // come from the encrypted preferences and index 0 is the eid, index 1 the password.
    if (isNotBlank(str1))
    {
      arrayOfString[0] = str1;
      if (isNotBlank(str2))
        arrayOfString[1] = str2;
      else
        arrayOfString[1] = readEncrypted(paramContext, "DKEP_1501");
    }
    else
    {
      arrayOfString[0] = readEncrypted(paramContext, "DKED_1500");
      arrayOfString[1] = readEncrypted(paramContext, "DKEP_1501");
    }
    Logger.info("vip", "getNativeUserAuth eid: " + arrayOfString[0]);
    return arrayOfString;
  }

  public boolean hasCredentials(Context paramContext)
  {
    // When nothing is stored, each getEid call tries a sync and the last line tries once more, so
    // a failing sync is attempted up to three times before false is returned.
    if ((getEid(paramContext) != null) && (!getEid(paramContext).equals("")))
      return true;
    return new VipEidClient().syncVipAccount(paramContext);
  }
}
