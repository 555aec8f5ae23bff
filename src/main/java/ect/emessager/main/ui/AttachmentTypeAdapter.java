/*
 * List adapter of attachment choices that builds its items once at construction and maps a clicked
 * position back to that item's action code.
 */
package ect.emessager.main.ui;

import android.content.Context;

import ect.emessager.main.R;

import java.util.ArrayList;
import java.util.List;

public class AttachmentTypeAdapter extends ActionListAdapter {

	public AttachmentTypeAdapter(Context context, int mask) {
		// buildItems has to be static because it runs inside the super call, before this object
		// exists.
		super(context, buildItems(mask, context));

	}

	protected static List<ActionItem> buildItems(int mask, Context context) {
		// The capacity of 7 is only a sizing hint; two items go in, gallery with code 0 and camera
		// with code 1.
		List<ActionItem> results = new ArrayList<ActionItem>(7);
		addItem(results, context.getString(R.string.attach_image),
				R.drawable.ic_launcher_gallery, 0);
		addItem(results, context.getString(R.string.attach_take_photo),
				R.drawable.ic_launcher_camera, 1);
		return results;
	}

    
    
	protected static void addItem(List<ActionItem> group, String name, int image,
			int action) {

		AttachmentType type = new AttachmentType(name, image, action);
		group.add(type);
	}

	public int getItemType(int position) {
		// The cast holds because addItem puts only AttachmentType objects in the list.
		AttachmentType item = (AttachmentType) getItem(position);
		return item.getType();
	}
	

}
