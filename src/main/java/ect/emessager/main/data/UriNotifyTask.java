package ect.emessager.main.data;

import android.net.Uri;

/**
 * Started by Conversation.notifyChangeAsync: tells the observers of the conversation's thread uri
 * that it changed. A conversation without a thread id has no uri and nothing is sent.
 */
class UriNotifyTask implements Runnable {
    private final Uri uri;

    UriNotifyTask(Conversation conversation, Uri uri) {
        this.uri = uri;
    }

    @Override
    public void run() {
        if (uri != null) {
            Conversation.appContext.getContentResolver().notifyChange(uri, null);
        }
    }
}
