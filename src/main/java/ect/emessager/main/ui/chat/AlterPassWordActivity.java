/*
 * Full-width, untitled dialog screen for changing the password and recovering it by phone number
 * and security question. initViews binds the views and attaches the confirm, finish and
 * fetch-password listeners, each given this activity. onCreate starts a QueryImsiTask on a
 * background thread only when a network is connected, and otherwise shows a toast. A
 * PasswordTextHandler built with this activity is kept in handler.
 */
package ect.emessager.main.ui.chat;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.R;
import ect.emessager.main.network.NetworkUtil;

public class AlterPassWordActivity extends ECTActivity {

	EditText currentPasswordEdit;
	EditText newPasswordEdit;
	EditText confirmPasswordEdit;
	private Button verifyButton;
	private Button noVerifyButton;

	EditText phoneEdit;
	String phoneNumber;

	EditText answerEdit;
	private Button getQuestionButton;
	private TextView questionText;
	String answer;
	String question;
	private Button getPasswordServiceButton;

	private Button yesButton;
	private TextView showPasswordText;

	Handler handler = new PasswordTextHandler(this);

	/**
	 * Must run after setContentView, because every lookup below reads the inflated layout. A
	 * missing id yields null, and the setOnClickListener calls would then throw.
	 */
	private void initViews() {
		currentPasswordEdit = (EditText) findViewById(R.id.current_password);
		newPasswordEdit = (EditText) findViewById(R.id.input_new_password);
		confirmPasswordEdit = (EditText) findViewById(R.id.again_input_new_password);

		verifyButton = (Button) findViewById(R.id.verifyButton);
		noVerifyButton = (Button) findViewById(R.id.noVerifyButton);
		verifyButton.setOnClickListener(new AlterPassWordConfirmListener(this));

		phoneEdit = (EditText) findViewById(R.id.getpassword_phonenumber);

		getPasswordServiceButton = (Button) findViewById(R.id.btn_getpassword_for_service);
		yesButton = (Button) findViewById(R.id.btn_yes);
		showPasswordText = (TextView) findViewById(R.id.show_password);

		getQuestionButton = (Button) findViewById(R.id.im_getquestion_for_service);

		questionText = (TextView) findViewById(R.id.question_text);

		answerEdit = (EditText) findViewById(R.id.answer_edittext);

		yesButton.setOnClickListener(new FinishClickListener(this));
		getPasswordServiceButton
				.setOnClickListener(new GetPasswordClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, because Android rejects window
		// features requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Taking the window attributes, setting their width to the display width and writing them
		// back stretches the dialog across the screen.
		WindowManager.LayoutParams lp = getWindow().getAttributes();

		int width = getWindowManager().getDefaultDisplay().getWidth();
		int heigth = getWindowManager().getDefaultDisplay().getHeight();

		setContentView(R.layout.change_password_dialog);

		lp.width = width;

		getWindow().setAttributes(lp);

		initViews();

		// The lookup task is started on its own thread rather than the UI thread, and only when a
		// connection exists.
		if (NetworkUtil.isNetworkConnected(this)) {
			QueryImsiTask task = new QueryImsiTask(this);
			new Thread(task).start();
		} else {
			Toast.makeText(this, getString(R.string.im_not_connection_network_error), Toast.LENGTH_SHORT).show();
		}

	}
}
