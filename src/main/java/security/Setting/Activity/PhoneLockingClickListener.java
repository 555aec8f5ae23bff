/*
 * Dispatches the three buttons of the PhoneLocking screen by comparing the clicked view with the
 * screen's button fields. Cancel stops the owning service and closes the screen. Verify unlocks
 * when the password matches. The password button requests a reminder.
 */
package security.Setting.Activity;

import android.app.Service;
import android.view.View;

import security.Setting.util.PasswordLockout;
import security.Setting.util.PreferenceStore;

/**
 * 锁屏界面的各按钮监听类
 * 
 * @Title: PhoneLockingClickListener
 * @see: {@link android.view.View.OnClickListener}
 */
class PhoneLockingClickListener implements View.OnClickListener {
    final PhoneLocking phoneLocking;

    PhoneLockingClickListener(PhoneLocking phoneLocking2) {
        phoneLocking = phoneLocking2;
    }
    
    @Override
    public void onClick(View v) {
        if (v == phoneLocking.cancelButton) {
            // 取消解锁，服务取消，activity也就取消了
            if (PhoneLocking.serviceContext != null) {
                ((Service) PhoneLocking.serviceContext).stopSelf();
            }
            phoneLocking.finish();
        } else if (v == phoneLocking.verifyButton) {
            // 校验：未设置安全密码，或输入密码和安全密码一致时解锁
            String lockProgrammePassword = PreferenceStore.getEncryptedString(phoneLocking.context,
                    "ESEC1003", "");
            // Unlocks when no password is stored under ESEC1003, or when the trimmed input equals
            // it. A mismatch does nothing and shows no message.
            if ("".equals(lockProgrammePassword)
                    || phoneLocking.passwordInput.getText().toString().trim().equals(lockProgrammePassword)) {
            	phoneLocking.unlock();
            }
        } else if (v == phoneLocking.passwordButton) {
            // 找回解锁密码
            PasswordLockout.sendPasswordReminder(phoneLocking.context);
        }
    }
}
