/*
 * Forwards a click on an avatar row's radio button to AvatarAdapter.selectItem, together with the
 * row position bound when the row was drawn.
 */
package security.Setting.Activity;

import android.view.View;
import android.widget.RadioButton;

class AvatarRadioClickListener implements View.OnClickListener {
    private final int position;
    final AvatarAdapter adapter;
    AvatarRadioClickListener(AvatarAdapter avatarAdapter, int position) {
        this.adapter = avatarAdapter;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        // 选中单选按钮
        RadioButton radioButton = (RadioButton) v;
        // The tag is rewritten before selectItem because selectItem compares it with each row
        // index to decide which row stays enabled.
        radioButton.setTag(position);
        try {
            adapter.selectItem(radioButton, position);
        } catch (NullPointerException e) {
            return;
        }
    }
}
