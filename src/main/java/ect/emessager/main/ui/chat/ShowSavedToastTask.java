/*
 * Posted to the UI handler by SendOrSaveMessageTask, it shows the long "message saved in secure"
 * toast. The task reference is kept but never read when it runs.
 */
package ect.emessager.main.ui.chat;

import android.content.Context;
import android.widget.Toast;

import ect.emessager.main.R;

  class ShowSavedToastTask implements Runnable
  {
    ShowSavedToastTask(SendOrSaveMessageTask task, Context context)
    {
      this.task = task;
      this.context = context;
    }//end constructor

    private final Context context;
    final SendOrSaveMessageTask task;

    @Override
    public void run() {
      Toast toast = new Toast(context);
      Toast.makeText(context, context.getResources()
        .getString(R.string.send_message_saved_in_secure), 
        Toast.LENGTH_LONG).show();
    }//end run
  }// end class ShowSavedToastTask
