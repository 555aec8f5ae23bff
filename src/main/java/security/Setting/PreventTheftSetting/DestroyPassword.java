/*
 * Preference screen built from private_destroypassword with two edit-text preferences: a default
 * destroy password and a destroy password. The default field is masked and gets a
 * NumericKeyListener. The other field gets a PhoneKeyListener and a PhoneLengthWatcher. onCreate
 * sets the window feature and theme, builds the preferences, sets the title bar, creates the
 * PhoneInputHandler and then wires the editors. initPreferences must run after
 * addPreferencesFromResource, because findPreference finds nothing before the preferences are
 * added.
 */
package security.Setting.PreventTheftSetting;

import android.content.Context;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.text.method.PasswordTransformationMethod;

import ect.emessager.main.R;
import ect.emessager.main.ui.TitleBar;

import security.Setting.Activity.ECTLPreferenceActivity;

public class DestroyPassword extends ECTLPreferenceActivity
{
    PhoneInputHandler helper;
    private EditTextPreference defaultDestroyPasswordPref;
    EditTextPreference destroyPasswordPref;
    private Context context9;

    public DestroyPassword()
    {
        context9 = this;
    }

    private void initPreferences() 
    {
        defaultDestroyPasswordPref = (EditTextPreference)findPreference("default_destroy_password_key");
        destroyPasswordPref = (EditTextPreference)findPreference("destroy_password_key");
        // Only the default password's editor is masked; the destroy password field shows its text.
        defaultDestroyPasswordPref.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    private void bindKeyListeners()
    {
        defaultDestroyPasswordPref.getEditText().setKeyListener(new NumericKeyListener(this));
        destroyPasswordPref.getEditText().setKeyListener(new PhoneKeyListener(this));
        destroyPasswordPref.getEditText().addTextChangedListener(new PhoneLengthWatcher(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // A window feature has to be requested before any content is added, which is why this
        // comes before super.onCreate and addPreferencesFromResource.
        requestWindowFeature(7);
        setTheme(R.style.pref_title_bar);
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.private_destroypassword);
        TitleBar.getInstance(context9).setTitle(R.string.Destroy_password, true);
        helper = new PhoneInputHandler(this);
        initPreferences();
        bindKeyListeners();
    }

}
