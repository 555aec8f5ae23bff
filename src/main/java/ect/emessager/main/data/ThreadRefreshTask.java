package ect.emessager.main.data;

import android.content.Context;

import java.util.HashSet;

/**
 * Started by Conversation.refreshOnce: loads the first page of threads into ThreadCache, publishes
 * the list cursor, tells the Conversation listeners, and then lets the next refreshOnce start.
 */
class ThreadRefreshTask implements Runnable {
    private final Context context;

    ThreadRefreshTask(Context context) {
        this.context = context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        try {
            ThreadCache.fill(context);
            ThreadCache.getConversationList(context);
            HashSet<Callback> snapshot;
            synchronized (Conversation.listeners) {
                snapshot = (HashSet<Callback>) Conversation.listeners.clone();
            }
            for (Callback callback : snapshot) {
                callback.onComplete();
            }
        } finally {
            synchronized (Conversation.refreshLock) {
                Conversation.pendingRefreshes--;
            }
        }
    }
}
