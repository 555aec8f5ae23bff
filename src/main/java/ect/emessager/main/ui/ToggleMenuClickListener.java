/*
 * Menu toggle handler for the conversation list: it flips the menu layout between visible and gone
 * and swaps the toggle button's arrow background to match.
 */
package ect.emessager.main.ui;

import android.view.View;

import ect.emessager.main.R;

class ToggleMenuClickListener implements View.OnClickListener {
    final ConversationList activity;

    ToggleMenuClickListener(ConversationList conversationlist) {
        super();
        activity = conversationlist;
    }

    public void onClick(View v) {
        // INVISIBLE counts as hidden, so a click shows the menu.
        if (activity.menuLayout.getVisibility() == View.VISIBLE) {
            // GONE rather than INVISIBLE, so the hidden menu takes no layout space.
            activity.menuLayout.setVisibility(View.GONE);
            activity.menuToggle.setBackgroundResource(R.drawable.btn_hide_menu_up);
        } else {
            activity.menuLayout.setVisibility(View.VISIBLE);
            activity.menuToggle.setBackgroundResource(R.drawable.btn_hide_menu_down);
        }
    }
}
