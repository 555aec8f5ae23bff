package ect.emessager.main.transaction;

import android.content.Context;
import android.content.Intent;

/**
 * The newest unread message of one source (MMS, SMS, the app's stores) as
 * MessagingNotification.blockingUpdateNewMessageIndicator found it: the screen to open, the body,
 * the "Name: body" summary, the sender's name, its time and the source's unread count. The icon
 * id is not used: each kind of notification has its own icon.
 */
class NotificationInfo {
    final Intent clickIntent;
    final String description;
    final CharSequence ticker;
    final long timeMillis;
    final String title;
    final int count;

    NotificationInfo(Intent clickIntent, String description, int iconId, CharSequence ticker,
            long timeMillis, String title, int count) {
        this.clickIntent = clickIntent;
        this.description = description;
        this.ticker = ticker;
        this.timeMillis = timeMillis;
        this.title = title;
        this.count = count;
    }

    /**
     * Posts the notification of the box being refreshed: secure (321), blocked (322) or new
     * messages (123). isNew makes it sound and, for 123, show the ticker; count is the unread
     * total of all sources, threads the number of threads they are in.
     */
    void show(Context context, boolean isNew, int count, int threads) {
        if (MessagingNotification.secureSmsPending) {
            MessagingNotification.showSecureSmsNotification(context, description, isNew, ticker,
                    timeMillis, title, count, threads);
        } else if (MessagingNotification.blackListSmsPending) {
            MessagingNotification.showBlackListSmsNotification(context, description, isNew, ticker,
                    timeMillis, title, count, threads);
        } else {
            MessagingNotification.showNewMessageNotification(context, clickIntent, description,
                    isNew, isNew ? ticker : null, timeMillis, title, count, threads);
        }
    }
}
