/*
 * Forwards a tap in the message list to the tapped MessageListItem, passing the adapter's cursor
 * for that position and the activity's static context.
 */
package ect.emessager.main.ui;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

class MessageListItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ComposeMessageActivity activity;

    MessageListItemClickListener(ComposeMessageActivity composemessageactivity) {
        activity = composemessageactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // Null views are ignored; any other view must be a MessageListItem, and its item is stored
        // as the activity's openedItem before handleClick runs.
        if (view != null) {
            Cursor cursor = (Cursor) activity.messageListAdapter.getItem(i);
            activity.openedItem = ((MessageListItem) view).getMessageItem();
            ((MessageListItem) view).handleClick(cursor, ComposeMessageActivity.sContext);
        }
    }
}
