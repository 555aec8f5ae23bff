/*
 * Button handler that stores false under the "KSC_6006" key in the default shared preferences,
 * then closes the alert activity.
 */
package ect.emessager.main.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

class DisableAutoDownloadListener implements View.OnClickListener {
    final AlertAutoDownloadActivity activity;

    DisableAutoDownloadListener(AlertAutoDownloadActivity _activity) {
        this.activity = _activity;
    }

    public void onClick(View v) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.putBoolean("KSC_6006", false);
        // commit writes synchronously, so the value is saved before finish runs.
        editor.commit();
        activity.finish();
    }
}
