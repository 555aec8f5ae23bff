/*
 * Lists the device's launchable activities, leaving out this app's two packages. setupList opens
 * or creates the private database lockprograme.db with its userlockprograme table. It then fills a
 * LockProgrammeAdapter and gives the same list to the item click listener, so positions in the
 * view index into one list. onDestroy closes the cursor, if one was set, and the database.
 */
package security.Setting.Activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ListView;

import ect.emessager.main.R;

import java.util.ArrayList;
import java.util.List;

import security.Setting.SettingActivity;

public class LockProgrammeActivity extends SettingActivity {


	private ListView listView;
	private PackageManager packageManager;
	private LockProgrammeAdapter adapter;
	Cursor cursor;
	SQLiteDatabase database;

	private void setupList() {
		database = openOrCreateDatabase("lockprograme.db", Context.MODE_PRIVATE, null);
		database
				.execSQL("create table if not exists userlockprograme(_id integer primary key autoincrement,uname text not null)");
		// packageManager has to be set before loadLaunchableApps runs, since that method reads it.
		packageManager = getPackageManager();
		listView = (ListView) findViewById(R.id.LockProgrammeActivity_listview);

		ArrayList<LockProgrammeItem> launchAppList = loadLaunchableApps();
		adapter = new LockProgrammeAdapter(this, this, launchAppList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new LockProgrammeItemClickListener(this, launchAppList));
	}

	/**
	 * Queries activities for MAIN with CATEGORY_LAUNCHER, so a package with several launcher
	 * activities yields one item per activity, each carrying an explicit component intent. Returns
	 * null only when the query itself returns null; an empty query gives an empty list.
	 */
	public ArrayList<LockProgrammeItem> loadLaunchableApps() {
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(
						mainIntent, PackageManager.GET_INTENT_FILTERS);
		if (null != resolveInfoList) {
			ArrayList<LockProgrammeItem> list = new ArrayList<LockProgrammeItem>();
			for (ResolveInfo info : resolveInfoList) {
				// Skip the app's own packages
				if (!info.activityInfo.packageName.equals("ect.emessager.main") && !info.activityInfo.packageName.equals("ect.emessager.email")) {
					LockProgrammeItem item = new LockProgrammeItem(this);
					item.setIcon(info.loadIcon(packageManager));
					item.setLabel(info.loadLabel(packageManager).toString());
					item.setPackageName(info.activityInfo.packageName);
					ComponentName componentName = new ComponentName(
							info.activityInfo.packageName, info.activityInfo.name);
					Intent intent = new Intent();
					intent.setComponent(componentName);
					item.setIntent(intent);
					list.add(item);
				}
			}
			return list;
		}
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lockprogramme);

		setupList();
		setTitleRes(R.string.setting_lock_pr_in_lock);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (cursor != null) {
			cursor.close();
		}
		// Any exception thrown by close is caught and dropped.
		if (database.isOpen()) {
			try {
				database.close();
			} catch (Exception e) {}
		}
	}

}
