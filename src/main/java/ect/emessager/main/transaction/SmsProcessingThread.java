package ect.emessager.main.transaction;

import android.telephony.SmsMessage;

import com.ixvafen.BlackList.BlackListManager;
import com.ixvafen.SmsStore;
import com.zaldevo.common.TagCodec;

import ect.emessager.main.data.ConversationCursorQuery;

import security.Setting.Activity.PhoneLocking;
import security.Setting.action.DeleteType;
import security.Setting.util.AntiTheftHelper;
import security.Setting.util.LocationCallback;

/**
 * Handles one incoming SMS off the service thread, in this order: a remote command (sent from
 * EasyPreventTheft: the bare lock password locks the phone; "A#pw#" sounds the alarm, "D#pw#"
 * wipes the secure box, "E#pw#" texts the phone's position back) is carried out and not stored; a
 * message from a blacklisted number goes to the blocked box; a secure message that could be
 * decrypted goes to the secure box; anything else to SmsReceiverService.handleIncoming.
 */
class SmsProcessingThread extends Thread implements LocationCallback {
    /** Kept so a later command finds the alarm already playing. */
    private static AntiTheftHelper alarm;

    private final SmsReceiverService service;
    private final String head;
    private final String rand;
    private final String tail;
    private final String msgFrom;
    private final String body;
    private final SmsMessage[] msgs;
    private final String lastV;
    private final String matchReg;
    private final String newContent;
    private final TagCodec tagCodec;
    private final int error;

    /**
     * bind ("B#pw#", SIM change notice) and sig ("C#pw#", auto forward) name commands whose action
     * on the receiving phone nothing shows; they, salt and ext are not used.
     */
    SmsProcessingThread(SmsReceiverService service, String head, String bind, String salt,
            String rand, String tail, String msgFrom, String body, SmsMessage[] msgs, String ext,
            String lastV, String matchReg, String sig, String newContent, TagCodec tagCodec,
            int error) {
        this.service = service;
        this.head = head;
        this.rand = rand;
        this.tail = tail;
        this.msgFrom = msgFrom;
        this.body = body;
        this.msgs = msgs;
        this.lastV = lastV;
        this.matchReg = matchReg;
        this.newContent = newContent;
        this.tagCodec = tagCodec;
        this.error = error;
    }

    @Override
    public void run() {
        if (runCommand()) {
            return;
        }
        long now = System.currentTimeMillis();
        if (BlackListManager.hasPhoneNumber(service, msgFrom)) {
            ConversationCursorQuery.insertSms(service, msgFrom, body, now);
            MessagingNotification.blackListSmsPending = true;
            MessagingNotification.startUpdateIndicatorThread(service, true, false);
        } else if (newContent != null && newContent.length() > 0
                && SmsReceiverService.isSecureSmsEnabled(service)) {
            SmsStore.insertSmsIntoThread(service, now, msgFrom, null, newContent, "", 0, 1, 0, 0,
                    0, true);
            MessagingNotification.secureSmsPending = true;
            MessagingNotification.startUpdateIndicatorThread(service, true, false);
        } else {
            service.handleIncoming(service, tagCodec, msgs, body, msgFrom, error);
        }
    }

    /**
     * True when the message was a command carrying the lock password (lastV).
     */
    private boolean runCommand() {
        if (lastV == null || lastV.length() < 3) {
            return false;
        }
        if (matchReg != null) {
            PhoneLocking.start2(service, "");
        } else if (lastV.equals(head)) {
            synchronized (SmsProcessingThread.class) {
                if (alarm == null) {
                    alarm = new AntiTheftHelper();
                }
                alarm.setActive(true);
                alarm.handleLockRequest(service, msgFrom, false, "");
            }
        } else if (lastV.equals(rand)) {
            AntiTheftHelper.wipeData(service, DeleteType.DELETE_SECURE);
        } else if (lastV.equals(tail)) {
            AntiTheftHelper.setCallback(this);
            AntiTheftHelper.reportLocation(service);
        } else {
            return false;
        }
        return true;
    }

    public void onLocation(String position) {
        if (position.length() > 0) {
            AntiTheftHelper.sendSms(service, msgFrom, position);
        }
    }
}
