/*
 * Builds a two-button prompt from the auto_download layout, puts the stored primary version into
 * its message and hands both buttons to a single UpdateClickListener built on this activity. Both
 * package-private handlers close the prompt with finish(); the confirm one first starts the
 * update.
 */
package ect.emessager.main.ui;

import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.R;
import ect.emessager.main.ui.chat.RegisterHelper;
import ect.emessager.main.ui.chat.SoftUpdateChecker;

/**
 * Tells that a newer client (the one the last update check stored) is available; OK installs or
 * downloads it, cancel closes the prompt.
 */
public class UpdateShowActivity extends ECTActivity {
	Button confirmButton;
	Button cancelButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, which would otherwise
		// throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.auto_download);
		((TextView) findViewById(R.id.message)).setText(getString(R.string.view_version_message)
				.replace("%s", RegisterHelper.getMsvnPrimary(this)));
		confirmButton = (Button) findViewById(R.id.button1);
		confirmButton.setText(R.string.ok);
		cancelButton = (Button) findViewById(R.id.button2);
		cancelButton.setText(R.string.cancel);
		// The layout has a third button; hiding it leaves only OK and cancel.
		findViewById(R.id.button3).setVisibility(Button.GONE);
		UpdateClickListener listener = new UpdateClickListener(this);
		confirmButton.setOnClickListener(listener);
		cancelButton.setOnClickListener(listener);
	}

	void onConfirmClicked() {
		// The update is started before finish(), so the prompt does not stay on screen behind it.
		SoftUpdateChecker.launchSoftUpdate(this);
		finish();
	}

	void onCancelClicked() {
		finish();
	}
}
