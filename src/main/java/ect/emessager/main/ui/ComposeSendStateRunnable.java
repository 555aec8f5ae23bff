/*
 * Recomputes the chat and SMS send controls from the instant-messaging online-state map, using the
 * run mode read from RegisterHelper. In mode 1 it sets the send and switch button backgrounds and
 * the chat-enabled flag from whether the listed contacts are online. In mode 2 it only decides
 * whether the switch button is visible. In any other mode, only the switch button's re-enabling
 * takes effect. run is synchronized on this runnable, so overlapping runs of one instance do not
 * interleave.
 */
package ect.emessager.main.ui;

import android.view.View;

import ect.emessager.main.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class ComposeSendStateRunnable implements Runnable {
    final ComposeMessageActivity activity;

    ComposeSendStateRunnable(ComposeMessageActivity activity1) {
        super();
        activity = activity1;
    }

    public synchronized void run() {
    	// Enabled first; the mode 1 branches may disable it again below.
    	activity.switchButton.setEnabled(true);
        int run_mode = ect.emessager.main.ui.chat.RegisterHelper.getRunModeAfterExit(activity);
        switch (run_mode) {
        case 1:
        {
        	Map<String, Boolean> map = ect.emessager.main.ui.chat.ImManager.getInstance().getOnlineStatesCopy();
            int num = map.keySet().size();
            if (map != null && num > 0)
            {
            	// A single entry with this fixed address enables chat without any online check and
            	// leaves the switch button enabled.
            	if(num == 1&&map.keySet().iterator().next().equals("+8600000000000")){
                	activity.sendButton.setBackgroundResource(R.drawable.chat_send_background);
                	ect.emessager.main.ui.chat.ImManager.getInstance().setChatEnabled(true);
            	}else{
            		// Each address is checked in turn. The first friend found offline, or an
            		// offline own session, applies SMS styling and stops the loop, so chat ends
            		// enabled only if every entry passes. For example, with A online and B
            		// offline, chat ends disabled in either iteration order.
            		Iterator<String> it = map.keySet().iterator(); 
                	while (it.hasNext()) { 
                    	String physical_address = (String) it.next();
                    	if(ect.emessager.main.ui.chat.ImManager.getInstance().isFriendOnline(activity, physical_address)&&ect.emessager.main.ui.chat.ImManager.getInstance().isOnline() ) {
                        	activity.sendButton.setBackgroundResource(R.drawable.chat_send_background);
                        	activity.switchButton.setBackgroundResource(R.drawable.chat_switch_2);
                        	activity.switchButton.setEnabled(false);
                        	ect.emessager.main.ui.chat.ImManager.getInstance().setChatEnabled(true);
                        }else{
                        	activity.sendButton.setBackgroundResource(R.drawable.msg_send_background);
                        	activity.switchButton.setBackgroundResource(R.drawable.message_switch_2);
                        	activity.switchButton.setEnabled(false);
                        	ect.emessager.main.ui.chat.ImManager.getInstance().setChatEnabled(false);
                        	break;
                        }
                    }
            	}
            }else{
            	// Reached when the map has no entries; this falls back to SMS styling with chat
            	// off.
            	activity.sendButton.setBackgroundResource(R.drawable.msg_send_background);
            	activity.switchButton.setBackgroundResource(R.drawable.message_switch_2);
            	activity.switchButton.setEnabled(false);
            	ect.emessager.main.ui.chat.ImManager.getInstance().setChatEnabled(false);
            }
            break;
        }
        case 2:
        {
           Map<String, Boolean> map = new HashMap<String, Boolean>(ect.emessager.main.ui.chat.ImManager.getInstance().getOnlineStatesCopy());
           // Branches on the entry count: exactly one entry, or any other count including zero.
           switch(map.size()){
           case 1:
        	   	Iterator<String> it = map.keySet().iterator(); 
        	   	while (it.hasNext()) { 
        	    	String physical_address = (String) it.next();
        	    	// The stored Boolean is unboxed here, so a null value for the single entry
        	    	// would throw.
        	    	if(map.get(physical_address)){
        	    		// Both inner branches give the same visibility: the switch is hidden for
        	    		// the fixed address and shown for any other. The chat-enabled flag only
        	    		// decides whether the loop breaks.
        	    		if(ect.emessager.main.ui.chat.ImManager.getInstance().isChatEnabled()){ 
        	    		if("+8600000000000".equals(physical_address)){
            				activity.switchButton.setVisibility(View.GONE);
            			}else
            				activity.switchButton.setVisibility(View.VISIBLE);	    		
        	    	}else{
        	    		if("+8600000000000".equals(physical_address)){
            				activity.switchButton.setVisibility(View.GONE);
            			}else
        	    			activity.switchButton.setVisibility(View.VISIBLE);
        	        	break;		    		
        	    	}
        	    	}
               }
        	   break;
           // For zero or several entries, the switch is shown when at least one value is true. For
           // example, {A:false, B:true} gives count 1 and VISIBLE, while an empty map gives GONE.
           default:
        	   int count = 0;
        	   Iterator<String> it2 = map.keySet().iterator(); 
        	   while (it2.hasNext()) { 
        	    	String physical_address = (String) it2.next();
        	    	if(map.get(physical_address))
        	    		count ++;	    		
               }
        	   if(count > 0)
        		   activity.switchButton.setVisibility(View.VISIBLE);
        	   else
        		   activity.switchButton.setVisibility(View.GONE);
        	   break;
           }
            break;
        }
    }
}
}
