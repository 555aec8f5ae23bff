/*
 * Dispatches clicks on the RemoteOperate screen by comparing the view's identity with its fields.
 * The experience button runs the current alarm action. Each radio row flips its radio and hands it
 * to saveCheckedOption. The SIM change row flips simChangeCheck and writes its state under
 * ESEC1021.
 */
package security.Setting.PreventTheftSetting;

import android.view.View;

import ect.emessager.main.R;
import security.Setting.data.Prefs;

// 设置远程操作的监听器
class RemoteOptionClickListener implements View.OnClickListener
{
	final RemoteOperate operate;

	RemoteOptionClickListener(RemoteOperate operate)
	{
		this.operate = operate;
	}
	/**
	 * 远程操作所有类型点击监控
	 */
	public void onClick(View v) {
        if (v == operate.experienceButton) {
          // The action runs only while the button shows the just_experience label; with any other
          // label the click does nothing.
          if (operate.experienceButton.getText().toString()
        		  .equals(operate.getString(R.string.just_experience))) {
            operate.handleAction(operate.alarmInfo.getAction());// 响应操作
            operate.alarmInfo.getAction();
          }
          return;
        }

        if ((v == operate.securityAlarmRadio) || 
            (v == operate.securityAudioLayout)) {
        	// The layout row and the radio itself lead to the same flip and save under ESEC1020.
        	operate.securityAlarmRadio.setChecked(!operate.securityAlarmRadio.isChecked());
        	operate.saveCheckedOption(operate.securityAlarmRadio, "ESEC1020");// 保存选中项
        	return;
        }
        if ((v == operate.systemAlarmRadio) || 
            (v == operate.systemAudioLayout)) {
        	operate.systemAlarmRadio.setChecked(!operate.systemAlarmRadio.isChecked());
        	operate.saveCheckedOption(operate.systemAlarmRadio, "ESEC1019");// 保存选中项
        	return;
        }
        // Any other view returns here, so only the SIM change row and its checkbox reach the code
        // below.
        if ((v != operate.simChangeLayout) && 
            (v != operate.simChangeCheck))
          return;
        // A clicked checkbox has already toggled itself; this undoes that so the toggle below
        // applies exactly once for the row and the box alike, e.g. an unchecked box goes on, off,
        // then on.
        if (v == operate.simChangeCheck) {
        	operate.simChangeCheck.setChecked(!operate.simChangeCheck.isChecked());
        }
        operate.simChangeCheck.setChecked(!operate.simChangeCheck.isChecked());
        Prefs.putBooleanPref(operate.context, "ESEC1021", 
        		operate.simChangeCheck.isChecked());
    }
}
