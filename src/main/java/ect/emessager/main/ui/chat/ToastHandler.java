/*
 * Shows service text as a short toast on the application context, after notifying the static toast
 * listener if one is set.
 */
package ect.emessager.main.ui.chat;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ToastHandler extends Handler {
    final IMConnectionService service;

    ToastHandler(IMConnectionService connectionService) {
        super();
        service = connectionService;
    }

    public void handleMessage(Message message) {
        // The listener runs before the toast appears, and message.obj must be the String to
        // display.
        if (IMConnectionService.toastListener != null)
            IMConnectionService.toastListener.onToast();
        String text = (String) message.obj;
        Toast.makeText(service.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
