/*
 * Bridges broadcasts between this app and other components: static helpers clean address and
 * number lists and send an email request, and onReceive handles incoming actions. Encrypt and
 * decrypt results are stored under "text" and handed, with the action, to every registered
 * ResultCallback. Every other action also notifies listeners, with an empty map, except the email
 * data-item action, which updates its conversation thread and returns early. The listener list is
 * static and shared by all receivers.
 */
package com.zaldevo.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;

import com.ixvafen.Conversation;

import ect.emessager.main.disposal.LogHelper;
import ect.emessager.main.ui.ComposeMessageActivity;
import ect.emessager.main.ui.chat.RegisterHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

public class IntentReceiver extends BroadcastReceiver {

	/**
	 * Held for the whole of sendEmailBroadcast, so concurrent calls send their broadcasts one
	 * after another.
	 */
	public static final java.lang.Object sendLock = new java.lang.Object();

	public static final java.lang.Object receiveLock = new java.lang.Object();

	private static ArrayList<ResultCallback> listeners = new ArrayList<ResultCallback>();

	public static String joinEmailAddresses(String listAddressString, String separator) {
		final String[] addressStrings = listAddressString.split(separator);
		String emailAddresses = "";
		for (String emailAddress : addressStrings) {
			if (Telephony.Mms.isEmailAddress(emailAddress)) {
				emailAddresses += emailAddress + separator;
			}
		}
		return emailAddresses;
	}

	public static void sendEmailBroadcast(Context context, String sendAdd, String ccAdd, String bccAdd, String subject,
			String text, String filePath, String messageID) {
		synchronized (sendLock) {
			LogHelper.logVerbose("email send part", "email send,adress = " + sendAdd);
			// Because && binds tighter than ||, the broadcast goes out if at least one of to, cc
			// or bcc is non-null and non-empty.
			if (sendAdd != null && !sendAdd.equals("") || ccAdd != null && !ccAdd.equals("") || bccAdd != null
					&& !bccAdd.equals("")) {
				Intent intent = new Intent();
				intent.setAction("com.zaldevo.email.request.SEND");
				intent.putExtra("send_address", sendAdd);
				intent.putExtra("cc_address", ccAdd);
				intent.putExtra("bcc_address", bccAdd);
				intent.putExtra("send_subject", subject);
				intent.putExtra("email_text", text);
				intent.putExtra("email_Attachment", filePath);
				intent.putExtra("email_message_id", messageID);
				context.sendBroadcast(intent);
			}
		}
	}

	public static void addListener(ResultCallback listener) {
		listeners.add(listener);
	}

	public static void notifyListeners(String action, Map<String, Object> results) {
		for (ResultCallback listener : listeners) {
			listener.onResult(action, results);
		}
	}

	/**
	 * Counts only the entries that pass the platform phone-number check; the separator is a
	 * regular expression.
	 */
	public static int countPhoneNumbers(String listNumberString, String separator) {
		final String[] numbers = listNumberString.split(separator);
		int count = 0;
		for (String number : numbers) {
			if (Telephony.Mms.isPhoneNumber(number)) {
				++count;
			}
		}
		return count;
	}

	public static String joinPhoneNumbers(String listNumberString, String separator) {
		String phoneNumbers = "";
		// The split runs only when the separator appears after the first character; otherwise the
		// whole string is checked as a single number.
		if (listNumberString.indexOf(separator) > 0) {
			String[] numberStrings = listNumberString.split(separator);
			for (String phoneNumber : numberStrings) {
				// Entries containing a plus sign use the plus-number pattern, the rest the digits
				// pattern; only the first match of each is kept, and entries without a match are
				// dropped.
				if (phoneNumber.indexOf("+") >= 0) {
					Matcher matcher = RegisterHelper.getPlusNumberPattern().matcher(phoneNumber);
					if (matcher.find()) {
						phoneNumbers += matcher.group() + separator;
					}
				} else {
					Matcher matcher = RegisterHelper.getDigitsPattern().matcher(phoneNumber);
					if (matcher.find()) {
						phoneNumbers += matcher.group() + separator;
					}
				}
			}
		} else {
			if (Telephony.Mms.isPhoneNumber(listNumberString)) {
				phoneNumbers += listNumberString + separator;
			}
		}
		return phoneNumbers;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Map<String, Object> results = new HashMap<String, Object>();
		if (intent.getAction().equals("com.zaldevo.privatebox.ui.ENCRYPT_DATA")) {
			String result = intent.getStringExtra("encrypt_string");
			results.put("text", result);
		} else if (intent.getAction().equals("com.zaldevo.privatebox.ui.DECRYPT_DATA")) {
			String result = intent.getStringExtra("decrypt_string");
			results.put("text", result);
		} else if (intent.getAction().equals("com.zaldevo.email.ui.SEND")) {
			// The incoming intent is reused to open the compose screen; NEW_TASK is needed because
			// a receiver's context is not an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(context, ComposeMessageActivity.class);
			context.startActivity(intent);
		} else if (intent.getAction().equals("com.zaldevo.email.ui.DATA_ITEM")) {
			long threadId = Conversation.updateEmailThread(context, intent);
			// The thread is announced only when the update returns an id above zero.
			if (threadId > 0) {
				Conversation.notifyThreadUpdatedWithTime(threadId, 102, System
						.currentTimeMillis());
			}
			return;
		} else if (intent.getAction().equals("com.zaldevo.email.request.FUNCTIONAL")) {
			Intent functionalIntent = new Intent();
			functionalIntent.setAction("com.zaldevo.email.result.FUNCTIONAL");
			context.sendBroadcast(functionalIntent);
		}
		notifyListeners(intent.getAction(), results);
	}
}
