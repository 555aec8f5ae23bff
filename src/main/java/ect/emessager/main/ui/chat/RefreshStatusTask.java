package ect.emessager.main.ui.chat;

import android.content.Context;

  /**
   * Loads friends once, then repeats while friendsReloadPending is set. Requests arriving during a load
   * are folded into one more pass.
   */
  class RefreshStatusTask implements Runnable
  {
    RefreshStatusTask(ImManager owner, Context context)
    {
      this.owner = owner;
      this.context = context;
    }//end constructor

    final ImManager owner;
    private final Context context;

    @Override
    public void run() {
      owner.loadFriendsFromDb(context);
      // The flag is cleared before loading, so a request set during this pass causes one more
      // pass.
      while (ImManager.friendsReloadPending) {
        ImManager.friendsReloadPending = false;
        owner.loadFriendsFromDb(context);
        try {
          Thread.sleep(100L);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }//end try
      }//end while
      // Cleared only after no refresh is pending.
      owner.friendsLoading = false;
    }//end run
  }//end class RefreshStatusTask
