/*
 * Screen for entering the anti-theft phone number. The save and cancel buttons share one
 * PhoneNumberSaveListener. Each onResume refills the field from the encrypted value stored under
 * ESEC_1002.
 */
package security.Setting.PreventTheftSetting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import ect.emessager.main.R;

import security.Setting.SettingActivity;
import security.Setting.util.PreferenceStore;

public class PreventThiefPhone extends SettingActivity
{
    Button savePhoneButton;
    EditText phoneEdit;
    Context context;
    Button cancelButton;
    View.OnClickListener clickListener;

    public PreventThiefPhone()
    {
        context = this;
        clickListener = new PhoneNumberSaveListener(this);
    }
    
    private void initViews()
    {
        savePhoneButton = (Button)findViewById(R.id.btn_save_prevent_thief_phone);
        cancelButton = (Button)findViewById(R.id.btn_cancel);
        phoneEdit = (EditText)findViewById(R.id.edt_input_prevent_phone);
    }

    private void bindListeners()
    {
        savePhoneButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.private_preventthiefphone);
        initViews();
        bindListeners();
    }

    @Override
    protected void onResume()
    {
        super.setTitleRes(R.string.add_save_phone_number);
        super.onResume();
        if (phoneEdit == null)
            phoneEdit = (EditText)findViewById(R.id.edt_input_prevent_phone);
        // Reloading on every resume shows a number saved by the listener when the user returns,
        // and it replaces any unsaved text in the field.
        phoneEdit.setText(PreferenceStore.getEncryptedString(context, "ESEC_1002", ""));
    }

}
