package ect.emessager.main.ui;

import android.content.Intent;
import android.os.CountDownTimer;

/**
 * Plays ExplodeActivity's four frames in turn, one per tick; at the end tells the static
 * ExplodeListener (when one is set) and closes the activity.
 */
class ExplodeTimer extends CountDownTimer {
	final ExplodeActivity activity;
	private final Intent intent;

	ExplodeTimer(ExplodeActivity explodeActivity, long millisInFuture, long countDownInterval,
			Intent intent) {
		super(millisInFuture, countDownInterval);
		activity = explodeActivity;
		this.intent = intent;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		switch (activity.currentFrame % 4) {
		case 0:
			activity.boomImage.setImageDrawable(activity.frame1);
			break;
		case 1:
			activity.boomImage.setImageDrawable(activity.frame2);
			break;
		case 2:
			activity.boomImage.setImageDrawable(activity.frame3);
			break;
		default:
			activity.boomImage.setImageDrawable(activity.frame4);
			break;
		}
		activity.currentFrame++;
	}

	@Override
	public void onFinish() {
		if (ExplodeActivity.listener != null)
			ExplodeActivity.listener.onExploded(intent);
		activity.finish();
	}
}
