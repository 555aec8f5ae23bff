/*
 * Preference screen for interception words. Clicking the preference with key "intercept_word_key"
 * opens InterceptWords, and the title bar is set again on each resume.
 */
package security.Setting.InformationIntercept;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import ect.emessager.main.R;
import ect.emessager.main.ui.TitleBar;

import security.Setting.Activity.ECTLPreferenceActivity;

/** Activity cấu hình từ khóa chặn. */
public class InterceptWord extends ECTLPreferenceActivity {
    private Context context = this;
    private Preference wordPref;

    private void bindPreference() {
        wordPref = findPreference("intercept_word_key");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.requestWindowFeature(7);
        super.setTheme(R.style.pref_title_bar);
        super.onCreate(savedInstanceState);
        super.addPreferencesFromResource(R.xml.private_interceptword);
        bindPreference();
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
            Preference preference) {
        // Only this preference starts an activity; every click is still passed to the superclass
        // afterwards.
        if (preference == wordPref) {
            Intent interceptWords = new Intent(context, InterceptWords.class);
            startActivity(interceptWords);
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TitleBar.getInstance(context).setTitle(R.string.Information_intercept_word, true);
    }
}
