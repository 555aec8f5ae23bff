/*
 * Negative-button handler for the key dialog; its onClick does nothing, so keyword and
 * encryptState stay unchanged.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

class KeywordCancelClickListener implements DialogInterface.OnClickListener {
    final EncryptToggleClickListener composer;

    KeywordCancelClickListener(EncryptToggleClickListener parent){
        composer = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
