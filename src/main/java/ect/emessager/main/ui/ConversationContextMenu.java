/*
 * Builds the long-press context menu for the conversation at the adapter cursor's current
 * position. It rebuilds a Conversation from that row, choosing the parser by
 * ConversationList.getMode(), and adds items by id: 1 view and 0 delete for every shown menu, 2
 * view contact or 3 add to contacts for a single recipient with a usable number, 5 move to secure
 * only in mode 0, and 4 blacklist for any single recipient. No menu is built when the cursor is
 * missing or not on a row, or when the first recipient's number is the literal +8600000000001.
 */
package ect.emessager.main.ui;

import android.database.Cursor;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import ect.emessager.main.R;
import ect.emessager.main.data.Conversation;
import ect.emessager.main.data.RecipientList;
import ect.emessager.main.util.NumberNormalizer;
import ect.emessager.main.util.SimInfo;

class ConversationContextMenu
  implements View.OnCreateContextMenuListener
{
  final ConversationList conversationList;

  ConversationContextMenu(ConversationList paramConversationList)
  {
    this.conversationList = paramConversationList;
  }

  public void onCreateContextMenu(ContextMenu paramContextMenu, View paramView, ContextMenu.ContextMenuInfo paramContextMenuInfo)
  {
    Cursor localCursor = this.conversationList.adapter.getCursor();
    // getPosition() is -1 before the first row, so this skips the menu when the cursor has not
    // been moved onto a row.
    if ((localCursor != null) && (localCursor.getPosition() >= 0))
    {
      Conversation localConversation;
      // Mode 0 parses with updateFromCursor and other modes with updateFromDbCursor;
      // ConversationListAdapter makes the same choice when binding rows.
      if (ConversationList.getMode() == 0)
        localConversation = Conversation.updateFromCursor(this.conversationList, localCursor);
      else
        localConversation = Conversation.updateFromDbCursor(this.conversationList, localCursor);
      if (localConversation != null)
      {
        RecipientList localRecipientList = localConversation.getRecipients();
        if ((localRecipientList != null) && (!localRecipientList.get(0).getNumber().equals("+8600000000001")))
        {
          paramContextMenu.setHeaderTitle(localRecipientList.join(","));
          AdapterView.AdapterContextMenuInfo localAdapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo)paramContextMenuInfo;
          paramContextMenu.add(0, 1, 0, R.string.menu_view);
          // The first recipient's number is normalized against the SIM's IMSI, and the result
          // decides whether the contact and secure items below appear.
          String str1 = NumberNormalizer.toInternationalNumber(SimInfo.getImsi(this.conversationList), localRecipientList.get(0).getNumber());
          paramContextMenu.add(0, 0, 0, R.string.menu_delete);
          // The contact and move-to-secure items need a normalized number that is not the literal
          // +8600000000000 and exactly one recipient.
          if ((str1 != null) && (!str1.equals("+8600000000000")) && (localRecipientList.size() == 1))
          {
            if (localRecipientList.get(0).hasPerson())
              paramContextMenu.add(0, 2, 0, R.string.menu_view_contact);
            else
              paramContextMenu.add(0, 3, 0, R.string.menu_add_to_contacts);
            if (ConversationList.getMode() == 0)
              paramContextMenu.add(0, 5, 0, R.string.menu_moveto_secure);
          }
          // Blacklisting is offered for any single-recipient thread, even when the contact items
          // were withheld above.
          if (localRecipientList.size() == 1)
            paramContextMenu.add(0, 4, 0, R.string.move_to_blacklist);
        }
      }
    }
  }
}
