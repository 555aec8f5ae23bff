/*
 * Lets a broadcast with the MODIFYPREFERENCES action write one typed value into the app's private
 * preferences file, choosing the put method from the type extra and committing at the end.
 */
package security.Setting.Recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import ect.emessager.main.MmsApp;

/**
 * 提供外部应用程序和组件外部触发其最主要修改程序配置的广播接收器
 */
public class ModifyPreferences extends BroadcastReceiver 
{
	/**
	 * @param context
	 *            The application context.
	 * @param intent
	 *            The received intent.
	 */
	public void onReceive(Context context, Intent intent) 
	{
		// Check the intent flag.
		if (intent == null
				|| !"android.security.Setting.Recevier.MODIFYPREFERENCES".equals(intent.getAction())) 
		{
			return;
		}
		// Store the key-value pairs into preference storage.
		SharedPreferences.Editor prefsEditor = MmsApp.peekInstance().
				getSharedPreferences("ect_pp_messger", Context.MODE_PRIVATE).edit();
		String type = intent.getStringExtra("type");
		if (type == null)
		{
			return;
		}
		// For boolean and int, a missing value extra falls back to the default extra, then to
		// false or 0. A string passes the value extra as-is, with no fallback. Any other type
		// writes nothing but still commits.
		if (type.equals("boolean")) 
		{
			prefsEditor.putBoolean(intent.getStringExtra("key"),
					intent.getBooleanExtra("value", intent.getBooleanExtra(
							"default", false)));
		} 
		else if (type.equals("string")) 
		{
			prefsEditor
					.putString(intent.getStringExtra("key"), intent
							.getStringExtra("value"));
		} 
		else if (type.equals("int")) 
		{
			prefsEditor.putInt(intent.getStringExtra("key"), intent.getIntExtra(
					"value", intent.getIntExtra("default", 0)));
		}

		prefsEditor.commit();
	}
}
