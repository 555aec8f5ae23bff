/*
 * Saves the second checkbox of the handling-mode screen as a boolean preference. The key is chosen
 * from HandleMode.handleType as in the first-checkbox listener, but with different keys.
 */
package security.Setting.Activity;

import android.widget.CompoundButton;

import security.Setting.data.Prefs;

/**
 * 
 * 处理模式界面的事件监听器类
 * 
 */
class HandleModeSecondCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final HandleMode handleMode;

    HandleModeSecondCheckedListener(HandleMode mode) {
        this.handleMode = mode;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Type 5 stores ESEC1044 and type 6 stores ESEC1046; other types save nothing.
        switch (handleMode.handleType) {
        case 5:
            Prefs.putBooleanPref(handleMode.context,
                    "ESEC1044", isChecked);
            break;
        case 6:
            Prefs.putBooleanPref(handleMode.context,
                    "ESEC1046", isChecked);
            break;
        default:
            break;
        }
    }
}
