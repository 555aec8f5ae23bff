/*
 * Tab-change handler for the contact-picker tabs. It maps the tab id to a ContactControl list
 * mode, then gives the current tab's user list a new adapter in multiple-choice mode.
 */
package com.ixvafen;

import android.util.Log;
import android.widget.ListView;
import android.widget.TabHost;

import ect.emessager.main.R;

class AllUserTabListener implements TabHost.OnTabChangeListener {
    final ContactTabControl tabControl;

    AllUserTabListener(ContactTabControl control) {
        this.tabControl = control;
    }

    @Override
    public void onTabChanged(String tabId) {
        // The view is looked up after the switch, so it is the list inside the newly selected tab.
        ListView listView = (ListView) this.tabControl.tabHost.getCurrentView().findViewById(R.id.userlist);
        if(tabId.equals("TAB_RECENTUSR")) { //通话记录
            ContactControl.setListMode(11);
        } else if(tabId.equals("TAB_ALLUSER")){ //所有联系人
            ContactControl.setListMode(10);
        } else if(tabId.equals("TAB_Register")) { //注册联系人
            ContactControl.setListMode(13);
        } else {
            // An unknown tab id only logs, so the previous list mode stays in force for the
            // adapter built below.
            Log.v("Wrong List Type!" , "Wrong List Type!");
        }
		// The adapter is rebuilt on every change, including the unknown-id case, so any previous
		// checked state in the list is dropped.
		listView.setAdapter(ContactControl.buildAdapter(listView.getContext()));
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	}
}
