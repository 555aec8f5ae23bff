/*
 * Confirm handler for the add dialog. It reads the typed number from the ContactView, looks it up
 * through ContactManager.getContactInfo using the current list type as the kind, and appends any
 * result to the matching static list. It then redraws the list.
 */
package com.ixvafen;

import android.content.DialogInterface;

import ect.emessager.main.data.ContactManager;

import java.util.Map;

/**
 * <pre>
 * 功能说明:实现AlertDialog中的positiveButton
 * </pre>
 */
class AddPositiveListener implements DialogInterface.OnClickListener {
	final ContactView view;

	AddPositiveListener(final ContactView view) {
		this.view = view;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// The text is passed on as typed, with no trimming or validation; getContactInfo alone
		// decides whether it names a valid contact.
		final String newNum = view.numberInput.getText().toString();
		// The kinds 1, 2 and 4 match the list types that ListTabListener and TabClickListener set.
		// Any other listType, such as 0, adds nothing.
		if (ContactView.listType == 1) { // 保密联系人的添加

			final Map<String, Object> newPrivateUser = ContactManager.getContactInfo(
					view, newNum, 1);
			if (null != newPrivateUser) { // 如果是找到了有效的联系人
				ContactView.privateList.add(newPrivateUser);
			}
		} else if (ContactView.listType == 2) { // 黑名单联系人添加
			final Map<String, Object> blackUser = ContactManager.getContactInfo(
					view, newNum, 2);
			if (null != blackUser) { // 如果是找到了有效的联系人
				ContactView.blackList.add(blackUser);
			}
		} else if (ContactView.listType == 4) { // 白名单联系人添加
			final Map<String, Object> whiteUser = ContactManager.getContactInfo(
					view, newNum, 4);
			if (null != whiteUser) { // 如果是找到了有效的联系人
				ContactView.whiteList.add(whiteUser);
			}
		}
		// This runs on every branch, including when no contact was found, so the list is redrawn
		// even when nothing changed.
		view.refreshList();
	}

}
