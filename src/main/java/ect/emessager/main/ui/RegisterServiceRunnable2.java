/*
 * Starts the chat connection service with a "register" type extra, using the activity both as the
 * context and as the caller.
 */
package ect.emessager.main.ui;

import android.content.Intent;

import ect.emessager.main.ui.chat.IMConnectionService;

class RegisterServiceRunnable2 implements Runnable {
  final ArticleActivity activity;

  RegisterServiceRunnable2(ArticleActivity a) {
      activity = a;
  }

  @Override
  public void run() {
       Intent i = new Intent(activity, IMConnectionService.class);
       i.putExtra("type", "register");
       activity.startService(i);
  }
}
