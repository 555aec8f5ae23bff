package com.ixvafen;

import android.view.View;

import ect.emessager.main.MmsApp;
import ect.emessager.main.R;
import ect.emessager.main.data.ContactManager;

/**
 * One listener serves every tab icon and the clear button of a ContactControl. The branch is
 * chosen by comparing the clicked view by identity.
 */
class ContactControlTabClickListener implements View.OnClickListener {
	final ContactControl control;

	ContactControlTabClickListener(final ContactControl control) {
		this.control = control;
	}

	@Override
	public void onClick(final View v) {
		if ((v == this.control.contactsIcon)
				|| (v == this.control.contactsIconSmall)) {
			// Contacts tab. The shared static contactList is cleared before the recent contacts
			// are added, so repeated clicks never duplicate entries.
			ContactControl.setMode(10);
			ContactControl.contactList.clear();
			ContactControl.contactList.addAll(ContactManager
					.getRecentContacts());
			// The "shownum" and "username" keys map in order onto R.id.number and R.id.name, so
			// both arrays must stay the same length.
			final ContactAdapter adapter = new ContactAdapter(this.control,
					ContactControl.contactList, R.layout.contact_list_item,
					new String[] { "shownum", "username" }, new int[] {
							R.id.number, R.id.name });
			this.control.contactListView.setAdapter(adapter);
			// When MmsApp reports disabled, only the contacts icon changes, to its small drawable;
			// the other icons keep their current state.
			if (MmsApp.isDisabled(this.control)) {
				this.control.contactsIcon.setImageDrawable(this.control
						.getResources().getDrawable(
								R.drawable.contacts_icon_small));
			} else {
				this.control.contactsIcon.setImageDrawable(this.control
						.getResources().getDrawable(R.drawable.contacts_icon));
				this.control.recentsIcon.setImageDrawable(this.control
						.getResources().getDrawable(
								R.drawable.recents_icon_1));
				this.control.ebuddyIcon.setImageDrawable(this.control
						.getResources().getDrawable(R.drawable.ebuddy_icon_1));
				this.control.commonsIcon
						.setImageDrawable(this.control.getResources()
								.getDrawable(R.drawable.commons_icon_1));
			}

			// The selection resets on every tab switch so an index from the previous list never
			// points into the new one.
			this.control.selectedIndex = 0;
			this.control.selectedOffset = 0;
			final CharSequence querySeq = this.control.searchInput.getText();
			String query = querySeq.toString();
			// A non-empty search text is re-applied to the new list and the clear button is shown
			// (0 is View.VISIBLE). An empty query leaves the list unfiltered.
			if (querySeq.length() > 0) {
				ContactControl.filterContacts(this.control, query);
				this.control.clearButton.setVisibility(0);
			}
		} else if ((v != this.control.recentsIcon)
				&& (v != this.control.recentsIconAlt)) {
			// Reached for any view other than the two recents icons. A view matching none of the
			// checks below changes nothing except needsRefresh.
			if ((v == this.control.commonsIcon)
					|| (v == this.control.commonsIconAlt)) {
				ContactControl.setMode(12);
				this.control.contactListView.setAdapter(ContactControl
						.createAdapter(this.control));
				this.control.commonsIcon.setImageDrawable(this.control
						.getResources().getDrawable(R.drawable.commons_icon));
				this.control.contactsIcon.setImageDrawable(this.control
						.getResources().getDrawable(
								R.drawable.contacts_icon_1));
				this.control.recentsIcon.setImageDrawable(this.control
						.getResources().getDrawable(
								R.drawable.recents_icon_1));
			} else if (v == this.control.clearButton) {
				// Clearing empties the query, hides the search bar and the clear button (8 is
				// View.GONE), and restores the unfiltered adapter.
				this.control.searchInput.setText((CharSequence) null);
				this.control.searchBar.setVisibility(8);
				this.control.contactListView.setVisibility(0);
				this.control.clearButton.setVisibility(8);
				this.control.selectedIndex = 0;
				this.control.selectedOffset = 0;
				this.control.contactListView.setAdapter(ContactControl.createAdapter(this.control));
			} else if (v == this.control.allTabIcon) {
				ContactControl.setMode(14);
				this.control.contactListView.setAdapter(ContactControl.createAdapter(this.control));
				if (!MmsApp.isDisabled(this.control)) {
					this.control.contactsIcon.setImageDrawable(this.control
							.getResources().getDrawable(
									R.drawable.contacts_icon_1));
					this.control.recentsIcon.setImageDrawable(this.control
							.getResources().getDrawable(
									R.drawable.recents_icon_1));
					this.control.ebuddyIcon.setImageDrawable(this.control
							.getResources().getDrawable(
									R.drawable.ebuddy_icon_1));
				}

				this.control.selectedIndex = 0;
				this.control.selectedOffset = 0;
				final CharSequence querySeq = this.control.searchInput.getText();
				final String query = querySeq.toString();
				if (querySeq.length() > 0) {
					ContactControl.filterContacts(this.control, query);
					this.control.clearButton.setVisibility(0);
				}
			}
		} else {

			// Recents tab: same reset and re-filter steps as the contacts tab, but the adapter
			// comes from createAdapter.
			ContactControl.setMode(11);
			this.control.contactListView.setAdapter(ContactControl
					.createAdapter(this.control));
			if (!MmsApp.isDisabled(this.control)) {
				this.control.contactsIcon.setImageDrawable(this.control
						.getResources().getDrawable(
								R.drawable.contacts_icon_1));
				this.control.recentsIcon.setImageDrawable(this.control
						.getResources().getDrawable(R.drawable.recents_icon));
				this.control.ebuddyIcon.setImageDrawable(this.control
						.getResources().getDrawable(R.drawable.ebuddy_icon_1));
				this.control.commonsIcon
						.setImageDrawable(this.control.getResources()
								.getDrawable(R.drawable.commons_icon_1));
			}

			this.control.selectedIndex = 0;
			this.control.selectedOffset = 0;
			final CharSequence querySeq = this.control.searchInput.getText();
			String query = querySeq.toString();
			if (querySeq.length() > 0) {
				ContactControl.filterContacts(this.control, query);
				this.control.clearButton.setVisibility(View.VISIBLE);
			}

		}
		// Set after every click, including clicks on views that matched no branch.
		this.control.needsRefresh = true;
	}
}
