/*
 * Records a checkbox toggle for one bound row position in the BlackList's entriesById. It then
 * shows buttonsLayout while any entry is selected and hides it when none is.
 */
package security.Setting.InformationIntercept;

import android.widget.CompoundButton;
import android.view.View;

import security.Setting.data.AccountInfo;

class BlackListCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final BlackListAdapter adapter;
	private final int position;

	BlackListCheckedListener(BlackListAdapter adapter, final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView,
			final boolean isChecked) {
		// filtering works as a one-shot gate: a touch or row click clears it, the first toggle
		// after that is recorded and sets it again, and later toggles without a new touch leave
		// entriesById unchanged.
		if (isChecked && !adapter.blackList.filtering) {
			adapter.blackList.filtering = true;
			adapter.blackList.entriesById.put(position,
					(AccountInfo) adapter.getItem(position));
		} else if (!isChecked && !adapter.blackList.filtering) {
			adapter.blackList.filtering = true;
			if (adapter.blackList.entriesById.containsKey(position)) {
				adapter.blackList.entriesById.remove(Integer.valueOf(position));
			}
		}
		System.out.println("!has_blacklist.isEmpty()>>>>>>"
				+ !adapter.blackList.entriesById.isEmpty());
		if (!adapter.blackList.entriesById.isEmpty()) {
			if (adapter.blackList.buttonsLayout.getVisibility() == View.GONE) {
				adapter.blackList.buttonsLayout.setVisibility(View.VISIBLE);
			}
		} else if (adapter.blackList.entriesById.isEmpty() && adapter.blackList.buttonsLayout.getVisibility() == View.VISIBLE) {
			adapter.blackList.buttonsLayout.setVisibility(View.GONE);
		}
	}
}
