// Stand-in for com.android.internal.widget.PasswordEntryKeyboardHelper, a hidden Android class
// (not in android-all 15): sends the keys pressed on a KeyboardView to the password field as key
// events and vibrates on each press. The keyboard mode loads the framework's own password keyboard
// layout (an internal resource, found by name) into the view; numeric mode lets only digits through.
package com.android.internal.widget;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;

public class PasswordEntryKeyboardHelper implements KeyboardView.OnKeyboardActionListener {

    public static final int KEYBOARD_MODE_ALPHA = 0;
    public static final int KEYBOARD_MODE_NUMERIC = 1;

    private final Context context;
    private final KeyboardView keyboardView;
    private final View targetView;
    private int keyboardMode = KEYBOARD_MODE_ALPHA;
    private long[] vibratePattern;

    public PasswordEntryKeyboardHelper(Context context, KeyboardView keyboardView, View targetView) {
        this.context = context;
        this.keyboardView = keyboardView;
        this.targetView = targetView;
        keyboardView.setOnKeyboardActionListener(this);
    }

    public void setKeyboardMode(int mode) {
        keyboardMode = mode;
        String name = mode == KEYBOARD_MODE_NUMERIC ? "kg_password_kbd_numeric" : "password_kbd_qwerty";
        int id = context.getResources().getIdentifier(name, "xml", "android");
        if (id != 0) {
            keyboardView.setKeyboard(new Keyboard(context, id));
        }
    }

    /** Reads the vibration pattern from an integer-array resource. */
    public void setVibratePattern(int id) {
        int[] pattern = context.getResources().getIntArray(id);
        vibratePattern = new long[pattern.length];
        for (int i = 0; i < pattern.length; i++) {
            vibratePattern[i] = pattern[i];
        }
    }

    public void onKey(int primaryCode, int[] keyCodes) {
        if (primaryCode == Keyboard.KEYCODE_DELETE) {
            long now = SystemClock.uptimeMillis();
            targetView.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0));
            targetView.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL, 0));
        } else if (primaryCode > 0) {
            sendCharacter((char) primaryCode);
        }
    }

    public void onText(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            sendCharacter(text.charAt(i));
        }
    }

    private void sendCharacter(char c) {
        if (keyboardMode == KEYBOARD_MODE_NUMERIC && !Character.isDigit(c) && c != '\n') {
            return;
        }
        KeyEvent[] events = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(new char[] { c });
        if (events != null) {
            for (int i = 0; i < events.length; i++) {
                targetView.dispatchKeyEvent(events[i]);
            }
        }
    }

    public void onPress(int primaryCode) {
        if (vibratePattern != null) {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(vibratePattern, -1);
        }
    }

    public void onRelease(int primaryCode) {
    }

    public void swipeLeft() {
    }

    public void swipeRight() {
    }

    public void swipeDown() {
    }

    public void swipeUp() {
    }
}
