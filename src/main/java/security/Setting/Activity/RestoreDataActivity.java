/*
 * Shows a narrow dialog-style prompt asking whether to restore backed-up data now or later,
 * quoting the last restore time stored under ESEC1056. The activity registers itself with
 * BackupManager, so onBackupFinished can dismiss any progress dialog and close the screen. The
 * static flags restoreAllDone and isCancelled are shared with other code, and pressing back sets
 * isCancelled.
 */
package security.Setting.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.R;

import java.text.SimpleDateFormat;

import security.Setting.backup.BackupListener;
import security.Setting.backup.BackupManager;
import security.Setting.data.Prefs;
import security.Setting.util.PasswordLockout;

public class RestoreDataActivity extends ECTActivity implements
		BackupListener {
	Context context = this;
	ProgressDialog progressDialog;
	/**
	 * 是否恢复完所有数据。
	 */
	public static boolean restoreAllDone = false;
	/**
	 * Set true when back is pressed; being static, it stays set for later readers until something
	 * resets it.
	 */
	public static boolean isCancelled = false;

	@Override
	public void onBackupFinished() {
		// progressDialog is never assigned in this class, so the null check decides whether
		// anything is dismissed.
		if (null != progressDialog) {
			progressDialog.setCancelable(true);
			progressDialog.dismiss();
		}
		this.finish();
	}
	/**
	 * 文本提示，用以提醒用户是否需要恢复备份
	 */
	private TextView messageView;
	/**
	 * 立即恢复与稍后恢复。
	 */
	private Button restoreButton, laterButton;
	private long lastRestoreTime = 0;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽度用
		setContentView(R.layout.restore_data_from_sd);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// An empty stored value keeps lastRestoreTime at 0. Otherwise the text must be a decimal
		// number, since Long.parseLong throws NumberFormatException on anything else.
		if (!Prefs
				.getEncodedPref(context, "ESEC1056", "").equals("")) {
			lastRestoreTime = Long.parseLong(Prefs.getEncodedPref(context,
					"ESEC1056", ""));

		}
		// Makes the window 40 pixels narrower than the screen, for example 440 on a display 480
		// pixels wide.
		lp.width = d.getWidth() - 40;
		this.getWindow().setAttributes(lp);
		BackupManager.setListener(this);
		messageView = (TextView) findViewById(R.id.message);
		// With no recorded time, the placeholder gets an empty string instead of a formatted date.
		messageView.setText(getString(R.string.restore_all_data,
				lastRestoreTime == 0 ? "" : PasswordLockout
						.formatDate(lastRestoreTime)));

		restoreButton = (Button) findViewById(R.id.button1);
		laterButton = (Button) findViewById(R.id.button2);
		restoreButton.setText(getString(R.string.just_restore));
		laterButton.setText(getString(R.string.restore_next_time));
		findViewById(R.id.button3).setVisibility(View.GONE);
		laterButton.setOnClickListener(new RestoreCancelListener(this));

		restoreButton.setOnClickListener(new RestoreDataClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			isCancelled = true;
			finish();
			break;

		}
		// Back still reaches the superclass after finish, so the default handling also runs.
		return super.onKeyDown(keyCode, event);
	}
}
