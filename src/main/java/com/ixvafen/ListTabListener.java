/*
 * Tab-change handler for the private, black and white list tabs. It sets the ContactView list type
 * to 1, 2 or 4, the same kinds AddPositiveListener uses, and then gives the current tab's user
 * list a new adapter.
 */
package com.ixvafen;

import android.util.Log;
import android.widget.ListView;
import android.widget.TabHost;

import ect.emessager.main.R;

class ListTabListener implements TabHost.OnTabChangeListener {
    final ContactTabControl tabControl;

    ListTabListener(ContactTabControl control) {
        this.tabControl = control;
    }

    @Override
    public void onTabChanged(String tabId) {
        ListView listView = (ListView) this.tabControl.tabHost.getCurrentView().findViewById(R.id.userlist);

        if(tabId.equals("TAB_PRIVATELIST")) {
            ContactView.setListType(1);
        } else if(tabId.equals("TAB_BLACKLIST")){
            ContactView.setListType(2);
        } else if(tabId.equals("TAB_WHITELIST")){
            ContactView.setListType(4);
        } else {
            // An unknown tab id only logs, and the adapter below is built with the previous list
            // type.
            Log.v("Wrong List Type!", "Wrong List Type!");
        }

        listView.setAdapter(ContactView.createAdapter(listView.getContext()));
    }
}
