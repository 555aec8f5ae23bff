/*
 * Shows the entry settings from one preference XML with a custom title bar. Clicks on the
 * server-key item open PrivateModifyPassword with this screen's title and mode 5, and clicks on
 * the quick-access item open QuickAccessSetting. Every click then still reaches the default
 * preference handling.
 */
package ect.emessager.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import ect.emessager.main.R;

import security.Setting.Activity.PrivateModifyPassword;

public class EntrySettings
extends PreferenceActivity
{
  private Preference quickAccessPreference;
  private Preference serverKeyPreference;
  
  protected void onCreate(Bundle paramBundle)
  {
    // The custom title, feature 7, must be requested before super.onCreate; the title text is set
    // in onResume through TitleBar.
    requestWindowFeature(7);
    setTheme(R.style.pref_title_bar);
    super.onCreate(paramBundle);
    addPreferencesFromResource(R.xml.entry_settings);
    this.serverKeyPreference = findPreference("pref_key_load_server_key");
    this.quickAccessPreference = findPreference("pref_key_load_quick_access");
  }
  
  public boolean onPreferenceTreeClick(PreferenceScreen paramPreferenceScreen, Preference paramPreference)
  {
    // Matched by object identity against the preferences cached in onCreate, so they must come
    // from this same preference tree.
    if (paramPreference == this.serverKeyPreference) {
      PrivateModifyPassword.start(this, R.string.entry_settings, 5);
    } else if (paramPreference == this.quickAccessPreference) {
      startActivity(new Intent(this, QuickAccessSetting.class));
    }

    return super.onPreferenceTreeClick(paramPreferenceScreen, paramPreference);
  }
  
  protected void onResume()
  {
    super.onResume();
    TitleBar.getInstance(this).setTitle(R.string.entry_settings, true);
  }
}
