/*
 * Dialog button handler that wipes every entry in the app's default shared preferences. The button
 * index is ignored, so any button it is attached to triggers the wipe, and commit writes
 * synchronously.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

class ClearPreferencesClick implements DialogInterface.OnClickListener {

	final MessagingPreferenceActivity activity;

	ClearPreferencesClick(MessagingPreferenceActivity messagingpreferenceactivity) {
		super();
		activity = messagingpreferenceactivity;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		PreferenceManager.getDefaultSharedPreferences(activity).edit().clear().commit();
	}
}
