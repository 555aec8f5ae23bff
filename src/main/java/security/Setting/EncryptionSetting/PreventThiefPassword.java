/*
 * Collects a new password, or asks for the old one, in three modes chosen by the "which" extra:
 * private_password, modify_password and control_password. start packs the mode, title resource and
 * head text into the Intent, and onCreate reads them before binding views, because the hints and
 * the old-password check both branch on mode. Both fields accept only the digit key listener's
 * characters and are masked, and the confirm field is hidden when a password for the mode is
 * already stored. Save and cancel taps go to PreventThiefPasswordClickListener, and modes other
 * than private_password also get PreventThiefPasswordTextWatcher.
 */
package security.Setting.EncryptionSetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ect.emessager.main.R;

import ect.emessager.main.ui.chat.ImManager;
import security.Setting.SettingActivity;
import security.Setting.action.RegisterType;
import security.Setting.data.Prefs;
import security.Setting.util.PasswordLockout;
import security.Setting.util.PreferenceStore;

public class PreventThiefPassword extends SettingActivity {


	EditText passwordInput, confirmInput;
	Button saveButton, cancelButton;
	
	Context context = PreventThiefPassword.this;
	/**
	 * Stays empty until onCreate runs. getStringExtra gives null when "which" is missing, but
	 * every mode test calls equals on a literal, so a null mode simply matches no branch.
	 */
	String mode = "";
	private String headText = "";
	private int titleRes3 = 0;
	int maxLength = 0;
	private RegisterType state = null;
	  private String savedText = "";

	NumberKeyListener digitKeyListener = new PasswordNumberKeyListener(this);
	boolean inputLocked = false;
	View.OnClickListener buttonClickListener = new PreventThiefPasswordClickListener(this);
	TextWatcher textWatcher = new PreventThiefPasswordTextWatcher(this);
	Handler handler = new PreventThiefPasswordHandler(this);
	private TextView messageView;
	
	  private void bindViews() {
	    this.messageView  = (TextView)findViewById(R.id.txt_message_prevent_theft);
	    this.cancelButton = (Button) findViewById(R.id.btn_cancel);
	    this.saveButton = (Button) findViewById(R.id.btn_save_prevent_thief_password);
	    this.passwordInput = (EditText) findViewById(R.id.edt_input_control_password);
	    this.confirmInput = (EditText) findViewById(R.id.edt_input_control_password_again);
	    this.passwordInput.setKeyListener(digitKeyListener);
	    this.confirmInput.setKeyListener(digitKeyListener);
	    this.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
	    this.confirmInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
	    // Hints are set first so the branch below can overwrite the password field's hint. In its
	    // condition && binds tighter than ||, so each line pairs one stored key with one mode; for
	    // example, a stored ESEC1003 hides the confirm field only in modify_password.
	    this.applyHints();
	    // a password already exists for this mode: ask only for the old one
	    if (
	      !Prefs.getEncodedPref(context, "ESEC9999", "").equals("") && "private_password".equals(this.mode) || 
	      !PreferenceStore.getEncryptedString(context, "ESEC1003", "").equals("") && "modify_password".equals(this.mode) || 
	      !PreferenceStore.getEncryptedString(context, "ESEC1004", "").equals("") && "control_password".equals(this.mode))
	    {
	      // isInputVisible returns false from here on.
	      this.confirmInput.setVisibility(View.GONE);
	      // Only the password field's hint changes; the hidden confirm field keeps the hint that
	      // applyHints gave it.
	      if ("control_password".equals(this.mode))
	        setHintText(this.passwordInput, this.context.getString(R.string.private_old_prevent_password));
	      else if ("modify_password".equals(this.mode))
	        setHintText(this.passwordInput, this.context.getString(R.string.private_old_secure_password));
	      else if ("private_password".equals(this.mode))
	        setHintText(this.passwordInput, this.context.getString(R.string.entry_old_password));
	    }
	  }
  /**
   * Launches this screen. The three values travel as the extras "which", "title" and "headtext",
   * which onCreate reads back, so the keys here and there must match.
   */
  public static void start(Context paramContext, String paramString1, int paramInt, String paramString2)
  {
    Intent localIntent = new Intent();
    localIntent.setClass(paramContext, PreventThiefPassword.class);
    localIntent.putExtra("which", paramString1);
    localIntent.putExtra("title", paramInt);
    localIntent.putExtra("headtext", paramString2);
    paramContext.startActivity(localIntent);
  }

  private void setHintText(EditText paramEditText, String paramString)
  {
     paramEditText.setHint(paramString);
     paramEditText.setHintTextColor(getResources().getColor(R.color.hint_color));
  }

	/**
	 * private_password always passes. For other modes the length rule applies only when ImManager
	 * reports a range: 3 to 32 characters inclusive, e.g. "12" fails and "123" passes.
	 */
	boolean isValidPassword(EditText text) {
		if ("private_password".equals(this.mode)) {
			return true;
		}
		boolean retVal = (ImManager.getInstance().usesPasswordLengthRange()) ? text.getText()
				.toString().length() <= 32 && text.getText().toString().length() >= 3
				: true;
		// The toast text comes from PasswordLockout.describePasswordStatus rather than from a
		// fixed length message.
		if (!retVal) {
			Toast.makeText(context,
					PasswordLockout.describePasswordStatus(context),
					2000).show();
		}
		return retVal;
	}

	/**
	 * Each of the two non-private modes shows the same "3-32" range that isValidPassword checks;
	 * an unknown mode sets no hints.
	 */
	final void applyHints() {
		if ("control_password".equals(this.mode)) {
			setHintText(passwordInput, getString(
					R.string.input_password_length, new String[] { "3-32" }));
			setHintText(confirmInput, getString(
					R.string.input_password_length_again,
					new String[] { "3-32" }));
		} else if ("modify_password".equals(mode)) {
			setHintText(passwordInput, getString(
					R.string.private_secure_password_length,
					new String[] { "3-32" }));
			setHintText(confirmInput, getString(
					R.string.private_secure_password_length_again,
					new String[] { "3-32" }));
		} else if ("private_password".equals(mode)) {
			setHintText(passwordInput, getString(R.string.entry_password));
			setHintText(confirmInput, getString(R.string.entry_password_again));
		}
	}

  /**
   * The text watcher is attached only outside private_password, which is also the mode that
   * isValidPassword passes without checking.
   */
  private void bindListeners()
  {
    this.saveButton.setOnClickListener(this.buttonClickListener);
    this.cancelButton.setOnClickListener(this.buttonClickListener);
    if (!"private_password".equals(this.mode))
    {
      this.passwordInput.addTextChangedListener(this.textWatcher);
      this.confirmInput.addTextChangedListener(this.textWatcher);
    }
  }

  /**
   * True only when the confirm field was not hidden for old-password entry.
   */
  final boolean isInputVisible()
  {
    return (this.passwordInput.getVisibility() == View.VISIBLE) && (this.confirmInput.getVisibility() == View.VISIBLE);
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.private_preventthiefpassword);
    mode = getIntent().getStringExtra("which");
    titleRes3 = getIntent().getIntExtra("title", 0);
    headText = getIntent().getStringExtra("headtext");
    // 32 matches the upper bound written literally in isValidPassword and in the "3-32" hint
    // arguments, so changing the limit means changing all three.
    maxLength = 32;
    // Views are bound after the extras are read, and listeners after the views exist. Reversing
    // either order would test a still-empty mode or call setOnClickListener on null fields.
    bindViews();
    bindListeners();
  }

  @Override
  protected void onResume()
  {
    // The title resource comes from the "title" extra (0 when absent) and is set before
    // super.onResume(), as in the other settings screens here.
    super.setTitleRes(this.titleRes3);
    super.onResume();
    // Either stored key switches the save button to the OK label regardless of mode, for example
    // in private_password when only ESEC1004 is set.
    if ((!PreferenceStore.getEncryptedString(this.context, "ESEC1003", "").equals("")) || 
      (!PreferenceStore.getEncryptedString(this.context, "ESEC1004", "").equals("")))
      this.saveButton.setText(getString(R.string.main_ok));
  }
}
