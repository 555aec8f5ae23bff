/*
 * Ties ArticleActivity's confirm button to a checkbox: checking the box swaps the button's
 * background and enables it, and unchecking swaps it back and disables it.
 */
package ect.emessager.main.ui;

import android.widget.CompoundButton;

import ect.emessager.main.R;

class ArticleCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final ArticleActivity owner;


    ArticleCheckedListener(ArticleActivity activity){

        owner = activity;

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            owner.confirmButton.setBackgroundResource(R.drawable.droplist_button_bg_up);
        } else {
            owner.confirmButton.setBackgroundResource(R.drawable.droplist_button_bg_down);
        }
        owner.confirmButton.setEnabled(isChecked);

    }
}
