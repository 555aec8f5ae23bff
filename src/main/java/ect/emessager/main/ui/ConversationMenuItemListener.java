/*
 * Handles the context-menu items for one contact on the compose screen. Item 12 opens the
 * contact's URI for viewing. Item 13 launches the intent built by
 * ConversationList.createContactIntent for the contact's normalized number and waits for a result
 * under request code 18. Any other id returns false, leaving the click to other handlers.
 */
package ect.emessager.main.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

final class ConversationMenuItemListener
        implements android.view.MenuItem.OnMenuItemClickListener {
    final ComposeMessageActivity activity;
    private final ect.emessager.main.data.ContactInfo conversation;

    ConversationMenuItemListener(ComposeMessageActivity activity1, ect.emessager.main.data.ContactInfo conversation1) {
        super();
        activity = activity1;
        conversation = conversation1;
    }

    public boolean onMenuItemClick(MenuItem menuitem) {
        boolean flag = true;
        switch(menuitem.getItemId()) {
            case 12:
                Uri uri = conversation.getUri();
                Intent intent = new Intent("android.intent.action.VIEW", uri);

                // 0x80000 is Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET. With it, the viewer is
                // cleared from this task when the task is reset.
                intent.setFlags(0x80000);
                activity.startActivity(intent);
                break;
            case 13:
                // The intent is stored on the activity's pendingIntent as well as launched.
                activity.pendingIntent = ConversationList.createContactIntent(conversation.getNormalizedNumber());
                activity.startActivityForResult(activity.pendingIntent, 18);
                break;
            default:
                flag = false;
                break;
        }
        return flag;
    }
}
