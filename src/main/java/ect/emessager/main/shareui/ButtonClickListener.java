/*
 * Handles clicks on the three dialog buttons by matching the clicked view against the controller's
 * button fields. It sends a copy of that button's stored message, so the stored original stays
 * usable for later clicks.
 */
package ect.emessager.main.shareui;

import android.os.Message;
import android.view.View;

class ButtonClickListener implements View.OnClickListener {
    final AlertController controller;

    ButtonClickListener(AlertController alertController) {
        controller = alertController;
    }

    @Override
    public void onClick(View v) {
        Message msg = null;
        if (v == controller.positiveButton && controller.positiveMessage != null) {
            msg = Message.obtain(controller.positiveMessage);
        } else if (v == controller.negativeButton && controller.negativeMessage != null) {
            msg = Message.obtain(controller.negativeMessage);
        } else if (v == controller.neutralButton && controller.neutralMessage != null) {
            msg = Message.obtain(controller.neutralMessage);
        }
        
        // A button without a stored message sends nothing here, but the handler message that
        // follows still goes out on every click.
        if (msg != null) {
            msg.sendToTarget();
        }
            
        // dismiss the dialog
        controller.handler.obtainMessage(1, controller.dialog)
                .sendToTarget();
    }
}
