/*
 * Checks that a dialog built by AlertDialogBuilder calls only the listener of the tapped button,
 * passing it that same dialog and the matching button constant, and then stops showing. Both tests
 * go through clickAndCheck and differ only in the button view id and the constant they expect.
 */
package ect.emessager.main.shareui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ect.emessager.common.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class AlertDialogBuilderTest {

    /**
     * Keeps the arguments of its last onClick call; dialog stays null when the listener was never
     * called, which is how the untouched button is detected.
     */
    static class RecordingListener implements DialogInterface.OnClickListener {
        DialogInterface dialog;
        int which;

        public void onClick(DialogInterface dialog, int which) {
            this.dialog = dialog;
            this.which = which;
        }
    }

    @Test
    public void positiveButtonCallsItsListenerAndDismisses() {
        clickAndCheck(ViewIds.button1, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void negativeButtonCallsItsListenerAndDismisses() {
        clickAndCheck(ViewIds.button2, DialogInterface.BUTTON_NEGATIVE);
    }

    private void clickAndCheck(int buttonId, int which) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecordingListener positive = new RecordingListener();
        RecordingListener negative = new RecordingListener();
        CustomAlertDialog dialog = new AlertDialogBuilder(activity)
                .setTitle("Title")
                .setMessage("Message")
                .setPositiveButton("OK", positive)
                .setNegativeButton("Cancel", negative)
                .show();
        assertTrue(dialog.isShowing());

        dialog.findViewById(buttonId).performClick();
        // Runs the main-looper work that the click posted, such as the dismissal, before the state
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();

        // With BUTTON_NEGATIVE, for example, negative is the listener that must have been called
        // and positive the one that must still hold a null dialog.
        RecordingListener clicked = which == DialogInterface.BUTTON_POSITIVE ? positive : negative;
        RecordingListener other = clicked == positive ? negative : positive;
        assertSame(dialog, clicked.dialog);
        assertEquals(which, clicked.which);
        assertNull(other.dialog);
        assertFalse(dialog.isShowing());
    }
}
