/*
 * Runnable that reloads the shared recipient id-to-number cache on whatever thread runs it.
 */
package ect.emessager.main.data;

class FillRecipientsTask implements Runnable {

    FillRecipientsTask() {}

    @Override
    public void run() {
        RecipientCache.fillCache();
    }
}
