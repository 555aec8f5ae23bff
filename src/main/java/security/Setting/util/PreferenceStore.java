package security.Setting.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.zaldevo.common.AesHexCipher;

import ect.emessager.main.MmsApp;

import java.io.File;

/**
 * This class provide interface to store different data types(such as: String, Boolean, Encrypted String) in the ect_pp_messger shared preferences.
 * <br/><br/>
 * 提供对不同数据类型的数据存储接口。<br/>
 */
public class PreferenceStore {
  private static SharedPreferences localPrefs = null; 
  private static SharedPreferences emailPrefs = null;
  public static boolean enabled = false;
  
  /**
   * Returns the shared preferences of the email module.
   * <br/><br/>
   * @param context Context
   * @return SharedPreferences
   */
  public static SharedPreferences getEmailPreferences( Context context) {
    String packagename = "ect.emessager.email";
    Context ct = null;
    try {
      ct = context.createPackageContext(packagename, Context.CONTEXT_IGNORE_SECURITY);
    } catch (PackageManager.NameNotFoundException e) {
    }
    return ct.getSharedPreferences("ect_pp_messger", Context.MODE_PRIVATE);
  }
  
  /**
   * Encrypt String.
   * <br/><br/>
   * 对传递进来的字符串进行加密。
   * @param origstring
   * @return String
   */
  public static String encrypt (String origstring){
    AesHexCipher helper = new AesHexCipher("AES", "SHA1PRNG",128);
    String encryptString = "";
    try {
      encryptString = helper.encryptString("CHANGE_ME_SEED", origstring);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return encryptString;
  }
  
  /**
   * Update the value with encrypted string.
   * <br/><br/>
   * 更新配置文件，value值为加密后的字符串。
   * @param context Context
   * @param name String
   * @param value  String
   */
  public synchronized static void putEncryptedString(Context context, String name, String value) {
    SharedPreferences.Editor editor = MmsApp.peekInstance().getSharedPreferences("ect_pp_messger", 0).edit();
    editor.putString(name, encrypt(value));
    editor.commit();
    if (isEmailInstalled(MmsApp.peekInstance())) {
    Intent intent = new Intent();
    intent.setAction("ect.emessager.email.receiver.MODIFYPREFERENCES");
    intent.setPackage("ect.emessager.email");
    intent.putExtra("key", name);
    intent.putExtra("type", "string");
    intent.putExtra("value", encrypt(value));
    MmsApp.peekInstance().sendBroadcast(intent);
    }
  }
  
  /**
   * Update the Boolean type value.
   * <br/><br/>
   * 更新boolean型的配置属性值。
   * @param context Context
   * @param name String
   * @param value  boolean
   */
  public synchronized static void putBooleanSetting(Context context, String name, boolean value) {
    SharedPreferences.Editor editor = MmsApp.peekInstance().getSharedPreferences("ect_pp_messger", 0).edit();
    editor.putBoolean(name, value);
    editor.commit();
    if (isEmailInstalled(MmsApp.peekInstance())) {
      Intent intent = new Intent();
      intent.setAction("ect.emessager.email.receiver.MODIFYPREFERENCES");
      intent.putExtra("key", name);
      intent.putExtra("type", "boolean");
      intent.putExtra("value", value);
      MmsApp.peekInstance().sendBroadcast(intent);
      }
  }
  /**
   * Set the enabled flag.
   * <br/><br/>
   * @param enabled boolean
   */
  public static void setEnabled(boolean enabled) {
    PreferenceStore.enabled = enabled;
  }
  /**
   * return enabled.
   * <br/><br/>
   * @return boolean
   */
  public static boolean isEnabled() {
    return enabled;
  }
  /**
   * Get Encrypted String from local .xml file.
   * <br/><br/>
   * 从配置文件中读取加密过的值。
   * @param context Context
   * @param name String
   * @param dValue String
   * @return String
   */
  public synchronized static String getEncryptedString(Context context, String name, String dValue) {
    String encryStr = MmsApp.peekInstance().getSharedPreferences("ect_pp_messger", 0).getString(name, encrypt(dValue));
    return decrypt(encryStr);
  }
  
  /**
   * Decryption.
   * <br/><br/>
   * @param origstring
   * @return String
   */
  public static String decrypt(String origstring){
    AesHexCipher helper = new AesHexCipher("AES", "SHA1PRNG",128);
    String decryptString = "";
    try {
      decryptString = helper.decryptString("CHANGE_ME_SEED", origstring);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return decryptString;
  }
  
  /**
   * Copy password information from the email module's preferences if it has any.
   * <br/><br/>
   * 如果email模块存储了密码等信息，进行转移。
   */
  private static void migrateSettings() {
    if (emailPrefs == null || localPrefs == null) {
      return ;
    }
    SharedPreferences.Editor editor = localPrefs.edit();
    if("".equals(emailPrefs.getString("ESEC1003", ""))) {
      return;
    }else {
      editor.putString("ESEC1003", emailPrefs.getString("ESEC1003", ""));
      editor.putBoolean("ESEC1032", emailPrefs.getBoolean("ESEC1032", false));
      editor.putBoolean("ESEC1019", emailPrefs.getBoolean("ESEC1019", false));
      editor.putBoolean("ESEC1020", emailPrefs.getBoolean("ESEC1020", true));
      editor.putBoolean("ESEC1021", emailPrefs.getBoolean("ESEC1021", true));
      editor.putBoolean("ESEC1022", emailPrefs.getBoolean("ESEC1022", true));
      editor.putBoolean("ESEC1023", emailPrefs.getBoolean("ESEC1023", true));
      editor.putBoolean("ESEC1027", emailPrefs.getBoolean("ESEC1027", true));
      editor.putBoolean("ESEC1035", emailPrefs.getBoolean("ESEC1035", false));
      editor.putString("ESEC_1002", emailPrefs.getString("ESEC_1002", ""));
      editor.putString("ESEC1004", emailPrefs.getString("ESEC1004", ""));
      editor.putString("ESEC1031", emailPrefs.getString("ESEC1031", ""));
      editor.putBoolean("ESEC1051", emailPrefs.getBoolean("ESEC1051", false));
      editor.putBoolean("ESEC1052", emailPrefs.getBoolean("ESEC1052", true));
      editor.putBoolean("ESEC1047", emailPrefs.getBoolean("ESEC1047", false));
      editor.commit();
    }
  }
  
  /**
   * Check if email module is installed.
   * <br/><br/>
   * 检查是否有email模块被安装。
   * @return true if email module is installed
   */
  public static boolean isEmailInstalled(Context context){
    try {
      context.getPackageManager().getPackageInfo("ect.emessager.email", 0);
      return true;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      return false;
    }catch(Exception e){
      return false;
    }
  }
  
  /**
   * Get boolean flag value.
   * <br/><br/>
   * @param context Context
   * @param name String
   * @param dValue boolean
   * @return boolean
   */
  public synchronized static boolean getBooleanSetting(Context context, String name, boolean dValue) {
    return MmsApp.peekInstance().getSharedPreferences("ect_pp_messger", 0).getBoolean(name, dValue);
  }
  
  /**
   * Initialization; migrates the email module's settings when no local preferences file exists yet.
   * <br/><br/>
   * @param context Context
   */
  public static void init(Context context){
    if (isEmailInstalled(context)) {
      localPrefs = MmsApp.peekInstance().getSharedPreferences("ect_pp_messger", 0);
      emailPrefs = getEmailPreferences(MmsApp.peekInstance());
      if (new File("/data/data/" + context.getPackageName() + "/shared_prefs/ect_pp_messger.xml").exists()) {
        return;
      }
      migrateSettings();
    }else {
      return;
    }
  }
}
