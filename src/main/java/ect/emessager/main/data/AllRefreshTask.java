package ect.emessager.main.data;

/**
 * Started by Conversation.refreshAllAsync: loads the newest page of threads again and publishes
 * the rebuilt list cursor.
 */
class AllRefreshTask implements Runnable {
    @Override
    public void run() {
        ThreadCache.fill(Conversation.appContext);
        ThreadCache.getConversationList(Conversation.appContext);
    }
}
