/*
 * Settings screen for when secure mode asks for its password, with two radios (first time only, or
 * every time) stored under ESEC1036 and ESEC1037, plus sleep and home-key checkboxes. Every row
 * and control is wired to one SecureModeClickListener, which can use toggleOption and selectOption
 * to change a control and store it. The two radios also get checked-change listeners. onResume
 * reloads both radios and the sleep checkbox from Prefs; the home-key checkbox is not reloaded
 * there.
 */
package security.Setting.PreventTheftSetting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import ect.emessager.main.R;

import security.Setting.SettingActivity;
import security.Setting.data.Prefs;

@SuppressWarnings("unused")
public class EnterSecureMode extends SettingActivity
{
    Context context;
    View.OnClickListener clickListener;
    RelativeLayout firstPasswordLayout;
    RelativeLayout eachTimePasswordLayout;
    RadioButton firstPasswordRadio;
    RadioButton eachTimePasswordRadio;
    CheckBox sleepThenCheck;
    CheckBox homeKeyboardCheck;
    RelativeLayout homeKeyboardLayout;
    RelativeLayout sleepThenLayout;

    public EnterSecureMode()
    {
        context = this;
        clickListener = new SecureModeClickListener(this);
    }

    private void initViews()
    {
        firstPasswordLayout = (RelativeLayout)findViewById(R.id.rel_enter_first_password);
        eachTimePasswordLayout = (RelativeLayout)findViewById(R.id.rel_enter_password_each_time);
        firstPasswordRadio = (RadioButton)findViewById(R.id.rdb_enter_first_password);
        eachTimePasswordRadio = (RadioButton)findViewById(R.id.rdb_enter_password_each_time);
        sleepThenCheck = (CheckBox)findViewById(R.id.cbk_sleep_then);
        homeKeyboardCheck = (CheckBox)findViewById(R.id.cbk_home_keyboard);
        homeKeyboardLayout = (RelativeLayout)findViewById(R.id.rel_home_keyboard);
        sleepThenLayout = (RelativeLayout)findViewById(R.id.rel_sleep_then);
    }

    /**
     * Flips the box and stores its new state. For example, an unchecked box becomes checked and
     * true is written under settingKey.
     */
    void toggleOption(CheckBox checkBox, String settingKey)
    {
        checkBox.setChecked(!checkBox.isChecked());
        Prefs.putBooleanPref(context, settingKey, checkBox.isChecked());
    }


    /**
     * Always stores true, because the radio is forced on before it is read; the other radio's key
     * is not touched here.
     */
    void selectOption(RadioButton radioButton, String settingKey)
    {
        radioButton.setChecked(true);
        Prefs.putBooleanPref(context, settingKey, radioButton.isChecked());
    }


    private void bindListeners()
    {
        firstPasswordLayout.setOnClickListener(clickListener);
        eachTimePasswordLayout.setOnClickListener(clickListener);
        firstPasswordRadio.setOnClickListener(clickListener);
        eachTimePasswordRadio.setOnClickListener(clickListener);
        sleepThenCheck.setOnClickListener(clickListener);
        homeKeyboardCheck.setOnClickListener(clickListener);
        sleepThenLayout.setOnClickListener(clickListener);
        homeKeyboardLayout.setOnClickListener(clickListener);
        firstPasswordRadio.setOnCheckedChangeListener(new LockPhoneCheckListener(this));
        eachTimePasswordRadio.setOnCheckedChangeListener(new DestroyCheckListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.entersecuremode);
        initViews();
        bindListeners();
    }

    @Override
    protected void onResume()
    {
        super.setTitleRes(R.string.main_entery_secure_setting);
        super.onResume();
        // Defaults are first-time on and each-time off. Changing a radio's state here runs
        // LockPhoneCheckListener or DestroyCheckListener.
        firstPasswordRadio.setChecked(Prefs.getBooleanPref(context, "ESEC1036", true));
        eachTimePasswordRadio.setChecked(Prefs.getBooleanPref(context, "ESEC1037", false));
        sleepThenCheck.setChecked(Prefs.getBooleanPref(context, "ESEC1049", false));
    }
}
