package security.Setting.Activity;

import android.text.InputType;
import android.text.method.NumberKeyListener;

import security.Setting.data.DigitKeys;

/**
 * 加锁密码的输入类
 * 
 */
class LockProgrammeMainKeyListener extends NumberKeyListener {

    final LockProgrammeMainActivity activity;

    LockProgrammeMainKeyListener(LockProgrammeMainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected char[] getAcceptedChars() {
        return DigitKeys.acceptedChars;
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT;
    }

}
