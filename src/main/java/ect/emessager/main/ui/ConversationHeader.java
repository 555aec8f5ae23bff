/*
 * Snapshot of one conversation row for list display, built either from a Conversation or from an
 * AlarmScheduler, both of which offer the same getters. Both constructors copy values once; only a
 * Conversation-built header can refresh its recipients later through updateFromConversation, which
 * its constructor calls itself. Several fields hold values other than their names: fromName holds
 * a formatted timestamp, date holds the message count and messageCount holds the kind, and callers
 * receive these through the matching getters.
 */
package ect.emessager.main.ui;

import android.content.Context;
import android.util.Log;

import com.zaldevo.common.TagCodec;

public class ConversationHeader
{
  private ect.emessager.main.data.Conversation conversation;
  private String recipientsText;
  private int messageCount;
  private int position;
  private long threadId;
  private int date;
  private String subject;
  private String fromName;
  private ect.emessager.main.data.RecipientList recipients;
  private boolean locked;
  private int status;
  private boolean read;
  private boolean delivered;
  private boolean secure;
  private boolean spam;
  private ect.emessager.main.data.AlarmScheduler source;

  /**
   * spam and status are set only in this constructor, so a header built from an AlarmScheduler
   * reports false and 0 for them.
   */
  public ConversationHeader(Context paramContext, ect.emessager.main.data.Conversation paramConversation)
  {
    this.conversation = paramConversation;
    this.threadId = paramConversation.getConversationId();
    this.position = 0;
    this.subject = TagCodec.stripFooter(paramConversation.getSnippet());
    this.fromName = ErrorDialogs.formatTimeStamp(paramContext, paramConversation.getDate());
    // read is the inverse of hasUnread, so a thread with any unread message shows as unread.
    this.read = !paramConversation.hasUnread();
    // delivered mirrors hasErrors(), secure mirrors isArchived() and locked mirrors
    // hasAttachment(); the getters return these values unchanged.
    this.delivered = paramConversation.hasErrors();
    this.secure = paramConversation.isArchived();
    this.date = paramConversation.getMessageCount();
    this.locked = paramConversation.hasAttachment();
    this.spam = paramConversation.isSubTypeOne();
    this.status = paramConversation.getSubType();
    this.messageCount = paramConversation.getKind();
    updateFromConversation();
  }

  /**
   * recipients and their text are filled directly here because updateFromConversation acts only
   * when conversation is set, and this constructor leaves it null.
   */
  public ConversationHeader(Context paramContext, ect.emessager.main.data.AlarmScheduler paramAlarmScheduler)
  {
    this.source = paramAlarmScheduler;
    this.threadId = paramAlarmScheduler.getThreadId();
    this.position = 0;
    this.subject = TagCodec.stripFooter(paramAlarmScheduler.getSnippet());
    this.fromName = ErrorDialogs.formatTimeStamp(paramContext, paramAlarmScheduler.getDate());
    this.read = !paramAlarmScheduler.hasUnread();
    this.delivered = paramAlarmScheduler.hasErrors();
    this.secure = paramAlarmScheduler.isArchived();
    this.date = paramAlarmScheduler.getMessageCount();
    this.locked = paramAlarmScheduler.hasAttachment();
    this.recipients = paramAlarmScheduler.getRecipients();
    this.recipientsText = this.recipients.join(", ");
    this.messageCount = paramAlarmScheduler.getKind();
  }

  /**
   * Re-reads recipients from the stored conversation; when that returns null, recipients becomes
   * null while recipientsText keeps its earlier value, which is null on the constructor's call.
   */
  public void updateFromConversation()
  {
    if (this.conversation != null)
    {
      this.recipients = this.conversation.getRecipients();
      if (this.recipients == null)
        Log.v("1", "2");
      else
        this.recipientsText = this.recipients.join(", ");
    }
  }

  public int getMessageCount()
  {
    return this.messageCount;
  }

  public String getFromName()
  {
    return this.fromName;
  }

  public String getRecipientsText()
  {
    return this.recipientsText;
  }

  public ect.emessager.main.data.RecipientList getRecipients()
  {
    return this.recipients;
  }

  public String getSubject()
  {
    return this.subject;
  }

  public int getStatus()
  {
    return this.status;
  }

  public boolean isLocked()
  {
    return this.locked;
  }

  public boolean isRead()
  {
    return this.read;
  }

  public boolean isDelivered()
  {
    return this.delivered;
  }

  public boolean isSecure()
  {
    return this.secure;
  }

  public int getDate()
  {
    return this.date;
  }

  public boolean isSpam()
  {
    return this.spam;
  }

  public String toString()
  {
    return "[ConversationHeader from:" + getRecipientsText() + " subject:" + getSubject() + "]";
  }
}
