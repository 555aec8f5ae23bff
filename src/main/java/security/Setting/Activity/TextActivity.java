/*
 * Shows four option rows, each with a radio button, and restores which one is checked from the int
 * preference under Prefs.sourceKey. Row clicks go to four separate listener classes, each given
 * this activity. The radio fields are package-visible, so those listeners can reach them.
 * initViews needs setContentView to have run first, as onCreate arranges.
 */
package security.Setting.Activity;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import ect.emessager.main.R;

import security.Setting.SettingActivity;
import security.Setting.data.Prefs;

public class TextActivity extends SettingActivity {
	private RelativeLayout text1Layout;

	private RelativeLayout text2Layout;

	private RelativeLayout text3Layout;

	private RelativeLayout text4Layout;

	RadioButton radio1;

	RadioButton radio2;

	RadioButton radio3;

	RadioButton radio4;

	public void initViews() {

		text1Layout = (RelativeLayout) findViewById(R.id.text1_rel_disposable_password);

		text2Layout = (RelativeLayout) findViewById(R.id.text2_rel_disposable_password);

		text3Layout = (RelativeLayout) findViewById(R.id.text3_rel_disposable_password);

		text4Layout = (RelativeLayout) findViewById(R.id.text4_rel_disposable_password);

		radio1 = (RadioButton) findViewById(R.id.text1_ckb_disposable_password);
		radio2 = (RadioButton) findViewById(R.id.text2_ckb_disposable_password);
		radio3 = (RadioButton) findViewById(R.id.text3_ckb_disposable_password);
		radio4 = (RadioButton) findViewById(R.id.text4_ckb_disposable_password);

		text1Layout.setOnClickListener(new TextOptionOneListener(this));
		text2Layout.setOnClickListener(new TextOptionTwoListener(this));
		text3Layout.setOnClickListener(new TextOptionThreeListener(this));
		text4Layout.setOnClickListener(new TextOptionFourListener(this));

		// The default of 4 selects the last option when nothing is stored.
		int lan = Prefs.getIntPref(this, Prefs.sourceKey, 4);
		// Values 1 to 4 each set all four radios explicitly, so exactly one ends up checked. Any
		// other value leaves the radios as the layout defined them.
		switch (lan) {
		case 1:
			radio2.setChecked(false);
			radio3.setChecked(false);
			radio4.setChecked(false);
			radio1.setChecked(true);
			break;
		case 2:
			radio2.setChecked(true);
			radio3.setChecked(false);
			radio4.setChecked(false);
			radio1.setChecked(false);
			break;
		case 3:
			radio2.setChecked(false);
			radio3.setChecked(true);
			radio4.setChecked(false);
			radio1.setChecked(false);
			break;
		case 4:
			radio2.setChecked(false);
			radio3.setChecked(false);
			radio4.setChecked(true);
			radio1.setChecked(false);
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, whose findViewById calls would otherwise return
		// null.
		setContentView(R.layout.text_banben_text);

		initViews();
	}
}
