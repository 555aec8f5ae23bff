package security.Setting.util;

import android.content.Context;
import android.widget.Toast;

import com.zaldevo.common.CustomAlertDialog;

import ect.emessager.sim.SimInfo;
import ect.emessager.main.R;
import ect.emessager.main.ui.chat.ImManager;

import security.Setting.action.DeleteType;
import security.Setting.action.RegisterType;
import security.Setting.data.Prefs;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PasswordLockout {
  private static PasswordLockout instance = null;

  /**
   * Format date with format: "yyyy-MM-dd hh:mm:ss"
   * <br/><br/>
   * @param value long
   * @return String
   */
  public static String formatDate(long value) {
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    return formatter.format(new Date(value));

  }
  
  /**
   * Return corresponding description of the password length for the register state.
   * <br/><br/>
   * 根据注册状态返回对密码长度的描述；否则，返回空字符串。
   * @param context Context
   * @return String
   */
  public static String describePasswordStatus(Context context) {
    RegisterType register = getRegisterState();
    if (register.getCode() == 32) {
      return context.getString(R.string.main_input_password_length, context.getString(R.string.main_register),
          register.getLabel());
    } else if (register.getCode() == 3) {
      return context.getString(R.string.main_input_password_length, context.getString(R.string.main_no_register),
          register.getLabel());
    } else {
      return "";
    }
  }
  
  public static RegisterType getRegisterState() {
    if(ImManager.getInstance().isRegistered()){
      return RegisterType.REGISTER;
    }else{
      return  RegisterType.UNREGISTER;
    }
  }
  
  private static void showPasswordHint(Context context, int count) {
    switch (count) {
    case 1:
      Toast.makeText(context, context.getString(R.string.send_password_first), 2000).show();
      break;
    case 2:
      Toast.makeText(context, context.getString(R.string.send_password_second), 2000).show();
      break;
    case 3:
      Toast.makeText(context, context.getString(R.string.send_password_three), 2000).show();
      break;

    default:
      break;
    }
  }
  
  /**
   * Set the internal flag that decides whether the dialog counts as showing.
   * <br/><br/>
   * 对于已经显示的对话框，设置其是否显示状态。
   * @param isShowing boolean
   * @param dialog CustomAlertDialog
   */
  public static void setDialogShowing(boolean isShowing, CustomAlertDialog dialog) {
    try {
      // Set associated field value in the object.
      Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
      field.setAccessible(true);
      field.set(dialog, isShowing);
      // Point mDecor at the window's decor view.
      field = dialog.getClass().getSuperclass().getDeclaredField("mDecor");
      field.setAccessible(true);
      field.set(dialog, dialog.getWindow().getDecorView());
    } catch (SecurityException e) {
      e.printStackTrace();
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
  }
  /**
   * Record count of wrong password attempts; once the count reaches 6 it is reset and the wrong attempts are handled.
   * <br/><br/>
   * 记录用户输入密码时输错次数，达到6次时重置并进行处理。
   * @param context Context
   */
  public static void countWrongAttempt(Context context) {
    int count = Prefs.getIntPref(context, "ESEC1050", 0);
    if (count >= 6) {
      Prefs.putIntPref(context, "ESEC1050", 0);
      handleWrongAttempts(context);
    } else {
      count++;
      Prefs.putIntPref(context, "ESEC1050", count);
    }
  }
  /**
   * Reset the wrong attempts related to password, including reset counts, password sending status.
   * <br/><br/>
   * 对于密码校验，重置错误次数，密码找回状态等信息。
   * @param context
   */
  public static void resetAttempts(Context context) {
    Prefs.putIntPref(context, "ESEC1050", 0);
    Prefs.putEncodedPref(context, "ESEC1054", "");
    Prefs.putIntPref(context, "ESEC1053", 0);
  }
  /**
   * Send password retrieval message to the saved security number.<br/>
   * The sending is locked after 3 messages within 24 hours.
   * <br/><br/>
   * 发送密码找回短信。24小时内发送超过3次后，密码找回被锁定。
   * @param context Context
   */
  public static void sendPasswordReminder(Context context) {
    String lockTime = Prefs.getEncodedPref(context, "ESEC1054", "");
    if (!"".equals(lockTime)) {
      long nowTime = System.currentTimeMillis();
      long sendTime = Long.parseLong(lockTime);
      if (nowTime - sendTime > 24 * 60 * 60 * 1000) {
        Prefs.putEncodedPref(context, "ESEC1054", "");
        Prefs.putIntPref(context, "ESEC1053", 0);
      }
    }
    String number = AntiTheftHelper.getSecurityNumber(context,true);
    if ("".equals(number)) {
      Toast.makeText(context, context.getString(R.string.private_no_save_phone), 2000).show();
      return;
    }
    if (PasswordLockout.isLockedOut(context)) {
      Toast.makeText(context, context.getString(R.string.three_times_in_24_hours), Toast.LENGTH_LONG).show();
      return;
    }
    String contents = "";
    String ps = Prefs.getEncodedPref(context, "ESEC9999", "");
    if (!"".equals(ps)) {
      contents += context.getString(R.string.your_private_password, ps + "\n");
    }
    /** 对于安全密码，也是加密方式存取。注意这里的PrefereceStore.*/
    if (!"".equals(PreferenceStore.getEncryptedString(context, "ESEC1003", ""))) {
      contents += context.getString(R.string.your_secure_password, PreferenceStore.getEncryptedString(context, "ESEC1003", ""));
    }
    /** 获取管控密码。*/
    String cp = PreferenceStore.getEncryptedString(context, "ESEC1004", "");
    if (!"".equals(cp)) {
      contents += "\n" + context.getString(R.string.private_control_password) + ": " + cp;
    }
    String stopUnstallPassword = Prefs.getEncodedPref(context, "ESEC1068", "");
    if (!"".equals(stopUnstallPassword)) {
      contents += "\n" + context.getString(R.string.stop_unstall_password_return) + " "  + stopUnstallPassword;
    }
    String lockPassword = Prefs.getEncodedPref(context, "ESEC1065", "");
    if (!"".equals(lockPassword)) {
      contents += "\n" + context.getString(R.string.pr_lock_password_set_pr) + " " + lockPassword;
    }
    AntiTheftHelper.sendSms(context, number, contents);
    int count = Prefs.getIntPref(context, "ESEC1053", 0);
    if (count == 0) {
      Prefs.putEncodedPref(context, "ESEC1054", System.currentTimeMillis() + "");
    }
    Prefs.putIntPref(context, "ESEC1053", count + 1);
    showPasswordHint(context, count+1);
  }
  /**
   * Verify times of getting the password has not reached three times.
   * <br/><br/>
   * 验证通过发送短信找回密码的次数少于3次。
   * @param  context
   * @return boolean
   */
  public static boolean canAttempt(Context context) {
    int count = Prefs.getIntPref(context, "ESEC1053", 0);
    return count < 3;
  }
  /**
   * Check if sim card is ready.
   * <br/><br/>
   *  检查SIM卡的状态。
   * <br/>Return true if ready.
   * @param context Context
   * @return boolean
   */
  public static boolean checkSimCard(Context context) {
    if (!SimInfo.isSimReady(context)) {
      Toast.makeText(context, context.getString(R.string.can_not_find_sim_card), 2000).show();
      return false;
    }
    return true;
  }
  /**
   * Lock password retrieving within one day.
   * <br/><br/>
   * 24小时内制锁密码找回。<br/>
   * @param context
   * @return boolean
   */
  public static boolean isLockedOut(Context context) {
    String lockTime = Prefs.getEncodedPref(context, "ESEC1054", "");
    long nowTime = System.currentTimeMillis();
    return (!"".equals(lockTime) && (!canAttempt(context) || nowTime - Long.parseLong(lockTime) > 24 * 60 * 60 * 1000));
  }
  /**
   * Behavior When input wrong password too many times.
   * <br/><br/>
   *  输错密码次数过多时的处理情况。
   * @param context Context
   */
    private static void handleWrongAttempts(Context context) {
    String number = AntiTheftHelper.getSecurityNumber(context,false); 
    if ("".equals(number)) return;
    if (!checkSimCard(context)) return;
    if (Prefs.getBooleanPref(context, "ESEC1045", true)
        && !Prefs.getBooleanPref(context, "ESEC1046", false)) { 
      AntiTheftHelper.sendSms(context, number, context.getString(R.string.input_password_wrong_n_time_show_one));
    } else if (Prefs.getBooleanPref(context, "ESEC1045", true)
        && Prefs.getBooleanPref(context, "ESEC1046", false)) { 
      AntiTheftHelper.sendLongSms(context, number, context.getString(R.string.input_password_wrong_n_time_delete_message));
      AntiTheftHelper.wipeData(context,DeleteType.DELETE_SECURE);
    }
  }
}
