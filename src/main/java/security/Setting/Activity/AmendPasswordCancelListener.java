/*
 * Closes the password-change screen when its cancel button is clicked, by finishing the owning
 * activity without saving anything.
 */
package security.Setting.Activity;

import android.view.View;

/**
 * 修改程序锁密码，一级密码框输入相应 密码后，点击取消按钮的监听
 * 
 */
class AmendPasswordCancelListener implements View.OnClickListener {

    final AmendLockPassword2Activity activity;

    AmendPasswordCancelListener(AmendLockPassword2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 关闭当前界面
        activity.finish();
    }

}
