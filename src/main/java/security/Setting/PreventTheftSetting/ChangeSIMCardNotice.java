/*
 * Screen for entering a phone number that is stored encrypted under the key ESEC1017. The
 * constructor creates one ChangeSIMCardNoticeListener that serves the field and both buttons.
 * onCreate inflates the layout, finds the views and attaches that listener. Each onResume reloads
 * the stored number into the field. The listener reads the package-private view fields directly,
 * so they must be assigned in onCreate before any click can arrive.
 */
package security.Setting.PreventTheftSetting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import ect.emessager.main.R;

import security.Setting.SettingActivity;
import security.Setting.data.Prefs;
import security.Setting.util.PreferenceStore;

public class ChangeSIMCardNotice extends SettingActivity {
    Context context;
    EditText simNumberEdit;
    Button saveButton;
    Button cancelButton;
    private View.OnClickListener clickListener;
    /**
     * Static, so it keeps the value last read in onResume across every instance of this screen,
     * not just the current one.
     */
    private static String savedSimNumber = "";
    @SuppressWarnings("unused")
    private static String lastSimNumber = "";

    public ChangeSIMCardNotice() {
        context = this;
        clickListener = new ChangeSIMCardNoticeListener(this);
    }

    private void initViews() {

        simNumberEdit = (EditText) findViewById(R.id.edt_phone_change_sim);
        saveButton = (Button) findViewById(R.id.btn_save);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
    }

    private void bindListeners() {
        simNumberEdit.setOnClickListener(clickListener);
        Prefs.restrictToNumeric(simNumberEdit);
        saveButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.private_changesimcardnotice);
        initViews();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.setTitleRes(R.string.Change_sim_card_notice);
        super.onResume();
        // Reading on every resume makes a number saved or cleared by the listener show again when
        // the user returns, and it overwrites any unsaved edit in the field.
        savedSimNumber = PreferenceStore.getEncryptedString(context, "ESEC1017", "");
        simNumberEdit.setText(savedSimNumber);

    }

}
