/*
 * Flips R.id.ll_searchbox between VISIBLE and GONE on each click; a box that is INVISIBLE counts
 * as hidden and becomes VISIBLE. Showing it also makes control.searchEdit visible.
 */
package com.ixvafen;

import android.view.View;

import ect.emessager.main.R;

class SearchBoxToggleListener implements android.view.View.OnClickListener {
    final ContactControl control;

    SearchBoxToggleListener(ContactControl contactcontrol) {
        super();
        control = contactcontrol;
    }

    @Override
    public void onClick(View view) {
        // Toggles the search box. Opening it also shows searchPanel,
        // which closing leaves unchanged.
        if (control.findViewById(R.id.ll_searchbox).getVisibility() == View.VISIBLE)
            control.findViewById(R.id.ll_searchbox).setVisibility(View.GONE);
        else {
            control.findViewById(R.id.ll_searchbox).setVisibility(View.VISIBLE);
            control.searchEdit.setVisibility(View.VISIBLE);
        }
    }
}
