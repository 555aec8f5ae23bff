/*
 * Callback handed the decoded avatar drawable, its contact entry and list item, with the row
 * position as id.
 */
package ect.emessager.main.data;

import android.graphics.drawable.Drawable;

import com.ixvafen.ContactListItem;

public interface AvatarListener {
	public void onAvatarLoaded(int id, Drawable drawable, ContactInfo info, ContactListItem citem);
}
