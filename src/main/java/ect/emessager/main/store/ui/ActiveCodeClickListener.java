/*
 * Click handler for the active-code screen that branches on the clicked view's id. For ViewIds.bk
 * it checks the network, the trimmed text and its length in that order before starting
 * BuyByCodeTask. For ViewIds.ai it sets RESULT_CANCELED and finishes.
 */
package ect.emessager.main.store.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import ect.emessager.common.StringIds;
import ect.emessager.common.ViewIds;
import ect.emessager.network.NetworkUtil;
import ect.emessager.main.user.UserStore;
import ect.emessager.sim.Logger;

class ActiveCodeClickListener implements View.OnClickListener {

	final InputActiveCodeActivity activity;

	ActiveCodeClickListener(InputActiveCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == ViewIds.bk) {
			if (NetworkUtil.isNetworkAvailable(activity)) {
				Logger.info("activeCode", "start verify active code ...");
				String activeCode = activity.codeInput.getText().toString().trim();
				if (UserStore.isNotBlank(activeCode)) {
					// Only exactly 16 characters after trimming pass, so a 15- or 17-character
					// code gets the length-error toast and never reaches the server.
					if (activeCode.length() == 16) {
						new BuyByCodeTask(activity).execute(activeCode);
					} else {
						Toast.makeText(activity, activity.getString(StringIds.activeCodeLengthError), Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(activity, activity.getString(StringIds.activeCodeEmpty), Toast.LENGTH_LONG).show();
				}
			} else {
				// Without a network the input is not read at all, and dialog 5 is shown instead.
				activity.showDialog(5);
			}

		} else if (viewId == ViewIds.ai) {
			activity.setResult(Activity.RESULT_CANCELED);
			activity.finish();
		}
	}

}
