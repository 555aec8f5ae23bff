package ect.emessager.main.transaction;

import com.google.android.mms.MmsException;

/**
 * A message on its way out: send hands it to the phone's radio, or queues it for
 * SmsReceiverService. The token is the thread id the message belongs to.
 */
public interface Transaction {
    boolean send(long token) throws MmsException;
}
