/*
 * Input callback that, for position -1, appends a new named group with an empty child list and
 * refreshes the dialog's adapter; other positions are ignored.
 */
package file.manager;

import file.manager.util.InputCallback;

import java.util.ArrayList;

/**
 * 新建分组的输入回调
 *
 */
class NewEntryListener implements InputCallback {

	/** 控件所属的列表对话框 */
	final ListOwner owner;

	/**
	 * 使用指定的列表所有者构造一个对象
	 *
	 * @param listOwner 列表所有者
	 */
	NewEntryListener(ListOwner listOwner) {
		this.owner = listOwner;
	}

	@Override
	public void onInput(String input, int position) {
		if(position == -1) {
			owner.dialog.groupNames.add(input);
			owner.dialog.childLists.add(new ArrayList<String>());
			owner.dialog.adapter.notifyDataSetChanged();
		}
	}
}
