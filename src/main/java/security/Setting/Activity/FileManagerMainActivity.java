/*
 * Shows two buttons, each wired to a listener that receives this activity. The delete button is
 * enabled and drawn in black only when VipCache returns a service config for id 1027 whose
 * isEnable is non-zero. Otherwise the delete button keeps the state set in the layout.
 */
package security.Setting.Activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;

import ect.emessager.main.R;
import ect.emessager.main.ui.TitleBar;
import ect.emessager.main.user.vip.VipCache;
import ect.emessager.main.user.vip.VipServeConfig;

public class FileManagerMainActivity extends Activity {
	private  Button entryButton;
	private  Button deleteButton;
	private VipServeConfig accessInfo = null;

	public void initViews() {
		entryButton = (Button) findViewById(R.id.btn_net_file_manager_entrty);
		deleteButton = (Button) findViewById(R.id.ben_net_file_manager_delete);
		accessInfo = VipCache.getServeConfig(this, 1027);
		if (accessInfo != null && accessInfo.isEnable != 0) {
			deleteButton.setEnabled(true);
			deleteButton.setTextColor(Color.BLACK);
		}
		entryButton.setOnClickListener(new FileManagerOpenListener(this));
		deleteButton.setOnClickListener(new FileManagerCrushOpenListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The custom-title feature is requested and the theme set before super.onCreate and
		// setContentView, because the window must know both before any content is added.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setTheme(R.style.pref_title_bar);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_manager_main_activity);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		TitleBar.getInstance(this).setTitle(R.string.main_private_charge_defence, true);
	}

}
