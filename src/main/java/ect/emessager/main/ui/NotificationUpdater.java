/*
 * Cancels the failed-message notification for one thread. The thread id is fixed at construction,
 * so the runnable does not depend on the activity's state when it later runs.
 */
package ect.emessager.main.ui;

import ect.emessager.main.transaction.MessagingNotification;

class NotificationUpdater
  implements Runnable
{
  final ComposeMessageActivity activity;
  private final long threadId;
  
  NotificationUpdater(ComposeMessageActivity paramComposeMessageActivity, long paramLong)
  {
    this.activity = paramComposeMessageActivity;
    this.threadId = paramLong;
  }
  
  public void run()
  {
    MessagingNotification.cancelFailedNotificationForThread(this.activity, this.threadId);
  }
}
