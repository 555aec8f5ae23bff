/*
 * Waits for Conversation.refreshing to clear, polling every 500 ms and giving up after about five
 * seconds. It then marks each cached conversation locked while holding the cache list's lock, with
 * the refreshing flag set for that span.
 */
package ect.emessager.main.data;

class RefreshTask implements Runnable {

    private final ThreadCache cache;

    RefreshTask(final ThreadCache cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
        long lastTime = System.currentTimeMillis();
        while (Conversation.refreshing){
            try {
                if(System.currentTimeMillis()-lastTime<5000) {
                    Thread.sleep(500L);
                }else
                    return;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        synchronized (cache.conversations) {
            Conversation.refreshing = true;
            for (Conversation conv : cache.conversations) {
                conv.setLocked(true);
            }
            Conversation.refreshing = false;
        }
    }
}
