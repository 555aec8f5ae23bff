/*
 * Sends the return-receipt text as a reply right away and then removes the current popup page. The
 * text is the value saved under returnReceiptDefaultKey, or the returnReceiptDefaultText resource
 * when no value is saved.
 */
package ect.emessager.main.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import ect.emessager.main.R;

class PopupReturnReceiptClick implements android.view.View.OnClickListener {
	final Popup popup;
	PopupReturnReceiptClick(Popup popup) {
		this.popup = popup;
	}
	public void onClick(View view) {
		SharedPreferences sharedpreferences = PreferenceManager
				.getDefaultSharedPreferences(popup);
		String s = sharedpreferences.getString(MessagingPreferenceActivity.returnReceiptDefaultKey,
				popup.getString(R.string.returnReceiptDefaultText));
		// The reply text and "1" are handed to sendReply as they are.
		popup.sendReply(s, "1");
		Popup.viewFlipper.removeCurrentView();
    }
}
