package ect.emessager.main.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ect.emessager.main.R;

/**
 * Reports the chosen value through onSelectionChanged only when the positive button is pressed. The
 * negative button just dismisses.
 */
public class NumberPickerDialog extends AlertDialog implements
        DialogInterface.OnClickListener {
    private final NonWrapNumberPicker picker;
    private final PickerScrollListener listener;
    private int initialValue;

    /**
     * Holds the value at the range ends instead of wrapping. With range 1..10, stepping up from 10
     * stays at 10 rather than going to 1.
     */
    public static class NonWrapNumberPicker extends NumberPicker {
        public NonWrapNumberPicker(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public NonWrapNumberPicker(Context context, AttributeSet attrs,
                int defStyle) {
            // defStyle is accepted but not passed on.
            super(context, attrs);
        }

        @Override
        protected void changeCurrent(int current) {
            int next = current;

            // clamp instead of wrapping around
            if (next > getMaxValue()) {
                next = getMaxValue();
            } else if (next < getMinValue()) {
                next = getMinValue();
            }
            super.changeCurrent(next);
        }

    }

    /**
     * @param context
     * @param callBack
     * @param number
     *            The initial number to be shown.
     * @param min
     *            The minimum allowed number.
     * @param max
     *            The maximum allowed number.
     */
    public NumberPickerDialog(Context context, PickerScrollListener callBack,
            int number, int min, int max, int title, boolean isSms) {
        this(context, 0, callBack,
                number, min, max, title, isSms);
    }

    /**
     * @param context
     * @param callBack
     *            How the parent is notified that the number is set.
     * @param number
     *            The initial number to be shown.
     * @param min
     *            The minimum allowed number.
     * @param max
     *            The maximum allowed number.
     */
    public NumberPickerDialog(Context context, int theme,
            PickerScrollListener callBack, int number, int min, int max,
            int title, boolean isSms) {
        super(context, theme);
        listener = callBack;
        initialValue = number;
        setTitle(title);
        setButton(context.getText(R.string.set), this);
        setButton2(context.getText(R.string.no),
                (OnClickListener) null);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.number_picker_dialog, null);
        setView(view);
        // The layout must declare number_picker as a NonWrapNumberPicker, or this cast fails.
        picker = (NonWrapNumberPicker) view.findViewById(R.id.number_picker);
        TextView limitTextView = (TextView) view
                .findViewById(R.id.limit_TextView);
        if (isSms) {
            limitTextView.setText(R.string.pref_sms_to_save);
        } else {
            limitTextView.setText(R.string.pref_mms_to_save);
        }

        // initialize state
        picker.setRange(min, max);
        picker.setCurrent(number);
        picker.setSpeed(150L);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no listener, "set" only closes the dialog.
        if (listener != null) {
            // Clear focus so the focused view can't accept input any more
            picker.clearFocus();
            listener.onSelectionChanged(picker.getCurrent());
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A bundle without "number" yields 0, which is then set on the picker.
        int number = savedInstanceState.getInt("number");
        picker.setCurrent(number);
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle state = super.onSaveInstanceState();
        // The "number" key must match the one read in onRestoreInstanceState.
        state.putInt("number", picker.getCurrent());
        return state;
    }
}
