/*
 * Limits the PasswordEnter password field to the characters in DigitKeys.acceptedChars. The
 * filtering comes from NumberKeyListener, which consults getAcceptedChars, while getInputType
 * tells the keyboard to show a plain text layout.
 */
package security.Setting.Activity;

import android.text.InputType;
import android.text.method.NumberKeyListener;

import security.Setting.data.DigitKeys;

/**
 * 重写密码输入框监听类
 * 
 * @Title:PasswordEnterKeyListener
 * @see：{@link NumberKeyListener}
 */
class PasswordEnterKeyListener extends NumberKeyListener {
    final PasswordEnter activity;

    PasswordEnterKeyListener(PasswordEnter activity) {
        super();
        this.activity = activity;
    }

    /**
     * 重写字符接收
     */
    @Override
    protected char[] getAcceptedChars() {
        return DigitKeys.acceptedChars;
    }

    /**
     * 重写类型接收
     */
    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT;
    }
}
