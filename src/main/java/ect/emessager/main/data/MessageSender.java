package ect.emessager.main.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SqliteWrapper;
import android.net.Uri;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.mms.MmsException;
import com.google.android.mms.pdu.PduPersister;
import com.google.android.mms.pdu.SendReq;

import ect.emessager.main.transaction.TransactionService;
import ect.emessager.main.transaction.TransactionState;
import ect.emessager.main.ui.chat.ImManager;

import java.util.List;

/**
 * The message being written in one conversation: its text, type and recipients. Type 0 is sent as
 * an SMS through transaction.MessageSender; any other type goes out over IM, 6 to 9 (image, audio,
 * video, other file) as a file notice. Sending and saving a draft run on their own threads
 * (SendNowTask, ProcessTask); the old draft is deleted by a DeleteTask.
 */
public class MessageSender {
    final Context context;
    final ContentResolver resolver;
    private Conversation conversation;
    private List<String> recipients;
    private CharSequence text = "";
    private int type;

    public MessageSender(Context context) {
        this.context = context;
        this.resolver = context.getContentResolver();
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public void setRecipients(List<String> recipients) {
        this.recipients = recipients;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public void send() {
        new Thread(new SendNowTask(this, conversation, text.toString())).start();
    }

    public void saveDraft() {
        new Thread(new ProcessTask(this, conversation, text.toString())).start();
    }

    public void sendMms(Uri uri, PduPersister persister, SendReq request) {
        new Thread(new MmsSendTask(this, new TransactionState(), conversation, uri, persister, request)).start();
    }

    /**
     * Run by SendNowTask.
     */
    void sendNow(Conversation conv, String body) {
        long threadId = conv.resolveThreadId();
        String[] numbers = recipients != null ? recipients.toArray(new String[recipients.size()])
                : conv.getRecipients().getNumbers();
        if (type == 0) {
            try {
                new ect.emessager.main.transaction.MessageSender(context, numbers, body, threadId, null, null)
                        .send(threadId);
            } catch (Exception e) {
                Log.e("MessageSender", "Failed to send SMS message, threadId=" + threadId, e);
                return;
            }
        } else {
            ImManager.getInstance().sendMessage(threadId, context, TextUtils.join(",", numbers), body,
                    type >= 6 && type <= 9 ? "FILE_TRANS" : "msg");
        }
        deleteDraft(threadId);
    }

    private void deleteDraft(long threadId) {
        if (threadId >= 1000000L) {
            ThreadCache.getDatabase().delete("sms", "thread_id = ? and type = 3",
                    new String[] { String.valueOf(threadId) });
        } else {
            new Thread(new DeleteTask(this, Telephony.Sms.CONTENT_URI, "thread_id = ? and type = 3",
                    new String[] { String.valueOf(threadId) })).start();
        }
    }

    /**
     * Run by ProcessTask when the thread id was not ready: the thread list reloads the thread.
     */
    void refreshThread(long threadId) {
        com.ixvafen.Conversation.notifyThreadRefresh(threadId);
    }

    /**
     * Run by ProcessTask: the text replaces the thread's draft (type 3) row.
     */
    void updateDraft(long threadId, String body) {
        if (threadId <= 0L) {
            return;
        }
        ContentValues values = new ContentValues(4);
        values.put("thread_id", threadId);
        values.put("body", body);
        values.put("type", 3);
        if (threadId >= 1000000L) {
            deleteDraft(threadId);
            values.put("date", System.currentTimeMillis());
            ThreadCache.getDatabase().insert("sms", null, values);
        } else {
            SqliteWrapper.delete(context, resolver, Telephony.Sms.CONTENT_URI, "thread_id = ? and type = 3",
                    new String[] { String.valueOf(threadId) });
            SqliteWrapper.insert(context, resolver, Telephony.Sms.CONTENT_URI, values);
        }
    }

    /**
     * Run by MmsSendTask: the message gets its headers and moves to the outbox, and
     * TransactionService is asked to send it (type 2).
     */
    void sendMms(Conversation conv, Uri uri, PduPersister persister, TransactionState state, SendReq request) {
        conv.resolveThreadId();
        try {
            persister.updateHeaders(uri, request);
            Uri outbox = persister.move(uri, Telephony.Mms.Outbox.CONTENT_URI);
            context.startService(new Intent(context, TransactionService.class).putExtra("uri", outbox.toString())
                    .putExtra("type", 2));
        } catch (MmsException e) {
            Log.e("MessageSender", "Failed to move message to outbox: " + uri, e);
        }
    }
}
