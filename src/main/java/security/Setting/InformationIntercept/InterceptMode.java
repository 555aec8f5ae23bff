/*
 * Screen for choosing the interception mode. The radio buttons are synced from the stored
 * "information_intercept_mode" int each time the window gains focus. Clicks on the buttons, their
 * rows and the OK button all go to InterceptModeClickListener, which receives this activity and
 * uses its package-visible fields.
 */
package security.Setting.InformationIntercept;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.R;
import ect.emessager.main.ui.TitleBar;

/**
 * Activity chọn chế độ chặn thông tin.
 */
public class InterceptMode extends ECTActivity {
    /**
     * Static, so every instance shares it; InformationIntercept sets it from its onCreate.
     */
    static WordSelectionCallback callback;
    String[] modeNames;

    private Context context = this;
    String lastMode = "";
    View.OnClickListener clickListener = new InterceptModeClickListener(this);
    RadioButton smartModeButton;
    RadioButton blackListModeButton;
    RelativeLayout smartModeLayout;
    RelativeLayout blackListModeLayout;
    Button okButton;

    /**
     * 0 checks the smart mode button, 1 the blacklist button, and 2 clears both. Any other value
     * leaves both buttons unchanged.
     */
    void updateRadioButtons(int mode) {
        switch (mode) {
        case 0:
            smartModeButton.setChecked(true);
            blackListModeButton.setChecked(false);
            break;
        case 1:
            smartModeButton.setChecked(false);
            blackListModeButton.setChecked(true);
            break;
        case 2:
            smartModeButton.setChecked(false);
            blackListModeButton.setChecked(false);
            break;
        default:
            break;
        }
    }

    public static void setCallback(WordSelectionCallback callback) {
        InterceptMode.callback = callback;
    }

    private void bindViews() {
        smartModeButton = (RadioButton) findViewById(R.id.ckb_smart_intercept_mode);
        blackListModeButton = (RadioButton) findViewById(R.id.ckb_black_list_mode);
        smartModeLayout = (RelativeLayout) findViewById(R.id.rel_smart_intercept_mode);
        blackListModeLayout = (RelativeLayout) findViewById(R.id.rel_black_list_mode);
        okButton = (Button) findViewById(R.id.btn_intercept_mode_ok);
    }

    private void bindListeners() {
        smartModeButton.setOnClickListener(clickListener);
        blackListModeButton.setOnClickListener(clickListener);
        smartModeLayout.setOnClickListener(clickListener);
        blackListModeLayout.setOnClickListener(clickListener);
        okButton.setOnClickListener(clickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.requestWindowFeature(7);
        super.setTheme(R.style.pref_title_bar);
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.private_interceptmode);
        // Unlike the sibling screens, the title is set once here rather than in onResume.
        TitleBar.getInstance(context).setTitle(R.string.Interlligent_intercept_mode, true);
        bindViews();
        bindListeners();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            SharedPreferences preferences =
                    PreferenceManager.getDefaultSharedPreferences(this);
            // An absent value gives mode 0, so smart mode is checked.
            updateRadioButtons(preferences.getInt("information_intercept_mode", 0));
            modeNames = new String[3];
            // The array is reloaded from resources on each focus gain.
            modeNames = getResources().getStringArray(R.array.intercept_mode);
        }
    }
}
