/*
 * Saves the first checkbox of the handling-mode screen as a boolean preference; the preference key
 * depends on HandleMode.handleType.
 */
package security.Setting.Activity;

import android.widget.CompoundButton;

import security.Setting.data.Prefs;

/**
 * 
 * 处理模式界面的事件监听器类
 * 
 */
class HandleModeCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final HandleMode handleMode;

    HandleModeCheckedListener(HandleMode mode) {
        this.handleMode = mode;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // handleType 5 writes ESEC1043 and 6 writes ESEC1045; for any other type the change is
        // ignored and nothing is saved.
        switch (handleMode.handleType) {
        case 5:
            Prefs.putBooleanPref(handleMode.context, "ESEC1043",
                    isChecked);
            break;
        case 6:
            Prefs.putBooleanPref(handleMode.context, "ESEC1045", isChecked);
            break;
        default:
            break;
        }
    }

}
