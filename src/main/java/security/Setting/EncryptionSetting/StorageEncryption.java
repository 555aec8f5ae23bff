/*
 * Shows the storage encryption screen: a regular-password radio row whose state is loaded from
 * ESEC1005 (default true), and a row for setting one's own password, hidden unless
 * Prefs.autoBackupEnabled is set. Taps on both rows go to StorageEncryptionClickListener.
 * showPasswordDialog builds either a two-field set-password dialog or a one-field old-password
 * dialog and hands the inputs to the dialog listeners. onResume also chooses the regular row's
 * background from the int stored under Prefs.sourceKey.
 */
package security.Setting.EncryptionSetting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ect.emessager.main.R;

import com.zaldevo.common.CustomAlertDialog;
import com.zaldevo.common.CustomDialogBuilder;
import security.Setting.SettingActivity;
import security.Setting.data.Prefs;
import security.Setting.util.InputDialogHelper;

public class StorageEncryption extends SettingActivity {
	RelativeLayout regularRow, selfRow;
	RadioButton regularCheckBox;
	private TextView summaryView;
  
	/**
	 * Each field holds the last dialog built by its showPasswordDialog case. They are
	 * package-visible, so code holding this activity can reach a dialog after show().
	 */
	CustomAlertDialog passwordDialog, modifyDialog;

	Context context = StorageEncryption.this;

	View.OnClickListener clickListener = new StorageEncryptionClickListener(this);



	private void bindViews() {
		this.regularRow  = (RelativeLayout)findViewById(R.id.rel_storage_regular_password);
		this.regularCheckBox = (RadioButton)findViewById(R.id.ckb_storage_regular_password);
		this.summaryView = (TextView)findViewById(R.id.txt_storage_storage_regular_password_summary);
		this.selfRow = (RelativeLayout)findViewById(R.id.rel_set_password_self);
	}

  private void setHintText(EditText paramEditText, String paramString)
  {
    paramEditText.setHint(paramString);
    paramEditText.setHintTextColor(getResources().getColor(R.color.hint_color));
  }

  private void bindListeners()
  {
    this.regularRow.setOnClickListener(this.clickListener);
    this.selfRow.setOnClickListener(this.clickListener);
  }

  /**
   * 1 builds the set-password dialog and 2 the modify dialog that asks for the old password. Any
   * other value builds nothing and leaves both dialog fields as they were.
   */
  final void showPasswordDialog(int paramInt)
  {
    // A single helper instance supplies the layout and the input fields inside it, and the dialog
    // shows that layout through setView.
    InputDialogHelper localInputDialogHelper = InputDialogHelper.getInstance();
    LinearLayout localLinearLayout = localInputDialogHelper.createLayout(this.context);
    EditText localEditText1 = localInputDialogHelper.getNumberInput();
    // The dialog's own setMessage text is shown instead.
    localInputDialogHelper.getMessageView().setVisibility(View.GONE);
    EditText localEditText2;
    switch (paramInt)
    {
    case 1:
      // Only the set-password case makes the second input visible. Both fields are handed to
      // StorageEncryptionModifyDialogListener for the OK button.
      localEditText2 = localInputDialogHelper.getSecondInput();
      localEditText2.setVisibility(View.VISIBLE);
      setHintText(localEditText1, getString(R.string.entry_password));
      setHintText(localEditText2, getString(R.string.entry_password_again));
      localEditText1.setInputType(3);
      localEditText2.setInputType(3);
      this.passwordDialog = new CustomDialogBuilder(this.context).
      setView(localLinearLayout).setTitle(getString(R.string.show_action)).setMessage(getString(R.string.set_self_password)).
      setPositiveButton(getString(R.string.ok), new StorageEncryptionModifyDialogListener(this, localEditText1, localEditText2)).
      setNegativeButton(getString(R.string.cancel), new StorageEncryptionNoticeDismissListener(this)).create();
      this.passwordDialog.show();
      break;
    case 2 :
    	// Only the first input is used here. It goes to StorageEncryptionVerifyDialogListener, and
    	// the cancel button goes to StorageEncryptionSecondDismissListener.
    	setHintText(localEditText1, getString(R.string.entry_old_password));
        localEditText1.setInputType(3);
        this.modifyDialog = new CustomDialogBuilder(this.context).
        setView(localLinearLayout).setTitle(getString(R.string.show_action)).setMessage(getString(R.string.modify_self_password)).
        setPositiveButton(getString(R.string.ok), new StorageEncryptionVerifyDialogListener(this, localEditText1)).
        setNegativeButton(getString(R.string.cancel), new StorageEncryptionSecondDismissListener(this)).create();
        this.modifyDialog.show();     
        break;
    default:
      break;

    }

  }

	

  final void refreshPasswordState(){
	  
  }
  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.private_storage_encryption);
		bindViews();
		bindListeners();
	}

	@Override
	protected void onResume() {
		super.setTitleRes(R.string.Storage_encryption_vip_e);
		super.onResume();

		// Reloaded on every resume, so a value written while another screen was on top shows up
		// when the user returns.
		this.regularCheckBox.setChecked(Prefs.getBooleanPref(this.context, "ESEC1005", true));
		refreshPasswordState();
		// to determine user vip type
        switch(Prefs.getIntPref(context, Prefs.sourceKey, 4)){
        case 1: regularRow.setBackgroundResource(R.drawable.list_bg_unread10);
        	break;
        case 2: regularRow.setBackgroundResource(R.drawable.list_bg_unread10);
        	break;
        case 3: regularRow.setBackgroundResource(R.drawable.list_bg_unread10);
        	break;
        case 4: regularRow.setBackgroundResource(R.drawable.conversation_item_background_unread);
           break;          
        } 
		
		// Nothing here makes the row visible again, so once hidden it stays hidden for as long as
		// this activity instance exists.
		if (!Prefs.autoBackupEnabled)
			this.selfRow.setVisibility(View.GONE);

	}



}
