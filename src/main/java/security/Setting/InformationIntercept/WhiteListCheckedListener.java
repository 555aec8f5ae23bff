/*
 * Records a checkbox toggle for one bound row position in the WhiteList's selectedItems. It then
 * hides buttonBar when nothing is selected and shows it otherwise.
 */
package security.Setting.InformationIntercept;

import android.widget.CompoundButton;
import android.view.View;

import security.Setting.data.NameBean;

class WhiteListCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final WhiteListAdapter adapter;
	private final int position;

	WhiteListCheckedListener(WhiteListAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView,
			final boolean isChecked) {
		// checkLocked works as a one-shot gate: a touch or row click clears it, the next toggle is
		// recorded and sets it, and further toggles without a new touch leave selectedItems
		// unchanged.
		if (isChecked && !adapter.checkLocked) {
			adapter.checkLocked = true;
			adapter.whiteList.selectedItems.put(position,
					(NameBean) adapter.getItem(position));
		} else if (!isChecked && !adapter.checkLocked) {
			adapter.checkLocked = true;
			if (adapter.whiteList.selectedItems.containsKey(position)) {
				adapter.whiteList.selectedItems.remove(Integer.valueOf(position));
			}
		}
		if (adapter.whiteList.selectedItems.isEmpty()) {
			if (adapter.whiteList.buttonBar.getVisibility() == View.VISIBLE) {
				adapter.whiteList.buttonBar.setVisibility(View.GONE);
			}
		} else if (!adapter.whiteList.selectedItems.isEmpty() && adapter.whiteList.buttonBar.getVisibility() == View.GONE) {
			adapter.whiteList.buttonBar.setVisibility(View.VISIBLE);
		}
	}
}
