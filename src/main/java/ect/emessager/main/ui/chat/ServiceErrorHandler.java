/*
 * Shows error text from the service as a short toast, except the network-state-not-fine message,
 * which is dropped without a toast.
 */
package ect.emessager.main.ui.chat;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import ect.emessager.main.R;

class ServiceErrorHandler extends Handler {
    final IMConnectionService service;

    ServiceErrorHandler(IMConnectionService connectionService) {
        super();
        service = connectionService;
    }

    public void handleMessage(Message message) {
        // message.obj must be a non-null String, because it is cast and then compared with equals.
        String text = (String) message.obj;
        if (!text.equals(service.getString(R.string.network_state_not_fine)))
            Toast.makeText(service, text, Toast.LENGTH_SHORT).show();
        super.handleMessage(message);
    }
}
