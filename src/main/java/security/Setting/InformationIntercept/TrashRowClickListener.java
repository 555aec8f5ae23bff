/*
 * Row click handler that toggles the row's checkbox. It resets suppressCheck first so
 * TrashCheckChangeListener records the change.
 */
package security.Setting.InformationIntercept;

import android.view.View;
import android.widget.CheckBox;

import ect.emessager.main.R;

class TrashRowClickListener implements View.OnClickListener {

    final TrashBoxAdapter adapter;

    TrashRowClickListener(TrashBoxAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.box.suppressCheck = false;
        CheckBox checkBox = (CheckBox) v
                .findViewById(R.id.cbk_delete_trashbox_restoration);
        checkBox.setChecked(!checkBox.isChecked());
    }

}
