package ect.emessager.main.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of a thread's messages (R.id.history in compose_message_activity), one
 * MessageListItem a row.
 */
public class MessageListView extends ListView {
    public MessageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
