/*
 * Click handler for the three list selectors of a ContactView. Each one sets the list type (1
 * private, 2 black, 4 white), gives userList a new adapter and updates the selector visuals. The
 * chosen selector gets its plain icon and white text; the other two get their "_1" icons and the
 * text_color_black colour list. A click on any other view changes nothing.
 */
package com.ixvafen;

import android.graphics.Color;
import android.view.View;

import ect.emessager.main.R;

class TabClickListener implements View.OnClickListener {
    final ContactView view;

    TabClickListener(final ContactView contactView) {
        this.view = contactView;
    }

    @Override
    public void onClick(final View clicked) {
        if(clicked == this.view.privateUserLayout) {

            // The type is set before createAdapter so that the new adapter is built for the
            // selected list.
            ContactView.setListType(1);

            this.view.userList.setAdapter(ContactView.createAdapter(this.view));

            // The plain icon marks the selected tab, and the "_1" variants mark the two unselected
            // ones.
            this.view.privateUserIcon.setImageDrawable(this.view.getResources().getDrawable(R.drawable.contacts_icon));
            this.view.blackUserIcon.setImageDrawable(this.view.getResources().getDrawable(R.drawable.recents_icon_1));
            this.view.whiteUserIcon.setImageDrawable(this.view.getResources().getDrawable(R.drawable.ebuddy_icon_1));

            this.view.privateUserText.setTextColor(Color.WHITE);
            // The unselected labels use a colour state list, while the selected label uses a fixed
            // white.
            this.view.blackUserText.setTextColor(this.view.getResources().getColorStateList(R.drawable.text_color_black));
            this.view.whiteUserText.setTextColor(this.view.getResources().getColorStateList(R.drawable.text_color_black));

        } else if(clicked == this.view.blackUserLayout) {
            // Black list: type 2, the kind AddPositiveListener adds to blackList.
            ContactView.setListType(2);

            this.view.userList.setAdapter(ContactView.createAdapter(this.view));

            this.view.privateUserIcon.setImageDrawable(this.view.getResources().getDrawable(R.drawable.contacts_icon_1));
            // Here the black selector gets the plain recents icon, and the private and white
            // selectors get their "_1" icons.
            this.view.blackUserIcon.setImageDrawable(this.view.getResources().getDrawable(R.drawable.recents_icon));
            this.view.whiteUserIcon.setImageDrawable(this.view.getResources().getDrawable(R.drawable.ebuddy_icon_1));

            this.view.privateUserText.setTextColor(this.view.getResources().getColorStateList(R.drawable.text_color_black));
            this.view.blackUserText.setTextColor(Color.WHITE);
            this.view.whiteUserText.setTextColor(this.view.getResources().getColorStateList(R.drawable.text_color_black));

        } else if(clicked == this.view.whiteUserLayout) {

            // White list: type 4, the kind AddPositiveListener adds to whiteList.
            ContactView.setListType(4);

            this.view.userList.setAdapter(ContactView.createAdapter(this.view));

            this.view.privateUserIcon.setImageDrawable(this.view.getResources().getDrawable(R.drawable.contacts_icon_1));
            this.view.blackUserIcon.setImageDrawable(this.view.getResources().getDrawable(R.drawable.recents_icon_1));
            // Here the white selector gets the plain ebuddy icon, and the other two selectors get
            // their "_1" icons.
            this.view.whiteUserIcon.setImageDrawable(this.view.getResources().getDrawable(R.drawable.ebuddy_icon));

            this.view.privateUserText.setTextColor(this.view.getResources().getColorStateList(R.drawable.text_color_black));
            this.view.blackUserText.setTextColor(this.view.getResources().getColorStateList(R.drawable.text_color_black));
            this.view.whiteUserText.setTextColor(Color.WHITE);
        }

    }
}
