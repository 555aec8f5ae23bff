package com.ixvafen;

import com.ixvafen.contact.ContactCallInfo;

import java.util.ArrayList;

/**
 * The calls checked in the call log screen, kept by call id, so the checks survive the rows
 * being recycled.
 */
public class CallSelectionManager {
	private static CallSelectionManager instance;
	private final ArrayList<Long> selectedIds = new ArrayList<Long>();

	public static synchronized CallSelectionManager getInstance() {
		if (instance == null) {
			instance = new CallSelectionManager();
		}
		return instance;
	}

	public boolean isSelected(ContactCallInfo call) {
		return selectedIds.contains(call.getId());
	}

	public void select(ContactCallInfo call) {
		if (!isSelected(call)) {
			selectedIds.add(call.getId());
		}
	}

	public void deselect(ContactCallInfo call) {
		selectedIds.remove(Long.valueOf(call.getId()));
	}

	public int getSelectedCount() {
		return selectedIds.size();
	}

	ArrayList<Long> getSelectedIds() {
		return selectedIds;
	}

	void clear() {
		selectedIds.clear();
	}
}
