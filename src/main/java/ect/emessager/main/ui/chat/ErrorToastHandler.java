package ect.emessager.main.ui.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * ImManager's uiHandler: shows the text under "error" in a message's data as a toast on the main
 * thread. The message's obj is the Context to show it in.
 */
class ErrorToastHandler extends Handler {

  ErrorToastHandler() {
    super(Looper.getMainLooper());
  }

  @Override
  public void handleMessage(Message message) {
    Toast.makeText((Context) message.obj, message.getData().getString("error"), Toast.LENGTH_SHORT).show();
  }
}
