/*
 * Static front for one shared ContactManager2 cache, which initialize builds before starting
 * InitTask on its own thread. requestRefresh runs at most one ContactReloadTask at a time, and
 * both tasks report to the observers registered here. The online, favour and offline getters
 * return null until refreshData sets state to 1. Most other static methods pass straight through
 * to ContactManager2, and initialize has to run first because the tasks and the instance methods
 * dereference cache.
 */
package ect.emessager.main.data;

import android.content.Context;
import android.database.Cursor;

import ect.emessager.main.ui.SplashScreen;
import ect.emessager.main.ui.chat.ImManager;
import ect.emessager.main.ui.chat.ValueCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class ContactManager implements ValueCallback {
    /**
     * Null until initialize builds it, so hasContact, the instance methods and ContactReloadTask
     * throw NullPointerException if used earlier.
     */
    static ContactManager2 cache = null;
    /**
     * Set by setCallback; InitTask calls it once its first-time steps finish.
     */
    static ReadyCallback callback = null;
    /**
     * Stays 0 until refreshData sets it to 1, under the ContactManager.class monitor, which is the
     * same one the static synchronized isReady holds.
     */
    private static int state = 0;
    /**
     * 2 while idle, 3 while InitTask is running its load.
     */
    static int loadState = 2;
    private static ArrayList<Map<String, Object>> onlineList = ContactManager2.flaggedOneList;
    private static ArrayList<Map<String, Object>> favourList = ContactManager2.flaggedTwoList;
    private static ArrayList<Map<String, Object>> offlineList = ContactManager2.flaggedFourList;
    private static ArrayList<HashMap<String, Object>> history = new ArrayList<>();
    private static int pendingCount = 0;
    private static Object lock = new Object();
    static long lastUpdate = 0;
    static Cursor contactCursor = null;
    static Cursor groupCursor = null;
    /**
     * When set, the next initialize builds a new cache even if one exists.
     */
    static boolean reloadRequested = false;
    /**
     * Guarded by its own monitor; the tasks clone it under that lock and call the observers
     * outside it.
     */
    static final HashSet<ContactObserver> observers = new HashSet<>();
    private static Object startLock = new Object();
    static boolean started = false;
    static boolean reloadPending = false;
    /**
     * Set by InitTask only when a ready callback was present; until then each InitTask run repeats
     * its first-time steps.
     */
    static boolean loaded = false;
    private int retryCount = 0;
    private String keyword = "";
    private String prefix = "";
    private String searchKey = "";
    private boolean dirty = false;

    // 0 on-line, 1 off-line or presence unavailable, 2 Favour, 3 unknown
    public static int getPresenceState(Context context, String user) {
        int result = 1;
        if (ImManager.getInstance().isXmppEnabled()) {
            Object[] presence = ImManager.getInstance().getFriendInfo(context, user);
            if (presence == null) {
                return 3;
            }
            if (presence[1].equals("on-line")) {
                return 0;
            }
            if (presence[1].equals("off-line")) {
                return 1;
            }
            if (presence[1].equals("Favour")) {
                return 2;
            }
            return 3;
        }
        return result;
    }

    public static ArrayList<Map<String, Object>> buildContactList(List<String> list) {
        return ContactManager2.toUserMaps(list);
    }

    public static Map<String, Object> getContactInfo(Context context, String user, int n) {
        return ContactManager2.getOrCreateContact(context, user, n);
    }

    public static void requestReload() {
        reloadRequested = true;
    }

    public static void initialize(Context context) {
        // The first call builds the cache, later calls reuse it unless a reload was requested, and
        // every call starts a new load.
        if (cache == null || reloadRequested) {
            cache = new ContactManager2(context);
        }
        ContactManager.startLoading();
    }

    public static void trimCache(Context context, long l) {
        ContactManager2.removeUser(context, l);
    }

    public static void addObserver(ContactObserver contactObserver) {
        synchronized (observers) {
            observers.add(contactObserver);
            return;
        }
    }

    public static void setCallback(ReadyCallback readyCallback) {
        callback = readyCallback;
    }

    public static boolean hasContact(String user) {
        return cache.isBlocked(user);
    }

    public static void loadContacts(Context context) {
        ContactManager2.loadRecentUsers(context);
    }

    public static void sortByName(List<Map<String, Object>> list) {
        Collections.sort(list, new ContactComparator());
    }

    public static synchronized boolean isReady() {
        return state == 1;
    }

    public static ArrayList<Map<String, Object>> getRecentContacts() {
        return ContactManager2.getContactList();
    }

    public static ArrayList<Map<String, Object>> getGroupContacts() {
        return ContactManager2.getRegisteredList();
    }

    public static ArrayList<Map<String, Object>> getAllContacts() {
        return ContactManager2.getRecentList();
    }

    public static ArrayList<Map<String, Object>> getBlockedContacts() {
        return ContactManager2.getPendingList();
    }

    public static ArrayList<Map<String, Object>> getOnlineContacts() {
        // Locks the list while checking readiness and hands back the shared list itself, or null
        // before state reaches 1.
        synchronized (onlineList) {
            if (!ContactManager.isReady()) {
                return null;
            }
            return onlineList;
        }
    }

    public static ArrayList<Map<String, Object>> getFavourContacts() {
        // Same pattern for the favour list.
        synchronized (favourList) {
            if (!ContactManager.isReady()) {
                return null;
            }
            return favourList;
        }
    }

    public static ArrayList<Map<String, Object>> getOfflineContacts() {
        // Same pattern for the offline list.
        synchronized (offlineList) {
            if (!ContactManager.isReady()) {
                return null;
            }
            return offlineList;
        }
    }

    // a refresh requested while one is running is picked up by the running one
    public static void requestRefresh() {
        // startLock guards started, so at most one ContactReloadTask runs. That task clears started when
        // it ends.
        synchronized (startLock) {
            if (started) {
                reloadPending = true;
                return;
            }
            started = true;
        }
        // Started after leaving startLock so the caller does not wait for the load.
        Thread thread = new Thread(new ContactReloadTask());
        thread.start();
    }

    public static void startLoading() {
        // Cleared here and set back by InitTask once cache.loadContacts returns.
        SplashScreen.contactReady = false;
        Thread thread = new Thread(new InitTask());
        thread.start();
    }

    public static void refreshCache() {
        ContactManager2.resetSelection();
    }

    public static void clearCache() {
        ContactManager2.markAllStale();
    }

    public static boolean isCacheValid() {
        return ContactManager2.isComplete();
    }

    @Override
    public void onValue(String value) {
    }

    public Cursor queryContact(int n) {
        return cache.queryPhonesByContact(n);
    }

    public void refreshData() {
        // Loads first, so readiness is only reported after loadContactTable returns.
        cache.loadContactTable();
        synchronized (ContactManager.class) {
            state = 1;
        }
    }

    public void setContactStatus(int n, int n2) {
        cache.clearContactFlag(n, n2);
    }

}
