/*
 * Keeps one static instance that holds the Context passed to init.
 */
package ect.emessager.main.util;

import android.content.Context;

/**
 * Shared smiley parser, created once at start-up.
 */
public class SmileyParser
{
    private static SmileyParser instance;

    private final Context context;

    private SmileyParser(Context context)
    {
        this.context = context;
    }

    /**
     * Calling it again replaces the earlier instance and its context.
     */
    public static void init(Context context)
    {
        instance = new SmileyParser(context);
    }
}
