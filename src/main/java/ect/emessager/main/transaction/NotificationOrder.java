package ect.emessager.main.transaction;

import java.util.Comparator;

/**
 * Newest first, so the first NotificationInfo of a sorted set is the one shown.
 */
class NotificationOrder implements Comparator<NotificationInfo> {
    public int compare(NotificationInfo a, NotificationInfo b) {
        return Long.signum(b.timeMillis - a.timeMillis);
    }
}
