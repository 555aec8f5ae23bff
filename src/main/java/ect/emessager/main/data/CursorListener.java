package ect.emessager.main.data;

import android.database.Cursor;

/**
 * Registered through ThreadCache.setListener. A new listener replaces the previous one.
 */
public interface CursorListener {
    /**
     * Called whenever the cursor for the conversation list changes.
     */
    public void onCursorChanged(final Cursor newCursor);
}
