/*
 * Countdown behind a delayed reply. Each tick relabels the shared cancel button with the seconds
 * left, and on finish it sends the reply and brings the reply button back.
 */
package ect.emessager.main.ui;

import android.os.CountDownTimer;
import android.view.View;

import ect.emessager.main.R;

class PopupCountdownTimer extends CountDownTimer {
	final Popup popup;
	PopupCountdownTimer(Popup popup, long l, long l1) {
		super(l, l1);
		this.popup = popup;
	}
	public void onFinish() {
			popup.sendReply(null, null);
			Popup.replyButton.setVisibility(View.VISIBLE);
			Popup.cancelReplyButton.setVisibility(View.GONE);
	}
	
	public void onTick(long l) {
			// l is milliseconds left, so 4500 shows 4 after the cancel text and a newline, because
			// division drops the fraction.
			Popup.cancelReplyButton
					.setText(new StringBuilder(String.valueOf(popup
							.getResources().getString(R.string.cancel)))
							.append("\n").append(l / 1000L)
							.append(popup.getResources().getString(R.string.seconds)).toString());
	}
}
