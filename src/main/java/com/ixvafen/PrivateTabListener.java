/*
 * Tab-change handler for the picker. It records the selected tab on the ContactTabControl. The
 * secret-contact tab uses a ContactView adapter with list type 0, the only type ItemClickListener
 * acts on; the recent and all-contact tabs use ContactControl list modes 11 and 10.
 */
package com.ixvafen;

import android.util.Log;
import android.widget.ListView;
import android.widget.TabHost;

import ect.emessager.main.R;

class PrivateTabListener implements TabHost.OnTabChangeListener {
	final ContactTabControl tabControl;
	PrivateTabListener(ContactTabControl control) {
        this.tabControl = control;
    }

	@Override
	public void onTabChanged(String tabId) {
		final ListView lvContactInfo = (ListView) this.tabControl.tabHost.getCurrentView().findViewById(R.id.userlist);
		// The tab id is stored before the branch, so even an unknown id becomes the current tab.
		tabControl.currentTab = tabId;
		if (tabId.equals("TAB_RECENTUSR")) { //通话记录
			ContactControl.setListMode(11);
		} else if (tabId.equals("TAB_ALLUSER")) { //所有联系人
			ContactControl.setListMode(10);
		} else if (tabId.equals("TAB_PRIVATEUSR")){ //机密联系人
			ContactView.setListType(0);
			lvContactInfo.setAdapter(ContactView.createAdapter(lvContactInfo.getContext()));
			lvContactInfo.setItemsCanFocus(false);
			lvContactInfo.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			// The early return keeps the ContactControl adapter below from replacing the
			// ContactView adapter just set.
			return;
		} else {
			// An unknown tab id only logs, and a ContactControl adapter is still built with the
			// previous list mode.
			Log.v("Wrong List Type!", "Wrong List Type!");
		}
		lvContactInfo.setAdapter(ContactControl.buildAdapter(lvContactInfo.getContext()));
		// Both adapter paths end with the same focus and multiple-choice settings, so checked
		// state works the same on every tab.
		lvContactInfo.setItemsCanFocus(false);
		lvContactInfo.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

	}

}
