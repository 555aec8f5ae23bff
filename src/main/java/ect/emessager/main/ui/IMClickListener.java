/*
 * Starts the IM registration path on tap while the user is unregistered or reconnecting. With a
 * network, it starts the IM connection. If registration is allowed, it then clears that permission
 * and opens ArticleActivity; otherwise it shows the current_register toast. Without a network, it
 * shows the network error toast.
 */
package ect.emessager.main.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import ect.emessager.main.R;
import ect.emessager.main.network.NetworkUtil;
import ect.emessager.main.ui.chat.IMConnectionService;
import ect.emessager.main.ui.chat.ImManager;

class IMClickListener implements View.OnClickListener {
   final ConversationList conversationList;

   IMClickListener(ConversationList conversationList) {
      this.conversationList = conversationList;
   }

   public void onClick(View view) {
      // A registered user who is not reconnecting gets no response to the tap.
      if(!ImManager.getInstance().isRegistered() || ImManager.getInstance().isReconnecting()) {
         if(NetworkUtil.isNetworkConnected(this.conversationList)) {
            IMConnectionService.startConnection(this.conversationList);
            if(ImManager.getInstance().isRegisterAllowed()) {
               // The permission is cleared before the activity starts, so a second tap shows the
               // toast instead of opening ArticleActivity again.
               ImManager.getInstance().setRegisterAllowed(false);
               Intent intent = new Intent(this.conversationList, ArticleActivity.class);
               this.conversationList.startActivity(intent);
            } else {
               Toast.makeText(this.conversationList, this.conversationList.getString(R.string.current_register), Toast.LENGTH_SHORT).show();
            }
         } else {
            Toast.makeText(this.conversationList, this.conversationList.getString(R.string.im_not_connection_network_error), Toast.LENGTH_SHORT).show();
         }
      }

   }
}
