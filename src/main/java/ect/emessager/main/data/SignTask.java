/*
 * Background signature check started by SignState: it runs SignatureVerifier on the context,
 * stores the code and message in SignState's static fields, sets the status to 1, then notifies
 * the listener on this worker thread.
 */
package ect.emessager.main.data;

import android.content.Context;

import ect.emessager.signverify.SignatureVerifier;
import ect.emessager.signverify.VerifyResult;
import ect.emessager.main.disposal.LogHelper;

class SignTask implements Runnable {
	final SignState owner;
	private final Context context;

	SignTask(SignState signState, Context context) {
		this.owner = signState;
		this.context = context;
	}

	public void run() {
		VerifyResult result = new SignatureVerifier().verify(this.context);
		if (result == null) {
			// A null result records code 0 and leaves the earlier message in place.
			SignState.setSignCode(0);
		} else {
			SignState.setSignCode(result.code);
			SignState.setSignResult(result.message);
		}
		LogHelper.logVerbose("Sign result", "result = " + SignState.getSignCode());
		SignState.setSignStatus(1);
		if (SignState.listener != null) {
			SignState.listener.onSignResult(SignState.getSignCode(),
					SignState.getSignResult());
		}
	}
}
