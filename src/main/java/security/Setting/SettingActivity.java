/*
 * Base activity with a custom title bar. A subclass calls setTitleRes before onResume, and
 * onResume then fetches the TitleBar and shows that title, or a no-title string when titleRes is
 * still 0.
 */
package security.Setting;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.R;
import ect.emessager.main.ui.TitleBar;

public class SettingActivity extends ECTActivity {
	private int titleRes = 0;
	private TitleBar titleBar = null;
	
	public void setTitleRes(int titleRes) {
		this.titleRes = titleRes;
	}
	
	/**
	 * titleBar is null until the first onResume, so calling this earlier throws
	 * NullPointerException.
	 */
	public void hideTitleBar() {
		titleBar.getCancelButton().setVisibility(View.GONE);
		titleBar.getCancelButton().postInvalidate();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before super.onCreate and before any content is set,
		// otherwise Android throws.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setTheme(R.style.pref_title_bar);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		titleBar = TitleBar.getInstance(this);
		if (titleRes != 0) {
			titleBar.setTitle(titleRes, true);
		} else {
			titleBar.setTitle(R.string.has_no_title_set, true);
		}
	}
}
