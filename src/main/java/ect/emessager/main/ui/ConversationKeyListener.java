/*
 * Handles hardware keys on the conversation list: a press of the delete key deletes the selected
 * thread.
 */
package ect.emessager.main.ui;

import android.view.KeyEvent;
import android.view.View;

import com.ixvafen.Conversation;

class ConversationKeyListener
  implements View.OnKeyListener
{
  final ConversationList conversationList;

  ConversationKeyListener(ConversationList paramConversationList)
  {
    this.conversationList = paramConversationList;
  }

  public boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
  {
    // Only key-down events (action 0, ACTION_DOWN) are handled, so one press triggers one deletion
    // rather than two.
    if (paramKeyEvent.getAction() == 0)
      switch (paramInt)
      {
      // Key code 67 is KEYCODE_DEL; it is consumed even when no thread is selected, while other
      // keys return false for default handling.
      case 67:
      {
        long l = this.conversationList.getSelectedThreadId();
        if (l > 0L)
        {
          // Delete mode 0 deletes asynchronously through the activity's query handler; other modes
          // delete the thread and its SMS directly.
          if (ConversationList.getDeleteMode() == 0)
            ConversationList.deleteThreadAsync(l, this.conversationList.queryHandler);
          else
            Conversation.deleteThreadAndSms(this.conversationList, l);
        }
        return true;
      }
      default:
        break;
      }
    return false;
  }
}
