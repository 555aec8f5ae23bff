/*
 * Routes clicks on the handling-mode screen's send-alarm and delete rows to HandleMode's apply
 * methods.
 */
package security.Setting.Activity;

import android.view.View;

/**
 * 
 * 处理模式界面的点击事件监听器
 * 
 */
class HandleModeClickListener implements View.OnClickListener {

    final HandleMode handleMode;

    HandleModeClickListener(HandleMode mode) {
        this.handleMode = mode;
    }

    @Override
    public void onClick(View v) {

        // A click on the checkbox and a click on its surrounding layout lead to the same option;
        // any other view is ignored.
        if (v == handleMode.sendAlarmBox || v == handleMode.sendAlarmLayout) {// 如果点击发送预警项
            if (v == handleMode.sendAlarmBox) {// 如果点击的是复选框
                // Only a direct checkbox click inverts the state here; a layout click reaches
                // applySendAlarmSetting with the box as it was.
                handleMode.sendAlarmBox.setChecked(!handleMode.sendAlarmBox.isChecked() ? true : false);
            }
            handleMode.applySendAlarmSetting();
        } else if (v == handleMode.deleteBox || v == handleMode.deleteMessageLayout) {// 如果点击删除短信项
            if (v == handleMode.deleteBox) {// 如果点击的是复选框
                // Same rule as above: only a click on the checkbox itself inverts it before
                // applyDeleteSetting runs.
                handleMode.deleteBox.setChecked(!handleMode.deleteBox.isChecked() ? true : false);
            }
            handleMode.applyDeleteSetting();
        }
    }

}
