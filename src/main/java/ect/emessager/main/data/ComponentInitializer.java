package ect.emessager.main.data;

import android.content.Context;

/**
 * Started by MmsApp: a ScanTask thread opens the database of the conversation list cache, so the
 * first list fill does not open it on its own.
 */
public class ComponentInitializer {
    private static Context context;

    public static void initialize(Context context) {
        ComponentInitializer.context = context;
        new Thread(new ScanTask()).start();
    }

    static void load() {
        ThreadCache.openDatabase(context);
    }
}
