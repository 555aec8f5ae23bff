/*
 * Dialog whose content is built and driven by an AlertController that the constructor creates with
 * the dialog's window. onCreate hands layout to the controller. Key down and key up events go to
 * the controller's scroll handling first and fall back to the default Dialog handling only when
 * the controller does not consume them.
 */
package ect.emessager.main.shareui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import ect.emessager.common.ViewIds2;

public class CustomAlertDialog extends Dialog implements
        DialogInterface {
    /**
     * Package-visible so AlertDialogBuilder can apply its params to the controller before the
     * dialog is shown.
     */
    AlertController alert;

    protected CustomAlertDialog(Context context) {
        this(context, ViewIds2.viewFirst);
    }

    protected CustomAlertDialog(Context context, int theme) {
        super(context, theme);
        this.alert = new AlertController(context, this, getWindow());
    }

    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        this.alert.show();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!this.alert.executeScrollKeyDown(keyCode, event))
            return super.onKeyDown(keyCode, event);
        else
            return true;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (this.alert.executeScrollKeyUp(keyCode, event))
            return true;
        return super.onKeyUp(keyCode, event);
    }

    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // The title is set on both the dialog and the controller, so the controller's own title
        // view matches the dialog's.
        this.alert.setTitle(title);
    }
}
