/*
 * Checks the password typed into PasswordEnter and unlocks when it matches. The ESEC1064 flag
 * decides which stored password counts. When it is true (the default), the encrypted ESEC1003
 * value is compared; when it is false, the encoded ESEC1065 value is. A match sets ESEC1059 to
 * false, clears BootStrapStartUpService.lockStarted and finishes the screen; anything else shows
 * an error toast.
 */
package security.Setting.Activity;

import android.view.View;
import android.widget.Toast;

import ect.emessager.main.R;

import security.Setting.Service.BootStrapStartUpService;
import security.Setting.data.Prefs;
import security.Setting.util.PreferenceStore;

/**
 * 密码输入框的确定按钮监听
 * 
 * @Title:PasswordEnterConfirmListener
 * @see：{@link View.OnClickListener}
 */
class PasswordEnterConfirmListener implements View.OnClickListener {

    final PasswordEnter activity;

    PasswordEnterConfirmListener(PasswordEnter activity) {
        this.activity = activity;
    }

    /**
     * 确定按钮点击事件处理
     * 
     * @param view {@link View}对象
     */
    @Override
    public void onClick(View view) {
    	// 获得锁密码
        String lockProgrammePassword = PreferenceStore.getEncryptedString(activity,
                "ESEC1003", "");
        String inputPassword = activity.passwordInput.getText().toString();
        // 获取临时密码
        String encodedPref = Prefs.getEncodedPref(activity, "ESEC1065", "");

        // Trimming is used only to reject blank input, and the untrimmed text is what gets
        // compared. An input with surrounding spaces must therefore match exactly, and a blank
        // stored password can never match.
        if (!inputPassword.trim().equals("") && inputPassword.equals(lockProgrammePassword)
                && Prefs.getBooleanPref(activity, "ESEC1064", true)) {
            Prefs.putBooleanPref(activity, "ESEC1059", false);

            BootStrapStartUpService.lockStarted = false;
            activity.finish();// 解锁之后界面被解除
        } else if (!Prefs.getBooleanPref(activity, "ESEC1064", true) && !inputPassword.trim().equals("")
                && encodedPref.equals(inputPassword)) {
            // 设置临时密码之后的解锁方法
            Prefs.putBooleanPref(activity, "ESEC1059", false);
            BootStrapStartUpService.lockStarted = false;
            activity.finish();
        } else {
            //提示密码输入错误
            Toast.makeText(activity, activity.getString(R.string.password_input_error), 2000).show();
        }
    }
}
