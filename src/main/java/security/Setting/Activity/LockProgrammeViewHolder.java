/*
 * Caches one program-lock row's title, icon and checkbox views; LockProgrammeAdapter stores it as
 * the row's tag and reuses it when the row is recycled.
 */
package security.Setting.Activity;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class LockProgrammeViewHolder {

    final LockProgrammeAdapter adapter;

    LockProgrammeViewHolder(LockProgrammeAdapter adapter) {
        this.adapter = adapter;
    }

    // 标签
    TextView titleText;

    // 图标
    ImageView iconImage;

    // 复选框
    CheckBox checkBox;
}
