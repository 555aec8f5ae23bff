/*
 * Expandable-list adapter over a GroupDialog's groupNames and childLists, which are read by the
 * same position, one child list per group. Every row is a fresh TextView showing only the base
 * name of its path, so convertView is never reused.
 */
package file.manager;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import ect.emessager.main.R;

import file.manager.util.PathUtils;

import java.util.ArrayList;

/**
 * 文件分组列表的适配器
 *
 */
class GroupListAdapter extends BaseExpandableListAdapter {

	/** 分组列表实体 */
	final GroupDialog dialog;

	/**
	 * 使用指定的分组列表实体构造一个适配器对象
	 *
	 * @param dialog 分组列表实体
	 */
	GroupListAdapter(GroupDialog dialog) {
		super();
		this.dialog = dialog;
	}

	/**
	 * 构建列表项
	 *
	 * @param isGroup 是否是分组列表
	 *
	 * @param groupPosition 分组列表项的位置
	 *
	 * @param childPosition 非分组列表的位置
	 *
	 * @param list 列表项的实体
	 *
	 * @return 构建的列表项
	 */
	private View buildRow(boolean isGroup,
			int groupPosition, int childPosition,
			ArrayList<String> list) {
		// Rows are 40 px high and indented 36 px, raw pixels without density scaling; group rows
		// also get the libsbg background.
		TextView row = new TextView(GroupDialog.context);
		row.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, 40));
		row.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
		row.setTextColor(0xffffffff);
		if(isGroup) {
			row.setText(PathUtils.getBaseName(dialog.groupNames.get(groupPosition)));
			row.setBackgroundResource(R.drawable.libsbg);
		} else {
			row.setText(PathUtils.getBaseName(list.get(childPosition)));
		}
		row.setPadding(36, 0, 0, 0);
		return row;
	}

	@Override
	public Object getChild(int arg0, int arg1) {
		// Returns the child position as an Integer, not the stored path.
		return Integer.valueOf(arg1);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView,
			ViewGroup parent) {
		ArrayList<String> list = dialog.childLists.get(groupPosition);
		// An empty child list returns null here, but getChildrenCount reports 0 for it, so the
		// list does not ask for those children.
		return list.isEmpty() ? null
				: buildRow(false, groupPosition, childPosition, list);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return dialog.childLists.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return dialog.groupNames.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return dialog.groupNames.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		return buildRow(true, groupPosition, 0, null);
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return true;
	}
}
