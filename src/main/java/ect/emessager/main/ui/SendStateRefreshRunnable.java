/*
 * Refreshes the chat and SMS send controls from the IM online-state map and the run mode. It
 * counts the entries whose value is true. With exactly one, it sets the buttons and the
 * chat-enabled flag according to the run mode; with several, it enables chat; with none, it
 * changes nothing. When the editor is visible and the map is empty, it resets to SMS styling
 * instead.
 */
package ect.emessager.main.ui;

import android.view.View;

import ect.emessager.main.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class SendStateRefreshRunnable implements java.lang.Runnable {
	final ComposeMessageActivity activity;
	
	SendStateRefreshRunnable(ComposeMessageActivity activity){
		this.activity = activity;
	}

 public void run() {
     if (!activity.isEditorVisible()||ect.emessager.main.ui.chat.ImManager.getInstance().getOnlineStatesCopy().size() > 0) {
    	 int run_mode = ect.emessager.main.ui.chat.RegisterHelper.getRunModeAfterExit(activity);
         boolean isOnline = false;
         Map<String, Boolean> map = new HashMap<String, Boolean>(ect.emessager.main.ui.chat.ImManager.getInstance().getOnlineStatesCopy());
         Iterator<String> it = map.keySet().iterator(); 
         boolean isSwitch = false;
   		 int count = 0;
         while (it.hasNext()) { 
         	String physical_address = (String) it.next(); 
         	// A null value keeps the previous entry's isSwitch. isOnline ends up holding the
         	// result for the last counted entry.
         	if(map.get(physical_address)!=null)
             	isSwitch = map.get(physical_address);
   			if(isSwitch){
   				isOnline = ect.emessager.main.ui.chat.ImManager.getInstance().isFriendOnline(activity, physical_address);
                count++;
   			}
         }
         // From here on, isSwitch means at least one entry was true.
         isSwitch = count > 0;
         if(count == 1){
             if(run_mode == 1){
             	if(isSwitch){
             		// For example, one true entry for an online friend while the own session is
             		// online gives chat styling. If either is offline, SMS styling is applied.
             		if(isOnline && ect.emessager.main.ui.chat.ImManager.getInstance().isOnline()){
             			activity.sendButton.setBackgroundResource(R.drawable.chat_send_background);
             			ect.emessager.main.ui.chat.ImManager.getInstance().setChatEnabled(true);
    	            }else{
    	                activity.sendButton.setBackgroundResource(R.drawable.msg_send_background);
    	                ect.emessager.main.ui.chat.ImManager.getInstance().setChatEnabled(false);
    	            }
             	}else{
             		activity.sendButton.setBackgroundResource(R.drawable.msg_send_background);
                	ect.emessager.main.ui.chat.ImManager.getInstance().setChatEnabled(false);
             	}
            }else if(run_mode == 2){
            	if(isSwitch){
            		 activity.switchButton.setVisibility(View.VISIBLE);
            		 activity.switchButton.setBackgroundResource(R.drawable.chat_switch);
            		 activity.sendButton.setBackgroundResource(R.drawable.chat_send_background);
            		 ect.emessager.main.ui.chat.ImManager.getInstance().setChatEnabled(true);
            	}else{
            		activity.sendButton.setBackgroundResource(R.drawable.msg_send_background);
                	ect.emessager.main.ui.chat.ImManager.getInstance().setChatEnabled(false);
            	}
            }
         }else if(count > 1){
        	activity.switchButton.setBackgroundResource(R.drawable.chat_switch);
        	if(run_mode != 1)
        		activity.switchButton.setVisibility(View.VISIBLE);
    		activity.sendButton.setBackgroundResource(R.drawable.chat_send_background);
     		ect.emessager.main.ui.chat.ImManager.getInstance().setChatEnabled(true);
         } 
     }
     else {
    	 activity.switchButton.setBackgroundResource(R.drawable.message_switch);
    	 activity.sendButton.setBackgroundResource(R.drawable.msg_send_background);
    	 ect.emessager.main.ui.chat.ImManager.getInstance().setChatEnabled(false);
         activity.textEditor.getText().toString().length();
     }
 }
}
