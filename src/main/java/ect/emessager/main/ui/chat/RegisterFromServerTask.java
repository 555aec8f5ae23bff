/*
 * Asks the server for account data tied to this SIM and saves it as the registration. It runs only
 * when the IMSI has 17 characters or the SIM serial has 20. The query uses the IMSI alone. The
 * results fill ImManager's user name, local phone and user phone, which are then saved through
 * RegisterHelper.saveRegisterInfo.
 */
package ect.emessager.main.ui.chat;

import android.content.Context;

import ect.emessager.sim.DeviceInfo;
import ect.emessager.main.disposal.LogHelper;
import ect.emessager.main.util.SimInfo;

class RegisterFromServerTask implements Runnable
{
  RegisterFromServerTask(ImManager owner, Context context)
  {
    this.owner = owner;
    this.context = context;
  }//end constructor

  final ImManager owner;
  private final Context context;

  @Override
  public void run() {
    String imsi=SimInfo.getImsi(context);
    String iccid = DeviceInfo.getSimSerialNumber(context);
    if ((imsi.length() == 17) || (iccid
      .length() == 20))
    {
      // A null reply means the query failed, and nothing is changed or saved.
      String[] imsiInfo = ImManager.getInstance()
        .queryAccountInfo(context, imsi, "queryIMSI");
      if (imsiInfo != null)
      {
        // The user name is taken in two cases. One is when it is non-empty, not "NONE" and matches
        // the digits pattern. The other is when it matches the plus-number pattern and imsiInfo[1]
        // is non-empty.
        if (((imsiInfo[0].length() > 0) && (!imsiInfo[0].equals("NONE")) && (RegisterHelper.getDigitsPattern()
          .matcher(imsiInfo[0]).matches())) || ((RegisterHelper.getPlusNumberPattern()
          .matcher(imsiInfo[0]).matches()) && (imsiInfo[1]
          .length() > 0)))
        {
          ImManager.getInstance().setUserName(imsiInfo[0]);
          LogHelper.logInfo("register", 
            "From Server username:" + imsiInfo[0]);
        }//endif

        if (imsiInfo[1].length() > 0) {
          // imsiInfo[1] is read as "imsi|iccid", and both parts are read, so a value without '|'
          // throws. Only the first part is kept, as the local phone, and the second is only
          // logged.
          String[] parts = imsiInfo[1].split("\\|");
          String imsiServer = parts[0];
          String iccidServer = parts[1];
          ImManager.getInstance().setLocalPhone(imsiServer);
          LogHelper.logInfo("register", 
            "From Server imsi:" + imsiServer + " iccid:" + iccidServer);
        }//endif

        // imsiInfo[2] becomes the user phone, and its value is masked in the log.
        if (imsiInfo[2].length() > 0) {
          ImManager.getInstance().setUserPhone(imsiInfo[2]);
          LogHelper.logInfo("register", 
            "From Server pwd:******");
        }//enIf
        // Stored as the manual registration stores it, so that the next start logs in with it.
        RegisterHelper.saveRegisterInfo(context, ImManager.getInstance().getUserName(), ImManager.getInstance().getUserPhone(), "", "", ImManager.getInstance().getLocalPhone());
      }//endif
    }//end if
  }//end run
}//end class RegisterFromServerTask
