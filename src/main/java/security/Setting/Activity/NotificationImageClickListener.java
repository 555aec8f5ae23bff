/*
 * Item click handler for the notification image list. It checks the clicked row's radio button and
 * unchecks the one at the previous savedChoice. It then stores the position and the matching
 * PreferenceNotificationSet_wu.radioImages entry in the default shared preferences, shows a toast
 * and finishes the activity. It depends on NotificationImageAdapter having given each radio button
 * its row position as id.
 */
package security.Setting.Activity;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.Toast;

import ect.emessager.main.R;

/**
 * Saves the notification image picked from the list.
 */
class NotificationImageClickListener implements AdapterView.OnItemClickListener {
    final PreferenceNotificationSet_wu settingsActivity;

    NotificationImageClickListener(PreferenceNotificationSet_wu activity) {
        settingsActivity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Check the picked button
        final RadioButton radioButton = ((RadioButton) settingsActivity.findViewById(position));
        radioButton.setChecked(true);

        final int oldRadioButtonIndex = settingsActivity.savedChoice;
        // -1 is treated as "no earlier choice", and an old button that is not found is skipped, so
        // the first pick only checks the new button.
        if (oldRadioButtonIndex != -1) {
            final RadioButton oldRadioButton = (RadioButton) settingsActivity.findViewById(oldRadioButtonIndex);
            if (oldRadioButton != null) {
                oldRadioButton.setChecked(false);
            }
        }
        // Remember the picked position
        settingsActivity.savedChoice = position;
        // Saves the picked position
        SharedPreferences.Editor tempPref = PreferenceManager.getDefaultSharedPreferences(settingsActivity).edit();
        tempPref.putInt("KEY_PREFERENCE_NOTIFICATION_RADIOBUTTON_TEMP_WU",
                settingsActivity.savedChoice);
        // commit() writes synchronously, so the position is saved before finish() closes the
        // activity.
        tempPref.commit();
        // Saves the image id
        SharedPreferences.Editor imageIdSharedPreferences = PreferenceManager.getDefaultSharedPreferences(
                settingsActivity).edit();
        // radioImages is indexed by the list position, so it needs at least as many entries as the
        // adapter has rows.
        imageIdSharedPreferences.putInt("KEY_PREFERENCE_NOTIFICATION_IMAGE_RS_WU",
                PreferenceNotificationSet_wu.radioImages[settingsActivity.savedChoice]);
        imageIdSharedPreferences.commit();
        Toast.makeText(settingsActivity, settingsActivity.getString(R.string.notification_image_set_wu),
                2000).show();
        settingsActivity.finish();
    }
}
