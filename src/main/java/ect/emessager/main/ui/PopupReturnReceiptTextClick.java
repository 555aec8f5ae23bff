/*
 * Opens the reply editor prefilled with the return-receipt text without sending anything. The text
 * is the value saved under returnReceiptDefaultKey, or the resource default when none is saved.
 */
package ect.emessager.main.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import ect.emessager.main.R;

class PopupReturnReceiptTextClick implements android.view.View.OnClickListener {
	final Popup popup;
	PopupReturnReceiptTextClick(Popup popup) {
		this.popup = popup;
	}
	public void onClick(View view) {
			popup.showReplyView();
			SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(popup);
			String s = sharedpreferences.getString(MessagingPreferenceActivity.returnReceiptDefaultKey,
					popup.getString(R.string.returnReceiptDefaultText));
			// A newline follows the text, so a saved "Got it" becomes "Got it\n".
			popup.replyText.setText((new StringBuilder(String.valueOf(s))).append("\n").toString());
	}
}
