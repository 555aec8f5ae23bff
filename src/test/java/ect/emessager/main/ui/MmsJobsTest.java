/*
 * Drives the MMS flows of the compose screen and the slide editors under Robolectric. A test
 * builds ComposeMessageActivity or an editor from an intent, answers its pickers with result
 * intents, and then reads the draft or the sent PDU back with TransactionState and PduPersister
 * rather than trusting the screen. Sending and downloading go through TransactionService:
 * transactionServiceStart collects its recorded start, and the test runs it by building the
 * service, while TestMmsApp.mmsc keeps and serves the PDUs involved. Before each test chat is
 * turned off, the send delay is off and the shadow SmsManager's last sent text is cleared, so the
 * checks that no SMS went start empty.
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
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.NotificationInd;
import com.google.android.mms.pdu.PduBody;
import com.google.android.mms.pdu.PduPart;
import com.google.android.mms.pdu.PduPersister;
import com.google.android.mms.pdu.SendReq;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ect.emessager.main.R;
import ect.emessager.main.TestMmsApp;
import ect.emessager.main.model.SlideElement;
import ect.emessager.main.model.TransactionState;
import ect.emessager.main.transaction.TransactionService;

/**
 * The MMS jobs of the compose screen and the message list: an attached picture or video becomes
 * an MMS slideshow kept as a draft, its slides are edited, it is sent to the outbox and handed to
 * TransactionService, which sends it on to the MMSC, a picture message opens in OpenImage, and a
 * received MMS notification is downloaded from its row (the MMSC is the stand-in on this machine).
 */
@RunWith(RobolectricTestRunner.class)
public class MmsJobsTest {
	/**
	 * Sender of the stored and received messages; their thread ids are looked up by this number.
	 */
	static final String PEER = "+8613800000002";

	final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void freshStart() {
		// ImManager is reached through getInstance, so its chat setting outlives a test and is
		// reset before each one.
		ect.emessager.main.ui.chat.ImManager.getInstance().setChatEnabled(false);
		// With the delay off a send goes at once, without a countdown the tests would have to wait
		// out.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_key_sms_send_delay", false).commit();
		// Cleared so the checks for a null last sent text only see sends made by the current test.
		shadowOf(android.telephony.SmsManager.getDefault()).clearLastSentTextMessageParams();
	}

	static boolean waitFor(Callable<Boolean> check) throws Exception {
		// Each of the 100 rounds advances the looper clock 100 ms and sleeps 50 ms of real time,
		// so the bound is 10 s of looper time.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (check.call()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	File picture(String name) throws Exception {
		File file = new File(app.getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(file);
		// A real 8 by 8 PNG, so it decodes as an image; its name is what srcOfImage later reads
		// from a slide.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	ComposeMessageActivity open(Intent intent) {
		return Robolectric.buildActivity(ComposeMessageActivity.class, intent).setup().get();
	}

	/** The compose screen's picture button: the attachment menu's gallery item, answered with file. */
	void attachFromGallery(ComposeMessageActivity a, File file) {
		// The picture button opens a dialog menu of two items; item 0 starts ACTION_GET_CONTENT
		// for a result.
		a.mediaView.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView menu = ComposeJobsTest.findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertEquals(2, menu.getAdapter().getCount());
		// A null view is enough here: only the list's click listener for position 0 is needed.
		menu.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// The start is removed as it is read, and receiveResult answers that same intent with the
		// file's uri.
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The last start of TransactionService the app asked for (other services start too). */
	Intent transactionServiceStart() {
		Intent found = null;
		// Reads every recorded start, keeping the last TransactionService one and dropping the
		// rest; the assert fails when none was started.
		for (Intent started; (started = shadowOf(app).getNextStartedService()) != null;) {
			if (TransactionService.class.getName().equals(started.getComponent().getClassName())) {
				found = started;
			}
		}
		assertNotNull(found);
		return found;
	}

	static String srcOfImage(SlideElement slide) {
		// null when the slide has no image.
		return slide.getImage() == null ? null : slide.getImage().getSrc();
	}

	/**
	 * Rebuilds the slides stored under a message uri, so tests check what was persisted, not the
	 * screen's model in memory.
	 */
	static TransactionState draft(Uri uri) throws Exception {
		return TransactionState.createFromMessageUri(RuntimeEnvironment.getApplication(), uri);
	}

	// ---- jobs ----

	@Test
	public void attachedPictureAndVideoBecomeAnMmsDraftWithSlides() throws Exception {
		ComposeMessageActivity a = open(new Intent(app, ComposeMessageActivity.class));
		attachFromGallery(a, picture("beach.png"));
		// The attachment bar is the parent of attachment_edit and becomes visible once a slideshow
		// exists.
		assertTrue(a.attachmentEditor.hasSlideshow());
		assertEquals(View.VISIBLE, ((View) a.findViewById(R.id.attachment_edit).getParent()).getVisibility());
		// The draft holds one slide whose image src is the file name.
		TransactionState saved = draft(a.attachmentEditor.draftUri);
		assertEquals(1, saved.size());
		assertEquals("beach.png", srcOfImage(saved.get(0)));

		// A video shared to the app opens compose with it as the slideshow's slide.
		File clip = new File(app.getCacheDir(), "clip.3gp");
		// An empty file is enough: only the slide's kind and content type are checked.
		new FileOutputStream(clip).close();
		ComposeMessageActivity b = open(new Intent(Intent.ACTION_SEND).setClass(app, ComposeMessageActivity.class)
				.setType("video/3gpp").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(clip)));
		saved = draft(b.attachmentEditor.draftUri);
		assertEquals(1, saved.size());
		// The shared stream becomes one video slide with the intent's type, video/3gpp.
		assertTrue(saved.get(0).hasVideo());
		assertEquals("video/3gpp", saved.get(0).getVideo().getContentType());
	}

	@Test
	public void editSlidesTextDurationAddAndRemove() throws Exception {
		ComposeMessageActivity a = open(new Intent(app, ComposeMessageActivity.class));
		attachFromGallery(a, picture("beach.png"));
		// The edit button starts SlideshowEditActivity for a result on the draft uri; the test
		// then drives the single-slide editor on that same uri.
		a.findViewById(R.id.attachment_edit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent edit = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(SlideshowEditActivity.class.getName(), edit.getComponent().getClassName());
		Uri uri = a.attachmentEditor.draftUri;
		assertEquals(uri, edit.getData());

		ActivityController<SlideEditorActivity> screen = Robolectric.buildActivity(SlideEditorActivity.class,
				new Intent(app, SlideEditorActivity.class).setData(uri)).setup();
		SlideEditorActivity editor = screen.get();
		((EditText) editor.findViewById(R.id.text_message)).setText("At the beach");
		// Choosing 3 seconds first means the custom screen receives dur 3 as its starting value.
		editor.findViewById(R.id.slide_duration).performClick();
		ComposeJobsTest.pickItem(ComposeJobsTest.latestDialog(), "3 seconds");
		// Custom duration: its own screen asks for the seconds.
		editor.findViewById(R.id.slide_duration).performClick();
		ComposeJobsTest.pickItem(ComposeJobsTest.latestDialog(), app.getString(R.string.custom_duration));
		Intent custom = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(3, custom.getIntExtra("dur", 0));
		EditSlideDurationActivity ask = Robolectric.buildActivity(EditSlideDurationActivity.class, custom).setup().get();
		((EditText) ask.findViewById(R.id.slide_duration_text)).setText("0");
		// A duration of 0 is refused and the screen stays open; 7 is accepted and closes it with a
		// result.
		ask.findViewById(R.id.slide_duration_done).performClick();
		assertFalse(ask.isFinishing());
		((EditText) ask.findViewById(R.id.slide_duration_text)).setText("7");
		ask.findViewById(R.id.slide_duration_done).performClick();
		assertTrue(ask.isFinishing());
		shadowOf(editor).receiveResult(custom, Activity.RESULT_OK, shadowOf(ask).getResultIntent());
		// The result sets the slide to 7 seconds, held as 7000 ms.
		assertEquals(7000, editor.slideModel.get(0).getDuration());

		// Adding a slide appends it and moves the index to 1.
		editor.findViewById(R.id.slide_add).performClick();
		assertEquals(2, editor.slideModel.size());
		assertEquals(1, editor.slideIndex);
		// The new slide gets a picture, stored as a part of the draft.
		editor.findViewById(R.id.slide_picture).performClick();
		Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
		// The chosen picture is stored as a part of the draft, and the replace_image toast is
		// shown.
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("sunset.png"))));
		assertEquals(app.getString(R.string.replace_image), ShadowToast.getTextOfLatestToast());
		Uri part = editor.slideModel.get(1).getImage().getUri();
		assertEquals("content://mms/part", part.toString().substring(0, part.toString().lastIndexOf('/')));
		// A slide holds one picture: the first slide refuses a second one.
		editor.findViewById(R.id.slide_previous).performClick();
		assertEquals(0, editor.slideIndex);
		// The first slide already holds a picture, so the button only shows the
		// cannot_add_picture_and_video toast and starts no picker.
		editor.findViewById(R.id.slide_picture).performClick();
		assertEquals(app.getString(R.string.cannot_add_picture_and_video), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(editor).getNextStartedActivityForResult());
		// Moving back to slide 1 and removing it leaves one slide at index 0.
		editor.findViewById(R.id.slide_next).performClick();
		editor.findViewById(R.id.slide_remove).performClick();
		assertEquals(1, editor.slideModel.size());
		assertEquals(0, editor.slideIndex);
		editor.findViewById(R.id.slide_done).performClick();
		assertTrue(editor.isFinishing());
		// Done finishes the editor with a result that carries done true.
		assertTrue(shadowOf(editor).getResultIntent().getBooleanExtra("done", false));
		// Leaving the screen writes the slides back to the draft; compose reads it again.
		screen.pause();
		// After the pause the draft holds the text, the 7000 ms duration and the first picture.
		TransactionState saved = draft(uri);
		assertEquals(1, saved.size());
		assertEquals("At the beach", saved.get(0).getText().getText());
		assertEquals(7000, saved.get(0).getDuration());
		assertEquals("beach.png", srcOfImage(saved.get(0)));
		// Compose reads the draft again when the editor's result arrives.
		shadowOf(a).receiveResult(edit, Activity.RESULT_OK, new Intent());
		assertEquals("At the beach", a.attachmentEditor.slideshow.get(0).getText().getText());
	}

	@Test
	public void reorderSlidesInTheSlideList() throws Exception {
		ArrayList<Uri> pictures = new ArrayList<Uri>();
		pictures.add(Uri.fromFile(picture("first.png")));
		pictures.add(Uri.fromFile(picture("second.png")));
		// Two image uris in one ACTION_SEND_MULTIPLE; the slides can be built after setup returns,
		// so the test waits for two.
		final ComposeMessageActivity a = open(new Intent(Intent.ACTION_SEND_MULTIPLE).setClass(app, ComposeMessageActivity.class)
				.setType("image/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, pictures));
		assertTrue(waitFor(() -> a.attachmentEditor.hasSlideshow() && a.attachmentEditor.slideshow.size() == 2));
		Uri uri = a.attachmentEditor.draftUri;
		ActivityController<SlideshowEditActivity> screen = Robolectric.buildActivity(SlideshowEditActivity.class,
				new Intent(app, SlideshowEditActivity.class).setData(uri)).setup();
		SlideshowEditActivity list = screen.get();
		final ListView rows = list.getListView();
		// The rows exist only after the list loads the draft, so the test waits for both.
		assertTrue(waitFor(() -> rows.getChildCount() == 2));
		// Move down on row 0 swaps the two slides; the pause that follows writes the new order to
		// the draft.
		new ComposeJobsTest().pickFromMenu(rows, rows.getChildAt(0), R.string.move_down);
		screen.pause();
		TransactionState saved = draft(uri);
		assertEquals("second.png", srcOfImage(saved.get(0)));
		assertEquals("first.png", srcOfImage(saved.get(1)));
		// A tap on a row edits that slide.
		rows.performItemClick(rows.getChildAt(1), 1, 1);
		// Tapping row 1 starts the slide editor for a result with slide_index 1.
		Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(SlideEditorActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(1, edit.getIntExtra("slide_index", -1));
	}

	@Test
	public void sendMmsGoesToTheOutboxAndTransactionService() throws Exception {
		final ComposeMessageActivity a = open(new Intent(app, ComposeMessageActivity.class));
		a.recipientsEditor.setText("13800000005");
		attachFromGallery(a, picture("beach.png"));
		a.textEditor.setText("Look at this");
		a.sendButton.performClick();
		final Uri outbox = Telephony.Mms.Outbox.CONTENT_URI;
		// The outbox gets the message after more looper or thread work, so the test waits for
		// exactly one row.
		assertTrue(waitFor(() -> {
			Cursor c = app.getContentResolver().query(outbox, new String[] { "_id" }, null, null, null);
			try {
				return c.getCount() == 1;
			} finally {
				c.close();
			}
		}));
		Intent service = transactionServiceStart();
		// The send start carries type 2 and the outbox message's uri as text; the PDU loaded from
		// it holds the recipient and one slide with both text and picture.
		assertEquals(2, service.getIntExtra("type", 0));
		Uri sent = Uri.parse(service.getStringExtra("uri"));
		SendReq req = (SendReq) PduPersister.getPduPersister(app).load(sent);
		assertEquals("13800000005", req.getTo()[0].getString());
		TransactionState slides = TransactionState.createFromPduBody(app, req.getBody());
		assertEquals(1, slides.size());
		assertEquals("Look at this", slides.get(0).getText().getText());
		assertEquals("beach.png", srcOfImage(slides.get(0)));
		// No SMS of the text went, and the compose screen is empty again.
		assertEquals(null, shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams());
		// After sending, the slideshow is gone and the attachment bar is hidden again.
		assertFalse(a.attachmentEditor.hasSlideshow());
		assertEquals(View.GONE, ((View) a.findViewById(R.id.attachment_edit).getParent()).getVisibility());
	}

	@Test
	public void pictureMessageOpensInOpenImage() throws Exception {
		long thread = Telephony.Threads.getOrCreateThreadId(app, PEER);
		File photo = picture("photo.png");
		// Saves a row in the thread whose content is the picture's path; its click must start
		// OpenImage with that path.
		com.ixvafen.Conversation.saveSmsWithType(app, "im-7", photo.getPath(), null, PEER, System.currentTimeMillis(), thread, 1, 0, 0, 6);
		ComposeMessageActivity a = open(ComposeMessageActivity.createIntent(app, thread));
		final ListView list = a.messageList;
		assertTrue(waitFor(() -> list.getChildCount() == 1));
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(OpenImage.class.getName(), view.getComponent().getClassName());
		assertEquals(photo.getPath(), view.getStringExtra("path"));
		OpenImage image = Robolectric.buildActivity(OpenImage.class, view).setup().get();
		// OpenImage decodes the file into its image view, so the drawable is present.
		assertNotNull(((ImageView) image.findViewById(R.id.image)).getDrawable());
	}

	@Test
	public void downloadReceivedMmsFromItsRow() throws Exception {
		// The message, kept by the MMSC (served on this machine) as another phone sent it.
		SendReq message = new SendReq();
		// Builds the message another phone sent and lets the mmsc keep it; keep returns the id
		// that location turns into the notification's content location.
		message.setContentType("application/vnd.wap.multipart.related".getBytes());
		message.setDate(System.currentTimeMillis() / 1000L);
		message.setTransactionId("tid-1".getBytes());
		message.setTo(EncodedStringValue.encodeStrings(new String[] { "+8613900000000" }));
		PduBody body = new PduBody();
		PduPart text = new PduPart();
		text.setContentType("text/plain".getBytes());
		text.setContentLocation("text_0.txt".getBytes());
		text.setCharset(106);
		text.setData("Photos from the trip".getBytes("UTF-8"));
		body.addPart(text);
		message.setBody(body);
		message.setFrom(new EncodedStringValue(PEER));
		String id = TestMmsApp.mmsc.keep(message);

		// The notification shares the message's transaction id and is stored in the inbox, where
		// it is the thread's only row and shows btn_load.
		NotificationInd ind = new NotificationInd();
		ind.setFrom(new EncodedStringValue(PEER));
		ind.setContentLocation(TestMmsApp.mmsc.location(id).getBytes());
		ind.setMessageSize(400);
		ind.setTransactionId("tid-1".getBytes());
		ind.setExpiry(System.currentTimeMillis() / 1000L + 3600);
		ind.setContentClass(0x80);
		ind.setMessageClass("personal".getBytes());
		Uri notification = PduPersister.getPduPersister(app).persist(ind, Telephony.Mms.Inbox.CONTENT_URI, true, false, null);
		long thread = Telephony.Threads.getOrCreateThreadId(app, PEER);

		ComposeMessageActivity a = open(ComposeMessageActivity.createIntent(app, thread));
		final ListView list = a.messageList;
		assertTrue(waitFor(() -> list.getChildCount() == 1));
		View download = list.getChildAt(0).findViewById(R.id.btn_load);
		assertEquals(View.VISIBLE, download.getVisibility());
		// The click shows tvLoaded and asks TransactionService for a type 1 start on this
		// notification.
		download.performClick();
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tvLoaded).getVisibility());
		Intent start = transactionServiceStart();
		assertEquals(1, start.getIntExtra("type", 0));
		// The recorded start is run by hand on a new service instance.
		Robolectric.buildService(TransactionService.class, start).create().startCommand(0, 1);
		final Uri inbox = Telephony.Mms.Inbox.CONTENT_URI;
		// Waits until the inbox holds one row whose m_type is 132, so the notification row no
		// longer stands alone.
		assertTrue(waitFor(() -> {
			Cursor c = app.getContentResolver().query(inbox, new String[] { "m_type" }, null, null, null);
			try {
				return c.getCount() == 1 && c.moveToFirst() && c.getInt(0) == 132;
			} finally {
				c.close();
			}
		}));
		Cursor c = app.getContentResolver().query(inbox, new String[] { "_id" }, null, null, null);
		c.moveToFirst();
		Uri retrieved = Uri.withAppendedPath(Telephony.Mms.CONTENT_URI, c.getString(0));
		c.close();
		// A row id different from the notification's shows the download is a new message; its
		// first part holds the sent text.
		assertFalse(retrieved.equals(notification));
		PduBody got = TransactionState.readBody(app, retrieved);
		assertEquals("Photos from the trip", new String(got.getPart(0).getData(), "UTF-8"));
	}

	@Test
	public void failedDownloadMarksTheNotification() throws Exception {
		NotificationInd ind = new NotificationInd();
		ind.setFrom(new EncodedStringValue(PEER));
		// The mmsc never kept a message under this id, so the download cannot find it.
		ind.setContentLocation(TestMmsApp.mmsc.location("gone").getBytes());
		ind.setTransactionId("tid-2".getBytes());
		ind.setContentClass(0x80);
		ind.setMessageClass("personal".getBytes());
		final Uri notification = PduPersister.getPduPersister(app).persist(ind, Telephony.Mms.Inbox.CONTENT_URI, true, false, null);
		// Started directly with type 1 and the notification uri, as the row's download button
		// would ask.
		Robolectric.buildService(TransactionService.class, new Intent(app, TransactionService.class)
				.putExtra("uri", notification.toString()).putExtra("type", 1)).create().startCommand(0, 1);
		// The notification row stays with m_type 130 and its st column becomes 135.
		assertTrue(waitFor(() -> {
			Cursor c = app.getContentResolver().query(notification, new String[] { "st", "m_type" }, null, null, null);
			try {
				return c.moveToFirst() && c.getInt(0) == 135 && c.getInt(1) == 130;
			} finally {
				c.close();
			}
		}));
	}

	@Test
	public void savedMediaStayInTheirFolderWhateverThePartIsNamed() throws Exception {
		SendReq message = new SendReq();
		PduBody body = new PduBody();
		PduPart sound = new PduPart();
		sound.setContentType("audio/mpeg".getBytes());
		// The part's filename starts with ../, so a path built from it as given would leave the
		// target folder.
		sound.setFilename("../tune.mp3".getBytes());
		sound.setData(new byte[] { 1, 2, 3 });
		body.addPart(sound);
		message.setBody(body);
		long id = android.content.ContentUris.parseId(PduPersister.getPduPersister(app).persist(message, Telephony.Mms.Sent.CONTENT_URI, true, false, null));
		ComposeMessageActivity a = open(new Intent(app, ComposeMessageActivity.class));
		File sd = android.os.Environment.getExternalStorageDirectory();
		// as on a phone, the download folder is there already
		assertTrue(new File(sd, "download").mkdirs());
		// copyToSdCard writes into download as tune.mp3; exportMessage answers the success string
		// id and puts the audio under Ringtones.
		assertTrue(ComposeMessageActivity.copyToSdCard(a, id));
		assertTrue(new File(sd, "download/tune.mp3").exists());
		assertEquals(R.string.copy_to_sdcard_success, ComposeMessageActivity.exportMessage(a, id, ComposeMessageActivity.getMessageType(a, id)));
		assertTrue(new File(sd, "Ringtones/tune.mp3").exists());
		// Nothing lands in the storage root, where ../ from download would lead.
		assertFalse(new File(sd, "tune.mp3").exists());
	}

	/** The numbers that the outbox's MMS are addressed to, one entry a message, each in order. */
	java.util.List<String> outboxTo() throws Exception {
		java.util.List<String> to = new ArrayList<String>();
		// Ordered by _id, so messages come in the order stored; each must carry beach.png, and its
		// recipients are joined by concat.
		Cursor c = app.getContentResolver().query(Telephony.Mms.Outbox.CONTENT_URI, new String[] { "_id" }, null, null, "_id");
		while (c.moveToNext()) {
			SendReq req = (SendReq) PduPersister.getPduPersister(app).load(Uri.withAppendedPath(Telephony.Mms.CONTENT_URI, c.getString(0)));
			assertEquals("beach.png", srcOfImage(TransactionState.createFromPduBody(app, req.getBody()).get(0)));
			to.add(EncodedStringValue.concat(req.getTo()));
		}
		c.close();
		return to;
	}

	@Test
	public void groupMmsGoesToAllAtOnceOrToEachOnItsOwn() throws Exception {
		final ComposeMessageActivity a = open(new Intent(app, ComposeMessageActivity.class));
		// Two rounds: button2 (No) first, then button1 (Yes), so the outbox gets one message to
		// both numbers and then one per number, three in all.
		for (int answer : new int[] { R.id.button2, R.id.button1 }) {
			a.recipientsEditor.setText("13800000005,13800000006");
			attachFromGallery(a, picture("beach.png"));
			a.textEditor.setText("Look at this");
			a.sendButton.performClick();
			// The group-send prompt: No sends one message to all, Yes one to each number's own thread.
			ComposeJobsTest.click(ComposeJobsTest.latestDialog(), answer);
			// Each send clears the slideshow and hides the attachment bar before the next round
			// attaches again.
			assertFalse(a.attachmentEditor.hasSlideshow());
			assertEquals(View.GONE, ((View) a.findViewById(R.id.attachment_edit).getParent()).getVisibility());
		}
		assertTrue(waitFor(() -> outboxTo().size() == 3));
		java.util.List<String> to = outboxTo();
		java.util.Set<String> both = new java.util.HashSet<String>(java.util.Arrays.asList("13800000005", "13800000006"));
		// The first message, from the No round, lists both numbers, joined by ";".
		assertEquals(both, new java.util.HashSet<String>(java.util.Arrays.asList(to.get(0).split(";"))));
		// The next two, from the Yes round, hold one number each, in either order.
		assertEquals(both, new java.util.HashSet<String>(to.subList(1, 3)));
		// Neither round sent any SMS text.
		assertEquals(null, shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams());
	}

	@Test
	public void sentMmsGoesToTheMmscAndIntoTheSentBox() throws Exception {
		ComposeMessageActivity a = open(new Intent(app, ComposeMessageActivity.class));
		a.recipientsEditor.setText("13800000005");
		attachFromGallery(a, picture("beach.png"));
		a.textEditor.setText("Look at this");
		a.sendButton.performClick();
		assertTrue(waitFor(() -> outboxTo().size() == 1));
		// Runs the recorded send start on a new TransactionService instance.
		Robolectric.buildService(TransactionService.class, transactionServiceStart()).create().startCommand(0, 1);
		final Uri sent = Telephony.Mms.Sent.CONTENT_URI;
		final String[] id = new String[1];
		// Waits for the sent box row to have resp_st 0x80 and an m_id, the id the mmsc gave the
		// message.
		assertTrue(waitFor(() -> {
			Cursor c = app.getContentResolver().query(sent, new String[] { "m_id", "resp_st" }, null, null, null);
			try {
				return c.moveToFirst() && c.getInt(1) == 0x80 && (id[0] = c.getString(0)) != null;
			} finally {
				c.close();
			}
		}));
		// The sent message has left the outbox.
		assertEquals(0, outboxTo().size());
		// The MMSC holds the message under the id it gave.
		SendReq kept = TestMmsApp.mmsc.message(id[0]);
		// The mmsc holds the message under that id, with its recipient and text.
		assertEquals("13800000005", kept.getTo()[0].getString());
		assertEquals("Look at this", TransactionState.createFromPduBody(app, kept.getBody()).get(0).getText().getText());
	}

	@Test
	public void groupSendWithMembersShownAnsweredNoSendsThePlainText() throws Exception {
		// With members shown, a plain group send first asks about the members before the
		// group-send prompt.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("key_normal_sms_group_show_members", "show").commit();
		ComposeMessageActivity a = open(new Intent(app, ComposeMessageActivity.class));
		a.recipientsEditor.setText("13800000005,13800000006");
		a.textEditor.setText("Meeting moved to seven");
		a.sendButton.performClick();
		Dialog members = ComposeJobsTest.latestDialog();
		assertEquals(app.getString(R.string.pref_title_show_members), ((android.widget.TextView) members.findViewById(R.id.alertTitle)).getText().toString());
		// button2 on the members prompt, then button2 on the group-send prompt, keeps the plain
		// text with no MMS.
		ComposeJobsTest.click(members, R.id.button2);
		// Then the group-send prompt: No keeps the copies in the group's thread.
		ComposeJobsTest.click(ComposeJobsTest.latestDialog(), R.id.button2);
		// ComposeJobsTest's helpers collect two sends; they are compared as sets so their order
		// does not matter.
		ComposeJobsTest sms = new ComposeJobsTest();
		assertEquals(new java.util.HashSet<String>(java.util.Arrays.asList("13800000005: Meeting moved to seven", "13800000006: Meeting moved to seven")),
				new java.util.HashSet<String>(sms.texts(sms.phoneSends(2))));
	}
}
