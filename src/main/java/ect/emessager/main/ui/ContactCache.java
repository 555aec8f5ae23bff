/*
 * A lookup miss creates a ContactEntry and stores it before starting its first async query. The
 * shared default avatar is then assigned, so the entry has an image until the query chain
 * finishes. Every entry reuses the projections, handler and default drawables held here.
 */
package ect.emessager.main.ui;

import android.content.AsyncQueryHandler;
import android.graphics.drawable.Drawable;

import java.util.HashMap;

/**
 * Caches contact avatars by address and loads them asynchronously.
 */
class ContactCache {
	final MessageListAdapter adapter;
	final String lookupProjection[];
	final String photoProjection[];
	final String emailProjection[];
	HashMap<String, ContactEntry> entries;
	Drawable defaultAvatar;
	Drawable defaultContactAvatar;
	AsyncQueryHandler queryHandler;

	public ContactCache(MessageListAdapter listAdapter) {
		adapter = listAdapter;
		photoProjection = (new String[] { "_id", "photo_id" });
		lookupProjection = (new String[] { "_id", "lookup" });
		emailProjection = (new String[] { "contact_id", "lookup" });
		entries = new HashMap<String, ContactEntry>();
		defaultAvatar = null;
		defaultContactAvatar = null;
		// Created last because entries start their queries through this handler.
		queryHandler = new ContactQueryHandler(this, adapter.context.getContentResolver());
	}

	public ContactEntry getEntry(String address) {
		ContactEntry contactentry;
		if (entries.containsKey(address)) {
			contactentry = entries.get(address);
		} else {
			contactentry = new ContactEntry(this, address);
			// Storing the entry before the query starts means a second call for the same address
			// returns this entry and starts no duplicate query.
			entries.put(address, contactentry);
			contactentry.queryByAddress();
			contactentry.applyDefaultAvatar();
		}
		return contactentry;
	}
}
