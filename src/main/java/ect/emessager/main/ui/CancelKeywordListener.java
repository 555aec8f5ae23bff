/*
 * Negative-button handler for the keyword prompt built in EncryptToggleListener; it changes
 * nothing, so keyword and encryption state stay as they were.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

class CancelKeywordListener implements DialogInterface.OnClickListener {
    final EncryptToggleListener outer;

    CancelKeywordListener(EncryptToggleListener _this) {
        this.outer = _this;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        
    }
}
