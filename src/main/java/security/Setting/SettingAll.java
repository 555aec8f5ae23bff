/*
 * Shows one of five settings groups in a single layout, chosen by the int extra "setting", and
 * sends each button click to the screen, dialog or background task for that item. Callers go
 * through startSettings, which puts "setting" and "title" into the intent; onCreate reads them,
 * binds views, paints the bottom bar, attaches listeners and finally reveals the chosen group.
 * onResume then redraws the IM registration and login controls from ImManager's flags. The
 * activity registers itself as ImManager's StateCallback, and the callbacks setBusy, onWake and
 * onSleep post runnables to the field handler, which onCreate creates before registering. Exits
 * made from group 1, and exits requested by the backup screen, hand "result"="exit" back to the
 * calling activity.
 */
package security.Setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldevo.common.CustomDialogBuilder;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.MmsApp;
import ect.emessager.main.R;
import ect.emessager.sim.DeviceInfo;
import ect.emessager.main.disposal.LogHelper;
import ect.emessager.main.network.NetworkUtil;
import ect.emessager.main.service.RestartService;
import ect.emessager.main.store.ui.StoreNaviActivity;
import ect.emessager.main.ui.About;
import ect.emessager.main.ui.ArticleActivity;
import ect.emessager.main.ui.ComposeMessageActivity;
import ect.emessager.main.ui.ConversationList;
import ect.emessager.main.ui.DelayMessage;
import ect.emessager.main.ui.Normal_sms_notification_preference;
import ect.emessager.main.ui.Pref_Variable_Message;
import ect.emessager.main.ui.PreferenceActivity_ApplicationSettings;
import ect.emessager.main.ui.PreferenceActivity_Audio_Settings;
import ect.emessager.main.ui.PreferenceActivity_CheckUpdate;
import ect.emessager.main.ui.PreferenceActivity_group_send;
import ect.emessager.main.ui.QuickAccessSetting;
import ect.emessager.main.ui.SecureMessageShowMode;
import ect.emessager.main.ui.Secure_sms_notification_preference;
import ect.emessager.main.ui.chat.ImManager;
import ect.emessager.main.ui.chat.ManualRegisterActivity;
import ect.emessager.main.ui.chat.RegisterHelper;
import ect.emessager.main.ui.im.callback.StateCallback;
import ect.emessager.main.user.ui.UserCenterActivity;
import ect.emessager.main.user.vip.VipCache;
import ect.emessager.main.user.vip.VipServeConfig;

import security.Setting.Activity.ChoiceAvatar;
import security.Setting.Activity.LockProgrammeActivity;
import security.Setting.Activity.PrivateModifyPassword;
import security.Setting.Activity.SettingADActivity;
import security.Setting.Activity.SmsHoldupsetActivity;
import security.Setting.Activity.TextActivity;
import security.Setting.Activity.UnstallActivity;
import security.Setting.IntroductionAndHelp.SoftwareIntroduction;
import security.Setting.EncryptionSetting.DecryptionMode;
import security.Setting.EncryptionSetting.EncryptionLevel;
import security.Setting.EncryptionSetting.StorageEncryption;
import security.Setting.EncryptionSetting.TransmissionEncryption;
import security.Setting.PreventTheftSetting.ChoicePreventThiefPassword;
import security.Setting.PreventTheftSetting.EasyPreventTheft;
import security.Setting.PreventTheftSetting.EnterSecureMode;
import security.Setting.PreventTheftSetting.PreventTheftSetting;
import security.Setting.PreventTheftSetting.PreventThiefPhone;
import security.Setting.TheApplicationSetting.ApplicationSetting;
import security.Setting.TheApplicationSetting.InformationBackUp;
import security.Setting.data.Prefs;

public class SettingAll extends ECTActivity implements View.OnClickListener,
    StateCallback {

    /**
     * Bottom navigation bar; each of these gets its own listener object in bindViews instead of
     * going through onClick.
     */
    private ImageButton homeButton, newMessageButton, contactButton,
    		            espaceButton, boxButton;
    private ImageButton cancelImage;
    private TextView titleText;
    /**
     * One container per settings group; showSettingGroup makes exactly one of the five visible,
     * and additionalLayout is hidden for groups 1, 4 and 5 only.
     */
    private LinearLayout additionalLayout, mainSettingLayout, composeSettingLayout,
            secureComposeLayout, secureSettingLayout, preventSecureLayout;
    /**
     * Three login/logout pairs, one per group: the plain pair is hidden by onResume in group 1,
     * the Main pair in group 2 and the Secure pair in group 3; doLogin and showLogoutDialog enable
     * or disable all three together.
     */
    Button loginButton, logoutButton;
    Button loginMainButton, logoutMainButton, loginSecureButton, 
                   logoutSecureButton;
    Button registerButton, checkStatusButton;
    private Button updateButton, netButton,
            manualRegisterButton;
    private Button exitButton, introductionButton, aboutButton,
            helpButton, avatarButton, shopButton,
            saveLockButton,testAboutButton ;
    private Button secureNetworkButton, mainNetworkButton, storageEncryptionButton,
            transmissionEncryptionButton, decryptionModeButton, secureMessageButton,
            modifyPasswordButton, encryptionSettingsButton, decryptionSettingsButton,
            preventTheftButton,
            smsHoldUpButton, addPhoneNumberButton, controlPasswordButton,
            remoteControlButton, textLinkButton;
    private Button userCentreButton, adButton, purchaseButton;
    
    private Button backupRestoreButton, secureModeButton,smsHoldUpActivityButton,
    			   uninstallButton;
    private Button delayButton, privateDelayButton,
            variableMessageButton, privateVariableButton, quickAccessButton,
            loadServerButton, entrySettingsButton, privateGroupSendButton,
            groupSendButton, privateAudioButton, audioButton, notificationButton,
            applicationButton, noticeSettingButton, applicationSettingButton;
    
    private Button networkSettingsButton, mainFeaturesButton;
    private TextView delayCurrentText, privateDelayCurrentText;
    /**
     * Used both as a Context and, in exitActivity and onActivityResult, cast back to Activity to
     * set the result; the cast holds because it is this activity.
     */
    Context context = this;
    /**
     * Read from the "setting" extra in onCreate; the default -1 matches no case, so no group is
     * shown and exits return no result.
     */
    int settingType = -1;
    private String title = "";
    /**
     * Posting target for the ImManager callbacks and postRefresh; it stays null until onCreate or
     * onResume creates it on the main thread, so every post assumes one of those has already run.
     */
    private Handler handler = null;

    Handler stateHandler = new StatusHandler(this);
    private int lastState = 0;

    /**
     * A no-argument Handler built during field initialization is tied to the looper of the thread
     * that constructs the activity, which for an activity is the main thread.
     */
    Handler postHandler = new Handler();
    final Runnable startRunnable = new StartBackupToastTask(this);
    final Runnable stopRunnable  = new BackupToastRunnable(this);
    private CountDownTimer countDownTimer = null;
    Handler sendHandler = new StatusTextHandler(this);
    Handler syncHandler = new RegisterStateHandler(this);
    /**
     * The only handler that this class itself sends to, through sendHandlerMessage.
     */
    private Handler messageHandler = new RegisterPromptHandler(this);
    Handler refreshHandler = new ToastHandler(this);
    
    /**
     * Maps the group number to a layout: 1 main, 2 compose, 3 secure compose, 4 prevent theft, 5
     * secure. Example: settingType 4 shows preventSecureLayout, records the
     * "preventSetting_create" event and hides additionalLayout; settingType 2 shows
     * composeSettingLayout and leaves additionalLayout as it is; any other value, such as the
     * default -1, changes nothing.
     */
    private void showSettingGroup(int settingType) {
        switch (settingType) {
        case 1:
            mainSettingLayout.setVisibility(View.VISIBLE);
            hideAdditional();
            break;

        case 2:
            composeSettingLayout.setVisibility(View.VISIBLE);
            break;

        case 3:
            secureComposeLayout.setVisibility(View.VISIBLE);
            break;

        case 4:
            preventSecureLayout.setVisibility(View.VISIBLE);
            // The same event name goes to the log and to the call on the next line.
            LogHelper.logInfo("MobclickAgent", "preventSetting_create");
            com.b.a.a_2.a(this, "preventSetting_create");
            hideAdditional();
            break;
        case 5:
            secureSettingLayout.setVisibility(View.VISIBLE);
            LogHelper.logInfo("MobclickAgent", "secureSetting_create");
            com.b.a.a_2.a(this, "secureSetting_create");
            hideAdditional();
            break;
        default:
            break;
        }
    }

    /**
     * Opens the system Settings screen. Any exception from startActivity, for example when no
     * activity handles ACTION_SETTINGS, is caught here and the click simply does nothing visible.
     */
    public static void openSystemSettings(Context context) {
        try {
            context.startActivity(new Intent(
                    android.provider.Settings.ACTION_SETTINGS));
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * @param settingType
     * 1, 2, 3 and 5 are started for result; 4: prevent theft setting, 5: secure setting
     */
    public static void startSettings(Context context, int settingType,
            String title) {
        // Explicit intent to this class; onCreate reads "setting" back with default -1 and "title"
        // with no default.
        Intent i = new Intent();
        i.setClass(context, SettingAll.class);
        i.putExtra("setting", settingType);
        i.putExtra("title", title);

        // For groups 1, 2, 3 and 5 the context must be an Activity, or the cast throws
        // ClassCastException; the request code is 1. Group 4 and any other value use plain
        // startActivity, so the caller receives no result.
        if (settingType == 1 || settingType == 5 || settingType == 2
                || settingType == 3) {
            ((Activity) context).startActivityForResult(i, 1);
        } else {
            context.startActivity(i);
        }
    }

    /**
     * Both arguments end up GONE, whatever their parameter names say.
     */
    final void hideButtons(Button showButton, Button hiddenBUtton) {
        showButton.setVisibility(View.GONE);
        hiddenBUtton.setVisibility(View.GONE);
    }

    /**
     * Turns the logout button into a disabled label reading "connection succeeded" and enables the
     * manual button with the enabled text color; the login button passed in is left unchanged.
     */
    void showConnectionSucceeded(Button loginBUtton,
            Button logoutButton, Button manualBUtton) {
        logoutButton.setVisibility(View.VISIBLE);
        logoutButton.setText(getString(R.string.connection_succeed));
        logoutButton.setEnabled(false);
        manualBUtton.setEnabled(true);
        manualBUtton.setTextColor(getResources().getColor(
                R.color.settings_enabled_color));
    }

    /**
     * Replaces the login button with the manual button, which shows the registration-success login
     * text and is clickable.
     */
    final void showRegisterSuccess(Button loginBUtton, Button manualBUtton) {
        loginBUtton.setVisibility(View.GONE);
        manualBUtton.setVisibility(View.VISIBLE);
        manualBUtton.setText(R.string.im_register_success_login_text);
        manualBUtton.setEnabled(true);
    }

    private void hideAdditional() {
        additionalLayout.setVisibility(View.GONE);
    }

    /**
     * The first button is made visible only when it is the plain logoutButton field; the second is
     * always made visible and relabelled with the connection-succeeded text.
     */
    final void showConnected(Button b, Button oppositeButton) {
        if (b == logoutButton)
            b.setVisibility(View.VISIBLE);
        oppositeButton.setVisibility(View.VISIBLE);
        oppositeButton.setText(getString(R.string.connection_succeed));
    }

    /**
     * Must run after setContentView(R.layout.settingall), because every lookup here reads from
     * that layout; updateBackground and bindListeners use the fields it fills.
     */
    private void bindViews() {
        cancelImage = (ImageButton) findViewById(R.id.img_cancel);
        titleText = (TextView) findViewById(R.id.mainSubject);
        additionalLayout = (LinearLayout) findViewById(R.id.additionalBTN_setting);
        mainSettingLayout = (LinearLayout) findViewById(R.id.lin_main_setting);
        netButton = (Button) findViewById(R.id.btn_net);
        exitButton = (Button) findViewById(R.id.settings_items_exit);
        introductionButton = (Button) findViewById(R.id.settings_items_message_introduction);
        aboutButton = (Button) findViewById(R.id.settings_items_message_about);
        logoutButton = (Button) findViewById(R.id.settings_items_message_connection_logout);
        loginButton = (Button) findViewById(R.id.settings_items_message_connection_login);
        registerButton = (Button) findViewById(R.id.settings_items_register);
        checkStatusButton = (Button) findViewById(R.id.settings_items_message_check_status);
        updateButton = (Button) findViewById(R.id.settings_items_check_for_updata);
        helpButton = (Button) findViewById(R.id.settings_items_message_help);
        avatarButton = (Button) findViewById(R.id.settings_items_change_avatar);
        saveLockButton = (Button) findViewById(R.id.settings_items_set_save_lcok);
        shopButton = (Button) findViewById(R.id.settings_items_emessager_shop);
        mainNetworkButton = (Button) findViewById(R.id.settings_items_main_setting_net);
        manualRegisterButton = (Button) findViewById(R.id.settings_items_mannul_register);
        userCentreButton = (Button) findViewById(R.id.settings_items_emessager_user_centre);
        adButton = (Button) findViewById(R.id.settings_items_ad);
        testAboutButton = (Button) findViewById(R.id.test_banben_settings_items_message_about);
        purchaseButton = (Button)findViewById(R.id.settting_purchase_for_emessage);
        
        quickAccessButton = (Button)findViewById(R.id.settings_items_quick_access);
        loadServerButton = (Button) findViewById(R.id.settings_items_load_server);
        entrySettingsButton = (Button) findViewById(R.id.settings_items_entry_settings);
        composeSettingLayout = (LinearLayout) findViewById(R.id.lin_mian_compose_setting);
        delayButton = (Button) findViewById(R.id.settings_items_delay_button);
        variableMessageButton = (Button) findViewById(R.id.btn_variable_message);
        groupSendButton = (Button) findViewById(R.id.settings_items_group_send);
        audioButton = (Button) findViewById(R.id.settings_items_message_audio);
        notificationButton = (Button) findViewById(R.id.settings_items_message_notification);
        applicationButton = (Button) findViewById(R.id.settings_items_app);
        delayCurrentText = (TextView) findViewById(R.id.settings_items_delay_current);
        networkSettingsButton = (Button) findViewById(R.id.btn_key_network_settings);
        mainFeaturesButton = (Button) findViewById(R.id.btn_key_main_features);
        logoutMainButton = (Button) findViewById(R.id.settings_items_message_connection_logout_main);
        loginMainButton = (Button) findViewById(R.id.settings_items_message_connection_login_main);
        secureComposeLayout = (LinearLayout) findViewById(R.id.lin_secure_compose_setting);
        privateDelayButton = (Button) findViewById(R.id.private_settings_items_delay_button);
        privateVariableButton = (Button) findViewById(R.id.private_btn_variable_message);
        privateGroupSendButton = (Button) findViewById(R.id.private_settings_items_group_send);
        privateAudioButton = (Button) findViewById(R.id.private_settings_items_message_audio);
        noticeSettingButton = (Button) findViewById(R.id.btn_notice_setting);
        applicationSettingButton = (Button) findViewById(R.id.btn_application_setting);
        privateDelayCurrentText = (TextView) findViewById(R.id.private_settings_items_delay_current);
        secureNetworkButton = (Button) findViewById(R.id.btn_secure_net_setting);
        logoutSecureButton = (Button) findViewById(R.id.settings_items_message_connection_logout_secure);
        loginSecureButton = (Button) findViewById(R.id.settings_items_message_connection_login_secure);
        secureSettingLayout = (LinearLayout) findViewById(R.id.lin_secure_setting);
        storageEncryptionButton = (Button) findViewById(R.id.btn_storage_encryption);
        transmissionEncryptionButton = (Button) findViewById(R.id.btn_transmission_encryption);
        
        // Transmission encryption is offered only when ComposeMessageActivity reports encryption
        // as available; otherwise the button is grayed and disabled, so it delivers no clicks.
        if (!ComposeMessageActivity.isEncryptionAvailable(SettingAll.this)) {
			transmissionEncryptionButton.setTextColor(Color.GRAY);
			transmissionEncryptionButton.setEnabled(false);
		}else {
			transmissionEncryptionButton.setTextColor(Color.BLACK);
			transmissionEncryptionButton.setEnabled(true);
		}
        
        decryptionModeButton = (Button) findViewById(R.id.btn_decryption_mode);
        secureMessageButton = (Button) findViewById(R.id.btn_secure_message);
        
        // Decryption mode is enabled only when VipCache has a serve config for id 1022 whose
        // disposeType is nonzero; a missing config is treated the same as disposeType 0.
        VipServeConfig config2 = VipCache.getServeConfig(context, 1022);
		if(config2!=null  && config2.disposeType != 0) {
			decryptionModeButton.setTextColor(Color.BLACK);
			decryptionModeButton.setEnabled(true);
		}else {
			decryptionModeButton.setTextColor(Color.GRAY);
			decryptionModeButton.setEnabled(false);
		}
        
        modifyPasswordButton = (Button) findViewById(R.id.btn_modify_secure_password);
        backupRestoreButton	= (Button) findViewById(R.id.btn_secure_backup_restore);
        smsHoldUpButton = (Button)this.findViewById(R.id.btn_sms_hold_up_settings);
        smsHoldUpActivityButton = (Button)this.findViewById(R.id.sms_hold_up_settings_activity);
        uninstallButton = (Button)this.findViewById(R.id.stop_hold_up_uninstall_settings);
        secureModeButton = (Button)findViewById(R.id.settings_items_set_secure_mode);
        encryptionSettingsButton = (Button)findViewById(R.id.btn_encryption_settings);
        decryptionSettingsButton = (Button)findViewById(R.id.btn_decryption_settings);
        preventSecureLayout = (LinearLayout) findViewById(R.id.lin_prevent_secure_setting);
        addPhoneNumberButton = (Button) findViewById(R.id.btn_add_save_phone_number);
        controlPasswordButton = (Button) findViewById(R.id.btn_control_password);
        preventTheftButton = (Button) findViewById(R.id.btn_prevent_theft_setting);
        remoteControlButton = (Button) findViewById(R.id.btn_remote_control_phone);
        // This button and the five navigation buttons below get dedicated listener objects here
        // rather than going through onClick.
        textLinkButton = (Button) findViewById(R.id.text);
        textLinkButton.setOnClickListener(new TextClickListener(SettingAll.this));
        homeButton = (ImageButton) findViewById(R.id.btn_setting_home);// 会话列表
        homeButton.setOnClickListener(new ConversationListClickListener(
        		SettingAll.this));
        newMessageButton = (ImageButton) findViewById(R.id.btn_setting_newmsg);// 新信息
        newMessageButton.setOnClickListener(new ComposeMessageClickListener(
        		SettingAll.this));
        contactButton = (ImageButton) findViewById(R.id.btn_setting_contact);// 联系人
        contactButton.setOnClickListener(new ViewContactClickListener(
        		SettingAll.this));
        espaceButton = (ImageButton) findViewById(R.id.btn_setting_espace);
        espaceButton.setOnClickListener(new OpenESpaceClickListener(
        		SettingAll.this));
        boxButton = (ImageButton) findViewById(R.id.btn_setting_box);// 信箱
        boxButton.setOnClickListener(new OpenConversationListClickListener(
        		SettingAll.this));
    }
    
    /**
     * Box mode 0 selects the normal drawables for new message, contacts and mailbox; any other
     * mode selects the private-box variants. It reads buttons set in bindViews, so it has to run
     * after it.
     */
    @SuppressWarnings("deprecation")
	private void updateBackground() {
		if (ConversationList.getBoxMode() == 0) {
			newMessageButton.setBackgroundResource(R.drawable.btn_new_msg);
			contactButton.setBackgroundResource(R.drawable.btn_contact_box);
			boxButton.setBackgroundResource(R.drawable.btn_message_box);
		} else {
			newMessageButton.setBackgroundResource(R.drawable.btn_new_privatemg);
			contactButton.setBackgroundResource(R.drawable.btn_private_contact_box);
			boxButton.setBackgroundResource(R.drawable.btn_private_box);
		}
	}

    /**
     * Routes almost every item to onClick; it relies on bindViews having filled all the fields,
     * since a null field would throw here.
     */
    private void bindListeners() {
        cancelImage.setOnClickListener(this);
        netButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        checkStatusButton.setOnClickListener(this);
        introductionButton.setOnClickListener(this);
        aboutButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        avatarButton.setOnClickListener(this);
        saveLockButton.setOnClickListener(this);
        shopButton.setOnClickListener(this);
        mainNetworkButton.setOnClickListener(this);
        manualRegisterButton.setOnClickListener(this);
        userCentreButton.setOnClickListener(this);
        adButton.setOnClickListener(this);
        testAboutButton.setOnClickListener(this);
        purchaseButton.setOnClickListener(this);
        
        quickAccessButton.setOnClickListener(this);
        loadServerButton.setOnClickListener(this);
        entrySettingsButton.setOnClickListener(this);
        // These two exit buttons are looked up directly and not kept in fields; onClick handles
        // them together with settings_items_exit.
        findViewById(R.id.settings_items_public_exit).setOnClickListener(this);
        findViewById(R.id.settings_items_secure_exit).setOnClickListener(this);
        delayButton.setOnClickListener(this);
        variableMessageButton.setOnClickListener(this);
        groupSendButton.setOnClickListener(this);
        audioButton.setOnClickListener(this);
        notificationButton.setOnClickListener(this);
        applicationButton.setOnClickListener(this);
        networkSettingsButton.setOnClickListener(this);
        mainFeaturesButton.setOnClickListener(this);
        logoutMainButton.setOnClickListener(this);
        loginMainButton.setOnClickListener(this);
        privateDelayButton.setOnClickListener(this);
        privateVariableButton.setOnClickListener(this);
        privateGroupSendButton.setOnClickListener(this);
        privateAudioButton.setOnClickListener(this);
        noticeSettingButton.setOnClickListener(this);
        applicationSettingButton.setOnClickListener(this);
        secureNetworkButton.setOnClickListener(this);
        logoutSecureButton.setOnClickListener(this);
        loginSecureButton.setOnClickListener(this);
        smsHoldUpActivityButton.setOnClickListener(this);
        uninstallButton.setOnClickListener(this);
        
        // Storage encryption is enabled only when the serve config for id 1023 exists and its
        // isEnable is nonzero; gray text marks the disabled state.
        VipServeConfig config = VipCache.getServeConfig(context, 1023);
        if(config!= null && config.isEnable != 0) {
        	storageEncryptionButton.setTextColor(Color.BLACK);
        	storageEncryptionButton.setEnabled(true);
        }else {
        	storageEncryptionButton.setTextColor(Color.GRAY);
        	storageEncryptionButton.setEnabled(false);
        }

        // Listeners are attached even to disabled buttons; Android does not call onClick for
        // disabled views, so the enable checks above are what gate those items.
        storageEncryptionButton.setOnClickListener(this);
        transmissionEncryptionButton.setOnClickListener(this);
        decryptionModeButton.setOnClickListener(this);
        secureMessageButton.setOnClickListener(this);
        modifyPasswordButton.setOnClickListener(this);
        secureModeButton.setOnClickListener(this);
        encryptionSettingsButton.setOnClickListener(this);
        decryptionSettingsButton.setOnClickListener(this);
        // The decryption-settings button is hidden in every group right after it gets its
        // listener.
        decryptionSettingsButton.setVisibility(View.GONE);
        backupRestoreButton.setOnClickListener(this);
        smsHoldUpButton.setOnClickListener(this);
        addPhoneNumberButton.setOnClickListener(this);
        controlPasswordButton.setOnClickListener(this);
        preventTheftButton.setOnClickListener(this);
        remoteControlButton.setOnClickListener(this);
    }

    
    
    /**
     * For group 1 the caller, which used request code 1, receives RESULT_OK with "result"="exit".
     * Groups 2, 3 and 5 were also started for result but finish with no result set, which Android
     * delivers as RESULT_CANCELED.
     */
    final void exitActivity() {
        if (settingType == 1) {
            Intent i = new Intent();
            i.putExtra("result", "exit");
            ((Activity) context).setResult(Activity.RESULT_OK, i);
            this.finish();
        } else {
            this.finish();
        }
    }

    /**
     * Opens the password screen with the save-lock title and mode 5; the modify-password item in
     * onClick opens the same screen with mode 6.
     */
    private void openSecurePasswordSetting() {
        PrivateModifyPassword.start(context,
                R.string.main_set_secure_password,
                5);
    }



    private void openPreventThief() {
        Intent intent = new Intent(context, PreventThiefPhone.class);
        startActivity(intent);
    }



    private void openChoiceAvatar() {
        Intent intent = new Intent(context, ChoiceAvatar.class);
        startActivity(intent);
    }

    /**
     * All three login buttons are re-enabled before the dialog opens, so they are usable again
     * whichever answer is chosen. Confirming runs LogoutConfirmListener; Cancel runs
     * DismissListener.
     */
    private void showLogoutDialog() {
        loginButton.setEnabled(true);
        loginMainButton.setEnabled(true);
        loginSecureButton.setEnabled(true);
        ImManager.getInstance().setStateCallback((StateCallback) this);
        CustomDialogBuilder builder = new CustomDialogBuilder(this);
        builder.setTitle(getString(R.string.exit_application))
                .setTitle(getString(R.string.connection_error))
                .setMessage(getString(R.string.confirm_disconnect))
                .setNegativeButton(getString(R.string.cancel),
                        new DismissListener(this));

        builder.setPositiveButton(getString(R.string.ok),
                new LogoutConfirmListener(this)).create().show();
    }

    /**
     * With no network only a toast appears and nothing changes. Otherwise the login buttons are
     * disabled and the progress thread starts on every tap, but the login thread starts only while
     * ImManager allows login, and the flag is cleared first. Example: a first tap finds
     * loginAllowed true, sets it false and starts LoginTask; a second tap before it is reset finds
     * false and starts no second login.
     */
    private void doLogin() {
        if (NetworkUtil.isNetworkConnected(context)) {
            disableLoginButtons();

            if (ImManager.getInstance().isLoginAllowed()) {
                ImManager.getInstance().setLoginAllowed(false);
                startLoginThread();

                // The "logging in" toast appears only when XMPP is not enabled.
                if (!ImManager.getInstance().isXmppEnabled()) {
                    Toast.makeText(context,
                            getString(R.string.im_login_text),
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(
                    context,
                    getString(R.string.im_not_connection_network_error),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Registration starts only with a network and while ImManager is register-idle: it marks
     * ImManager busy, clears the idle flag so onResume shows the "registering..." state, and opens
     * ArticleActivity. A tap while a registration is pending only shows the current_register
     * toast.
     */
    private void doRegister() {
        if (NetworkUtil.isNetworkConnected(context)) {
            if (ImManager.getInstance().isRegisterIdle()) {
                startLogoutThread();
                ImManager.getInstance().setRegisterIdle(false);
                Intent intent = new Intent(context, ArticleActivity.class);
                context.startActivity(intent);
            } else {
                Toast.makeText(context,
                        getString(R.string.current_register), Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            Toast.makeText(
                    context,
                    getString(R.string.im_not_connection_network_error),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The message depends on Prefs.MODE_FLAG, read with default false; confirming runs
     * LogoutAllListener, cancelling runs CancelDialogListener.
     */
    private void showExitDialog() {
        CustomDialogBuilder builder = new CustomDialogBuilder(this);
        if (Prefs.getBooleanPref(this, Prefs.MODE_FLAG, false)) {
            builder.setMessage(getString(R.string.file_entry_if_exis_please_home));
        } else {
            builder.setMessage(getString(R.string.confirm_exit_tip));
        }
        builder.setTitle(getString(R.string.exit_application))
                .setNegativeButton(getString(R.string.cancel),
                        new CancelDialogListener(this));

        builder.setPositiveButton(
                getString(R.string.ok),
                new LogoutAllListener(this)).create().show();
    }

    /**
     * The choice comes from the button's current label compared with the localized strings: the
     * location_network label stores false and the internet label stores true. Any other label
     * writes nothing. commit writes synchronously, so the value is on disk before RestartService
     * starts, and the log line reads it back with default true.
     */
    private void saveNetworkSetting() {
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(this);
        SharedPreferences.Editor ed = sharedPreferences.edit();
        if (netButton.getText().toString()
                .equals(getString(R.string.location_network))) {
            ed.putBoolean("KECN_6008", false);
            ed.commit();
        } else if (netButton.getText().toString()
                .equals(getString(R.string.internet))) {
            ed.putBoolean("KECN_6008", true);
            ed.commit();
        }
        LogHelper.logInfo(
                "network",
                (sharedPreferences.getBoolean(
                        "KECN_6008", true) ? "onClick isInNetWork"
                        : " onClick not isInNetWork"));
        Intent intent = new Intent();
        intent.setClass(this, RestartService.class);
        this.startService(intent);
        // The activity always closes after the restart request, so group 1 callers receive the
        // "exit" result.
        this.exitActivity();
    }

    /**
     * Sets ImManager's logging-in flag, which setBusy clears when the login outcome arrives, and
     * starts the LoginProgressTask2 thread alongside.
     */
    private void disableLoginButtons() {
        loginButton.setEnabled(false);
        loginMainButton.setEnabled(false);
        loginSecureButton.setEnabled(false);
        ImManager.getInstance().setLoggingIn(true);
        new Thread(new LoginProgressTask2(this)).start();
    }

    /**
     * Needs a non-null handler, so it is only reached after onCreate or onResume has created one.
     */
    private void postRefresh() {
        handler.post(new RefreshViewTask(this));
    }

    private void startLoginThread() {
        new Thread(new LoginTask(this)).start();
    }

    final void sendHandlerMessage() {
        // Sends an empty message; what happens next is decided by RegisterPromptHandler.
        messageHandler.obtainMessage().sendToTarget();
    }

    private void startStatusCheck() {
        // The status check runs ImUpdateRunnable on a new worker thread, not on the main thread.
        new Thread(new ImUpdateRunnable(this)).start();
    }

    /**
     * This marks ImManager as not idle before the worker starts. onDestroy sets it back to idle.
     */
    public void startLogoutThread() {
        ImManager.getInstance().setIdle(false);
        // The idle flag is set false before the thread starts, so the worker never runs while
        // ImManager still reports idle.
        new Thread(new RegisterProgressTask(this)).start();
    }
    
    /**
     * "mounted" is the value of Environment.MEDIA_MOUNTED. When auto-backup is on and storage is
     * not mounted, only the error toast appears. The backup thread starts only when storage is
     * mounted and the preference is true.
     */
    public void backupOnExit() {
        boolean backup = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("pref_key_auto_backup_when_exit", false);
        // The storage check comes first only when backup is on; with the preference off, neither
        // branch runs and nothing happens.
        if (backup && !Environment.getExternalStorageState().equals("mounted")) {
            Toast.makeText(context, getString(R.string.sd_error), 2000).show();
        } else if (backup) {
            (new BackupThread(this)).start();
        }
    }
    
    /**
     * ImManager may call this from any thread; the UI update is posted as RegisterStateRunnable to
     * handler so it runs on the main thread, while the logging-in flag set in disableLoginButtons
     * is cleared right away.
     */
    @Override
    public void setBusy(boolean on){
        ImManager.getInstance().setLoggingIn(false);
        RegisterStateRunnable registerRunnable = new RegisterStateRunnable(this, on);
        handler.post(registerRunnable);
    }

    /**
     * Waking redraws the IM controls through the same RefreshViewTask path that onResume uses for
     * registered users.
     */
    @Override
    public void onWake() {
        postRefresh();
    }

	/**
	 * Sleeping posts ResetViewsRunnable to the main-thread handler instead of touching views from
	 * the calling thread.
	 */
	@Override
	public void onSleep() {
		ResetViewsRunnable runnable = new ResetViewsRunnable(this);
		handler.post(runnable);
	}
    
	/**
	 * Request 4104 comes from the backup/restore item. When that screen returns result code 999,
	 * this activity passes "result"="exit" with RESULT_OK to its own caller and finishes; any
	 * other code or request is ignored before the superclass call.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
    	switch (requestCode) {
		case 4104:
			if(999 == resultCode) {
				Intent intent = new Intent();
				intent.putExtra("result", "exit");
				((Activity) context).setResult(Activity.RESULT_OK, intent);
				finish();
			}
			break;

		default:
			break;
		}
    	
		super.onActivityResult(requestCode, resultCode, data);
	}
    
    @Override
    public void onClick(View v) {
	// Each click makes this activity ImManager's state callback again, so results of any action
	// started below come back here.
	ImManager.getInstance().setStateCallback((StateCallback) this);
        switch (v.getId()) {
        case R.id.btn_net:
            saveNetworkSetting();
            break;
        case R.id.btn_notice_setting:
        	startActivity(new Intent(context, Secure_sms_notification_preference.class));
        	break;
        case R.id.btn_application_setting:
        	startActivity(new Intent(context, ApplicationSetting.class));
        	break;
        case R.id.btn_prevent_theft_setting:
        	startActivity(new Intent(context, PreventTheftSetting.class));
        	break;
        case R.id.btn_remote_control_phone:
        	startActivity(new Intent(context, EasyPreventTheft.class));
        	break;
        case R.id.img_cancel:
            finish();
            break;
        // The three groups' login and logout buttons share one handler per action, so the behavior
        // is the same whichever group is on screen.
        case R.id.settings_items_message_connection_logout_main:// Main Compose
        case R.id.settings_items_message_connection_logout_secure:// Secure
        case R.id.settings_items_message_connection_logout:// Normal compose
            showLogoutDialog();
            break;
        case R.id.settings_items_message_connection_login_main:// Main Compose
        case R.id.settings_items_message_connection_login_secure:// Secure
        case R.id.settings_items_message_connection_login:// Normal compose
            doLogin();
            break;
        case R.id.private_settings_items_delay_button:// Secure
        case R.id.settings_items_delay_button:// Normal Compose
            startActivity(new Intent(this, DelayMessage.class));
            break;
        case R.id.private_btn_variable_message:// Secure
        case R.id.btn_variable_message://变信模式
            startActivity(new Intent(this, Pref_Variable_Message.class));
            break;
        case R.id.private_settings_items_group_send:// Secure
        case R.id.settings_items_group_send:// Normal Compose
            startActivity(new Intent(this, PreferenceActivity_group_send.class));
            break;
        case R.id.private_settings_items_message_audio:// Secure
        case R.id.settings_items_message_audio:// Normal Compose
            startActivity(new Intent(this, PreferenceActivity_Audio_Settings.class));//设置提示音
            break;
        case R.id.settings_items_message_notification:// Normal Compose
            startActivity(new Intent(this, Normal_sms_notification_preference.class));
            break;
        case R.id.settings_items_app:// Normal Compose
            startActivity(new Intent(this, PreferenceActivity_ApplicationSettings.class));
            break;
        case R.id.btn_key_main_features:// Main Compose
            startActivity(new Intent(context, SoftwareIntroduction.class));
            break;
        case R.id.btn_key_network_settings:// Main Compose
            openSystemSettings(context);//点击该按钮打开系统设置功能
            break;
        // All three exit items open the same confirmation dialog.
        case R.id.settings_items_public_exit:// Normal compose
        case R.id.settings_items_secure_exit:// Secure
        case R.id.settings_items_exit:
            showExitDialog();
            break;
        case R.id.btn_secure_net_setting://安全模式
            openSystemSettings(context);
            break;
        case R.id.settings_items_register:
            doRegister();
            break;
        case R.id.settings_items_mannul_register:
            startActivity(new Intent(context, ManualRegisterActivity.class));
            break;
        case R.id.settings_items_message_check_status:
            startStatusCheck();
            break;
        case R.id.settings_items_entry_settings:
            startActivity(new Intent(context, ect.emessager.main.ui.EntrySettings.class));
            break;
        case R.id.settings_items_emessager_user_centre:
            startActivity(new Intent(context, UserCenterActivity.class));
            break;
        case R.id.settings_items_emessager_shop:
            startActivity(new Intent(context, StoreNaviActivity.class));
            break;
        case R.id.settings_items_ad:
            startActivity(new Intent(context,SettingADActivity.class));
            break;
        case R.id.settings_items_set_save_lcok:
            openSecurePasswordSetting();
            break;
        case R.id.btn_secure_backup_restore:
        	// Started for result so that onActivityResult can close this screen when the backup
        	// screen asks for an exit.
        	startActivityForResult(new Intent(context, InformationBackUp.class),4104);
            break;
        case R.id.settings_items_quick_access:
            startActivity(new Intent(context, QuickAccessSetting.class));
            break;
        case R.id.settings_items_change_avatar:
            openChoiceAvatar();
            break;
        case R.id.settings_items_main_setting_net:
            openSystemSettings(context);
            break;
        case R.id.settings_items_message_introduction:
            startActivity(new Intent(context, SoftwareIntroduction.class));
            break;
        case R.id.settings_items_message_help:
            // Opens a new compose screen, thread id -1, with a fixed recipient put in the "toWhom"
            // extra.
            Intent intent = ComposeMessageActivity.createIntent(context, -1L);
            intent.putExtra("toWhom", "+8600000000000");
            startActivity(intent);
            break;
        case R.id.settings_items_check_for_updata:
            startActivity(new Intent(this, PreferenceActivity_CheckUpdate.class));
            break;
        case R.id.settings_items_message_about://关于
            startActivity(new Intent(this, About.class));
            break;
        case R.id.test_banben_settings_items_message_about:
			startActivity(new Intent(context,TextActivity.class));
			break;
		case R.id.btn_add_save_phone_number:
			openPreventThief();
			break;
        case R.id.btn_modify_secure_password:
        	// Same password screen as openSecurePasswordSetting, but with the private-box lock
        	// title and mode 6.
        	PrivateModifyPassword.start(context,
                    R.string.Private_box_lock,
                    6);
        	break;
        case R.id.settings_items_set_secure_mode:
        	startActivity(new Intent(context, EnterSecureMode.class));
        	break;
        case R.id.btn_sms_hold_up_settings:
        	startActivity(new Intent(context, SmsHoldupsetActivity.class));
        	break;
        case R.id.sms_hold_up_settings_activity:
        	startActivity(new Intent(context, LockProgrammeActivity.class));
        	break;
        case R.id.stop_hold_up_uninstall_settings:
			startActivity(new Intent(context, UnstallActivity.class));
			break;
        case R.id.btn_transmission_encryption:
        	startActivity(new Intent(context, TransmissionEncryption.class));
        	break;
        case R.id.btn_secure_message:
        	startActivity(new Intent(context, SecureMessageShowMode.class));
        	break;
        case R.id.btn_decryption_mode:
        	startActivity(new Intent(context, DecryptionMode.class));
        	break;
        case R.id.btn_encryption_settings:
        	startActivity(new Intent(context, EncryptionLevel.class));
        	break;
        case R.id.btn_storage_encryption:
        	startActivity(new Intent(context, StorageEncryption.class));
        	break;
		case R.id.btn_control_password:
			startActivity(new Intent(context, ChoicePreventThiefPassword.class));
			break;
		default:
            break;
        }
    }
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 没有标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature has to come before setContentView, otherwise Android throws; it is
        // called first here for that reason.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.settingall);
        // A missing "setting" extra gives -1, so no group is shown; a missing "title" leaves title
        // null.
        this.settingType = getIntent().getIntExtra("setting", -1);
        this.title = getIntent().getStringExtra("title");

        MmsApp.getInstance().trackActivity(this);

        // Order matters: bindViews fills the fields that updateBackground and bindListeners
        // dereference.
        bindViews();
        updateBackground();
        bindListeners();

        // mark the update item when a newer version is known
        String version = RegisterHelper.getMsvnTertiary(context);
        // An empty stored value skips the check; any other value must parse as an int, or parseInt
        // throws NumberFormatException. Example: client version code 40 with stored "41" adds the
        // update icon on the left and the pressed icon on the right, and appends the "new version"
        // text to the update button.
        if (!"".equals(version)) {
            int clientVersion = DeviceInfo.getClientVersionCode(context);
            if (clientVersion < Integer.parseInt(version)) {
                Drawable newVersion = getResources().getDrawable(
                        R.drawable.update_action);
                // Drawables passed to setCompoundDrawables need explicit bounds, so each one is
                // sized to its minimum width and height.
                newVersion.setBounds(0, 0, newVersion.getMinimumWidth(),
                        newVersion.getMinimumHeight());
                Drawable focus = getResources().getDrawable(R.drawable.icon_pressed);
                focus.setBounds(0, 0, focus.getMinimumWidth(), focus
                        .getMinimumHeight());
                updateButton.setCompoundDrawables(newVersion, null, focus, null);
                updateButton.setText(updateButton.getText()
                        + getResources().getString(R.string.has_version_for_update));
            }
        }

        // With XMPP enabled, the status check and all three login buttons are enabled; otherwise
        // only the status check is disabled and the login buttons keep their layout state.
        if (ImManager.getInstance().isXmppEnabled()) {
            checkStatusButton.setEnabled(true);
            loginButton.setEnabled(true);
            loginMainButton.setEnabled(true);
            loginSecureButton.setEnabled(true);
        } else {
            checkStatusButton.setEnabled(false);
        }

        // Created before the callback is registered on the next line, so callbacks never find a
        // null handler once onCreate has run.
        if (handler == null) {
            handler = new Handler();
        }
        ImManager.getInstance().setStateCallback((StateCallback) this);

        String titleString;

        // Groups 2 and 3 add a dash after a non-empty title. Example: title "Box" gives "Box-" in
        // group 2 and "Box" in group 5, each inserted into private_setting_all; an empty title
        // inserts "". A null title is not treated as empty by this test.
        if ((settingType == 2) || (settingType == 3)) {
            titleString = getString(R.string.private_setting_all,
                    new String[] { ("".equals(title) ? "" : (title + "-")) });
        } else {
            titleString = getString(R.string.private_setting_all,
                    new String[] { ("".equals(title) ? "" : title) });
        }

        titleText.setText(titleString);

        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(context);
        // The delay preference defaults to true, which selects the cheat_open text; the text view
        // is then hidden just below in every group.
        if (settings.getBoolean(
                "pref_key_sms_send_delay", true)) {
            delayCurrentText.setText(getString(R.string.cheat_open));
        } else {
            delayCurrentText.setText(getString(R.string.cheat_close));
        }

        if (delayCurrentText != null)
            delayCurrentText.setVisibility(View.GONE);

        // Runs last so that every layout field used by showSettingGroup is already bound.
        showSettingGroup(settingType);

    }

    /**
     * Puts ImManager back to idle, pairing with startLogoutThread, which cleared it.
     */
    @Override
    protected void onDestroy() {
        ImManager.getInstance().setIdle(true);
        super.onDestroy();
    }

    /**
     * Back finishes without setting a result, so even in group 1 the caller gets RESULT_CANCELED
     * and no "exit" extra. Returning true for the search key consumes it, so the system search
     * never starts from this screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            this.finish();
            return false;
        case KeyEvent.KEYCODE_SEARCH:
            return true;
        default:
            break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Redraws the IM controls on every return to the screen. A registered account hides manual
     * registration and posts a refresh; an unregistered one gets the register button, the current
     * group's login/logout pair hidden and the status check disabled.
     */
    @Override
    protected void onResume() {
        super.onResume();
        
        if (ImManager.getInstance().isRegistered()) {
			manualRegisterButton.setVisibility(View.GONE);
		}
        
        ConversationList.getBoxMode();
        if (handler == null) {
            handler = new Handler();
        }
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(SettingAll.this);
        // Registered again on each resume, as in onCreate and onClick, so ImManager's callback
        // points at this activity while it is in front.
        ImManager.getInstance().setStateCallback((StateCallback) this);
        if (ImManager.getInstance().isRegistered()) {
            postRefresh();
        } else {

            registerButton.setVisibility(View.VISIBLE);
            // The register button mirrors doRegister: while registration is pending it is gray,
            // disabled and reads "registering..."; once idle it is enabled and offers a new-number
            // account.
            if (!ImManager.getInstance().isRegisterIdle()) {
                registerButton.setEnabled(false);
                registerButton.setTextColor(getResources().getColor(
                        R.color.gray_selected_color));
                registerButton.setText(getString(R.string.im_register_ing)
                        + "...");
            } else {
                registerButton.setEnabled(true);
                registerButton.setTextColor(getResources().getColor(
                        R.color.settings_enabled_color));
                registerButton
                        .setText(getString(R.string.im_new_number_account_text));
            }

            // Only the pair for the current group is hidden; groups 4 and 5 and the default -1
            // leave all login/logout buttons as they are.
            switch (settingType) {
            case 1:
                logoutButton.setVisibility(View.GONE);
                loginButton.setVisibility(View.GONE);
                break;
            case 2:
                logoutMainButton.setVisibility(View.GONE);
                loginMainButton.setVisibility(View.GONE);
                break;
            case 3:
                logoutSecureButton.setVisibility(View.GONE);
                loginSecureButton.setVisibility(View.GONE);
                break;
            default:
                break;
            }

            checkStatusButton.setEnabled(false);
            checkStatusButton.setTextColor(getResources().getColor(
                    R.color.gray_selected_color));
        }
    }

	
}
