/*
 * Detail screen for one anti-theft operation, configured by the ConfigEntry passed as
 * "intent_dod". In that entry, count gives the title and open-show text, label the message, size
 * which extra rows appear, and active whether the experience button shows. onCreate reads the
 * entry from the intent, or from saved state after recreation. Only when an entry is present does
 * it build the views, bind the shared RemoteOptionClickListener and checked-change listeners, and
 * register itself as the AntiTheftHelper callback. handleAction runs an action by mode: 0 starts
 * SettingsOperateService, 2 plays the alarm and shows a dialog, and 6 shows a progress dialog and
 * messages locationHandler. Location text returns through onLocation and is queued on
 * messageHandler.
 */
package security.Setting.PreventTheftSetting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zaldevo.common.CustomAlertDialog;
import com.zaldevo.common.CustomDialogBuilder;

import ect.emessager.main.R;

import security.Setting.Service.SettingsOperateService;
import security.Setting.SettingActivity;
import security.Setting.data.ConfigEntry;
import security.Setting.util.AntiTheftHelper;
import security.Setting.util.LocationCallback;
import security.Setting.util.PreferenceStore;

public class RemoteOperate extends SettingActivity implements LocationCallback
{
    RadioButton securityAlarmRadio;
    RadioButton systemAlarmRadio;
    CheckBox simChangeCheck;
    LinearLayout securityAudioLayout;
    LinearLayout systemAudioLayout;
    ConfigEntry alarmInfo;
    ProgressDialog locationDialog;
    Context context;
    View.OnClickListener clickListener;
    private TextView messageText;
    Button experienceButton;
    private LinearLayout radioGroupLayout;
    private LinearLayout openShowLayout;
    LinearLayout simChangeLayout;
    private TextView openShowText;
    /**
     * Static, so one helper is shared by every instance of this screen. It is created lazily in
     * onCreate and in handleAction.
     */
    static AntiTheftHelper alarmPlayer = null;
    private com.zaldevo.common.CustomAlertDialog dialog;
    private com.zaldevo.common.CustomAlertDialog confirmDialog;
    CustomAlertDialog alarmDialog;


    Handler locationHandler;
    Handler messageHandler;
	private static final int MESSAGE_WHAT_LOCATION = 1;
   
    public RemoteOperate()
    {
        alarmInfo = null;
        locationDialog = null;
        context = this;
        dialog = null;
        confirmDialog = null;
        clickListener = new RemoteOptionClickListener(this);
        alarmDialog = null;
        locationHandler = new PositionRequestHandler(this);
        messageHandler = new LocationResultHandler(this);
    }

    /**
     * Synchronized, and like ChoicePreventThiefPassword's version it forces the radio on, so the
     * stored value is always true.
     */
    final synchronized void saveCheckedOption(RadioButton radioButton, String settingKey)
    {
        radioButton.setChecked(true);
        PreferenceStore.putBooleanSetting(context, settingKey, radioButton.isChecked());
    }

    private void initViews()
    {
        messageText = (TextView)findViewById(R.id.txt_message_prevent_theft);
        experienceButton = (Button)findViewById(R.id.btn_experience);
        // initViews dereferences alarmInfo throughout; onCreate calls it only after checking that
        // the entry is non-null.
        messageText.setText(alarmInfo.getLabel());
        // The experience button shows only for active entries.
        experienceButton.setVisibility(alarmInfo.isActive() ? View.VISIBLE : View.GONE);
        radioGroupLayout = (LinearLayout)findViewById(R.id.lin_rdb);
        securityAlarmRadio = (RadioButton)findViewById(R.id.rdb_security_alarm);
        systemAlarmRadio = (RadioButton)findViewById(R.id.rdb_system_alarm);
        openShowLayout = (LinearLayout)findViewById(R.id.lin_cbk_open_show);
        openShowText = (TextView)findViewById(R.id.txt_cbk_open_show);
        simChangeLayout = (LinearLayout)findViewById(R.id.lin_sim_card_change);
        simChangeCheck = (CheckBox)findViewById(R.id.cbk_sim_card_change);
        securityAudioLayout = (LinearLayout)findViewById(R.id.lin_use_security_audio_alarm);
        systemAudioLayout = (LinearLayout)findViewById(R.id.lin_use_system_audio_alarm);
        securityAudioLayout.setOnClickListener(clickListener);
        systemAudioLayout.setOnClickListener(clickListener);
        // Only size 2 makes the alarm radio group visible; every other size leaves it in its
        // layout state.
        if (alarmInfo.getSize() == 2)
            radioGroupLayout.setVisibility(View.VISIBLE);
        alarmInfo.getSize();
        alarmInfo.getSize();
    }

    void handleAction(int mode)
    {
        switch (mode) 
        {
            case 0:
              Intent intent = new Intent();
              intent.setClass(this.context, SettingsOperateService.class);
              startService(intent);
              break;
            case 2:
    			// onCreate creates the helper only when an entry was supplied, so it is created
    			// here as well if it is still missing.
    			if (alarmPlayer == null) {
    				alarmPlayer = new AntiTheftHelper();
    			}
    			alarmPlayer.setActive(true);

    			alarmPlayer.handleLockRequest(context, "", false, "");

    			new CustomDialogBuilder(this)
    					.setTitle(getString(R.string.experience_alarm_music_wu))
    					.setMessage(getString(R.string.had_experiencing_alarm))
    					.setNegativeButton(getString(R.string.cancel_action), new ConfirmDialogListener(this))
    					.create().show();
    			break;
            case 6:
              // The dialog is built non-cancelable and then made cancelable, including by a touch
              // outside, so the user can leave the wait. An empty message is then sent to
              // locationHandler.
              locationDialog = ProgressDialog.show(this, getResources().getString(R.string.show_action), getResources().getString(R.string.private_remote_get_location_message), true, false);
              locationDialog.setCancelable(true);

              locationDialog.setCanceledOnTouchOutside(true);
              Message message = locationHandler.obtainMessage();
              locationHandler.sendMessage(message);
              break;
            default:
              break;
        }
    }

    /**
     * Wraps the text in a message with what set to MESSAGE_WHAT_LOCATION and queues it on
     * messageHandler, so LocationResultHandler handles it instead of the calling thread.
     */
    private void postMessage(String str)
    {
        Message message = messageHandler.obtainMessage();
        message.what = MESSAGE_WHAT_LOCATION;
        message.obj = str;
        messageHandler.sendMessage(message);
    }

    private void bindListeners()
    {
        experienceButton.setOnClickListener(clickListener);
        systemAlarmRadio.setOnClickListener(clickListener);
        securityAlarmRadio.setOnClickListener(clickListener);
        simChangeLayout.setOnClickListener(clickListener);
        simChangeCheck.setOnClickListener(clickListener);
        simChangeCheck.setOnCheckedChangeListener(new AutoForwardCheckListener(this));
        securityAlarmRadio.setOnCheckedChangeListener(new RemoteLockCheckListener(this));
        systemAlarmRadio.setOnCheckedChangeListener(new RemoteWipeCheckListener(this));
    }

    /**
     * Called through the LocationCallback registered in onCreate. It does no UI work itself and
     * only forwards the text to postMessage.
     */
    @Override
    public void onLocation(String position)
    {
        postMessage(position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.private_remote_alarm);
        alarmInfo = (ConfigEntry)getIntent().getSerializableExtra("intent_dod");
        // The intent is tried first. The saved bundle is used only when the intent has no entry
        // and the activity is being recreated.
        if (alarmInfo == null && savedInstanceState != null)
            alarmInfo = (ConfigEntry)savedInstanceState.getSerializable("intent_dod");
        // Everything below needs the entry; without it no views are found, no listeners are bound
        // and no callback is registered.
        if (alarmInfo != null)
        {
            initViews();
            bindListeners();
            if (alarmPlayer == null)
                alarmPlayer = new AntiTheftHelper();
            AntiTheftHelper.setCallback(this);
            // Chooses the extra row from size. For example, size 4 shows the open-show row with
            // the string whose resource id is count, size 1 shows the SIM-change row, and size 2
            // is handled in initViews.
            switch (alarmInfo.getSize())
            {
            case 0:
            case 3:
            case 4:
            case 5:
            case 6:
                openShowLayout.setVisibility(View.VISIBLE);
                openShowText.setText(getString(alarmInfo.getCount()));
                break;
            case 1:
              this.simChangeLayout.setVisibility(View.VISIBLE);
              break;
            default:
              break;
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.setTitleRes(alarmInfo.getCount());
        super.onResume();
        // Defaults are security alarm on and system alarm off, and ESEC1021 drives the SIM-change
        // box. Any state change here runs RemoteLockCheckListener, RemoteWipeCheckListener or
        // AutoForwardCheckListener.
        securityAlarmRadio.setChecked(PreferenceStore.getBooleanSetting(this.context, "ESEC1020", true));
        systemAlarmRadio.setChecked(PreferenceStore.getBooleanSetting(this.context, "ESEC1019", false));
        simChangeCheck.setChecked(PreferenceStore.getBooleanSetting(this.context, "ESEC1021", false));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // Storing the entry lets onCreate's saved-state fallback restore it when the activity is
        // recreated.
        super.onSaveInstanceState(outState);
        if (outState != null)
        outState.putSerializable("intent_dod", alarmInfo);
    }

}
