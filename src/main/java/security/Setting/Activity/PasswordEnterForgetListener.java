/*
 * Handles the forgot-password button of PasswordEnter by passing the activity to
 * PasswordLockout.sendPasswordReminder. The screen stays open, and nothing is checked before the
 * reminder is requested.
 */
package security.Setting.Activity;

import android.view.View;

import security.Setting.util.PasswordLockout;

/**
 * 密码框的忘记密码按钮监听
 * 
 * @Title:PasswordEnterForgetListener
 * @see：{@link View.OnClickListener}
 */
class PasswordEnterForgetListener implements View.OnClickListener {
    final PasswordEnter activity;

    PasswordEnterForgetListener(PasswordEnter activity) {
        this.activity = activity;
    }

    /**
     * 忘记密码按钮点击事件
     * 
     * @param v {@link View}对象
     */
    @Override
    public void onClick(View v) {
        // 找回解锁密码
        PasswordLockout.sendPasswordReminder(activity);
    }
}
