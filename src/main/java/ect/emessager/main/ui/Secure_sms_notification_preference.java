/*
 * Shows the secure SMS notification preferences from an XML resource and adds an icon picker
 * dialog for one of its entries. onCreate loads the preferences and one dialog builder, then
 * initIconPicker builds the icon list. A click on the icon preference rebuilds that list and shows
 * it in the dialog. onResume sets the custom title and the ringtone entry's summary from the
 * stored ringtone value.
 */
package ect.emessager.main.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.RingtonePreference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.zaldevo.common.CustomDialogBuilder;

import ect.emessager.main.R;

import security.Setting.Activity.ECTLPreferenceActivity;

public class Secure_sms_notification_preference extends ECTLPreferenceActivity{
	
	private RingtonePreference ringtonePreference;
	private Preference iconPreference;
    public static int[] iconIds = {};
    private LayoutInflater layoutInflater;
	private NotificationImageAdapter iconAdapter;
	private ListView iconListView;
	public CustomDialogBuilder iconDialog;
	int selectedIconIndex;
	View dialogView;
	private Context context3 = this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The custom title feature has to be requested before any content is added to the window,
		// so it comes ahead of super.onCreate and the preference inflation.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setTheme(R.style.pref_title_bar);
		super.onCreate(savedInstanceState);
	    addPreferencesFromResource(R.xml.secure_sms_notification_preference);
	    // This key has to match the XML resource; onPreferenceTreeClick compares against this
	    // instance to decide when to open the picker.
	    iconPreference=findPreference("key_secure_sms_notification_Image_wu");
	    // One builder serves every click: each opening sets title, view and button on it again,
	    // then calls create for a new dialog.
	    iconDialog = new CustomDialogBuilder(context3);
	    initIconPicker();
}
/**
 * Runs from onCreate and again before every opening, so each dialog gets a newly inflated view and
 * an index re-read from preferences.
 */
public void initIconPicker() {
	layoutInflater = LayoutInflater.from(this.context3);
	dialogView = layoutInflater.inflate(R.layout.preferencenotificationset_list_wu, null);
	iconListView = (ListView) dialogView.findViewById(R.id.PreferenceNotificationSet_list_view_wu);
	iconIds = new int[] {
            R.drawable.image_notification_wu_12,
            R.drawable.image_notification_wu_1,
            R.drawable.image_notification_wu_2,
            R.drawable.image_notification_wu_3,
            R.drawable.image_notification_wu_5,
            R.drawable.image_notification_wu_7,
            R.drawable.image_notification_wu_10
    };
	// Falls back to index 0 when nothing is stored under this key.
	selectedIconIndex = PreferenceManager.getDefaultSharedPreferences(this).
	getInt("KEY_PREFERENCE_NOTIFICATION_RADIOBUTTON_TEMP_WU", 0);
	iconAdapter = new NotificationImageAdapter(this, this, iconIds);
	iconListView.setAdapter(iconAdapter);
	iconListView.setOnItemClickListener(new NotificationItemClickListener(this));

}
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			final Preference preference) {
			if (preference == iconPreference) {
				initIconPicker();
				iconDialog.setTitle(R.string.set_notification_icon)
				          .setView(dialogView)
				          .setNegativeButton(
				        		  getString(R.string.notification_image_button_ok),
				        		  new NotificationDialogDismissListener(this));
				iconDialog.create().show();
				}
			// The superclass is still called for every preference, the icon one included.
			return super.onPreferenceTreeClick(preferenceScreen, preference);
		}
	@Override
	protected void onResume() {
		super.onResume();
		TitleBar customTitle = TitleBar.getInstance(this);
		customTitle.setTitle(R.string.title_secure_sms_notification_preference, true);
		ringtonePreference=(RingtonePreference)findPreference("key_secure_sms_notification_Ringtone");
		SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(context3);
		// The default is the empty string, so a missing key and an empty stored value both get the
		// silence summary; any other value gets the ringtone summary.
		String ringtone=sp.getString("key_secure_sms_notification_Ringtone", "");
		if("".equals(ringtone)){
			ringtonePreference.setSummary(R.string.silence_to_mi);
		}else{
			ringtonePreference.setSummary(R.string.receiver_message_ring);
			}
		}
}
