/*
 * Handles taps on the contact screen's tab icons and layouts and on the clear-search button by
 * setting ContactControl's static list mode, putting a new adapter on contactListView and swapping
 * tab icon drawables. Each tab branch also resets pageStart and pageEnd to 0 and re-runs
 * filterContacts when the search box holds text, showing the clear button. The clear branch keeps
 * the list mode and rebuilds the unfiltered adapter. Every click ends with contactsChanged set to
 * true, even for a view that matches no branch.
 */
package com.ixvafen;

import android.view.View;

import ect.emessager.main.MmsApp;
import ect.emessager.main.R;
import ect.emessager.main.data.ContactManager;

class ContactControlTabClickListener implements View.OnClickListener {
	final ContactControl control;

	ContactControlTabClickListener(final ContactControl control) {
		this.control = control;
	}

	@Override
	public void onClick(final View v) {
		// Branches are tested in order: the all-users icon or layout, then, for anything that is
		// not the recent tab, common, clear and email; the final else is the recent tab.
		if ((v == this.control.allUserIcon)
				|| (v == this.control.allUserLayout)) {
			// Mode 10 is the only one that fills the static contactList itself, from
			// ContactManager.getRecentContacts, and builds its own ContactAdapter instead of
			// calling buildAdapter.
			ContactControl.setListMode(10);
			// Clearing first stops repeated taps from appending the same contacts again.
			ContactControl.contactList.clear();
			ContactControl.contactList.addAll(ContactManager
					.getRecentContacts());
			// Each entry's "shownum" and "username" values fill the number and name views of
			// contact_list_item.
			final ContactAdapter adapter = new ContactAdapter(this.control,
					ContactControl.contactList, R.layout.contact_list_item,
					new String[] { "shownum", "username" }, new int[] {
							R.id.number, R.id.name });
			this.control.contactListView.setAdapter(adapter);
			// When MmsApp.isDisabled is true only this icon changes, to its small drawable, and
			// the other tab icons keep what they had.
			if (MmsApp.isDisabled(this.control)) {
				this.control.allUserIcon.setImageDrawable(this.control
						.getResources().getDrawable(
								R.drawable.contacts_icon_small));
			} else {
				// The selected tab gets its plain drawable and the other tabs their _1 drawables,
				// the same pattern the common and recent branches follow.
				this.control.allUserIcon.setImageDrawable(this.control
						.getResources().getDrawable(R.drawable.contacts_icon));
				this.control.recentUserIcon.setImageDrawable(this.control
						.getResources().getDrawable(
								R.drawable.recents_icon_1));
				this.control.registerUserIcon.setImageDrawable(this.control
						.getResources().getDrawable(R.drawable.ebuddy_icon_1));
				this.control.commonUserIcon
						.setImageDrawable(this.control.getResources()
								.getDrawable(R.drawable.commons_icon_1));
			}

			this.control.pageStart = 0;
			this.control.pageEnd = 0;
			final CharSequence querySeq = this.control.searchEdit.getText();
			String query = querySeq.toString();
			// A non-empty search text is re-applied to the new list and the clear button is shown.
			// An empty query leaves the list unfiltered.
			if (querySeq.length() > 0) {
				this.control.filterContacts(query);
				this.control.clearSearchResultButton.setVisibility(View.VISIBLE);
			}
		} else if ((v != this.control.recentUserIcon)
				&& (v != this.control.recentUserLayout)) {
			if ((v == this.control.commonUserIcon)
					|| (v == this.control.commonUserLayout)) {
				// Mode 12; this branch swaps icons without the MmsApp.isDisabled check and leaves
				// registerUserIcon unchanged.
				ContactControl.setListMode(12);
				this.control.contactListView.setAdapter(ContactControl
						.buildAdapter(this.control));
				this.control.commonUserIcon.setImageDrawable(this.control
						.getResources().getDrawable(R.drawable.commons_icon));
				this.control.allUserIcon.setImageDrawable(this.control
						.getResources().getDrawable(
								R.drawable.contacts_icon_1));
				this.control.recentUserIcon.setImageDrawable(this.control
						.getResources().getDrawable(
								R.drawable.recents_icon_1));
				this.control.pageStart = 0;
				this.control.pageEnd = 0;
				final CharSequence querySeq = this.control.searchEdit.getText();
				final String query = querySeq.toString();
				if (querySeq.length() > 0) {
					this.control.filterContacts(query);
					this.control.clearSearchResultButton.setVisibility(View.VISIBLE);
				}
			} else if (v == this.control.clearSearchResultButton) {
				// Clearing empties the query, hides the search bar and the clear button, and
				// restores the unfiltered adapter.
				this.control.searchEdit.setText((CharSequence) null);
				this.control.findViewById(R.id.ll_searchbox).setVisibility(View.GONE);
				// The list is made VISIBLE whatever state it was in.
				this.control.contactListView.setVisibility(View.VISIBLE);
				this.control.clearSearchResultButton.setVisibility(View.GONE);
				this.control.pageStart = 0;
				this.control.pageEnd = 0;
				// The list mode is left as it was, and no filter is re-run because the text was
				// just emptied.
				this.control.contactListView.setAdapter(ContactControl.buildAdapter(this.control));
			} else if (v == this.control.emailUserIcon) {
				// Mode 14, reached only through emailUserIcon with no layout; every other tab icon
				// gets its _1 drawable and the email icon is not changed.
				ContactControl.setListMode(14);
				this.control.contactListView.setAdapter(ContactControl.buildAdapter(this.control));
				if (!MmsApp.isDisabled(this.control)) {
					this.control.allUserIcon.setImageDrawable(this.control
							.getResources().getDrawable(
									R.drawable.contacts_icon_1));
					this.control.recentUserIcon.setImageDrawable(this.control
							.getResources().getDrawable(
									R.drawable.recents_icon_1));
					this.control.registerUserIcon.setImageDrawable(this.control
							.getResources().getDrawable(
									R.drawable.ebuddy_icon_1));
					this.control.commonUserIcon.setImageDrawable(this.control
							.getResources().getDrawable(
									R.drawable.commons_icon_1));
				}

				this.control.pageStart = 0;
				this.control.pageEnd = 0;
				final CharSequence querySeq = this.control.searchEdit.getText();
				final String query = querySeq.toString();
				if (querySeq.length() > 0) {
					this.control.filterContacts(query);
					this.control.clearSearchResultButton.setVisibility(View.VISIBLE);
				}
			}
		} else {

			// Recent tab, mode 11.
			ContactControl.setListMode(11);
			this.control.contactListView.setAdapter(ContactControl
					.buildAdapter(this.control));
			if (!MmsApp.isDisabled(this.control)) {
				this.control.allUserIcon.setImageDrawable(this.control
						.getResources().getDrawable(
								R.drawable.contacts_icon_1));
				this.control.recentUserIcon.setImageDrawable(this.control
						.getResources().getDrawable(R.drawable.recents_icon));
				this.control.registerUserIcon.setImageDrawable(this.control
						.getResources().getDrawable(R.drawable.ebuddy_icon_1));
				this.control.commonUserIcon
						.setImageDrawable(this.control.getResources()
								.getDrawable(R.drawable.commons_icon_1));
			}

			this.control.pageStart = 0;
			this.control.pageEnd = 0;
			final CharSequence querySeq = this.control.searchEdit.getText();
			String query = querySeq.toString();
			if (querySeq.length() > 0) {
				this.control.filterContacts(query);
				this.control.clearSearchResultButton.setVisibility(View.VISIBLE);
			}

		}
		this.control.contactsChanged = true;
	}
}
