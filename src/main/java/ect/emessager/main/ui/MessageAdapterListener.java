package ect.emessager.main.ui;

/**
 * Listener notified when the data or content of a MessageListAdapter changes.
 */
public interface MessageAdapterListener {

    void onDataSetChanged(MessageListAdapter adapter);
    /**
     * Called only while the cursor is open; the adapter itself does not requery.
     */
    void onContentChanged(MessageListAdapter adapter);

}
