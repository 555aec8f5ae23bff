package security.Setting.PrivateBoxAbout;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.R;
import ect.emessager.main.ui.TitleBar;

/**
 * 关于防盗锁
 */
public class PrivateBoxAbout extends ECTActivity {

	TextView policyView;
	private Context activityContext = this;
	private TextView versionView;
	View.OnClickListener policyClickListener = new PolicyLinkClickListener(this);
	private SpannableString policyText;
	static String agreementUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.private_privateboxabout);
		// Views are looked up before listeners are bound, because bindListeners uses policyView.
		initViews();
		bindListeners();
	}

	private void initViews() {
		policyView = (TextView) findViewById(R.id.tv_policy_privacy);
		versionView = (TextView) findViewById(R.id.tv_ver);
		agreementUrl = this.getString(R.string.emessager_agreement);

		String version = this.getString(R.string.user_copyright_cn);
		policyText = new SpannableString(version);
		policyText.setSpan(new URLSpan(agreementUrl), 0, version.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		policyView.setText(policyText);

		// If the package lookup fails, the version view keeps whatever text the layout gave it.
		try {
			String ver = this.getPackageManager().getPackageInfo(
							getPackageName(), 0).versionName;
			versionView.setText(ver);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void bindListeners() {
		policyView.setOnClickListener(policyClickListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TitleBar.getInstance(activityContext).setTitle(R.string.Prevent_theft_setting, true);
	}
}
