/*
 * Shows the notification settings screen for normal SMS messages and can post a notification built
 * from those settings. onCreate must run before any notification is posted, because it creates the
 * static deleteIntent that showNotification attaches. showNotification reads every setting from
 * the default shared preferences: ticker text, vibration rule and pattern, ringtone and LED.
 * Unchecking the enabled box copies five related settings into a separate "temp_for_notification"
 * file and clears three checkboxes. Checking it again copies those values back. onResume refreshes
 * the cheat entry's summary from the stored cheat status.
 */
package ect.emessager.main.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.view.Window;

import ect.emessager.main.R;

import security.Setting.Activity.ECTLPreferenceActivity;

/**
 * Notification settings for normal SMS messages.
 */
public class Normal_sms_notification_preference extends ECTLPreferenceActivity {
    // preference
    private Preference testPreference;
    /**
     * Its summary shows key_normal_sms_cheat_status (set in onResume), and clicking it opens
     * CheatMessage.
     */
    private Preference cheatPreference;
    /**
     * Static, so it is shared by all instances and stays null until onCreate assigns it;
     * showNotification wraps it as the notification's delete broadcast.
     */
    private static Intent deleteIntent = null;
    private CheckBoxPreference enabledPreference;
    /**
     * These checkboxes are forced off when notifications are disabled and set from the saved copy
     * when they are enabled again.
     */
    private CheckBoxPreference popupPreference;
    private CheckBoxPreference ledPreference;
    private CheckBoxPreference playerPreference;

    /**
     * Does nothing when key_normal_sms_notification_enabled is false; a missing key counts as
     * enabled. The notification uses unReadCount for its content text and convUnReadCount for its
     * title and click target.
     */
    static private void showNotification(final Context context, final Intent clickIntent,
            final String body, final int iconId, final boolean vibrateFlag,
            final CharSequence tickerText, final long when, final String title, final int unReadCount,
            final int convUnReadCount) {
        SharedPreferences pp = PreferenceManager.getDefaultSharedPreferences(context);
        // whether enable notification
        if (pp.getBoolean("key_normal_sms_notification_enabled", true)) {
            String tempText = pp.getString("key_normal_sms_notification_text", "");
            CharSequence tickText = "";
            // A non-empty custom text overrides the caller's ticker: a stored "" or a missing key
            // gives tickerText, and "hi" gives "hi".
            if (tempText != null && tempText.length() > 0) {
                tickText = pp.getString("key_normal_sms_notification_text", "");
                // we use the default type(tickText), if user do not set
                // notification_text
            } else {
                tickText = tickerText;
            }
            final Notification notification = new Notification(iconId,
                    tickText, when);
            Intent intent = clickIntent;
            String title_text = title;
            String contentText = body;
            // With unread messages from more than one conversation, clickIntent is dropped: the
            // title becomes the generic multiple title and the click opens a MAIN intent typed
            // vnd.android-dir/mms-sms. For example, convUnReadCount 2 ignores clickIntent, while 1
            // keeps both title and clickIntent.
            if (convUnReadCount > 1) {
                title_text = context
                        .getString(R.string.notification_multiple_title);
                intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setType("vnd.android-dir/mms-sms");
            }
            // Independent of the title rule: unReadCount 3 replaces body with the
            // multiple-messages string formatted with "3".
            if (unReadCount > 1) {
                contentText = context.getString(
                        R.string.notification_multiple, Integer
                                .toString(unReadCount));
            }
            // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on each call
            // and replaces its extras with those of the newest intent.
            final PendingIntent pendingIntent = PendingIntent.getActivity(
                    context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setLatestEventInfo(context, title_text, contentText,
                    pendingIntent);
            // Both vibration and the ringtone are set only inside this branch, so vibrateFlag
            // false gives a notification with no custom pattern and no sound.
            if (vibrateFlag) {
                // The vibrate rule is resolved in this order: the string
                // key_normal_sms_notification_Vibrate if stored; otherwise the boolean
                // pref_key_vibrate, mapped to one of two default strings; otherwise the
                // prefDefault_vibrateWhen string.
                String vibrateRadio = pp.contains("key_normal_sms_notification_Vibrate") ? pp
                        .getString("key_normal_sms_notification_Vibrate", null)
                        : pp.contains("pref_key_vibrate") ? pp.getBoolean(
                                "pref_key_vibrate", false) ? context.getString(
                                R.string.prefDefault_vibrate_true)
                                : context
                                        .getString(R.string.prefDefault_vibrate_false)
                                : context.getString(R.string.prefDefault_vibrateWhen);
                // Only the values "always" and "silent" can cause vibration; any other value
                // leaves notification.vibrate unset.
                boolean vibrateAlways = vibrateRadio.equals("always");
                boolean vibrateSilent = vibrateRadio.equals("silent");
                AudioManager audioManager = (AudioManager) context
                        .getSystemService(Context.AUDIO_SERVICE);
                // Only RINGER_MODE_VIBRATE counts here, not RINGER_MODE_SILENT. With the rule
                // "silent", the phone vibrates in vibrate mode but not in fully silent mode.
                boolean nowSilent = audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE;
                // && binds tighter than ||, so this reads vibrateAlways || (vibrateSilent &&
                // nowSilent).
                if (vibrateAlways || vibrateSilent && nowSilent) {
                    // The stored model defaults to "normal" and is matched against four type
                    // names. A value matching none of them leaves vibrate null.
                    String pref_VibrateModel = pp.getString(
                            "key_normal_sms_notification_VibrateModel",
                            "normal");
                    if (pref_VibrateModel.equals(MessagingPreferenceActivity.normalVibrateType)) {
                        notification.vibrate = MessagingPreferenceActivity.shortVibratePattern;
                    } else if (pref_VibrateModel.equals(MessagingPreferenceActivity.longVibrateType)) {
                        notification.vibrate = MessagingPreferenceActivity.longVibratePattern;
                    } else if (pref_VibrateModel.equals(MessagingPreferenceActivity.multipleLongVibrateType)) {
                        notification.vibrate = MessagingPreferenceActivity.multipleLongVibratePattern;
                    } else if (pref_VibrateModel.equals(MessagingPreferenceActivity.multipleShortVibrateType)) {
                        notification.vibrate = MessagingPreferenceActivity.multipleShortVibratePattern;
                    }
                }
                // A missing or empty ringtone string gives a null sound, so the notification plays
                // nothing.
                String ringtoneStr = pp.getString(
                        "key_normal_sms_notification_Ringtone", null);
                notification.sound = TextUtils.isEmpty(ringtoneStr) ? null
                        : Uri.parse(ringtoneStr);
            }
            // The LED setting is applied whatever vibrateFlag is.
            boolean ledFlag = pp.getBoolean(
                    MessagingPreferenceActivity.normalSmsLedKey, false);
            // Check to see if we have a flash-led setting
            if (ledFlag) {
                notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                notification.defaults |= Notification.DEFAULT_LIGHTS;
            }
            // Dismissing the notification sends deleteIntent's action as a broadcast.
            notification.deleteIntent = PendingIntent.getBroadcast(context, 0,
                    deleteIntent, 0);
            // The id is fixed, so each post replaces the previous notification from this method
            // instead of adding another.
            final NotificationManager noteMgr = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // notify
            noteMgr.notify(213465, notification);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The custom title feature must be requested before content is added, which
        // addPreferencesFromResource does; that is why this call comes first.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setTheme(R.style.pref_title_bar);
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.normal_sms_notification_preference);

        // Must be set before showNotification runs, which uses it for the delete broadcast.
        deleteIntent = new Intent(
                "ect.emessager.main.NOTIFICATION_DELETED_ACTION");

        // The keys must match those in normal_sms_notification_preference.xml, and the casts
        // assume those entries are checkboxes.
        enabledPreference = (CheckBoxPreference) findPreference("key_normal_sms_notification_enabled");
        popupPreference = (CheckBoxPreference) findPreference("key_normal_sms_notification_popup");

        testPreference = (Preference) findPreference("key_normal_sms_notification_test");
        cheatPreference = (Preference) findPreference("key_normal_sms_notification_cheat");
        playerPreference = (CheckBoxPreference) findPreference("key_message_player");
        ledPreference = (CheckBoxPreference) findPreference("key_normal_sms_notification_LED");
        // the test entry is not shown
        this.getPreferenceScreen().removePreference(testPreference);
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
            Preference preference) {
        // if the button is pressed, we use normal sound to notify the user
        if (preference == testPreference) {
            // Posts with fixed test texts and vibrateFlag true. The counts are 1 and 1, so the
            // blank Intent and the given title are kept.
            showNotification(this, new Intent(), "测试信息通知", R.drawable.main_logo,
                    true, "易联密使测试信息通知", System.currentTimeMillis(), "易联密使", 1, 1);
        } else if (preference == cheatPreference) {
            startActivity(new Intent(this, CheatMessage.class));
        } else if (preference == enabledPreference) {
            // The checkbox has already toggled when this runs, so unchecked means notifications
            // were just turned off.
            if (!enabledPreference.isChecked()) {
                // Snapshots ringtone, vibrate rule, popup, LED and player settings from the
                // default prefs, with fallbacks for unset keys. This must happen before the
                // setChecked(false) calls below, which persist false and would otherwise be saved
                // here.
                SharedPreferences data = getSharedPreferences(
                        "temp_for_notification", 0);
                SharedPreferences.Editor editor = data.edit();
                SharedPreferences pp = PreferenceManager
                        .getDefaultSharedPreferences(this);
                String pref_ringtone = pp.getString(
                        "key_normal_sms_notification_Ringtone",
                        "content://settings/system/notification_sound");
                editor.putString("key_normal_sms_notification_Ringtone",
                        pref_ringtone);
                String pref_VibrateWhen = pp.getString(
                        "key_normal_sms_notification_Vibrate", "always");
                editor.putString("key_normal_sms_notification_Vibrate",
                        pref_VibrateWhen);
                boolean pref_popup = pp.getBoolean(
                        "key_normal_sms_notification_popup", true);
                editor.putBoolean("key_normal_sms_notification_popup",
                        pref_popup);
                boolean pref_led = pp.getBoolean(
                        "key_normal_sms_notification_LED", false);
                editor.putBoolean("key_normal_sms_notification_LED", pref_led);
                boolean playerFlag = pp.getBoolean("key_message_player", false);
                editor.putBoolean("key_message_player", playerFlag);
                // commit writes synchronously, so the snapshot is on disk before the checkboxes
                // overwrite the live values.
                editor.commit();
                if (popupPreference != null) {
                    popupPreference.setChecked(false);
                }
                if (playerPreference != null) {
                    playerPreference.setChecked(false);
                }
                ledPreference.setChecked(false);
            } else if (enabledPreference.isChecked()) {
                SharedPreferences data = getSharedPreferences(
                        "temp_for_notification", 0);
                SharedPreferences.Editor editor = PreferenceManager
                        .getDefaultSharedPreferences(this).edit();
                String pref_ringtone = data.getString(
                        "key_normal_sms_notification_Ringtone",
                        "content://settings/system/notification_sound");
                editor.putString("key_normal_sms_notification_Ringtone",
                        pref_ringtone);
                String pref_VibrateWhen = data.getString(
                        "key_normal_sms_notification_Vibrate", "always");
                editor.putString("key_normal_sms_notification_Vibrate",
                        pref_VibrateWhen);
                boolean pref_popup = data.getBoolean(
                        "key_normal_sms_notification_popup", true);
                editor.putBoolean("key_normal_sms_notification_popup",
                        pref_popup);
                boolean pref_led = data.getBoolean(
                        "key_normal_sms_notification_LED", false);
                editor.putBoolean("key_normal_sms_notification_LED", pref_led);
                boolean playerFlag = data.getBoolean("key_message_player", false);
                editor.putBoolean("key_message_player", playerFlag);
                editor.commit();
                // The checkboxes are then set from the same snapshot, so the screen matches the
                // restored values.
                if (popupPreference != null) {
                    popupPreference.setChecked(data.getBoolean(
                            "key_normal_sms_notification_popup", true));
                }
                if (playerPreference != null) {
                    playerPreference.setChecked(data.getBoolean("key_message_player",
                            false));
                }
                if (ledPreference != null) {
                    ledPreference.setChecked(data.getBoolean(
                            "key_normal_sms_notification_LED", false));
                }
            }
        }
        // The base class still handles every click, including the three handled above.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    protected void onResume() {
        TitleBar.getInstance(this).setTitle(
                R.string.pref_notification_settings_title, true);
        // Read on every resume so the summary is current after returning from CheatMessage.
        boolean cheatFlag = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("key_normal_sms_cheat_status", false);
        if (cheatFlag) {
            cheatPreference.setSummary(R.string.cheat_open);
        } else {
            cheatPreference.setSummary(R.string.cheat_close);
        }
        super.onResume();
    }

}
