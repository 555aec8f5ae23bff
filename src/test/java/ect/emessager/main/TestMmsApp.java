package ect.emessager.main;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.Signature;
import android.telephony.TelephonyManager;

/**
 * The app's own Application for tests: Robolectric picks this subclass by its name. Before the
 * app's start-up runs, it makes the host look like a phone: a ready SIM with its numbers, the
 * phone permissions granted, and the SMS and contacts providers, which Robolectric lacks.
 */
public class TestMmsApp extends MmsApp {
	static final String IMSI = "460001234567890";
	static SmsProviderFixture sms;
	static ContactsProviderFixture contacts;

	@Override
	public void onCreate() {
		TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(telephony).setSubscriberId(IMSI);
		shadowOf(telephony).setSimOperator("46000");
		shadowOf(telephony).setSimSerialNumber("89860012345678901234");
		shadowOf(telephony).setLine1Number("+8613900000000");
		shadowOf(this).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS,
				Manifest.permission.SEND_SMS, Manifest.permission.READ_CONTACTS, Manifest.permission.RECORD_AUDIO);
		getPackageManager();
		shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
				new Signature[] { new Signature(new byte[] { 1, 2, 3, 4 }) };
		sms = SmsProviderFixture.install();
		contacts = ContactsProviderFixture.install();
		super.onCreate();
	}
}
