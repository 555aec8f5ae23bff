/*
 * Keeps the process-wide signature-check state in static fields. Status starts at 2. Constructing
 * a SignState sets it to 0 and starts a SignTask thread unless it is already 0, so 0 marks a check
 * in progress, and SignTask sets it to 1 when done. signCode starts at 1 and signResult starts
 * empty.
 */
package ect.emessager.main.data;

import android.content.Context;

public class SignState {
	public static int signStatus = 2;
	private static int signCode = 1;
	private static String signResult = "";
	static SignListener listener = null;

	public SignState(Context context) {
		if (getSignStatus() != 0) {
			setSignStatus(0);
			new Thread(new SignTask(this, context)).start();
		}
	}

	public static String getSignResult() {
		return signResult;
	}

	public static void setSignCode(int signCode) {
		SignState.signCode = signCode;
	}

	public static void setListener(SignListener listener) {
		SignState.listener = listener;
	}

	public static void setSignResult(String signResult) {
		SignState.signResult = signResult;
	}

	public static int getSignCode() {
		return signCode;
	}

	public static void setSignStatus(int signStatus) {
		SignState.signStatus = signStatus;
	}

	public static int getSignStatus() {
		return signStatus;
	}
}
