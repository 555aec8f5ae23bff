/*
 * Toggles the program-lock master switch on LockProgrammeSetActivity. It flips the checkbox and
 * saves the new state under ESEC1063. It also tells BootStrapStartUpService whether the phone lock
 * is enabled and updates the status text.
 */
package security.Setting.Activity;

import android.view.View;

import ect.emessager.main.R;
import ect.emessager.main.db.LockProgramDB;

import security.Setting.Service.BootStrapStartUpService;
import security.Setting.data.Prefs;

/**
 * 
 * 监听，点击程序锁开关
 * 
 */
class LockProgrammeSwitchListener implements View.OnClickListener {

    final LockProgrammeSetActivity activity;

    LockProgrammeSwitchListener(LockProgrammeSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        /*
         * 如果当前已选中，则取消选中，设置状态为“关闭”状态
         */
        if (activity.lockCheckBox.isChecked()) {
            activity.lockCheckBox.setChecked(false);// 设置选中状态

            // 保存程序锁状态
            Prefs.putBooleanPref(activity, "ESEC1063", false);

            BootStrapStartUpService.setPhoneLockEnabled(false);
            activity.statusText.setText(activity.getString(R.string.ect_close));

            // 锁未开启，不能交给服务线程执行
            BootStrapStartUpService.setLockPaused(true);// 终止服务线程
        } else {
            activity.lockCheckBox.setChecked(true);// 设置选中状态
            // 保存程序锁状态
            Prefs.putBooleanPref(activity, "ESEC1063", true);
            BootStrapStartUpService.setPhoneLockEnabled(true);

            activity.statusText.setText(activity.getString(R.string.ect_open));

            // 缓存中的程序个数大于0时开始服务线程
            long cachedCount = LockProgramDB.getCachedCount();
            if (cachedCount > 0) {
                BootStrapStartUpService.setLockPaused(false);// 开始线程服务
            }
        }
    }

}
