/*
 * Anti-theft menu of seven rows, all served by one SettingItemClickListener. onCreate reads the
 * VIP service configs 1015, 1016 and 1017 for remote location, remote back and destroy-all before
 * initViews, which uses them to set each of those rows' text colour and enabled state.
 * startRemoteOperate packs a chosen item's parameters into a ConfigEntry and opens RemoteOperate
 * with it under "intent_dod". RemoteOperate reads that entry back to lay itself out.
 */
package security.Setting.PreventTheftSetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import ect.emessager.main.R;
import ect.emessager.main.user.vip.VipCache;
import ect.emessager.main.user.vip.VipServeConfig;

import security.Setting.SettingActivity;
import security.Setting.data.ConfigEntry;

public class PreventTheftSetting extends SettingActivity
{
    FrameLayout remoteAlarmLayout;
    FrameLayout changeSimLayout;
    FrameLayout autoForwardLayout;
    FrameLayout remoteBackLayout;
    FrameLayout destroyAllLayout;
    FrameLayout remoteLocationLayout;
    FrameLayout phoneLockingLayout;
    private VipServeConfig remoteBackInfo;
    private VipServeConfig destroyAllInfo;
    private VipServeConfig remoteLocationInfo;
    View.OnClickListener clickListener;

    private Context context;
    public PreventTheftSetting()
    {
        remoteLocationInfo = null;
        remoteBackInfo = null;
        destroyAllInfo = null;
        context = this;
        clickListener = new SettingItemClickListener(this);
    }

    private void initViews()
    {
        remoteAlarmLayout = (FrameLayout)findViewById(R.id.rel_remote_alarm);
        changeSimLayout = (FrameLayout)findViewById(R.id.rel_change_sim_card_notice);
        autoForwardLayout = (FrameLayout)findViewById(R.id.rel_auto_forward);
        remoteBackLayout = (FrameLayout)findViewById(R.id.rel_remote_back);
        destroyAllLayout = (FrameLayout)findViewById(R.id.rel_destroy_all);
        remoteLocationLayout = (FrameLayout)findViewById(R.id.rel_remote_get_position);
        phoneLockingLayout = (FrameLayout)findViewById(R.id.rel_phone_locking);
        // Items stay greyed out and disabled unless the service config enables them
        if (remoteLocationInfo != null && remoteLocationInfo.isEnable !=0 )
        {
            ((TextView)findViewById(R.id.btn_remote_get_position)).setTextColor(-16777216);
            remoteLocationLayout.setEnabled(true);
        }
        else
        {
            ((TextView)findViewById(R.id.btn_remote_get_position)).setTextColor(-7829368);
            remoteLocationLayout.setEnabled(false);
        }
        // Here the label is null-checked first. If the layout has no btn_remote_back, the row is
        // left in its layout state instead of being disabled.
        if (remoteBackInfo == null || remoteBackInfo.isEnable == 0)
        {
            TextView remotrBackText = (TextView)findViewById(R.id.btn_remote_back);
            if (remotrBackText != null)
            {
                remotrBackText.setTextColor(-7829368);
                remoteBackLayout.setEnabled(false);
            }
            
        }
        else
        {
            ((TextView)findViewById(R.id.btn_remote_back)).setTextColor(-16777216);
            remoteBackLayout.setEnabled(true);
        }
        if (destroyAllInfo == null || destroyAllInfo.isEnable == 0)
        {
            ((TextView)findViewById(R.id.btn_destroy_all)).setTextColor(-7829368);
            destroyAllLayout.setEnabled(false);
        }
        else
        {
            ((TextView)findViewById(R.id.btn_destroy_all)).setTextColor(-16777216);
            destroyAllLayout.setEnabled(true);
        }
    }

    /**
     * Maps the parameters onto ConfigEntry fields that RemoteOperate reads. settingMode becomes
     * count (used as a string resource for the title and open-show text), and labelResId is
     * resolved into the label (the message text). keyCode becomes size: 1 shows the SIM-change
     * row, 2 the alarm radios, and 0 or 3 to 6 the open-show row. configSetting becomes active
     * (whether the experience button shows), and cmdType becomes mode.
     */
    final void startRemoteOperate(int settingMode, int labelResId, int keyCode, boolean configSetting, int cmdType)
    {
        ConfigEntry entry = new ConfigEntry();
        entry.setCount(settingMode);
        entry.setLabel(getString(labelResId));
        entry.setSize(keyCode);
        entry.setActive(configSetting);
        entry.setMode(cmdType);
        Intent intent = new Intent();
        intent.setClass(context, RemoteOperate.class);
        intent.putExtra("intent_dod", entry);
        startActivity(intent);
    }

    private void bindListeners()
    {
        remoteAlarmLayout.setOnClickListener(clickListener);
        changeSimLayout.setOnClickListener(clickListener);
        autoForwardLayout.setOnClickListener(clickListener);
        remoteBackLayout.setOnClickListener(clickListener);
        // Remote back is always hidden whatever its config says.
        remoteBackLayout.setVisibility(View.GONE);
        destroyAllLayout.setOnClickListener(clickListener);
        remoteLocationLayout.setOnClickListener(clickListener);
        phoneLockingLayout.setOnClickListener(clickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.private_prevent_theft);
        // These configs must be loaded before initViews, since initViews reads them; a null config
        // leaves its row greyed and disabled.
        remoteLocationInfo = VipCache.getServeConfig(this, 1015);
        remoteBackInfo = VipCache.getServeConfig(this, 1016);
        destroyAllInfo = VipCache.getServeConfig(this, 1017);
        initViews();
        bindListeners();
    }

    @Override
    protected void onResume()
    {
        super.setTitleRes(R.string.Prevent_theft_setting);
        super.onResume();
    }
}
