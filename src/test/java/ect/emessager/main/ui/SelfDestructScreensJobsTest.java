/*
 * Drives the self-destruct screens under Robolectric by building each activity and advancing the
 * paused main looper's clock. DeleteSmsAlarm gets the message, its thread id and a countdown
 * through intent extras, and it reports through a static callback. ExplodeActivity is then started
 * on its own with a "destroy_time" extra and checked until it finishes.
 */
package ect.emessager.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ect.emessager.main.R;

/**
 * Self-destructing message: the opened message shows with a countdown in seconds; at its end the
 * screen reports the thread to its callback (which deletes the message) and the explosion plays
 * its frames, then closes.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfDestructScreensJobsTest {

	@Test
	public void countdownThenExplosion() {
		// A one-element array so the anonymous listener can write the reported thread id; -1 marks
		// "never called".
		final int[] reported = { -1 };
		DeleteSmsAlarm.setCallback(new DimensionListener() {
			public void onDimensionChanged(int threadId, int value) {
				reported[0] = threadId;
			}
		});
		// "DestoryMills" of 3 sets the countdown length; the "thread_id" 7 is what the callback
		// must receive.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeleteSmsAlarm.class)
				.putExtra("From", "+8613800000071").putExtra("MessageBody", "burn after reading")
				.putExtra("Date", System.currentTimeMillis()).putExtra("thread_id", 7).putExtra("DestoryMills", 3);
		DeleteSmsAlarm alarm = Robolectric.buildActivity(DeleteSmsAlarm.class, intent).setup().get();
		assertEquals("burn after reading", ((TextView) alarm.findViewById(R.id.DeleteSms_MessageTextView)).getText().toString());
		// After 1.5 s of a 3 s countdown the label shows a value ending in "S" and the screen is
		// still open.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertTrue(alarm.currentTextView.getText().toString().trim().endsWith("S"));
		assertFalse(alarm.isFinishing());
		// Another 2 s brings the clock to 3.5 s, past the end, so the screen must be finishing and
		// have reported thread 7.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertTrue("the countdown ends the screen", alarm.isFinishing());
		assertEquals(7, reported[0]);

		ExplodeActivity boom = Robolectric.buildActivity(ExplodeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ExplodeActivity.class).putExtra("destroy_time", 6)).setup().get();
		// After 0.6 s at least one frame has advanced, but the activity is not yet closing; 2 s
		// more ends it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertTrue("frames play", boom.currentFrame > 0);
		assertFalse(boom.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertTrue("the explosion closes itself", boom.isFinishing());
	}
}
