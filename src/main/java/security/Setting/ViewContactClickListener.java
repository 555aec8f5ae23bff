/*
 * Click handler that stores the current conversation thread id in ContactControl, then opens
 * ContactControl with the ViewContact extra set to true.
 */
package security.Setting;

import android.content.Intent;
import android.view.View;

import com.ixvafen.ContactControl;

import ect.emessager.main.ui.ConversationList;

class ViewContactClickListener implements View.OnClickListener {
    
    ViewContactClickListener(SettingAll settingall){
    	mSettingAll=settingall;
    }
    
    private final SettingAll mSettingAll;
    
    public void onClick(View view) {
        // The thread id is stored before startActivity so the opened screen finds it already set.
        ContactControl.setContactThread(ConversationList.getCurrentThreadId());
        Intent intent = new Intent();
        intent.setClass(mSettingAll, ContactControl.class);
        intent.putExtra("ViewContact", true);
        mSettingAll.startActivity(intent);
    }
}
