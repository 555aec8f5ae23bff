/*
 * Per-row view references that TrashBoxAdapter stores as a row view's tag for reuse.
 */
package security.Setting.InformationIntercept;

import android.widget.CheckBox;
import android.widget.TextView;

class TrashViewHolder {

    public TextView text;
    public CheckBox checkBox;

    final TrashBox box;

    TrashViewHolder(TrashBox box) {
        this.box = box;
    }
}
