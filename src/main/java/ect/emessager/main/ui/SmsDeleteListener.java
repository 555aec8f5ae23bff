package ect.emessager.main.ui;

/**
 * Takes the SMS-per-thread limit chosen in the application settings' number picker and stores it
 * through the SMS auto-delete policy.
 */
class SmsDeleteListener implements PickerScrollListener {
	final PreferenceActivity_ApplicationSettings activity;

	SmsDeleteListener(PreferenceActivity_ApplicationSettings settings) {
		activity = settings;
	}

	public void onSelectionChanged(int limit) {
		activity.smsDeleteConfig.performDelete(activity, limit);
	}
}
