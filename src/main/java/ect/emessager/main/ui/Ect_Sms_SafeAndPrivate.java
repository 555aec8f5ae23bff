/*
 * Builds the safe and private settings menu from one preference XML and routes each recognised key
 * to the screen that handles it. The normal and secure private-lock entries open the same
 * Ect_Sms_config_password screen, told apart only by the "isSecure" extra. Other keys open the
 * blocked-message list, the blacklist, the reject rules and secure notifications. The preferences
 * are reloaded on create, new intent and resume.
 */
package ect.emessager.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.ixvafen.ContactView;

import ect.emessager.main.R;

import security.Setting.Activity.ECTLPreferenceActivity;

public class Ect_Sms_SafeAndPrivate extends ECTLPreferenceActivity {

	private void refreshPreferences() {

		PreferenceScreen preferenceScreen = getPreferenceScreen();
		// Clearing first keeps repeated refreshes from stacking a second copy of the same
		// preferences onto the screen.
		if (preferenceScreen != null)
			preferenceScreen.removeAll();
		addPreferencesFromResource(R.xml.ect_sms_safe_private);
	}

	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		refreshPreferences();
	}

	protected void onNewIntent(Intent paramIntent) {
		super.onNewIntent(paramIntent);
		refreshPreferences();
	}

	public boolean onPreferenceTreeClick(PreferenceScreen paramPreferenceScreen,
			Preference paramPreference) {
		String str = paramPreference.getKey();
		if ("pref_key_normal_sms_private".equals(str)) {

			Intent localIntent3 = new Intent(this, Ect_Sms_config_password.class);
			// FLAG_ACTIVITY_NEW_TASK is set on both private-lock launches, which differ only in
			// the secure flag.
			localIntent3.addFlags(268435456);
			localIntent3.putExtra("isSecure", false);
			startActivity(localIntent3);
		} else if ("pref_key_secure_sms_private".equals(str)) {

			Intent localIntent2 = new Intent(this, Ect_Sms_config_password.class);
			localIntent2.addFlags(268435456);
			localIntent2.putExtra("isSecure", true);
			startActivity(localIntent2);
		} else if ("reject_record".equals(str)) {
			// The blocked messages: list type 1000 of ConversationCursorQuery.
			Intent recordIntent = new Intent(this, SimpleConversationList.class);
			recordIntent.putExtra("conversationType", 1000);
			startActivity(recordIntent);
		} else if ("manage_blackList".equals(str)) {
			Intent localIntent = new Intent();
			localIntent.setClass(this, ContactView.class);
			startActivity(localIntent);
		}else if ("reject_rule".equals(str)) {

			Intent localIntent2 = new Intent(this, RejectRule.class);
			startActivity(localIntent2);
		}else if ("pref_key_secure_sms_notification".equals(str)) {
			Intent localIntent2 = new Intent(this, Secure_sms_notification_preference.class);
			localIntent2.addFlags(268435456);
			localIntent2.putExtra("isSecure", true);
			startActivity(localIntent2);
		}
		// Unrecognised keys fall through with false, so the framework still handles them normally.
		return false;
	}

	protected void onResume() {
		super.onResume();
		refreshPreferences();
	}
}
