package ect.emessager.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.ListView;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ect.emessager.common.http.HttpClient2;
import ect.emessager.main.ui.ConversationList;
import ect.emessager.main.ui.PassWordEnterView;
import ect.emessager.main.ui.ESpace;
import ect.emessager.main.ui.GridItemData;
import ect.emessager.main.ui.LoveRecommend;
import ect.emessager.main.ui.chat.RegisterHelper;
import ect.emessager.main.ui.EctFunctionList;
import ect.emessager.main.ui.EntryPrivatePassword;
import ect.emessager.main.ui.ScrollLayout;
import ect.emessager.main.ui.SplashScreen;

import security.Setting.data.Prefs;
import security.Setting.util.InputDialogHelper;
import security.Setting.util.PreferenceStore;

/**
 * The start of the app: the splash, the entry password gate, the home grid and what its tiles
 * open, the eSpace portal and the app recommendations.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
	/**
	 * The Robolectric application, used both for the preferences the app reads and for the strings
	 * the assertions compare.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/** The box and the unlocked private space are process-wide: the next test starts as a new process would. */
	@After
	public void leaveThePublicBox() {
		// 0 is the public box, the one the Messages tile chooses; 1 is the private one.
		ConversationList.setViewMode(0);
		PassWordEnterView.setPasswordEntryActive(false);
	}

	@Test
	public void launchLeavesTheSplashForTheGateWhichOpensTheGridAndTheList() throws Exception {
		ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
		SplashScreen splash = controller.get();
		// next waits for the splash's delayed start, and the splash is expected to finish as it
		// hands over.
		Intent gate = next(splash);
		assertEquals(EntryPrivatePassword.class.getName(), gate.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// Driving the splash to destroy ends its lifecycle before the gate is built.
		controller.pause().stop().destroy();

		EntryPrivatePassword entry = Robolectric.buildActivity(EntryPrivatePassword.class, gate).setup().get();
		List<String> opened = started(entry);
		// With no password stored, the gate starts screens by itself; only the last two are
		// checked, grid then conversation list, in start order as started returns them.
		assertEquals(Arrays.asList(EctFunctionList.class.getName(), ConversationList.class.getName()),
				opened.subList(opened.size() - 2, opened.size()));
		assertTrue(entry.isFinishing());
	}

	@Test
	public void entryGateRefusesAWrongPasswordAndOpensTheGridForTheRightOne() throws Exception {
		// as the settings screen (PrivateEntryPassword from main_settings) stores it
		Prefs.putEncodedPref(context, "ESEC9999", "2468");
		Prefs.putBooleanPref(context, "ESEC1055", true);
		EntryPrivatePassword entry = Robolectric.buildActivity(EntryPrivatePassword.class).setup().get();
		// With a password set, the gate waits for input instead of starting anything.
		assertNull(shadowOf(entry).getNextStartedActivity());
		EditText password = (EditText) entry.findViewById(R.id.edt_entry_password);

		password.setText("1357");
		entry.findViewById(R.id.button1).performClick();
		// The toast is posted through the main looper, so the looper is idled before checking it.
		idle();
		assertEquals(context.getString(R.string.entry_private_password_wrong), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(entry).getNextStartedActivity());
		assertFalse(entry.isFinishing());

		// Typing the right password alone is enough: no button press follows, and the first screen
		// started is the grid.
		password.setText("2468");
		assertEquals(EctFunctionList.class.getName(), started(entry).get(0));
		assertTrue(entry.isFinishing());
	}

	@Test
	public void eachTileOfTheHomeGridOpensTheScreenItNames() throws Exception {
		// The secure password that the Private space dialog compares against later in this test.
		PreferenceStore.putEncryptedString(context, "ESEC1003", "8642");
		EctFunctionList grid = Robolectric.buildActivity(EctFunctionList.class).setup().get();
		shadowOf(grid).getNextStartedActivity(); // the user agreement of an unregistered user
		// Laying out the window makes the GridViews create their tile views, which tiles collects.
		layout(grid);
		Map<String, View> tiles = tiles(grid);
		// Keys are labels, so 16 means 16 distinct labels across all pages.
		assertEquals(16, tiles.size());

		String[][] opens = {
				{ "Messages", "ect.emessager.main.ui.ConversationList" },
				{ "Contacts", "com.ixvafen.ContactControl" },
				{ "Call history", "com.ixvafen.CallRecordsList" },
				{ "Scheduled messages", "ect.emessager.main.ui.ScheduleMessage" },
				{ "Do not disturb", "security.Setting.Activity.BackNameSetActivity" },
				{ "Recommended apps", "ect.emessager.main.ui.LoveRecommend" },
				{ "Private messages", "ect.emessager.main.ui.ConversationList" },
				{ "Private contacts", "com.ixvafen.ContactControl" },
				{ "Private call history", "com.ixvafen.CallRecordsList" },
				{ "Private settings", "security.Setting.SettingAll" },
				{ "Lock", "security.Setting.Activity.LockProgrammeMainActivity" },
				{ "Anti-theft", "security.Setting.SettingAll" },
				{ "File safe", "security.Setting.Activity.FileManagerMainActivity" } };
		// Each tap is followed by popping the started intent, so every check reads only the intent
		// of its own tap.
		for (String[] tile : opens) {
			tiles.get(tile[0]).performClick();
			Intent started = shadowOf(grid).getNextStartedActivity();
			assertNotNull(tile[0], started);
			assertEquals(tile[0], tile[1], started.getComponent().getClassName());
			if (tile[0].equals("Messages") || tile[0].equals("Private messages")) {
				// The two message tiles open the same list and differ only in the mode they set: 0
				// for Messages, 1 for Private messages.
				assertEquals(tile[0], tile[0].equals("Messages") ? 0 : 1, ConversationList.getMode());
			}
		}

		// Email is not installed: the tile offers to install it
		tiles.get("Email").performClick();
		assertNull(shadowOf(grid).getNextStartedActivity());
		assertEquals(context.getString(R.string.email_install_tips), text(ShadowDialog.getLatestDialog(), R.id.message));

		// Private space asks for the secure password and turns to the private page
		ScrollLayout pages = (ScrollLayout) grid.findViewById(R.id.ect_function_page);
		tiles.get("Private space").performClick();
		// The dialog is reached through the InputDialogHelper singleton; 1111 differs from the
		// stored 8642, so a toast follows and the page stays 0.
		InputDialogHelper.getInstance().getSecondInput().setText("1111");
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		idle();
		assertEquals(context.getString(R.string.wrong_secure_password), ShadowToast.getTextOfLatestToast());
		assertEquals(0, pages.getCurrentScreen());
		tiles.get("Messages").performClick(); // the public box is the one chosen last
		shadowOf(grid).getNextStartedActivity();
		tiles.get("Private space").performClick();
		// Entering 8642, the stored value, turns to page 1 without pressing the button.
		InputDialogHelper.getInstance().getSecondInput().setText("8642");
		assertEquals(1, pages.getCurrentScreen());
		assertEquals(1, ConversationList.getMode()); // the private page chooses the secure box
		// frame lets the page scroll finish and redraws, so the Back tile collected at the start
		// can be tapped.
		frame(grid);
		tiles.get("Back to main page").performClick();
		assertEquals(0, pages.getCurrentScreen());
		assertEquals(0, ConversationList.getMode());
	}

	@Test
	public void eSpaceShowsTheChannelPageAndItsTileOpensTenTimesADay() throws Exception {
		HttpServer portal = server(new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				// A 200 status with -1 as the length sends an empty body, enough for the page to
				// load.
				exchange.sendResponseHeaders(200, -1);
				exchange.close();
			}
		});
		TimeZone zone = TimeZone.getDefault();
		// Offset example: at 15:xx UTC it is (12 - 15) h = -3 h, so local time is 12:xx, with the
		// minutes unchanged.
		try {
			// a zone where it is midday now, so that no day turns over during the test
			TimeZone.setDefault(new SimpleTimeZone((12 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)) * 3600000, "midday"));
			String channel = "http://127.0.0.1:" + portal.getAddress().getPort() + "/space";
			// The portal URL is stored encrypted with RegisterHelper.encryptPassword. The count is
			// set to 9 with the current time, so one more open reaches ten.
			prefs().edit().putString("channel_url", RegisterHelper.encryptPassword(channel))
					.putInt("data_s_sd_n", 9).putLong("data_s_sd_de", System.currentTimeMillis()).commit();
			// Item 107 is added to the static item list before the grid is built, so the eSpace
			// tile appears.
			GridItemData tileData = new GridItemData();
			tileData.setItemId(107);
			GridItemData.getItems().add(tileData);
			EctFunctionList grid = Robolectric.buildActivity(EctFunctionList.class).setup().get();
			// started drains whatever the grid opened on create, so the tile's intent is the next
			// one read.
			started(grid);
			layout(grid);
			View tile = tiles(grid).get("eSpace");

			tile.performClick();
			assertEquals(ESpace.class.getName(), shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
			assertEquals(10, prefs().getInt("data_s_sd_n", 0));
			// The first tap opened ESpace and raised the count to 10; this second tap, with ten
			// used today, opens nothing.
			tile.performClick();
			assertNull(shadowOf(grid).getNextStartedActivity());
			// the broadcast button at the top of the grid opens the portal without the count
			grid.findViewById(R.id.main_broadcast_btn).performClick();
			Intent open = shadowOf(grid).getNextStartedActivity();
			assertEquals(ESpace.class.getName(), open.getComponent().getClassName());

			ESpace space = Robolectric.buildActivity(ESpace.class, open).setup().get();
			WebView web = (WebView) space.findViewById(R.id.emessager_space_view);
			// Waits up to 100 rounds of looper time plus 50 ms of real time for the screen's
			// background work to load the stored URL.
			for (int i = 0; i < 100 && shadowOf(web).getLastLoadedUrl() == null; i++) {
				idle();
				Thread.sleep(50);
			}
			assertEquals(channel, shadowOf(web).getLastLoadedUrl());
			assertEquals(View.VISIBLE, web.getVisibility());
		} finally {
			TimeZone.setDefault(zone);
			portal.stop(0);
		}
	}

	@Test
	public void recommendationsFromTheConfigServerAreListedAndOpenTheirLinks() throws Exception {
		final String recommend = "{\"http://apps.example/notes\":\"Notes - a notebook\",\"http://apps.example/weather\":\"Weather\"}";
		HttpServer config = server(new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				// The request is a URL-encoded form, and only the action field is decrypted.
				String form = new String(HttpClient2.readAll(exchange.getRequestBody()), "UTF-8");
				String action = "";
				for (String field : form.split("&")) {
					if (field.startsWith("action=")) {
						action = RegisterHelper.decryptPassword(URLDecoder.decode(field.substring(7), "UTF-8"));
					}
				}
				// The reply wraps the JSON as GBK bytes, Base64 without line breaks, encrypted and
				// placed between $ and %. Other actions get an empty body.
				byte[] reply = action.equals("getAppRecommendInfo") ? ("$" + RegisterHelper.encryptPassword(
						Base64.encodeToString(recommend.getBytes("GBK"), Base64.NO_WRAP)) + "%").getBytes("UTF-8") : new byte[0];
				exchange.sendResponseHeaders(200, reply.length == 0 ? -1 : reply.length);
				exchange.getResponseBody().write(reply);
				exchange.close();
			}
		});
		try {
			prefs().edit().putString("config_server_url", RegisterHelper.encryptPassword(
					"http://127.0.0.1:" + config.getAddress().getPort() + "/config")).commit();
			EctFunctionList grid = Robolectric.buildActivity(EctFunctionList.class).setup().get();
			// The recommendations arrive on another thread after the grid is created; this waits
			// up to 10 s for RegisterHelper to hold them.
			for (int i = 0; i < 100 && RegisterHelper.getAppRecommendMap(context).isEmpty(); i++) {
				Thread.sleep(100);
			}
			started(grid);
			layout(grid);
			tiles(grid).get("Recommended apps").performClick();
			Intent open = shadowOf(grid).getNextStartedActivity();
			assertEquals(LoveRecommend.class.getName(), open.getComponent().getClassName());

			LoveRecommend apps = Robolectric.buildActivity(LoveRecommend.class, open).setup().get();
			ListView list = apps.getListView();
			// The two entries keep the order of the JSON object.
			assertEquals(2, list.getCount());
			assertEquals("Notes - a notebook", list.getItemAtPosition(0));
			assertEquals("Weather", list.getItemAtPosition(1));
			// Position 1 opens the second link as an ACTION_VIEW intent.
			shadowOf(list).performItemClick(1);
			Intent link = shadowOf(apps).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, link.getAction());
			assertEquals("http://apps.example/weather", link.getDataString());
		} finally {
			config.stop(0);
		}
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/** A web server on this machine that answers every request with the handler. */
	private static HttpServer server(HttpHandler handler) throws IOException {
		// Port 0 lets the system pick a free port, read back through getAddress(); backlog 0 takes
		// the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", handler);
		server.start();
		return server;
	}

	/** The grid's tiles by their label, each the view a tap lands on. */
	private static Map<String, View> tiles(EctFunctionList grid) {
		Map<String, View> tiles = new LinkedHashMap<String, View>();
		ViewGroup pages = (ViewGroup) grid.findViewById(R.id.ect_function_page);
		// Each child of the ScrollLayout is one page holding a GridView.
		for (int p = 0; p < pages.getChildCount(); p++) {
			GridView page = (GridView) pages.getChildAt(p).findViewById(R.id.grd_main);
			for (int i = 0; i < page.getChildCount(); i++) {
				View tile = page.getChildAt(i);
				// The value is the item's inner layout, the view that takes the tap, rather than
				// the grid cell.
				tiles.put(((TextView) tile.findViewById(R.id.grid_item_function_name)).getText().toString(),
						tile.findViewById(R.id.function_item_layout));
			}
		}
		return tiles;
	}

	/** The class names of the screens the activity started, first one first. */
	static List<String> started(Activity activity) {
		LinkedList<String> names = new LinkedList<String>();
		// Each call hands out the most recent remaining start, so adding each at the front leaves
		// the list in start order.
		for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null;) {
			names.addFirst(intent.getComponent().getClassName());
		}
		return names;
	}

	private static String text(Dialog dialog, int id) {
		TextView view = (TextView) dialog.findViewById(id);
		// Null when the dialog has no view with that id.
		return view == null ? null : view.getText().toString();
	}

	static void layout(Activity activity) {
		View root = activity.getWindow().getDecorView();
		// Measures and lays out the window at 480 x 800, so views get sizes and adapter children
		// as on a screen.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}

	/** Lets a second pass and draws the screen, as the display does: page scrolls run to their end. */
	static void frame(Activity activity) {
		// One second of main-looper time lets scroll animations finish before the draw.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
	}

	static void idle() {
		// Runs the main looper 100 ms ahead, firing whatever is posted and due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The next screen the activity starts, waiting up to 10 s for its threads and timers. */
	static Intent next(Activity activity) throws InterruptedException {
		// Each round idles the main looper and sleeps 100 ms of real time so other threads can
		// progress; after 100 rounds, about 10 s, it returns null.
		for (int i = 0; i < 100; i++) {
			idle();
			Intent started = shadowOf(activity).getNextStartedActivity();
			if (started != null) {
				return started;
			}
			Thread.sleep(100);
		}
		return null;
	}
}
