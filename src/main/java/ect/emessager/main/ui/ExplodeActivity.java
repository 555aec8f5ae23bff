/*
 * Plays a short explosion animation, but only when the launch intent carries a "destroy_time" of
 * 6; any other value, or none, closes the activity at once. Four frame drawables are loaded up
 * front and an ExplodeTimer runs over 2000 ms with 250 ms ticks, given this activity and the
 * launch intent. The timer is cancelled in onDestroy so it cannot tick into a destroyed activity.
 */
package ect.emessager.main.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ImageView;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.R;

public class ExplodeActivity extends ECTActivity {

	private CountDownTimer timer;

	/**
	 * Static, so one listener is shared by every instance and stays set after the activity closes
	 * until it is replaced.
	 */
	public static ExplodeListener listener;

	ImageView boomImage;
	int currentFrame = 0;

	public static void setListener(ExplodeListener explodeListener) {
		listener = explodeListener;
	}

	Drawable frame1;
	Drawable frame2;
	Drawable frame3;
	Drawable frame4;

	protected void onCreate(Bundle paramBundle)

	{

		super.onCreate(paramBundle);

		requestWindowFeature(1);

		Intent localIntent = getIntent();

		int destroy_time = localIntent.getIntExtra("destroy_time", 0);

		// Without the extra the value defaults to 0, which also takes the finish branch.
		if (destroy_time != 6) {
			finish();
		} else {
			setContentView(R.layout.gif_boom);
			boomImage = (ImageView) findViewById(R.id.boom_show);
			frame1 = this.getResources().getDrawable(R.drawable.explode_1);
			frame2 = this.getResources().getDrawable(R.drawable.explode_2);
			frame3 = this.getResources().getDrawable(R.drawable.explode_3);
			frame4 = this.getResources().getDrawable(R.drawable.explode_4);
			timer = new ExplodeTimer(this, 2000L, 250L, localIntent).start();
		}
	}

	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	protected void onNewIntent(Intent paramIntent) {
		super.onNewIntent(paramIntent);
	}
}
