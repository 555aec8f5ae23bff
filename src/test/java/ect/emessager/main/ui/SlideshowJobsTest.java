/*
 * Drives the MMS slideshow screen from start to finish under Robolectric. Each test writes a
 * message into the MMS provider with PduPersister. It then opens SlideshowActivity through the
 * intent that ErrorDialogs.showMmsError starts, and watches the slide's TextView change as the
 * shared SlidePlayer advances. Time passes in small steps that advance the paused main looper and
 * sleep the test thread, so main-thread work and other threads can both progress. record must run
 * after the screen opens and before the first slide ends, because it captures the current text and
 * then listens for changes. The @After hook halts the single player so no slideshow carries into
 * the next test.
 */
package ect.emessager.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.Telephony;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.mms.pdu.CharacterSets;
import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.PduBody;
import com.google.android.mms.pdu.PduPart;
import com.google.android.mms.pdu.PduPersister;
import com.google.android.mms.pdu.SendReq;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ect.emessager.main.R;
import ect.emessager.main.media.player.SlidePlayer;

/**
 * The slideshow playback job: an MMS in the phone's provider is opened through the message menu's
 * call (ErrorDialogs.showMmsError) in SlideshowActivity, whose player shows its slides in turn
 * and closes the screen at the end of the SMIL document; the slide menu stops and plays again;
 * a message without SMIL, protected content and a missing message.
 */
@RunWith(RobolectricTestRunner.class)
public class SlideshowJobsTest {
	/**
	 * Slide texts by index: storeSmilMms writes TEXTS[i] as part text_i.txt, so it accepts at most
	 * three durations and a fourth would throw ArrayIndexOutOfBoundsException.
	 */
	private static final String[] TEXTS = { "First slide", "Second slide", "Third slide" };

	/** The player serves the whole app: a slideshow still playing must not reach the next test. */
	@After
	public void stopThePlayer() {
		SlidePlayer.getInstance().halt();
	}

	@Test
	public void playsTheSlidesInTurnAndFinishesAtTheEnd() throws Exception {
		// Three slides of 3000, 1000 and 1000 ms make a show of about five seconds, well inside
		// playToTheEnd's 30 s wait.
		SlideshowActivity activity = open(storeSmilMms(3000, 1000, 1000));
		List<String> shown = record(activity);

		playToTheEnd(activity);
		// isFinishing turns true once the activity has called finish, which here comes from the
		// player reaching the end of the slides.
		assertTrue("the slideshow screen closes at the end", activity.isFinishing());
		assertTrue(SlidePlayer.getInstance().isStopped());
		// One entry from record for the slide shown at start, then one per non-empty text change,
		// which must give the three texts exactly in order.
		assertEquals(Arrays.asList(TEXTS), shown);
	}

	@Test
	public void theSlideMenuStopsAndPlaysAgain() throws Exception {
		SlideshowActivity activity = open(storeSmilMms(3000, 1000));
		record(activity);
		// Tapping the slide's text opens the slide menu; getLatestDialog returns the most recently
		// created dialog.
		textView(activity.slideView).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(menu.isShowing());
		List<ImageButton> buttons = new ArrayList<ImageButton>();
		// Buttons are gathered depth-first from the dialog's view tree; the test relies on index 0
		// playing and index 1 stopping.
		collect(menu.getWindow().getDecorView(), ImageButton.class, buttons);

		buttons.get(1).performClick();
		assertTrue(SlidePlayer.getInstance().isStopped());
		// 4500 ms is past the 4000 ms the two slides last, so a show that had not stopped would
		// have closed the screen by now.
		idle(4500);
		assertFalse("a stopped slideshow stays open", activity.isFinishing());

		// A second watcher is attached, and the text it records on attaching is cleared so that
		// only texts shown after the restart are counted.
		List<String> shown = record(activity);
		shown.clear();
		buttons.get(0).performClick();
		playToTheEnd(activity);
		assertTrue(activity.isFinishing());
		// Exactly two entries, starting with TEXTS[0]: a show resuming at the second slide would
		// record only TEXTS[1].
		assertEquals("played again from the start", Arrays.asList(TEXTS[0], TEXTS[1]), shown);
	}

	@Test
	public void leavingTheScreenPausesThePlaybackUntilItIsBack() throws Exception {
		// The controller is kept so the test can pause and resume the activity's lifecycle itself.
		ActivityController<SlideshowActivity> screen = start(storeSmilMms(3000, 1000));
		SlideshowActivity activity = screen.get();
		List<String> shown = record(activity);
		screen.pause();
		assertTrue(SlidePlayer.getInstance().isPaused());
		// 4500 ms exceeds the 4000 ms show, so unless pausing held the player the second text
		// would be recorded and the screen would finish.
		idle(4500);
		assertEquals("a paused slide stays", Arrays.asList(TEXTS[0]), shown);
		assertFalse(activity.isFinishing());

		screen.resume();
		playToTheEnd(activity);
		assertTrue(activity.isFinishing());
		assertEquals(Arrays.asList(TEXTS[0], TEXTS[1]), shown);
	}

	@Test
	public void aMessageWithoutSmilShowsThePictureWithItsText() throws Exception {
		// An 8x6 bitmap is encoded as a real PNG; its width of 8 is checked below to tie the shown
		// drawable back to these bytes.
		Bitmap picture = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		// No SMIL part here, just an image part followed by a text part.
		PduBody body = new PduBody();
		body.addPart(part("image/png", "photo.png", png.toByteArray()));
		body.addPart(part("text/plain", "text_0.txt", TEXTS[0].getBytes("UTF-8")));
		SlideshowActivity activity = open(store(body));

		// record returns as soon as the first non-empty text shows, so the list holds only that
		// text.
		assertEquals(Arrays.asList(TEXTS[0]), record(activity));
		List<ImageView> images = new ArrayList<ImageView>();
		collect(activity.slideView, ImageView.class, images);
		assertEquals(View.VISIBLE, images.get(0).getVisibility());
		// The image view must show a bitmap decoded from the stored PNG, keeping its width of 8.
		assertTrue(images.get(0).getDrawable() instanceof BitmapDrawable);
		assertEquals(8, ((BitmapDrawable) images.get(0).getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void protectedContentIsNotShown() throws Exception {
		PduBody body = new PduBody();
		// One 1000 ms slide whose image source names the protected part by its content location,
		// photo.dcf.
		body.addPart(part("application/smil", "smil.xml", ("<smil><head><layout><root-layout width=\"320\" height=\"480\"/>"
				+ "<region id=\"Image\" left=\"0\" top=\"0\" width=\"320\" height=\"240\" fit=\"meet\"/></layout></head>"
				+ "<body><par dur=\"1000ms\"><img src=\"photo.dcf\" region=\"Image\"/></par></body></smil>").getBytes("UTF-8")));
		// The part is typed as OMA DRM content; its data is three arbitrary bytes.
		body.addPart(part("application/vnd.oma.drm.content", "photo.dcf", new byte[] { 1, 2, 3 }));
		SlideshowActivity activity = open(store(body));
		String refused = activity.getString(R.string.insufficient_drm_rights);
		// The refusal toast can come after loading off the main thread, so the loop polls for up
		// to 10 s; if time runs out, the assertion reports whatever toast was last shown.
		long deadline = System.currentTimeMillis() + 10000;
		while (!refused.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < deadline) {
			idle(50);
		}
		assertEquals(refused, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aMissingMessageClosesTheScreen() throws Exception {
		// Id 999 is expected to be absent from the empty provider each test starts with, so the
		// screen finds no message to load.
		SlideshowActivity activity = open(ContentUris.withAppendedId(Telephony.Mms.CONTENT_URI, 999));
		assertTrue(activity.isFinishing());
	}

	/** Opens the slideshow of the message as its menu item does. */
	private static SlideshowActivity open(Uri mms) {
		// setup takes the activity through create, start and resume before it is returned.
		return start(mms).get();
	}

	private static ActivityController<SlideshowActivity> start(Uri mms) {
		// A bare Activity acts as the calling screen so its shadow can report the intent
		// showMmsError starts.
		Activity messages = Robolectric.buildActivity(Activity.class).setup().get();
		ErrorDialogs.showMmsError(messages, mms, null);
		Intent started = shadowOf(messages).getNextStartedActivity();
		// The started intent must target SlideshowActivity; that same intent then builds the
		// activity, so its data and extras reach the screen.
		assertEquals(SlideshowActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(SlideshowActivity.class, started).setup();
	}

	/**
	 * The texts the slide shows from now on, one after the other, starting with the one it shows
	 * now (waited for, up to 10 s).
	 */
	private static List<String> record(SlideshowActivity activity) throws InterruptedException {
		final List<String> shown = new ArrayList<String>();
		long deadline = System.currentTimeMillis() + 10000;
		// Polls in 50 ms steps until a visible non-empty text shows; if 10 s pass first, null
		// becomes the first entry.
		while (shownText(activity.slideView) == null && System.currentTimeMillis() < deadline) {
			idle(50);
		}
		shown.add(shownText(activity.slideView));
		// The watcher goes on the first TextView found depth-first, which may differ from the one
		// shownText picked if several exist.
		textView(activity.slideView).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable text) {
				// Empty updates are skipped, so clearing the view between slides adds no entry.
				if (text.length() > 0) {
					shown.add(text.toString());
				}
			}
		});
		return shown;
	}

	/** Lets the slideshow play until the screen closes (up to 30 s). */
	private static void playToTheEnd(SlideshowActivity activity) throws InterruptedException {
		// Returns quietly at the deadline; callers check isFinishing themselves.
		long deadline = System.currentTimeMillis() + 30000;
		while (!activity.isFinishing() && System.currentTimeMillis() < deadline) {
			idle(50);
		}
	}

	private static void idle(long millis) throws InterruptedException {
		long deadline = System.currentTimeMillis() + millis;
		// Each round moves the looper's clock 50 ms, running what falls due, then sleeps 50 ms of
		// real time; idle(4500) thus makes about 90 rounds, and the final idle runs anything
		// already due.
		while (System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A sent MMS of one-text slides, lasting the given times, laid out by its SMIL part. */
	private static Uri storeSmilMms(int... millis) throws Exception {
		PduBody body = new PduBody();
		// A 320x480 root layout with a single full-screen Text region that every slide's text
		// uses.
		StringBuilder smil = new StringBuilder("<smil><head><layout><root-layout width=\"320\" height=\"480\"/>"
				+ "<region id=\"Text\" left=\"0\" top=\"0\" width=\"320\" height=\"480\" fit=\"meet\"/></layout></head><body>");
		for (int i = 0; i < millis.length; i++) {
			// For durations 3000, 1000, slide 0 becomes a par of 3000ms whose text src is
			// text_0.txt, matching the part added with that content location.
			smil.append("<par dur=\"" + millis[i] + "ms\"><text src=\"text_" + i + ".txt\" region=\"Text\"/></par>");
			body.addPart(part("text/plain", "text_" + i + ".txt", TEXTS[i].getBytes("UTF-8")));
		}
		// The SMIL part is built after the text parts but inserted at index 0, so it is the body's
		// first part.
		body.addPart(0, part("application/smil", "smil.xml", smil.append("</body></smil>").toString().getBytes("UTF-8")));
		return store(body);
	}

	private static Uri store(PduBody body) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		SendReq req = new SendReq();
		req.addTo(new EncodedStringValue("+8613800000002"));
		req.setBody(body);
		// Persisted into the sent box; the returned URI identifies the new message and is what the
		// slideshow is opened with.
		return PduPersister.getPduPersister(app).persist(req, Uri.parse("content://mms/sent"), false, false, null);
	}

	private static PduPart part(String type, String name, byte[] data) {
		PduPart part = new PduPart();
		part.setContentType(type.getBytes());
		part.setContentLocation(name.getBytes());
		// Content location, content id (in angle brackets) and UTF-8 charset all come from the one
		// name, so the part can be found by either reference.
		part.setContentId(("<" + name + ">").getBytes());
		part.setCharset(CharacterSets.UTF_8);
		part.setData(data);
		return part;
	}

	private static TextView textView(View slide) {
		List<TextView> texts = new ArrayList<TextView>();
		collect(slide, TextView.class, texts);
		// Throws IndexOutOfBoundsException if the slide holds no TextView.
		return texts.get(0);
	}

	/** The text of the first visible non-empty TextView in the slide. */
	private static String shownText(View view) {
		List<TextView> texts = new ArrayList<TextView>();
		collect(view, TextView.class, texts);
		for (TextView text : texts) {
			// isShown needs the view and every ancestor visible and attached to a window, so texts
			// in hidden regions are passed over.
			if (text.isShown() && text.getText().length() > 0) {
				return text.getText().toString();
			}
		}
		return null;
	}

	private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
		// Depth-first with the parent before its children, so matches come in layout order.
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), type, found);
			}
		}
	}

	@Test
	public void textOnTopChosenInTheSlideEditorPlaysAboveThePicture() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// The same 8x6 PNG and text body as the test without SMIL, stored once so the editor and
		// the slideshow work on one message.
		Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		PduBody body = new PduBody();
		body.addPart(part("image/png", "photo.png", png.toByteArray()));
		body.addPart(part("text/plain", "text_0.txt", TEXTS[0].getBytes("UTF-8")));
		Uri mms = store(body);
		ActivityController<SlideEditorActivity> editor = Robolectric.buildActivity(SlideEditorActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), SlideEditorActivity.class).setData(mms)).setup();
		// Taps the layout control and picks the "top" entry through ComposeJobsTest's dialog
		// helpers; the editor is then paused before the slideshow opens the same message.
		editor.get().findViewById(R.id.slide_layout).performClick();
		ComposeJobsTest.pickItem(ComposeJobsTest.latestDialog(), editor.get().getString(R.string.slide_layout_top));
		editor.pause();

		SlideshowActivity activity = open(mms);
		record(activity);
		List<ImageView> images = new ArrayList<ImageView>();
		collect(activity.slideView, ImageView.class, images);
		assertEquals(View.VISIBLE, images.get(0).getVisibility());
		// Compares child positions in slideView: the parent of the text must come before the image
		// in the child order.
		assertTrue("the text region comes first", activity.slideView.indexOfChild((View) textView(activity.slideView).getParent())
				< activity.slideView.indexOfChild(images.get(0)));
	}
}
