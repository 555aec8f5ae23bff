package com.ixvafen;

import android.content.Context;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.ixvafen.BlackList.BlackListManager;
import com.ixvafen.BlackList.CallLogDao;

import ect.emessager.main.disposal.LogHelper;
import ect.emessager.main.transaction.MessagingNotification;

/**
 * Watches the call state. A call from a black-listed number, or from a private contact whose calls
 * are refused, is ended; the black-listed call's log entry then moves into the black list's call
 * log and its notification shows.
 */
public class SignalListener extends PhoneStateListener {
	private final Context context;
	private String blockedNumber;
	private long blockedDate;

	public SignalListener(Context context) {
		this.context = context;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		if (state == TelephonyManager.CALL_STATE_RINGING && incomingNumber != null) {
			if (BlackListManager.hasPhoneNumber(context, incomingNumber)) {
				blockedNumber = incomingNumber;
				blockedDate = System.currentTimeMillis();
				endCall();
			} else if (ContactDao.isPrivateNumber(incomingNumber)) {
				endCall();
			}
		} else if (state == TelephonyManager.CALL_STATE_IDLE && blockedNumber != null) {
			if (CallLogDao.moveRecentCall(context, blockedNumber, blockedDate) > 0) {
				MessagingNotification.showBlackListNotification(context, System.currentTimeMillis());
			}
			blockedNumber = null;
		}
	}

	private void endCall() {
		try {
			((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).endCall();
		} catch (SecurityException e) {
			LogHelper.logWarning("SignalListener", "cannot end the call: " + e.getMessage());
		}
	}
}
