/*
 * Click handler that empties control.searchEdit and then hides the search box container,
 * R.id.ll_searchbox.
 */
package com.ixvafen;

import android.view.View;

import ect.emessager.main.R;

class ClearSearchListener implements android.view.View.OnClickListener {
    final ContactControl control;

    ClearSearchListener(ContactControl contactcontrol) {
        super();
        control = contactcontrol;
    }

    @Override
    public void onClick(View view) {
        control.searchEdit.setText("");
        control.findViewById(R.id.ll_searchbox).setVisibility(View.GONE);
    }
}
