package ect.emessager.main.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageButton;

import ect.emessager.main.R;

/**
 * The button's id (increment or decrement) decides which long-press repeat its release ends.
 * setPicker must be called before any press reaches fireAction.
 */
class NumberPickerButton extends ImageButton {
    private NumberPicker picker;

    public NumberPickerButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public NumberPickerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void fireAction() {

        if (R.id.increment == getId()) {
            picker.cancelIncrement();
        } else if (R.id.decrement == getId()) {
            picker.cancelDecrement();
        }
    }

    private void handleReleaseEvent(MotionEvent event) {
        // ACTION_CANCEL also fires, so a touch that slides off the button still ends the repeat.
        if (event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getAction() == MotionEvent.ACTION_UP) {
            fireAction();
        }
    }

    public void setPicker(NumberPicker picker) {
        this.picker = picker;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean consumed = false;
        // Center or Enter ends the repeat on key up, and the event is still passed on to the base
        // class.
        if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode
                || KeyEvent.KEYCODE_ENTER == keyCode) {
            fireAction();
        }

        consumed = super.onKeyUp(keyCode, event);
        return consumed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleReleaseEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        handleReleaseEvent(event);
        return super.onTrackballEvent(event);
    }
}
