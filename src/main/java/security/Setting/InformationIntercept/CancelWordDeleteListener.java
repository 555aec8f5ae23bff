/*
 * Negative-button handler for the word-delete confirmation: it dismisses dialog 2 and leaves both
 * word lists unchanged.
 */
package security.Setting.InformationIntercept;

import android.content.DialogInterface;

class CancelWordDeleteListener implements DialogInterface.OnClickListener {

    final InterceptWords words;

    CancelWordDeleteListener(InterceptWords words) {
        this.words = words;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        words.dismissDialog(2);
    }

}
