/*
 * Loads a message cursor and applies it. When the conversation list's load mode is 0, the cursor
 * comes from the thread id; otherwise it holds the contact's encrypted messages. Mode 1 swaps the
 * cursor into the existing adapter and jumps to the end. Mode 0 builds a new adapter with an
 * optional highlight pattern and restores the saved scroll position.
 */
package ect.emessager.main.ui;

import android.database.Cursor;

import com.ixvafen.ConversationQueries;
import com.ixvafen.SmsStore;

import java.util.regex.Pattern;

class MessageListLoader
  implements Runnable
{
  final ComposeMessageActivity activity;
  private final long contactId;
  private final int mode;
  private final long threadId;
  
  MessageListLoader(ComposeMessageActivity paramComposeMessageActivity, long paramLong1, long paramLong2, int paramInt)
  {
    this.activity = paramComposeMessageActivity;
    this.threadId = paramLong1;
    this.contactId = paramLong2;
    this.mode = paramInt;
  }
  
  public void run()
  {
    Cursor cursor;
    
    if (ConversationList.getLoadMode() == 0)
      cursor = ConversationQueries.getMessageCursor(this.activity, this.threadId);
    else
      cursor = SmsStore.queryEncryptedMessages(this.activity, this.contactId);

    if (this.mode == 1) {
      this.activity.messageListAdapter.changeCursor(cursor);
      // Selecting position getCount(), one past the last row, scrolls to the bottom; for example,
      // 12 messages select 12. The saved position is then reset to -1 so that a later mode-0 load
      // does not restore an old spot.
      this.activity.messageList.setSelection(this.activity.messageListAdapter.getCount());
      ComposeMessageActivity.selectionPosition = -1;
      ComposeMessageActivity.selectionTop = 0;
    } else if (this.mode == 0) {
        String str = this.activity.getIntent().getStringExtra("highlight");
        // The pattern matches the highlight text at a word start, ignoring case. Pattern.quote
        // makes characters such as . or + literal. With no highlight extra, the pattern is null.
        Pattern pattern = str == null ? null : Pattern.compile("\\b" + Pattern.quote(str), Pattern.CASE_INSENSITIVE);
        // Without a conversation, no adapter is created and the cursor is closed.
        if (this.activity.conversation != null) {
            this.activity.messageListAdapter = new MessageListAdapter(this.activity, cursor, 
        			this.activity.messageList, true, pattern, this.activity.conversation.getRecipients().size());
            this.activity.messageList.setAdapter(this.activity.messageListAdapter);
            // -1 marks that no scroll position is saved.
            if (ComposeMessageActivity.selectionPosition != -1) { 
            	this.activity.messageList.setSelectionFromTop(ComposeMessageActivity.selectionPosition, ComposeMessageActivity.selectionTop);
            }
        } else if (cursor != null) {
            cursor.close();
        }
    }
  }
}
