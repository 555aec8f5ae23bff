package security.Setting;

import android.view.View;

import ect.emessager.main.ui.ComposeMessageActivity;

class ComposeMessageClickListener implements View.OnClickListener {
    
    ComposeMessageClickListener(SettingAll settingall){
    	mSettingAll=settingall;
    }
    
    private final SettingAll mSettingAll;
    
	public void onClick(View view) {
        // Opens the compose screen from this settings screen, passing 0L to createIntent.
        mSettingAll.startActivity(ComposeMessageActivity.createIntent(mSettingAll,0L));
    }
}
