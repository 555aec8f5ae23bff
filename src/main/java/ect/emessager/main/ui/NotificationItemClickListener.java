/*
 * Handles a tap on a row of the notification icon chooser. It moves the radio check from the
 * previously selected row to the tapped one and stores the new position as selectedIconIndex. It
 * then writes two default SharedPreferences keys: the row position, and the drawable id found at
 * that position in iconIds.
 */
package ect.emessager.main.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;

class NotificationItemClickListener implements AdapterView.OnItemClickListener {
    final Secure_sms_notification_preference preference;

    NotificationItemClickListener(Secure_sms_notification_preference preference) {
        this.preference = preference;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A value of -1 means nothing is selected yet, so there is no earlier radio button to
        // uncheck.
        if (preference.selectedIconIndex != -1) {
            RadioButton rg = (RadioButton) preference.dialogView.findViewById(preference.selectedIconIndex);
            // The lookup by id can return null when no view in the dialog has that id. In that
            // case the uncheck is skipped.
            if (rg != null) {
                rg.setChecked(false);
            }
        }

        RadioButton rg = (RadioButton) preference.dialogView.findViewById(position);
        rg.setChecked(true);
        preference.selectedIconIndex = position;

        //keep the image position
        Secure_sms_notification_preference pref = preference;
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(pref);
        SharedPreferences.Editor editor = settings.edit();
        // commit writes synchronously. The position is saved so that the adapter can check the
        // same row the next time.
        editor.putInt("KEY_PREFERENCE_NOTIFICATION_RADIOBUTTON_TEMP_WU", pref.selectedIconIndex);
        editor.commit();

        //keep the icon id
        Secure_sms_notification_preference prefIcon = preference;
        SharedPreferences settingsIcon = PreferenceManager.getDefaultSharedPreferences(prefIcon);
        SharedPreferences.Editor editorIcon = settingsIcon.edit();
        // The stored value is the resource id at the chosen position, not the position itself. For
        // example, position 2 stores iconIds[2].
        editorIcon.putInt("KEY_PREFERENCE_NOTIFICATION_IMAGE_RS_WU", Secure_sms_notification_preference.iconIds[pref.selectedIconIndex]);
        editorIcon.commit();
    }
}
