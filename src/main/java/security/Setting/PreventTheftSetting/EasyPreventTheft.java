/*
 * Screen for sending a remote-control command to a phone. A spinner picks the operation kind, and
 * a phone field, a password field and a send button feed ThiefSettingSaveListener. The spinner
 * starts at the "remote_operate" intent extra, and spinner changes go to ThiefModeSelectListener.
 * A static initializer fills featureTitles with four localized titles from the application
 * instance when the class loads.
 */
package security.Setting.PreventTheftSetting;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import ect.emessager.main.MmsApp;
import ect.emessager.main.R;
import ect.emessager.main.user.vip.VipServeConfig;

import java.util.ArrayList;

import security.Setting.SettingActivity;

public class EasyPreventTheft extends SettingActivity 

{
    Context context;
    public static final String[] kindLabels = { "", "A", "B", "C", "D","E" };
    static boolean initialized = false;
    private VipServeConfig wipeInfo;
    private VipServeConfig forwardInfo;
    private VipServeConfig keyInfo;
    int selectedIndex;
    String inputText;

    EditText passwordEdit;
    EditText phoneEdit;
    Button sendButton;
    Spinner kindSpinner;
    
    View.OnClickListener clickListener;
    public static ArrayList<String> featureTitles = null;
	private Context activityContext;

    public EasyPreventTheft()
    {
        context = this;
        selectedIndex = 0;
        inputText = "";
        keyInfo = null;
        forwardInfo = null;
        wipeInfo = null;
        clickListener = new ThiefSettingSaveListener(this);
    }

    private void initViews()
    {
        kindSpinner = (Spinner)findViewById(R.id.spi_prevent_theft_kind);
        // -1 is the default returned when the extra is absent and maps to index 0; for example, an
        // extra of 2 selects the third spinner entry.
        int selection = getIntent().getIntExtra("remote_operate", -1);
        kindSpinner.setSelection(selection == -1 ? 0 : selection);
        kindSpinner.setOnItemSelectedListener(new ThiefModeSelectListener(this));
        sendButton = (Button)findViewById(R.id.btn_send);
        phoneEdit = (EditText)findViewById(R.id.edt_phone);
        passwordEdit = (EditText)findViewById(R.id.edt_password);
    }

    private void bindListeners()
    {
        sendButton.setOnClickListener(clickListener);
        // The phone field's input type is set here in code.
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        activityContext = this;
        setContentView(R.layout.private_rel_easy_prevent_theft);
        initViews();
        bindListeners();
    }

    @Override
    protected void onResume()
    {
        super.setTitleRes(R.string.private_remote_control_phone);
        super.onResume();
    }
	
	/**
	 * Runs once when the class loads, before any activity exists, so the titles are read through
	 * the application instance rather than an activity context.
	 */
	static
    {
      // The field initializer that sets featureTitles to null comes earlier in the source, so it
      // runs before this block and the check passes on the first load.
      if (featureTitles == null)
      {
          featureTitles = new ArrayList<String>();
        // 添加远程操作手机
         featureTitles.add(MmsApp.peekInstance().getString(R.string.Change_sim_card_notice));
         featureTitles.add(MmsApp.peekInstance().getString(R.string.remote_alarm_key_title));
         featureTitles.add(MmsApp.peekInstance().getString(R.string.private_auto_forward));
         featureTitles.add(MmsApp.peekInstance().getString(R.string.A_key_destroy_all_data));
      }
    }
}
