/*
 * Shows four transmission password options (default, disposable, system-distributed and ask-key),
 * each a radio button in a tappable row, backed by the boolean keys ESEC1007 to ESEC1010. Row taps
 * go to TransmissionEncryptionClickListener, and each box gets its own check listener;
 * selectOption checks a box and stores its state. onResume picks the row backgrounds from the int
 * stored under Prefs.sourceKey, and the boxes are reloaded from Prefs each time the window gains
 * focus.
 */
package security.Setting.EncryptionSetting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ect.emessager.main.R;

import security.Setting.SettingActivity;
import security.Setting.data.Prefs;

public class TransmissionEncryption extends SettingActivity {

    RelativeLayout defaultRow, disposableRow, systemRow, askKeyRow;
    RadioButton defaultCheckBox, disposableCheckBox, systemCheckBox, askKeyCheckBox;
    private TextView askKeySummary;
    Context context = TransmissionEncryption.this;

    View.OnClickListener clickListener = new TransmissionEncryptionClickListener(this);

    private void bindViews() {
        defaultRow = (RelativeLayout) findViewById(R.id.rel_default_password);
        disposableRow = (RelativeLayout) findViewById(R.id.rel_disposable_password);
        systemRow = (RelativeLayout) findViewById(R.id.rel_system_auto_distribute_password);
        askKeyRow = (RelativeLayout) findViewById(R.id.rel_transmission_encryption_ask_key);
        defaultCheckBox = (RadioButton) findViewById(R.id.ckb_default_password);
        disposableCheckBox = (RadioButton) findViewById(R.id.ckb_disposable_password);
        systemCheckBox = (RadioButton) findViewById(R.id.ckb_system_auto_distribute_password);
        askKeyCheckBox = (RadioButton) findViewById(R.id.ckb_transmission_encryption_ask_key);
        askKeySummary = (TextView) findViewById(R.id.txt_transmission_encryption_ask_key_summary);
    }

    /**
     * Synchronized on the activity instance. If the box was unchecked, setChecked(true) runs its
     * check listener first, and isChecked() is read only afterwards for the stored value.
     */
    final synchronized void selectOption(RadioButton rb, String key) {        
        rb.setChecked(true);
        Prefs.putBooleanPref(context, key, rb.isChecked());
    }

    private void bindListeners() {
       
        defaultRow.setOnClickListener(clickListener);
        disposableRow.setOnClickListener(clickListener);
        systemRow.setOnClickListener(clickListener);
        askKeyRow.setOnClickListener(clickListener);
        // Each box gets its own listener instance, created here after bindViews so the boxes
        // already exist.
        defaultCheckBox.setOnCheckedChangeListener(new TransmissionEncryptionFirstCheckListener(this));
        disposableCheckBox.setOnCheckedChangeListener(new TransmissionEncryptionSecondCheckListener(this));
        systemCheckBox.setOnCheckedChangeListener(new TransmissionEncryptionThirdCheckListener(this));
        askKeyCheckBox.setOnCheckedChangeListener(new TransmissionEncryptionFourthCheckListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.private_transmissioncryption);        
        bindViews();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.setTitleRes(R.string.Transmission_encryption_vip_e);
        super.onResume();                   
        boolean autoBackupEnabled = Prefs.autoBackupEnabled;
        // to determine user vip type
        switch(Prefs.getIntPref(context, Prefs.sourceKey, 4)){
            case 1: systemRow.setBackgroundResource(R.drawable.list_bg_unread10);
            	defaultRow.setBackgroundResource(R.drawable.list_bg_unread10);
            	break;
            case 2: systemRow.setBackgroundResource(R.drawable.list_bg_unread10);
            	defaultRow.setBackgroundResource(R.drawable.list_bg_unread10);
            	break;
            case 3: systemRow.setBackgroundResource(R.drawable.conversation_item_background_unread);
            	defaultRow.setBackgroundResource(R.drawable.conversation_item_background_unread);
            	break;
            case 4: systemRow.setBackgroundResource(R.drawable.conversation_item_background_unread);
            	defaultRow.setBackgroundResource(R.drawable.conversation_item_background_unread);
               break;          
        }         
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The super call comes first, then the reload, which runs on every focus gain, for example
        // when a dialog over this screen closes.
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // When nothing is stored, the defaults turn the default option on and the other three
            // off. Any setChecked that changes a box runs its listener from bindListeners, in the
            // order of these four calls.
            defaultCheckBox.setChecked(Prefs.getBooleanPref(context, "ESEC1007", true));
            disposableCheckBox.setChecked(Prefs.getBooleanPref(context, "ESEC1008", false));
            systemCheckBox.setChecked(Prefs.getBooleanPref(context, "ESEC1009", false));
            askKeyCheckBox.setChecked(Prefs.getBooleanPref(context, "ESEC1010", false));
        }
    }

}
