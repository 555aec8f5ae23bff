/*
 * Opens one settings screen for each row of the preference activity's list, chosen by the clicked
 * position.
 */
package ect.emessager.main.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import ect.emessager.main.ui.chat.IMConfigActivity;

class PreferenceItemClick implements AdapterView.OnItemClickListener {
	final MessagingPreferenceActivity activity;
	PreferenceItemClick(MessagingPreferenceActivity messagingpreferenceactivity) {
		activity = messagingpreferenceactivity;
	}
	/**
	 * The third parameter, named id, is the row position; the row id l is ignored.
	 */
	public void onItemClick(AdapterView<?> adapterview, View view, int id, long l) {
		
		// Positions map to 0 application, 1 notification, 2 sending, 3 receiving, 4 IM config, 5
		// safety and privacy, and 6 help. Any other position does nothing, so the list order must
		// match this switch.
		switch (id) {
		case 0:
			activity.startActivity(new Intent(activity, PreferenceActivity_ApplicationSettings.class));
			break;
		case 1:
			activity.startActivity(new Intent(activity, Normal_sms_notification_preference.class));
			break;
		case 2:
			activity.startActivity(new Intent(activity, PreferenceActivity_SendingMsgSettings.class));
			break;
		case 3:
			activity.startActivity(new Intent(activity, PreferenceActivity_ReceivingMsgSettings.class));
			break;
		case 4:
			activity.startActivity(new Intent(activity, IMConfigActivity.class));
			break;
		case 5:
			activity.startActivity(new Intent(activity, Ect_Sms_SafeAndPrivate.class));
			break;
		case 6:
			activity.startActivity(new Intent(activity, PreferenceActivity_IntroductionHelp.class));
			break;
		}
	}
}
