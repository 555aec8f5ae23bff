package ect.emessager.main.ui;

/**
 * Takes the MMS-per-thread limit chosen in the application settings' number picker and stores it
 * through the MMS auto-delete policy.
 */
class MmsDeleteListener implements PickerScrollListener {
	final PreferenceActivity_ApplicationSettings activity;

	MmsDeleteListener(PreferenceActivity_ApplicationSettings settings) {
		activity = settings;
	}

	public void onSelectionChanged(int limit) {
		activity.mmsDeleteConfig.performDelete(activity, limit);
	}
}
