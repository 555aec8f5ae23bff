package ect.emessager.main.ui;

import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ect.emessager.main.R;

/**
 * Number spinner: a text field between an increment and a decrement NumberPickerButton, its
 * children R.id.increment, R.id.edit_text and R.id.decrement (see number_picker_dialog). A tap
 * steps by one, a long press repeats every repeatDelay ms until release; past the range ends it
 * wraps around (NumberPickerDialog.NonWrapNumberPicker clamps instead).
 */
public class NumberPicker extends LinearLayout {
    static final char[] acceptedChars = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

    final Handler handler = new Handler();
    final Runnable repeater = new NumberPickerRepeater(this);
    long repeatDelay = 300;
    boolean incrementing;
    boolean decrementing;
    EditText inputText;
    final InputFilter numberInputFilter = new NumberPickerKeyListener(this);
    String[] displayedValues;
    int minValue;
    int maxValue;
    int value;

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View.OnClickListener click = new NumberPickerButtonClick(this);
        View.OnLongClickListener longClick = new NumberPickerLongClick(this);
        int[] ids = { R.id.increment, R.id.decrement };
        for (int id : ids) {
            NumberPickerButton button = (NumberPickerButton) findViewById(id);
            button.setOnClickListener(click);
            button.setOnLongClickListener(longClick);
            button.setPicker(this);
        }
        inputText = (EditText) findViewById(R.id.edit_text);
        inputText.setOnFocusChangeListener(new NumberPickerFocusChange(this));
        inputText.setFilters(new InputFilter[] { new NumberPickerInputFilter(this) });
        inputText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        updateView();
    }

    public void setRange(int min, int max) {
        minValue = min;
        maxValue = max;
        value = min;
        updateView();
    }

    public void setCurrent(int current) {
        value = current;
        updateView();
    }

    public int getCurrent() {
        return value;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    /** The long-press repeat interval in ms. */
    public void setSpeed(long speed) {
        repeatDelay = speed;
    }

    protected void changeCurrent(int current) {
        if (current > maxValue) {
            current = minValue;
        } else if (current < minValue) {
            current = maxValue;
        }
        value = current;
        updateView();
    }

    /** Ends a long-press repeat of the increment button. */
    void cancelIncrement() {
        incrementing = false;
    }

    /** Ends a long-press repeat of the decrement button. */
    void cancelDecrement() {
        decrementing = false;
    }

    /** Takes the typed text as the value when it is in range; the field then shows the value. */
    void commitInput(View view) {
        String text = String.valueOf(((TextView) view).getText());
        int typed = parseValue(text);
        if (text.length() > 0 && typed >= minValue && typed <= maxValue) {
            value = typed;
        }
        updateView();
    }

    /** The number in text, or minValue when it is none. */
    int parseValue(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return minValue;
        }
    }

    private void updateView() {
        if (inputText != null) {
            inputText.setText(String.valueOf(value));
            inputText.setSelection(inputText.getText().length());
        }
    }
}
