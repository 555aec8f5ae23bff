/*
 * Feeds the program-lock list: each row shows an installed program's label and icon. Its checkbox
 * shows whether the program's package name is stored in the userlockprograme table. Every row bind
 * reads that table through LockProgrammeActivity's database and cursor fields, so the activity's
 * database must be open before the list is shown. The item list is held by reference, so later
 * changes to it appear once the list is notified.
 */
package security.Setting.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import ect.emessager.main.R;

import java.util.ArrayList;

/**
 * 程序锁项的适配器
 * 
 * @see BaseAdapter
 * @see LockProgrammeItem
 * @see LockProgrammeViewHolder
 * 
 */
public class LockProgrammeAdapter extends BaseAdapter {

    final LockProgrammeActivity activity;

    private LayoutInflater inflater;// 布局填充器

    /**
     * Never null after construction, because setItems substitutes an empty list.
     */
    private ArrayList<LockProgrammeItem> items;// 程序项数组

    /**
     * programmeItems is a raw ArrayList; its elements must be LockProgrammeItem, or the assignment
     * in getView fails with a ClassCastException.
     */
    public LockProgrammeAdapter(LockProgrammeActivity activity,Context context, ArrayList programmeItems) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
        setItems(programmeItems);
    }

    /**
     * 判断传入的programmeItems是否为null，否则设置内部的items成员
     * 
     * @param programmeItems
     */
    public void setItems(ArrayList<LockProgrammeItem> programmeItems) {
        // A null argument gives an empty list, so getCount returns 0 rather than throwing.
        if (programmeItems != null) {
            items = programmeItems;
            return;
        }
        items = new ArrayList<LockProgrammeItem>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LockProgrammeViewHolder lockProgrammeViewHolder = null;
        View v = convertView;
        if (v == null) {
        	v = inflater.inflate(R.layout.lockprogrammelistitem, null);
            lockProgrammeViewHolder = new LockProgrammeViewHolder(this);
            // 获取界面组件
            // 标签
            lockProgrammeViewHolder.titleText = (TextView) v
                    .findViewById(R.id.lockprogramme_list_item_texview);
            // 图标
            lockProgrammeViewHolder.iconImage = (ImageView) v
                    .findViewById(R.id.lockprogramme_list_item_image);
            // 复选框
            lockProgrammeViewHolder.checkBox = (CheckBox) v
                    .findViewById(R.id.lockprogramme_list_item_image_radiobutton_wu);
            // New rows start unchecked; the table scan below checks the box if the package is
            // locked.
            lockProgrammeViewHolder.checkBox.setChecked(false);
            v.setTag(lockProgrammeViewHolder);
        } else {
            lockProgrammeViewHolder = (LockProgrammeViewHolder) v.getTag();
            // Recycled rows are reset to unchecked too, so a check left from an earlier row cannot
            // carry over.
            lockProgrammeViewHolder.checkBox.setChecked(false);
        }

        // 设置图标和标签
        LockProgrammeItem rowItem = items.get(position);
        lockProgrammeViewHolder.titleText.setText(rowItem.getLabel());

        // 从用户的锁程序表里查找到是否存在当前程序包名，如果存在则改变复选框状态
        // 数据库查询
        activity.cursor = activity.database.rawQuery("select * from userlockprograme", null);
        while (activity.cursor.moveToNext()) {
            // Matches the exact package name against the uname column; the first match checks the
            // box and ends the scan.
            if (rowItem.getPackageName().equals(
                    activity.cursor.getString(activity.cursor.getColumnIndex("uname")))) {
                lockProgrammeViewHolder.checkBox.setChecked(true);// 设置为选择
                break;
            }
        }
        // The cursor is closed on both the match path and the no-match path before the row is
        // returned.
        if (!activity.cursor.isClosed()) {
            activity.cursor.close();
        }
        lockProgrammeViewHolder.iconImage.setImageDrawable(rowItem.getIcon());  
        return v;
    }

}
