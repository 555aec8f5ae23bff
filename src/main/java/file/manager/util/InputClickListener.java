/*
 * Forwards a dialog button click to an InputCallback along with the EditText's text, read at click
 * time, so edits made while the dialog was open are included.
 */
package file.manager.util;

import android.content.DialogInterface;
import android.widget.EditText;

class InputClickListener implements DialogInterface.OnClickListener {
    private final InputCallback callback;
    private final EditText input;

    InputClickListener(InputCallback callback, EditText input) {
        this.callback = callback;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With a null callback a click only triggers the dialog's own handling.
        if (callback != null) {
            callback.onInput(input.getText().toString(), which);
        }
    }
}
