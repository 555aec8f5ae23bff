/*
 * Lets the user choose a junior or senior encryption level, stored as booleans under ESEC1013 and
 * ESEC1015, using the same row, radio button and exclusive check-listener pattern as
 * DecryptionMode. Row taps go through EncryptionLevelClickListener, which lets senior be chosen
 * only when the int stored under Prefs.sourceKey is 4. onResume reloads both boxes and sets the
 * senior row's background from that same int.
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

public class EncryptionLevel extends SettingActivity {

    RelativeLayout juniorRow, seniorRow;
    RadioButton juniorCheckBox, seniorCheckBox;
    Context context = EncryptionLevel.this;

    /**
     * Built during field initialisation, before any view is bound. This works because the listener
     * reads the row fields only when a click arrives.
     */
    View.OnClickListener clickListener = new EncryptionLevelClickListener(this);

    private void bindViews() {
        juniorRow = (RelativeLayout) findViewById(R.id.ll_junior_level_encryption);
        seniorRow = (RelativeLayout) findViewById(R.id.ll_senior_level_encryption);
        juniorCheckBox = (RadioButton) findViewById(R.id.ckb_junior_level_encryption);
        seniorCheckBox = (RadioButton) findViewById(R.id.ckb_senior_level_encryption);
    }

    /**
     * Checking the box fires its pair listener first, which unchecks the other level and stores
     * false for that key; then true is written for this key.
     */
    final void selectOption(RadioButton rb, String key) {        
        rb.setChecked(true);
        Prefs.putBooleanPref(context, key, rb.isChecked());
    }

    private void bindListeners() {
        juniorRow.setOnClickListener(clickListener);
        seniorRow.setOnClickListener(clickListener);
        juniorCheckBox.setOnCheckedChangeListener(new JuniorLevelCheckListener(this));
        seniorCheckBox.setOnCheckedChangeListener(new SeniorLevelCheckListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.encryption_level);
        bindViews();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.setTitleRes(R.string.private_encryption_level);
        super.onResume();
        juniorCheckBox.setChecked(Prefs.getBooleanPref(context, "ESEC1013", true));
        seniorCheckBox.setChecked(Prefs.getBooleanPref(context, "ESEC1015", false));
        if (Prefs.notifyEnabled) {
            boolean autoBackupEnabled = Prefs.autoBackupEnabled;
        }
        // to determine user vip type
        switch(Prefs.getIntPref(context, Prefs.sourceKey, 4)){
	        case 1: seniorRow.setBackgroundResource(R.drawable.list_bg_unread10);
	        	break;
	        case 2: seniorRow.setBackgroundResource(R.drawable.list_bg_unread10);
	        	break;
	        case 3: seniorRow.setBackgroundResource(R.drawable.list_bg_unread10);
	        	break;
	        case 4: seniorRow.setBackgroundResource(R.drawable.conversation_item_background_unread);
	           break;          
        }         
    }
}
