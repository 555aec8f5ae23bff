/*
 * Opens the compose settings screen for the list's current mode. Mode 0 uses settings page 2 with
 * the main title, and mode 1 uses page 3 with the secure title.
 */
package ect.emessager.main.ui;

import android.view.View;

import ect.emessager.main.R;

import security.Setting.SettingAll;

class ComposeSettingsClickListener implements View.OnClickListener {
   final ConversationList conversationList;

   ComposeSettingsClickListener(ConversationList conversationList) {
      this.conversationList = conversationList;
   }

   public void onClick(View view) {
      if(ConversationList.getMode() == 0) {
         SettingAll.startSettings(this.conversationList, 2, this.conversationList.getString(R.string.main_compose_settings));
      } else if(ConversationList.getMode() == 1) {
         SettingAll.startSettings(this.conversationList, 3, this.conversationList.getString(R.string.secure_compose_settings));
      }

   }
}
