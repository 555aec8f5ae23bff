/*
 * Background job that loads threads into ThreadCache and then rebuilds the conversation list
 * cursor, so the rebuild sees the filled list.
 */
package ect.emessager.main.data;

import android.content.Context;

class FillTask implements Runnable {
    private final Context context;
    FillTask(final Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        ThreadCache.fill(context);
        ThreadCache.getConversationList(context);
    }
}
