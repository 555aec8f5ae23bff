package ect.emessager.main.ui;

import android.content.DialogInterface;
import android.provider.SearchRecentSuggestions;

import ect.emessager.main.MmsApp;

/**
 * OK of the "clear search history" dialog in the application settings: empties the app's recent
 * search suggestions.
 */
class ClearSearchConfirmListener implements DialogInterface.OnClickListener {
	final PreferenceActivity_ApplicationSettings activity;

	ClearSearchConfirmListener(PreferenceActivity_ApplicationSettings settings) {
		activity = settings;
	}

	public void onClick(DialogInterface dialog, int which) {
		SearchRecentSuggestions recent = ((MmsApp) activity.getApplication()).getRecentSuggestions();
		if (recent != null)
			recent.clearHistory();
	}
}
