/*
 * Screen that lets the user choose between the default anti-theft control password and a
 * self-defined one. The two radio buttons are stored as the booleans ESEC1052 and ESEC1051, and
 * the self-defined password itself is stored encrypted under ESEC1004. onCreate finds the views,
 * enables or greys out the self-defined option from the VIP service config for 1018, and attaches
 * PreventPasswordClickListener and two checked-change listeners that keep the radios mutually
 * exclusive. onResume resets the flags when no self-defined password exists, then pushes both
 * flags into the radios, which in turn runs those checked-change listeners.
 */
package security.Setting.PreventTheftSetting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ect.emessager.main.R;
import ect.emessager.main.user.vip.VipCache;
import ect.emessager.main.user.vip.VipServeConfig;

import security.Setting.EncryptionSetting.PreventThiefPassword;
import security.Setting.SettingActivity;
import security.Setting.util.PreferenceStore;

public class ChoicePreventThiefPassword extends SettingActivity
{
    RadioButton preventPasswordCheck;
    RadioButton selfPreventPasswordCheck;
    RelativeLayout preventPasswordLayout;
    RelativeLayout selfPreventPasswordLayout;
    RelativeLayout selfPreventPasswordButtonLayout;
    Context context;
    View.OnClickListener clickListener;
    private TextView selfPreventPasswordButton;
    private TextView selfPreventPasswordText;
    private com.zaldevo.common.CustomAlertDialog pendingDialog;

    public ChoicePreventThiefPassword()
    {
        context = this;
        pendingDialog = null;
        clickListener = new PreventPasswordClickListener(this);
    }

    private void checkSelfPassword()
    {
        if (selfPreventPasswordCheck.isChecked()) 
        {
            String selfPassword = PreferenceStore.getEncryptedString(context, "ESEC1004", "");
            if (selfPassword.equals(""));
        }
    }

    /**
     * setChecked(true) runs before the write, so the value stored under settingKey is always true.
     * If the radio was off, its checked-change listener fires before the preference is written.
     */
    final void saveCheckedOption(RadioButton radioButton, String settingKey)
    {
        radioButton.setChecked(true);
        
        PreferenceStore.putBooleanSetting(context, settingKey, radioButton.isChecked());
    }

    private void initViews()
    {
        preventPasswordCheck = (RadioButton)findViewById(R.id.ckb_prevent_thief_password);
        selfPreventPasswordCheck = (RadioButton)findViewById(R.id.ckb_self_prevent_thief_password);
        preventPasswordLayout = (RelativeLayout)findViewById(R.id.rel_prevent_thief_password);
        selfPreventPasswordLayout = (RelativeLayout)findViewById(R.id.rel_self_prevent_thief_password);
        selfPreventPasswordButtonLayout = (RelativeLayout)findViewById(R.id.rel_self_prevent_thief_password_btn);
        selfPreventPasswordButton = (TextView)findViewById(R.id.btn_self_prevent_thief_password);
        selfPreventPasswordText = (TextView)findViewById(R.id.txt_self_prevent_thief_password);
        // The self-defined password option is only available for dispose type 3
        VipServeConfig info = VipCache.getServeConfig(this, 1018);
        if (info != null && info.disposeType == 1)
        { 
            disableSelfPasswordOptions();
        }
        else if (info != null && info.disposeType == 3)
        {
            enableSelfPasswordOptions();
        }
        else
        {
            disableSelfPasswordOptions();
        }
    }

    /**
     * Opens PreventThiefPassword for the "control_password" entry with the given title and the
     * set-password prompt; PreventPasswordClickListener calls it with the modify-password title
     * when the button row is clicked.
     */
    final void applyPasswordMode(int titleResId)
    {
        PreventThiefPassword.start(context, "control_password", titleResId, getString(R.string.set_prevent_password));
    }

    private void enableSelfPasswordOptions()
    {
        selfPreventPasswordCheck.setEnabled(true);
        selfPreventPasswordLayout.setEnabled(true);
        // The same colour value PreventTheftSetting uses for enabled rows;
        // disableSelfPasswordOptions below uses the greyed value.
        selfPreventPasswordButton.setTextColor(-16777216);
        selfPreventPasswordText.setTextColor(-16777216);
    }

    private void disableSelfPasswordOptions()
    {
        selfPreventPasswordCheck.setEnabled(false);
        selfPreventPasswordLayout.setEnabled(false);
        selfPreventPasswordButton.setTextColor(-7829368);
        selfPreventPasswordText.setTextColor(-7829368);
    }

    private void bindClickListeners()
    {
        preventPasswordCheck.setOnClickListener(clickListener);
        selfPreventPasswordCheck.setOnClickListener(clickListener);
        preventPasswordLayout.setOnClickListener(clickListener);
        selfPreventPasswordLayout.setOnClickListener(clickListener);
        selfPreventPasswordButtonLayout.setOnClickListener(clickListener);
        // The checked-change listeners are attached here, before onResume runs, so the setChecked
        // calls in onResume go through them.
        preventPasswordCheck.setOnCheckedChangeListener(new PreventPasswordCheckedListener(this));
        selfPreventPasswordCheck.setOnCheckedChangeListener(new SelfPreventPasswordCheckedListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.private_prevent_thief_password);
        initViews();
        bindClickListeners();
        checkSelfPassword();
    }

    @Override
    protected void onResume()
    {
        super.setTitleRes(R.string.private_control_password);
        super.onResume();
        // Example: if ESEC1004 is empty, the flags reset to default on and self off even when
        // ESEC1051 was true, so the self option cannot show as chosen without a stored password.
        if (PreferenceStore.getEncryptedString(context, "ESEC1004", "").equals("") || 
                !PreferenceStore.getBooleanSetting(context, "ESEC1051", false))
        {
            PreferenceStore.putBooleanSetting(context, "ESEC1052", true);
            PreferenceStore.putBooleanSetting(context, "ESEC1051", false);
        }
        // If this turns the default radio on, PreventPasswordCheckedListener unchecks the self
        // radio and writes an empty ESEC1004 before the next line reads ESEC1051.
        preventPasswordCheck.setChecked(PreferenceStore.getBooleanSetting(context, "ESEC1052", true));
        selfPreventPasswordCheck.setChecked(PreferenceStore.getBooleanSetting(context, "ESEC1051", false));
    }
}
