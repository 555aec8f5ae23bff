/*
 * Caches the image and radio views of one avatar row. It is stored as the row view's tag, so
 * AvatarAdapter can rebind recycled rows without looking the views up again.
 */
package security.Setting.Activity;

import android.widget.ImageView;
import android.widget.RadioButton;

/**
 * 头像item的视图类
 * 
 * @Title: AvatarViewHolder
 */
class AvatarViewHolder {

    final AvatarAdapter adapter;

    AvatarViewHolder(AvatarAdapter adapter) {
        this.adapter = adapter;
    }

    // 头像显示组件
    public ImageView avatarImage = null;

    // 选择组件
    public RadioButton avatarRadio = null;
}
