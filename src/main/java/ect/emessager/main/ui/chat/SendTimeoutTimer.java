/*
 * Send-timeout timer for IM messages. When it fires, it finds the pendingTimers keys mapped to
 * this timer. Each key whose message is still in pendingMessages counts as a failed send: its SMS
 * is set to type 9 by IM ID, and a failure report and a message log entry are written. An answered
 * message is expected to be gone from pendingMessages, so it is skipped.
 */
package ect.emessager.main.ui.chat;

import android.content.Context;
import android.os.CountDownTimer;

import com.ixvafen.Conversation;

import ect.emessager.main.disposal.Reporter;
import ect.emessager.main.util.DateUtil;

import java.util.Map;

import org.jivesoftware.smack.packet.Message;

  class SendTimeoutTimer extends CountDownTimer
  {
    SendTimeoutTimer(ImManager owner, long millisInFuture, long countDownInterval, Context context)
    {
      super(millisInFuture, countDownInterval);
      this.owner = owner;
      this.context = context;
    }//end SendTimeoutTimer

    final ImManager owner;
    private final Context context;

    @Override
    public synchronized void onFinish() {
      // Holding the pendingTimers lock keeps the entry set from changing during the loop for code
      // that locks the same map.
      synchronized (owner.pendingTimers)
      {
        for (Map.Entry entry : owner.pendingTimers.entrySet()) {
          // Compared by identity, and every key mapped to this timer is handled, not just the
          // first.
          if (entry.getValue() == this) {
            String key = (String)entry.getKey();
            if (owner.pendingMessages.get(key) != null){
              // The stored message is marked with type 9 before reporting, so the UI state changes
              // even if reporting fails.
              Conversation.updateSmsTypeByImId(context, key, 9);
              String errorCode="";
              // Network type 1 tags the report "wifi" and 0 tags it "gprs". Any other type leaves
              // errorCode empty. The form is
              // "sendDischarge<subject>_failed_<time>_wifi|to:<to>|messagelength:<length of body>".
              int netType=Integer.parseInt(RegisterHelper.getNetworkType(context));
              // RegisterHelper.getNetworkType must return integer text, or parseInt throws out of
              // onFinish.
              if(netType==1){//wifi
                errorCode="sendDischarge"+((Message)owner.pendingMessages.get(key)).getSubject()+"_failed_"
                  +DateUtil.getCurrentTimestamp()+"_wifi|to:"
                  +((Message)owner.pendingMessages.get(key)).getTo()+"|messagelength:"
                  +((Message)owner.pendingMessages.get(key)).getBody().length();
              }else if (netType==0){
                errorCode="sendDischarge"+((Message)owner.pendingMessages.get(key)).getSubject()+"_failed_"
                  +DateUtil.getCurrentTimestamp()+"_gprs|to:"
                  +((Message)owner.pendingMessages.get(key)).getTo()+"|messagelength:"
                  +((Message)owner.pendingMessages.get(key)).getBody().length();
              }
              // An empty errorCode, from an unknown network type, is still passed to
              // reportInBackground.
              Reporter.reportInBackground(context,errorCode);
              Reporter.writeMessageLog(context,
                "SEND_MESSAGE_FAILED    MessageID:"+((Message)owner.pendingMessages.get(key)).getPacketID(),
                ((Message)owner.pendingMessages.get(key)).getTo());
            }//endif
          }//endif
        }//endFor
      }//end synchronized
    }//end onFinish

    @Override
    public void onTick(long millisUntilFinished)
    {
    }
  }
