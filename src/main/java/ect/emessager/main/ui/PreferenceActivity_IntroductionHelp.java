/*
 * Lists the introduction and help entries from a preference XML and opens the software
 * introduction screen when its entry is tapped. The ask-question and picture-help entries are
 * looked up and then removed from the screen in onCreate.
 */
package ect.emessager.main.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.Window;

import ect.emessager.main.R;

import security.Setting.Activity.ECTLPreferenceActivity;
import security.Setting.IntroductionAndHelp.SoftwareIntroduction;

public class PreferenceActivity_IntroductionHelp extends ECTLPreferenceActivity {

    private Preference introPreference;
    private Preference askQuestionPreference;
    private Preference picturePreference;
    /**
     * The activity itself, kept for the title bar lookup in onResume.
     */
    private Context context2 = this;

    @Override
    protected void onCreate(Bundle icicle) {
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setTheme(R.style.pref_title_bar);
        super.onCreate(icicle);
        addPreferencesFromResource(R.xml.introduction_help_preferences);
        introPreference = findPreference("pref_key_introduction");
        askQuestionPreference = findPreference("pref_key_ask_question");
        // The reference is kept after removal, so the field still points at a preference that is
        // no longer on the screen.
        this.getPreferenceScreen().removePreference(askQuestionPreference);
        picturePreference = findPreference("pref_key_picture_help");
        this.getPreferenceScreen().removePreference(picturePreference);
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        if (preference == introPreference) {
            Intent pIntent = new Intent(PreferenceActivity_IntroductionHelp.this, SoftwareIntroduction.class);
            // The introduction intent carries FLAG_ACTIVITY_NEW_TASK, unlike the FAQ intent below.
            pIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(pIntent);
        } else if (preference == askQuestionPreference) {
            startActivity(new Intent(PreferenceActivity_IntroductionHelp.this, Faq.class));
        }
        // The superclass result is always returned, so every click is passed on whether or not a
        // branch started an activity.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TitleBar.getInstance(context2).setTitle(R.string.main_introduction, true);
    }
}
