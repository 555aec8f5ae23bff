/*
 * Shows the encryption settings screen, whose single bound row opens EncryptionLevel through
 * EncryptionSettingClickListener. onCreate sets the layout before binding, since the row is looked
 * up in it, and onResume sets the title before calling super.onResume(). Each time the window
 * gains focus, six flags are read from the default SharedPreferences.
 */
package security.Setting.EncryptionSetting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RelativeLayout;

import ect.emessager.main.R;

import ect.emessager.main.user.vip.VipServeConfig;
import security.Setting.SettingActivity;

public class EncryptionSetting extends SettingActivity {

    RelativeLayout levelRow;
    Context context = EncryptionSetting.this;
    private VipServeConfig userProfile = null;

    /**
     * Created with the activity, before onCreate runs. It only compares the clicked view with
     * levelRow, which is bound by the time any click arrives.
     */
    View.OnClickListener clickListener = new EncryptionSettingClickListener(this);

    private void bindViews() {        
        levelRow = (RelativeLayout) findViewById(R.id.rel_encryption_level);
    }

    private void bindListeners() {     
        levelRow.setOnClickListener(clickListener);        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.private_encryptionsetting);        
        bindViews();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.setTitleRes(R.string.Encryption_setting);
        super.onResume();          
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            sp.getBoolean("ESEC1005", true);
            sp.getBoolean("ESEC1007", false);
            sp.getBoolean("ESEC1008", false);
            sp.getBoolean("ESEC1009", false);
            sp.getBoolean("ESEC1011", true);
            sp.getBoolean("ESEC1012", false);
        }
    }

}
