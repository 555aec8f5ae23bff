/*
 * Item-click handling for the secret-contact list (type 0) of a ContactView. Checking an item
 * records the row's numbers in the shared static maps. For a contact with more than one phone, it
 * instead opens PhoneNumberList so the user can choose numbers. Unchecking an item removes what
 * was recorded.
 */
package com.ixvafen;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.Map;

/**
 * <pre>
 * 功能说明：
 *    列表项的事件监听
 *    勾选的联系人有多个电话时，跳转到电话列表选择号码
 * </pre>
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final ContactView view;

    ItemClickListener(final ContactView contactView) {
        this.view = contactView;
    }

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {

		// The listener acts only on list type 0 with at least one row; clicks on other list types
		// do nothing.
		if (0 == ContactView.currentList.size() || ContactView.listType != 0) { // 不是保密联系人列表
			return;
		}
		// This is set before the branch so that the index is still available when the
		// PhoneNumberList result comes back.
		ContactView.pendingIndex = position;
		if (this.view.userList.isItemChecked(position)) { // 勾选了该项

			final Map<String, Object> item = ContactView.currentList.get(position);
			// This cast needs contact_phonecount to be present as an Integer on every row of
			// currentList.
			final int phoneNum = (Integer) item.get("contact_phonecount");

			if (phoneNum > 1) { // 联系人电话数大于1，则跳往选择电话界面

				// This branch records neither map; only pendingIndex is kept, for the result with
				// request code 110.
				final Intent choosePhone = new Intent();
				choosePhone.setClass(this.view, PhoneNumberList.class); // 跳往选择电话界面
				// The contact id and list type are set as static values before launch, because the
				// Intent carries no extras.
				PhoneNumberList.setContactId((String) item.get("userid"));
				PhoneNumberList.setListType(2);
				this.view.startActivityForResult(choosePhone, 110);
			} else {
				// A contact with one phone stores a one-element list under its row index.
				final ArrayList<String> phoneList = new ArrayList<String>();
				phoneList.add((String) ContactView.currentList.get(position).get("phone_text"));
				ContactView.idToNumbers.put(ContactView.pendingIndex, phoneList);
				ContactView.selectedIds.add(Integer.valueOf(ContactView.pendingIndex));
			}
		} else {

			// Uses the index of the row just clicked, since pendingIndex was set to position
			// above.
			ContactView.idToNumbers.remove(Integer.valueOf(ContactView.pendingIndex));
			ContactView.selectedIds.remove(Integer.valueOf(ContactView.pendingIndex));
		}
	}

}
