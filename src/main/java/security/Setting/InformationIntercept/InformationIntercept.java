/*
 * Preference screen for message interception. Each of six preferences opens its own activity. The
 * mode and notice summaries are rebuilt from default shared preferences whenever the window
 * regains focus. It also registers itself as the static InterceptMode callback, so a word chosen
 * there updates the mode summary.
 */
package security.Setting.InformationIntercept;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import ect.emessager.main.R;
import ect.emessager.main.ui.TitleBar;

import security.Setting.Activity.ECTLPreferenceActivity;

/** Activity cấu hình chức năng chặn thông tin. */
public class InformationIntercept extends ECTLPreferenceActivity implements WordSelectionCallback {
    private Context context = this;
    private Preference modePref;
    private Preference noticePref;
    private Preference wordPref;
    private Preference blackListPref;
    private Preference whiteListPref;
    private Preference trashPref;

    /**
     * These keys must match the ones declared in R.xml.private_informationintercept, or the fields
     * stay null.
     */
    private void bindPreferences() {
        modePref = findPreference("information_intercept_mode_key");
        noticePref = findPreference("information_intercept_notice_key");
        wordPref = findPreference("information_intercept_word_key");
        blackListPref = findPreference("black_list_key");
        whiteListPref = findPreference("white_list_key");
        trashPref = findPreference("information_trash");
    }

    @Override
    public void onWordSelected(String word) {
        modePref.setSummary("当前：" + word);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature is requested before super.onCreate and before any content is added.
        super.requestWindowFeature(7);
        super.setTheme(R.style.pref_title_bar);
        super.onCreate(savedInstanceState);
        super.addPreferencesFromResource(R.xml.private_informationintercept);
        // InterceptMode keeps this activity in a static field until another instance replaces it.
        InterceptMode.setCallback(this);
        bindPreferences();
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
            Preference preference) {
        if (preference == modePref) {
            Intent mode = new Intent(context, InterceptMode.class);
            startActivity(mode);
        } else if (preference == noticePref) {
            Intent notice = new Intent(context, InterceptNotice.class);
            startActivity(notice);
        } else if (preference == wordPref) {
            Intent word = new Intent(context, InterceptWord.class);
            startActivity(word);
        } else if (preference == blackListPref) {
            Intent blackList = new Intent(context, BlackList.class);
            startActivity(blackList);
        } else if (preference == whiteListPref) {
            Intent whiteList = new Intent(context, WhiteList.class);
            startActivity(whiteList);
        } else if (preference == trashPref) {
            Intent trash = new Intent(context, TrashBox.class);
            startActivity(trash);
        }
        // The launch is done first, then the superclass result is returned whether or not a
        // preference matched.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TitleBar.getInstance(context).setTitle(R.string.Information_intercept, true);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // This runs each time focus returns, for example after closing InterceptMode, so the
        // summaries reflect what that screen saved.
        if (hasFocus) {
            SharedPreferences preferences =
                    PreferenceManager.getDefaultSharedPreferences(this);
            // The stored int is used as an index into R.array.intercept_mode, so it must lie
            // within that array; for example, 1 shows the second entry, and an absent value shows
            // the first.
            modePref.setSummary("当前："
                    + getResources().getStringArray(R.array.intercept_mode)[preferences.getInt(
                            "information_intercept_mode", 0)]);
            // An absent value counts as enabled.
            noticePref.setSummary(preferences.getBoolean("information_intercept_notice_key", true) ? "当前：已开启"
                    : "当前：未开启");
        }
    }
}
