/*
 * Lets the user pick one of two quick-access options, each shown as a row with a radio button. One
 * shared click listener handles both rows and both radios, while each radio also has its own
 * checked-change listener. onResume checks the radio that matches the stored ESEC1077 flag.
 */
package ect.emessager.main.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import ect.emessager.main.R;

import security.Setting.data.Prefs;

/**
 * 快捷通道
 * 
 */
public class QuickAccessSetting extends Activity {

    RelativeLayout entryLayout;
    RelativeLayout smsListLayout;
    RadioButton entryRadio;
    RadioButton smsListRadio;
    /**
     * A single listener instance is shared by both rows and both radio buttons.
     */
    View.OnClickListener clickListener = new QuickAccessClickListener(this);

    private void bindViews() {
        entryLayout = (RelativeLayout) findViewById(R.id.rel_entry_function);
        smsListLayout = (RelativeLayout) findViewById(R.id.rel_sms_show_message_list);
        entryRadio = (RadioButton) findViewById(R.id.ckb_entry_function);
        smsListRadio = (RadioButton) findViewById(R.id.ckb_sms_show_message_list);
    }

    private void bindListeners() {
        entryLayout.setOnClickListener(clickListener);
        smsListLayout.setOnClickListener(clickListener);
        entryRadio.setOnClickListener(clickListener);
        smsListRadio.setOnClickListener(clickListener);
        // Checked-change listeners are separate from the click listener, so they also fire when
        // onResume checks a radio in code.
        entryRadio.setOnCheckedChangeListener(new EntryCheckedListener(this));
        smsListRadio.setOnCheckedChangeListener(new SmsListCheckedListener(this));
    }

    @Override
    protected void onCreate(Bundle icicle) {
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setTheme(R.style.pref_title_bar);
        super.onCreate(icicle);
        setContentView(R.layout.quick_access_setting);
        bindViews();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TitleBar.getInstance(this).setTitle(R.string.settingall_quick_access, true);
        // With no stored value the flag defaults to true and the message-list radio is checked;
        // false checks the entry radio instead.
        boolean flag = Prefs.getBooleanPref(this, "ESEC1077", true);
        if (flag) {
            smsListRadio.setChecked(true);
        } else {
            entryRadio.setChecked(true);
        }
    }

}
