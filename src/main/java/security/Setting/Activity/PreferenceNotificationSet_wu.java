/*
 * Shows seven notification images in a list backed by NotificationImageAdapter, with clicks
 * handled by NotificationImageClickListener. radioImages is public and static: it is empty until
 * initViews fills it, and the adapter receives that same array. savedChoice is the int stored
 * under the default SharedPreferences key, or -1 when none is stored.
 */
package security.Setting.Activity;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ListView;

import ect.emessager.main.R;

import security.Setting.SettingActivity;

public class PreferenceNotificationSet_wu extends SettingActivity {

	private ListView listView;
	private NotificationImageAdapter adapter;

	public static  int[] radioImages = {};

	int savedChoice;

	public void initViews () {

		listView = (ListView) findViewById(R.id.PreferenceNotificationSet_list_view_wu);
		radioImages = new int[]{
				R.drawable.image_notification_wu_12, 
				R.drawable.image_notification_wu_1, 
				R.drawable.image_notification_wu_2,
				R.drawable.image_notification_wu_3, 
				R.drawable.image_notification_wu_5,
				R.drawable.image_notification_wu_7, 
				R.drawable.image_notification_wu_10
		};

		savedChoice = PreferenceManager.getDefaultSharedPreferences(this)
				.getInt("KEY_PREFERENCE_NOTIFICATION_RADIOBUTTON_TEMP_WU", -1);
		adapter = new NotificationImageAdapter(this, this, radioImages);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new NotificationImageClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preferencenotificationset_list_wu);
		initViews();
	}

	@Override
	protected void onResume() {
		super.setTitleRes(0);
		super.onResume();
	}
}
