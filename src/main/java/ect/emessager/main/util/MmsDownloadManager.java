/*
 * Keeps one static instance that holds the Context given at initialization.
 */
package ect.emessager.main.util;

import android.content.Context;

/**
 * Shared MMS download manager, created once at start-up.
 */
public class MmsDownloadManager
{
    private static MmsDownloadManager instance;

    private final Context context;

    private MmsDownloadManager(Context context)
    {
        this.context = context;
    }

    /**
     * Each call builds a new instance and overwrites the earlier one, so the latest context is
     * kept.
     */
    public static void initialize(Context context)
    {
        instance = new MmsDownloadManager(context);
    }
}
