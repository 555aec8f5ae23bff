/*
 * On a worker thread, requests the "BI" config action with the stored "BIVE_3025" value. It then
 * caches the bind-code info as the broadcast URL.
 */
package ect.emessager.main.ui;

import ect.emessager.main.disposal.ConfigUpdater;
import ect.emessager.main.disposal.LogHelper;
import ect.emessager.main.ui.chat.RegisterHelper;

class BroadcastInfoRunnable implements Runnable {
   final BroadcastInfoClickListener clickListener;

   BroadcastInfoRunnable(BroadcastInfoClickListener clickListener) {
      this.clickListener = clickListener;
   }

   public void run() {
      (new ConfigUpdater()).requestAction(this.clickListener.conversationList, "BI", ConfigUpdater.getStoredValue(this.clickListener.conversationList, "BIVE_3025"));
      // Nothing is opened here; the next tap on the broadcast button finds this value set and
      // opens it.
      ConversationList.broadcastInfoUrl = RegisterHelper.getBindCodeInfo(this.clickListener.conversationList);
      LogHelper.logInfo("softupdate", "getBroadcastInfo L3");
   }
}
