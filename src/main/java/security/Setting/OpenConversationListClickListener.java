/*
 * Click handler that opens the conversation list through SettingAll's context.
 */
package security.Setting;

import android.content.Intent;
import android.view.View;

import ect.emessager.main.ui.ConversationList;

class OpenConversationListClickListener implements View.OnClickListener {
    
    OpenConversationListClickListener(SettingAll settingall){
    	mSettingAll=settingall;
    }
    
    private final SettingAll mSettingAll;

    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setClass(mSettingAll.context, ConversationList.class);
        // NEW_TASK is needed when the launching context is not an activity, and that is the case
        // this stored context may be in.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mSettingAll.context.startActivity(intent);
    }
}
