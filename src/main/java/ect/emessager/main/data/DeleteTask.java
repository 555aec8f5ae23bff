/*
 * Deferred row deletion: captures a URI, a selection and its arguments, and when run passes them,
 * with the owner's context and resolver, to SqliteWrapper.delete on whichever thread executes the
 * task.
 */
package ect.emessager.main.data;

import android.database.sqlite.SqliteWrapper;
import android.net.Uri;

class DeleteTask implements Runnable {
	final MessageSender owner;
	private final Uri uri;
	private final String selection;
	private final String[] selectionArgs;

	DeleteTask(MessageSender sender, Uri uri, String selection,
			String[] selectionArgs) {
		this.owner = sender;
		this.uri = uri;
		this.selection = selection;
		this.selectionArgs = selectionArgs;
	}

	public void run() {
		SqliteWrapper.delete(this.owner.context, this.owner.resolver, this.uri,
				this.selection, this.selectionArgs);
	}
}
