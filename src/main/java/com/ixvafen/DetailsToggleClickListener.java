/*
 * Toggles a contact row's drop-down action panel, picking dropListFirst when ConversationList's
 * list mode is 0 and dropListMbox otherwise. An open panel is collapsed and its arrow turned down;
 * a gone panel is opened with a vertical scale animation and its arrow turned up. The static
 * ContactListItem.currentItem tracks the open row so that opening one first closes the previous
 * one.
 */
package com.ixvafen;

import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

import ect.emessager.main.R;
import ect.emessager.main.ui.ConversationList;

class DetailsToggleClickListener implements View.OnClickListener {
	final ContactListItem item;

	DetailsToggleClickListener(final ContactListItem item) {
		this.item = item;
	}

	public void onClick(View view) {
		// Rows holding the one fixed number checked here, and hidden rows, ignore the click.
		if (!this.item.contactInfo.getNumber().equals("+8600000000000")
				&& !item.hidden) {
			LinearLayout linearLayout;
			if (ConversationList.getListMode() == 0) {
				linearLayout = this.item.dropListFirst;
			} else {
				linearLayout = this.item.dropListMbox;
			}

			// Any visibility other than VISIBLE and GONE makes the click do nothing.
			if (linearLayout.getVisibility() == View.VISIBLE) {
				ContactListItem.currentItem = null;
				linearLayout.setVisibility(View.GONE);
				this.item.dropListClick
						.setBackgroundResource(R.drawable.newprivatedetails_arrow_down);
			} else if (linearLayout.getVisibility() == View.GONE) {
				// only one item keeps its drop list open at a time
				if (ContactListItem.currentItem != null) {
					ContactListItem.currentItem.setDropListVisibility(View.GONE);
				}

				try {
					// currentItem holds a clone of this row; if cloning throws, the trace is
					// printed and currentItem keeps its previous value.
					ContactListItem.currentItem = (ContactListItem) this.item.clone();
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}

				AnimationSet set = new AnimationSet(true);
				// Y scales from 0 to 1 over 500 ms with X fixed, and with the default pivot at the
				// top-left the panel grows down from its top edge.
				ScaleAnimation animation = new ScaleAnimation(1.0F, 1.0F, 0.0F,
						1.0F);
				animation.setDuration(500L);
				set.addAnimation(animation);
				linearLayout.startAnimation(set);
				linearLayout.setVisibility(View.VISIBLE);
				this.item.dropListClick
						.setBackgroundResource(R.drawable.newprivatedetails_arrow_up);
			}
		}

	}
}
