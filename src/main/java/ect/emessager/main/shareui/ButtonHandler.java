package ect.emessager.main.shareui;

import android.content.DialogInterface;

import com.zaldevo.common.AlertHandler;

/**
 * The button messages of shareui's AlertController run as com.zaldevo.common's do.
 */
class ButtonHandler extends AlertHandler {
    ButtonHandler(DialogInterface dialog) {
        super(dialog);
    }
}
