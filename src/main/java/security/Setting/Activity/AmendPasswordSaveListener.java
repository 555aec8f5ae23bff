/*
 * Handles the save button of the password-change screen. It reads the new and confirmation fields
 * from the owning activity and checks both. It then either stores the value and finishes the
 * screen, or shows a toast.
 */
package security.Setting.Activity;

import android.view.View;
import android.widget.Toast;

import ect.emessager.main.R;

import security.Setting.data.Prefs;

/**
 * 修改程序锁密码，一级密码框输入相应 密码后，点击保存按钮的监听
 * 
 */
class AmendPasswordSaveListener implements View.OnClickListener {

    final AmendLockPassword2Activity activity;

    AmendPasswordSaveListener(AmendLockPassword2Activity amendLockPassword2Activity) {
        this.activity = amendLockPassword2Activity;
    }

    @Override
    public void onClick(View v) {
        String confirmPassword = activity.confirmPasswordInput.getText().toString();
        String password = activity.newPasswordInput.getText().toString();
        // If either field is blank after trimming, the click does nothing at all, not even a
        // toast.
        if (!"".equals(confirmPassword.trim()) && !"".equals(password.trim())) {
            int confirPwd = Integer.parseInt(confirmPassword);
            int pwd = Integer.parseInt(password);
            // Accepts only equal values from 100 to 99999 inclusive: 123 with 123 is saved, while
            // 99, or 123 with 124, falls through to the toast. The text is parsed to int first, so
            // 0123 is stored as 123.
            if (confirPwd > 99 && confirPwd <= 99999 && pwd <= 99999 && pwd > 99 && confirPwd == pwd) {
                // 保存密码，并关闭当前界面
                Prefs.putEncodedPref(activity, "ESEC1065",
                        String.valueOf(confirPwd));
                activity.finish();
            } else {
                Toast.makeText(activity,
                        activity.getString(R.string.password_is_pleaser_input), 2000).show();
            }
        }
    }

}
