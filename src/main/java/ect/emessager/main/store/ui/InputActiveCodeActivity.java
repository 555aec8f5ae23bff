/*
 * Screen for entering an activation code. onCreate fills the tip text, makes the link text
 * clickable, sets the input hint and gives both buttons an ActiveCodeClickListener. onCreateDialog
 * builds the progress, failure, success, loading and network-error dialogs on demand for ids 1 to
 * 5. When activation ends, onActiveFinished logs the VIP state, notifies the shared static
 * callback if one is set, opens UserCenterActivity and finishes.
 */
package ect.emessager.main.store.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ect.emessager.common.LayoutIds2;
import ect.emessager.common.StringIds;
import ect.emessager.common.ViewIds;
import ect.emessager.common.ViewIds2;
import ect.emessager.sim.Logger;
import ect.emessager.vip.VipLogger;
import ect.emessager.main.ui.TitleBar;
import ect.emessager.main.shareui.AlertDialogBuilder;
import ect.emessager.main.shareui.CustomAlertDialog;
import ect.emessager.main.store.StateCallback;
import ect.emessager.main.user.ui.UserCenterActivity;
import ect.emessager.main.user.vip.VipPermission;

public class InputActiveCodeActivity extends Activity {

	/**
	 * Static, so it is shared by every instance of this activity and outlives any single one.
	 */
	private static StateCallback activeCodeCallback;
	private Button submitButton;
	private Button cancelButton;
	private Context context;
	ProgressDialog loadingDialog;

	EditText codeInput;

	private TextView linkText;

	CustomAlertDialog failDialog;
	ProgressDialog progressDialog;

	View.OnKeyListener keyListener = new ActiveCodeKeyListener(this);

	int retryCount = 0;

	CustomAlertDialog successDialog;

	private TextView tipText;

	CustomAlertDialog errorDialog;

	/**
	 * The success flag only reaches the callback; the user center is opened and this activity
	 * finished whether or not activation succeeded.
	 */
	final void onActiveFinished(Context context, boolean success) {
		Logger.info("vip", "active code end...");
		VipLogger.logVipInfo(this);
		VipLogger.logVipFunctions(this);
		if (activeCodeCallback != null) {
			activeCodeCallback.onStateChanged(success);
		}

		Intent intent = new Intent(context, UserCenterActivity.class);		
		startActivity(intent);
		finish();

	}

	final void closeActivity() {
		finish();
	}

	public void dismissProgress() {
		// Any exception from cancel is printed and swallowed, so callers never see it.
		try {
			if (progressDialog != null)
				progressDialog.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setTheme(ViewIds2.b);
		super.onCreate(savedInstanceState);
		context = this;
		
		setContentView(LayoutIds2.t);

		tipText = (TextView) findViewById(ViewIds.i);
		String str = getString(StringIds.X);
		tipText.setText(str);

		linkText = (TextView) findViewById(ViewIds.j);
		linkText.setMovementMethod(LinkMovementMethod.getInstance());

		codeInput = (EditText) findViewById(ViewIds.bl);
		codeInput.setHint(StringIds.W);

		submitButton = (Button) findViewById(ViewIds.bk);
		submitButton.setOnClickListener(new ActiveCodeClickListener(this));

		cancelButton = (Button) findViewById(ViewIds.ai);

		cancelButton.setOnClickListener(new ActiveCodeClickListener(this));

	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id, Bundle bundle) {
		Dialog dialog = null;
		// Ids are 1 progress, 2 failure, 3 success, 4 loading and 5 network error; any other id
		// returns null.
		switch (id) {
		case 1:

			// ProgressDialog.show both builds and displays the dialog; the two true flags make it
			// indeterminate and cancelable.
			progressDialog = ProgressDialog.show(this,
					getString(StringIds.bv), 
					getString(StringIds.bw),
					true, 
					true);
			dialog = progressDialog;
			break;
		case 2:

			// Needs a non-null bundle, since getString is called on it; its "failCause" value is
			// appended to the fixed failure text.
			failDialog = new AlertDialogBuilder(this)
					.setTitle(getString(StringIds.bv))
					.setMessage(getString(StringIds.ae)
							+ bundle.getString("failCause"))
					.setPositiveButton(getString(StringIds.bM),
							new ActiveCodeConfirmListener(this)).setCancelable(true).create();
			dialog = failDialog;
			break;
		case 3:
			// Managed dialogs are cached after onCreateDialog, so this VIP type text is read once
			// and not refreshed on a later showDialog with id 3 unless the dialog is removed
			// first.
			String VipMessageForType = VipPermission
					.getVipMessageForType(InputActiveCodeActivity.this);
			successDialog = new AlertDialogBuilder(this)
					.setTitle(getString(StringIds.bv))
					.setMessage(getString(StringIds.E) + "! "
							+ getString(StringIds.bN)  						
							+ VipMessageForType + ", "
							+ getString(StringIds.az) + ", "
							+ getString(StringIds.Z) +"。")
					.setPositiveButton(getString(StringIds.bM),
							new ActiveCodeSuccessListener(this))
					.setNegativeButton(getString(StringIds.ac),
							new ActiveCodeCancelListener(this)).setCancelable(true).create();
			dialog = successDialog;
			break;
		case 4:			
			loadingDialog = ProgressDialog.show(this,
					getString(StringIds.bv),
					getString(StringIds.u),
					true, true);
			dialog = loadingDialog;
			break;
		case 5:
			errorDialog = new AlertDialogBuilder(this)
					.setTitle(getString(StringIds.bv))
					.setMessage(getString(StringIds.t))
					.setPositiveButton(getString(StringIds.bM),
							new ActiveCodeDismissListener(this)).setCancelable(true).create();
			dialog = errorDialog;
			break;
		}

		return dialog;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes the activity first and then still passes the event to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeActivity();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {

		// The custom title is set on every resume, so it comes back when the user returns to this
		// screen.
		TitleBar.getInstance(this).setTitle(StringIds.bx, true);
		super.onResume();
	}

}
