package ect.emessager.main.ui;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;

/**
 * Asks the user to confirm the stored lock (normal or secure) before a lock setting changes: opens
 * ConfirmLockPattern or ConfirmLockPassword for the lock type that is set, for a result.
 */
public class LockPatternManager {
	private final Activity activity;
	private final boolean secure;
	private final LockPatternUtils lockUtils;

	public LockPatternManager(Activity activity, boolean secure) {
		this.activity = activity;
		this.secure = secure;
		this.lockUtils = new LockPatternUtils(activity, secure);
	}

	public LockPatternUtils getLockUtils() {
		return lockUtils;
	}

	/**
	 * Starts the confirm screen of the stored lock for requestCode. startEctSms travels as the
	 * "StartEctSms" extra and as the pattern screen's header tag; message, when given, is its
	 * footer. Returns false when no lock is set, so nothing was started.
	 */
	public boolean launchConfirmation(int requestCode, String startEctSms, CharSequence message) {
		if (!lockUtils.isPatternOrPasswordRequired())
			return false;
		Intent intent = new Intent();
		if (lockUtils.getPasswordType() == DevicePolicyManager.PASSWORD_QUALITY_SOMETHING) {
			intent.setClass(activity, ConfirmLockPattern.class);
			intent.putExtra("com.android.settings2.ConfirmLockPattern.header", startEctSms);
			if (message != null)
				intent.putExtra("com.android.settings2.ConfirmLockPattern.footer", message);
		} else {
			intent.setClass(activity, ConfirmLockPassword.class);
		}
		intent.putExtra("StartEctSms", startEctSms);
		intent.putExtra("isSecure", secure);
		activity.startActivityForResult(intent, requestCode);
		return true;
	}
}
