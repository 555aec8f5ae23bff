/*
 * Gates entry to the app behind a private numeric password when that protection is on. onCreate
 * binds the password field and three buttons to listeners created in the constructor, then loads
 * the stored encoded password. With protection off or no password stored, it skips straight to the
 * main screen. Otherwise the text watcher and click listener, which hold this activity, decide
 * when enterMainScreen runs.
 */
package ect.emessager.main.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.R;

import security.Setting.data.Prefs;

public class EntryPrivatePassword extends ECTActivity {

	Button firstButton;
	Button secondButton;
	Button thirdButton;

	EditText passwordEdit;
	String password;
	Context context;

	NumberKeyListener digitKeyListener;
	View.OnClickListener clickListener;

	TextWatcher textWatcher;
	Handler handler;

	/**
	 * Listeners and the Handler are built when the activity object is made, so they exist before
	 * onCreate attaches them to the views.
	 */
	public EntryPrivatePassword() {
		context = this;
		password = "";
		digitKeyListener = new PasswordNumberKeyListener(this);
		clickListener = new PrivatePasswordClickListener(this);
		textWatcher = new PasswordTextWatcher3(this);
		handler = new Handler();
	}

	private void bindViews() {
		passwordEdit = (EditText) findViewById(R.id.edt_entry_password);
		firstButton = (Button) findViewById(R.id.button1);
		secondButton = (Button) findViewById(R.id.button2);
		thirdButton = (Button) findViewById(R.id.button3);
	}

	private void setupListeners() {
		passwordEdit.addTextChangedListener(textWatcher);
		// Order matters: setInputType installs its own key listener, so the digit-only listener
		// must be set after it to stay in effect.
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
		passwordEdit.setKeyListener(digitKeyListener);
		firstButton.setOnClickListener(clickListener);
		secondButton.setOnClickListener(clickListener);
		thirdButton.setOnClickListener(clickListener);
	}

	final void enterMainScreen() {
		Intent intent = new Intent(this, EctFunctionList.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		// This preference defaults to true, so without a stored value the conversation list also
		// opens over the function list.
		if (Prefs.getBooleanPref(context, "ESEC1077", true)) {
			Intent intent2 = new Intent(this, ConversationList.class);
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent2);
		}
		// Finishing removes the password screen so Back from the main screen does not return to
		// it.
		finish();
	}

	protected void onCreate(Bundle bundle) {
		requestWindowFeature(1);
		super.onCreate(bundle);
		setContentView(R.layout.private_entry_password);
		bindViews();
		setupListeners();

		password = Prefs.getEncodedPref(context, "ESEC9999", "");
		// Entry is skipped when the protection flag is off or the stored password is empty; the
		// flag defaults to on.
		if (!Prefs.getBooleanPref(context, "ESEC1055", true) || "".equals(password)) {
			enterMainScreen();
		}
	}

	protected void onResume() {
		super.onResume();

	}

}
