/*
 * Shows the manual and automatic decryption options as two radio buttons, each inside a tappable
 * row, and stores the choice as booleans under ESEC1011 (manual) and ESEC1012 (auto). onCreate
 * binds the views and then the listeners. Row taps go through DecryptionModeClickListener to
 * selectOption, and the two check listeners uncheck the opposite box and store false for it.
 * onResume reloads both boxes from Prefs, with manual on by default.
 */
package security.Setting.EncryptionSetting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import ect.emessager.main.R;

import security.Setting.SettingActivity;
import security.Setting.data.Prefs;

public class DecryptionMode extends SettingActivity {


    RelativeLayout manualRow, autoRow;
    RadioButton manualCheckBox, autoCheckBox;
    Context context = DecryptionMode.this;
    View.OnClickListener clickListener = new DecryptionModeClickListener(this);

    private void bindViews() {
        manualRow = (RelativeLayout) findViewById(R.id.rel_manual_decryption);
        autoRow = (RelativeLayout) findViewById(R.id.rel_auto_decryption);
        manualCheckBox = (RadioButton) findViewById(R.id.ckb_manual_decryption);
        autoCheckBox = (RadioButton) findViewById(R.id.ckb_auto_decryption);
    }

    /**
     * Tapping the manual row: setChecked(true) fires ManualDecryptionCheckListener, which unchecks
     * auto so ESEC1012 becomes false, and then ESEC1011 is stored as true. If the box was already
     * checked, no listener runs and only true is written.
     */
    final void selectOption(RadioButton rb, String key) {
        rb.setChecked(true);
        Prefs.putBooleanPref(context, key, rb.isChecked());        
    }

    private void bindListeners() {        
        manualRow.setOnClickListener(clickListener);
        autoRow.setOnClickListener(clickListener);
        manualCheckBox.setOnCheckedChangeListener(new ManualDecryptionCheckListener(this));
        autoCheckBox.setOnCheckedChangeListener(new AutoDecryptionCheckListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.private_decryptionmode);        
        bindViews();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.setTitleRes(R.string.Decryption_mode);
        super.onResume();
        // Listeners are already bound, so any setChecked here that changes a box's state runs its
        // check listener. That listener may uncheck the other box and store false for it.
        manualCheckBox.setChecked(Prefs.getBooleanPref(context, "ESEC1011", true));
        autoCheckBox.setChecked(Prefs.getBooleanPref(context, "ESEC1012", false));
        if (Prefs.autoBackupEnabled) {
            boolean notifyEnabled = Prefs.notifyEnabled;
        }
    }

}
