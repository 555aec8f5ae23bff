package ect.emessager.main.ui.chat;

import android.content.Context;

import ect.emessager.main.disposal.ClientStatistics;
import ect.emessager.main.disposal.ConnConfigFetcher;
import ect.emessager.main.disposal.LogHelper;
import ect.emessager.main.disposal.Reporter;

  /**
   * Runs startup work 15 s after it starts: IM state, optional contact scan, content search,
   * statistics, config fetch, error log and registration. It acts for the login that started it
   * only: when another login has replaced that connection by then, that login's own task does it.
   */
  class DelayedInitTask implements Runnable
  {
    DelayedInitTask(ImManager owner, Context context)
    {
      this.owner = owner;
      this.context = context;
      this.connection = owner.xmppConnection;
    }//end constructor

    final ImManager owner;
    private final Context context;
    private final ImConnection connection;

    @Override
    public void run() {
      try {
        // An interrupt only cuts the 15 s wait short. The rest still runs.
        Thread.sleep(15000L);
      } catch (InterruptedException e1) {
        e1.printStackTrace();
      }//end try
      if (owner.xmppConnection != connection)
        return;
      owner.resourceName = owner.xmppConnection.getUser();

      ImManager.flushQueuedMessages(owner,context);

      // When the user-check flag is set, contacts are scanned and the flag is cleared, so later
      // starts skip the scan.
      if (RegisterHelper.isUserCheckEnabled(context)) {
        owner.setThreadSafe(true);
        owner.requestAllContactStates(context);
        RegisterHelper.disableUserCheck(context);
      }//endif

      owner.setThreadSafe(true);
      owner.searchUnknownFriends(context);
      String[] userInfo = RegisterHelper.loadRegisterUserInfo(context);
      if (!RegisterHelper.isSucEnabled(context)) {
        new ClientStatistics().sendUserRecord(context, userInfo[2], userInfo[0]);
      }
      // The connection config is fetched only for a 17-character first user field when the
      // first-download flag is off. Success or failure is logged.
      if ((userInfo[0].length() == 17) && (!RegisterHelper.isFirstDownloadEnabled(context)))
        if (ConnConfigFetcher.fetchConnConfig(context, 1, userInfo[0], 
          userInfo[0]))
          LogHelper.logInfo("config", "FixedupdateIMConfigInfo--L5--succeed-" + RegisterHelper.getSmsServerIp(context) + ":" + String.valueOf(RegisterHelper.getXmppPort(context)));
        else
          LogHelper.logInfo("config", "FixedupdateIMConfigInfo--L5--fail-" + RegisterHelper.getSmsServerIp(context) + ":" + String.valueOf(RegisterHelper.getXmppPort(context)));

      String selectcode = RegisterHelper.getSelectedCode(context);
      if (!selectcode.equals(""))
      {
        LogHelper.logInfo("statistic", "sendErrorLog__L3");
        // The error log is sent only while the start-online count is under 6. The code is cleared
        // only when sending succeeds, so a failed send is retried on a later start.
        if (RegisterHelper.getStartOnlineCount(context) < 6)
          if (Reporter.sendErrorLog(context, selectcode))
            RegisterHelper.setSelectedCode(context, "");
      }
      if (!RegisterHelper.isRegisterTimeSet(context))
        RegisterHelper.startRegisterThread(context, userInfo[0], 
          userInfo[1], "", "", userInfo[2]);
    }//end run
  }//end class DelayedInitTask
