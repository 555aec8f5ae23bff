/*
 * Backs the avatar-choice list, where each row shows an avatar image and a radio button. The
 * RunState array supplies each row's drawable (getStatus) and checked flag (isEnabled). Row clicks
 * and radio clicks both go through selectItem. It records the chosen resource id on the
 * ChoiceAvatar, leaves only the clicked row enabled in the array, and asks the list to redraw.
 * avatarType picks whether that id comes from the other-user table or the own-avatar table.
 */
package security.Setting.Activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;

import ect.emessager.main.R;

import security.Setting.data.RunState;

/**
 * 头像选择界面适配器
 * 
 * @Title: AvatarAdapter
 * @see: {@link BaseAdapter}
 */
class AvatarAdapter extends BaseAdapter {
    final ChoiceAvatar choiceAvatar;

    /**
     * Held by reference, so selectItem changes the enabled flags in the caller's array as well.
     */
    private RunState[] avatarItems = null;

    /**
     * Compared against the ESEC1039 and ESEC1038 keys in selectItem; any other value leaves
     * selectedIndex unchanged.
     */
    private String avatarType = "";

    public AvatarAdapter(ChoiceAvatar choiceAvatar2, RunState[] avatarItems2, String avatarType2) {
        this.choiceAvatar = choiceAvatar2;
        this.avatarType = avatarType2;
        this.avatarItems = avatarItems2;
    }

    /**
     * index is used both as a row index and as an index into the resource id table, so it must be
     * below the length of both.
     */
    final void selectItem(RadioButton radio, int index) {
        // 判断头像类型，将选中的头像ID进行保存
        if (avatarType == "ESEC1039") {
            // 记住选中的其他用户头像
            choiceAvatar.selectedIndex = ChoiceAvatar.otherAvatarResIds[index];
        } else if (avatarType == "ESEC1038") {
            // 记住选中的头像
            choiceAvatar.selectedIndex = ChoiceAvatar.selfAvatarResIds[index];
        }
        // 选中当前设置的选中项
        radio.setChecked(true);
        // 拷贝avatarItems数组
        RunState[] avatarItemsTemp = (RunState[]) avatarItems.clone();
        // 循环各个组件，设置选中
        for (int i = 0; i < avatarItemsTemp.length; i++) {
            // The radio's tag holds the row position, which both click listeners set just before
            // this call. The row whose index equals the tag is enabled and every other row is
            // disabled: with tag 2 in five rows, only item 2 stays enabled.
            if (Integer.parseInt(radio.getTag().toString()) == i) {
                avatarItems[i].setEnabled(true);
            } else {
                avatarItems[i].setEnabled(false);
            }
        }
        // 通知组件数据有更新
        ((BaseAdapter) choiceAvatar.listView.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return avatarItems.length;
    }

    @Override
    public Object getItem(int position) {
        return avatarItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AvatarViewHolder vHolder = null;
        View v = convertView;
        // The tag set during inflation is the position at that moment. A recycled view keeps its
        // old tag, so the click listeners rewrite it with the current position before calling
        // selectItem.
        if (v == null) {
            vHolder = new AvatarViewHolder(this);
            v = choiceAvatar.getLayoutInflater().inflate(R.layout.choice_avatar_dialog, null);
            vHolder.avatarImage = (ImageView) v.findViewById(R.id.img_avatar);
            vHolder.avatarRadio = (RadioButton) v.findViewById(R.id.rdb_choice_avatar);
            // 将radiobutton的tag设置为position的值，以标记当前项
            vHolder.avatarRadio.setTag(position);
            // 保存进当前View中
            v.setTag(vHolder);
        } else {
            vHolder = (AvatarViewHolder) v.getTag();
        }
        // 设置整个item的监听器
        v.setOnClickListener(new AvatarViewClickListener(this, position));
        // 设置radioButton的监听器
        vHolder.avatarRadio.setOnClickListener(new AvatarRadioClickListener(this, position));
        // 设置item是否选中状态
        vHolder.avatarRadio.setChecked(avatarItems[position].isEnabled());
        // 设置头像状态
        vHolder.avatarImage.setBackgroundDrawable(choiceAvatar.getResources().getDrawable(
                avatarItems[position].getStatus()));
        return v;
    }
}
