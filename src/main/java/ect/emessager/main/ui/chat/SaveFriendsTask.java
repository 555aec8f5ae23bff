/*
 * Writes the given friend states to the friends database, then reloads friends into memory from
 * ImManager.appContext.
 */
package ect.emessager.main.ui.chat;

import ect.emessager.main.db.MyFirendsSQLiteOption;

import java.util.List;

  class SaveFriendsTask implements Runnable
  {
    SaveFriendsTask(ImManager owner, List friends)
    {
      this.owner = owner;
      this.friends = friends;
    }//end constructor

    final ImManager owner;
    private final List friends;

    @Override
    public void run() {
      new MyFirendsSQLiteOption().updateFriendStates(ImManager.appContext, friends);
      // This runs after the database write, so the in-memory list reflects the states just saved.
      owner.loadFriendsToMemory(ImManager.appContext);
    }
  }
