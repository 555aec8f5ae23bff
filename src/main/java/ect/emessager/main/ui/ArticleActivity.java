/*
 * Shows the user agreement screen: an agree checkbox, confirm and cancel buttons, and a policy
 * line made into one link. The listeners get this activity so they can call its package-visible
 * members. agreeAndFinish, which Back also triggers, marks registration as allowed and idle in
 * ImManager. It then stores isNeedShowRegisterActivity as false in the other_Settings preferences
 * and finishes. startAgreementThread runs RegisterServiceRunnable2 on a new plain thread.
 */
package ect.emessager.main.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.R;
import ect.emessager.main.ui.chat.ImManager;

public class ArticleActivity extends ECTActivity {

	/**
	 * The preferences name.
	 */
	public static String preferencesName = "other_Settings";

	private CheckBox agreeCheckBox;

	Button confirmButton;

	private Button cancelButton;

	private TextView policyTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.article_activity);
		
		this.agreeCheckBox = (CheckBox) findViewById(R.id.article_activity_checkbox);
		
		this.confirmButton = (Button) findViewById(R.id.article_activity_button);
		
		this.cancelButton = (Button) findViewById(R.id.article_activity_button_cancel);
		
		this.policyTextView = (TextView) findViewById(R.id.tv_policy_agreement);
		{
	        String str = this.getString(R.string.user_copyright_cn);
	        SpannableString s = new SpannableString(str);
	        s.setSpan(
	                new URLSpan("http://m.app.example/about/agreement.jsp"),
	                0,
	                str.length(),
	                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	        this.policyTextView.setText(s);
		}
		this.policyTextView.setOnClickListener(new PolicyLinkClickListener(this));
		
		this.agreeCheckBox.setOnCheckedChangeListener(new ArticleCheckedListener(this));
		this.confirmButton.setOnClickListener(new SkipRegisterClickListener(this));
		this.cancelButton.setOnClickListener(new CancelClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back counts as agreeing: the flags are stored and finish is called before the
			// default Back handling runs.
			agreeAndFinish();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	final void startAgreementThread() {
		// Each call starts a new thread, and nothing here stops two runs from overlapping.
		new Thread(new RegisterServiceRunnable2(this)).start();
	}
	
	final void agreeAndFinish() {
		// The ImManager flags are set first, then the preference is committed, and only then does
		// the activity finish.
		ImManager.getInstance().setRegisterAllowed(true);
		ImManager.getInstance().setRegisterIdle(true);
		SharedPreferences perperty = this.getSharedPreferences(preferencesName, MODE_PRIVATE);
		SharedPreferences.Editor editor = perperty.edit();
		editor.putBoolean("isNeedShowRegisterActivity", false);
		// commit writes synchronously and returns whether it succeeded; that result is ignored
		// here.
		editor.commit();
		this.finish();
	}
}
