/*
 * Check listener bound per row by TrashBoxAdapter. It adds or removes its position in
 * selectedItems, then shows or hides the button bar to match the map.
 */
package security.Setting.InformationIntercept;

import android.view.View;
import android.widget.CompoundButton;

import security.Setting.data.ValueBean;

class TrashCheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    final TrashBoxAdapter adapter;
    private final int position;

    TrashCheckChangeListener(TrashBoxAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Acts only while suppressCheck is false and then sets it to true. A further change with
        // no touch, row click or reset in between leaves the selection as it is.
        if (isChecked && !adapter.box.suppressCheck) {
            adapter.box.suppressCheck = true;
            adapter.box.selectedItems.put(position,
                    (ValueBean) adapter.getItem(position));
        } else if (!isChecked && !adapter.box.suppressCheck) {
            adapter.box.suppressCheck = true;
            adapter.box.selectedItems.remove(position);
        }
        // The bar update runs even when the guard skipped the selection change.
        if (!adapter.box.selectedItems.isEmpty()) {
            if (adapter.box.buttonBar.getVisibility() == View.GONE) {
                adapter.box.buttonBar.setVisibility(View.VISIBLE);
            }
        } else if (adapter.box.selectedItems.isEmpty()) {
            if (adapter.box.buttonBar.getVisibility() == View.VISIBLE) {
                adapter.box.buttonBar.setVisibility(View.GONE);
            }
        }
    }

}
