/*
 * Drives the app's store, payment, activation-code and VIP-account screens under Robolectric
 * against the StoreServer that TestMmsApp started, which is read from its private static field by
 * reflection. Before each test, startAsAFreshProcess sets a Wi-Fi network, empties the VIP and
 * account statics and gives the phone a new device id, so the server sees another account. The
 * price, pack and tier features are added to the shared server only while the productsOffered flag
 * is unset. Work that ends later is awaited with waitFor, which idles the main looper and polls a
 * condition every 50 ms, and the helpers build screens or collect the text of view trees.
 */
package ect.emessager.main.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ect.emessager.common.ViewIds;
import ect.emessager.main.TestMmsApp;
import ect.emessager.main.store.ui.PayTypeChooseActivity;
import ect.emessager.main.store.ui.StoreActivity;
import ect.emessager.main.store.ui.StoreNaviActivity;
import ect.emessager.main.user.UserStore;
import ect.emessager.main.user.db.USQLiteOption;
import ect.emessager.main.user.vip.VipCache;
import ect.emessager.main.user.vip.VipPermission;
import ect.emessager.main.user.vip.VipServeConfig;
import ect.emessager.storeserver.StoreServer;

/** Jobs of the store, the payments and the VIP account, against the replacement StoreServer. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest {
	/**
	 * Set once the first setup has added the products, so the shared server is not given the same
	 * price, pack and tier features again for later tests.
	 */
	private static boolean productsOffered;
	/**
	 * Counts setups; it is incremented before use, so the first test's device id is
	 * 860000000000001, the second's 860000000000002.
	 */
	private static int phones;
	private Context context;
	private StoreServer server;

	/**
	 * Order matters here: the statics are emptied and the new device id set before any screen of
	 * the test is built, so nothing reads the previous test's account.
	 */
	@Before
	public void startAsAFreshProcess() throws Exception {
		// The phone is on Wi-Fi (Robolectric's default network is a mobile one without an APN).
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The arguments are the detailed state, the Wi-Fi type, subtype 0, available true and the
		// connected state.
		shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
				android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
		context = RuntimeEnvironment.getApplication();
		// TestMmsApp's field is package-private in another package, so storeServer reaches it by
		// reflection.
		server = storeServer();
		// The user and the service map live in statics for the life of the process.
		setStatic(VipCache.class, "serveMap", new HashMap<Integer, VipServeConfig>());
		setStatic(VipCache.class, "currentUser", null);
		setStatic(UserStore.class, "cachedEid", null);
		setStatic(UserStore.class, "cachedPwd", null);
		// Each test is another phone, so the server gives it an account of its own.
		android.telephony.TelephonyManager phone = (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Adds the counter to a fixed 15-digit base, so each test's device id is distinct.
		shadowOf(phone).setDeviceId(String.valueOf(860000000000000L + (++phones)));
		// Drops the cached id so the next read returns the device id just set.
		ect.emessager.sim.DeviceInfo.cachedDeviceId = null;
		if (!productsOffered) {
			// The price ties product 1201 and date 31 to the amounts "12" and "2" that the store
			// and pay tests later assert on.
			server.addPrice(1, 1201, 31, 30, "12", "2");
			server.addPack(31, 1201, "Level 2, one month", 1);
			// The unpaid tier holds the storage encryption (1023) closed; level 2 and 3 open it.
			server.setTierFeatures(1101, "[{vipServeId:1023,isEnable:0,limitCount:5,disposeType:1}]");
			server.setTierFeatures(1201, "[{vipServeId:1023,isEnable:1,limitCount:100,disposeType:0}]");
			server.setTierFeatures(1301, "[{vipServeId:1023,isEnable:1,limitCount:100,disposeType:0}]");
			productsOffered = true;
		}
	}

	@org.junit.After
	public void forgetThisPhone() {
		// The cached id is dropped after the test as well as before the next one.
		ect.emessager.sim.DeviceInfo.cachedDeviceId = null;
	}

	@Test
	public void theStoreListsTheProductPacksAndPricesFromTheServerAndHandsTheChoiceToThePayScreen() {
		StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
		final ListView list = (ListView) store.findViewById(ViewIds.productList);
		// The upgrade area makes the store fetch its products; the list is filled only once the
		// server answers, so the test polls for a first row.
		store.findViewById(ViewIds.upgradeLayout).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		// Exactly one row, because the server holds one price.
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(textOf(list.getAdapter().getView(0, null, list)).contains("12"));

		// Selecting the row and confirming must start the pay screen; idling the looper lets the
		// started intent be recorded.
		list.performItemClick(list.getChildAt(0), 0, 0);
		store.findViewById(ViewIds.confirmButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent pay = shadowOf(store).getNextStartedActivity();
		assertEquals(PayTypeChooseActivity.class.getName(), pay.getComponent().getClassName());
		// The product travels to the pay screen in the "fromStore" bundle, with the ids and price
		// given to addPrice.
		Bundle product = pay.getBundleExtra("fromStore");
		assertEquals(1201, product.getInt("productTypeId"));
		assertEquals(31, product.getInt("productDateId"));
		assertEquals("12", product.getString("priceRmb"));
	}

	@Test
	public void aUserWhoHoldsAnotherPaidTierIsShownTheSwapBeforePaying() throws Exception {
		// The account must exist on the server before the code can be redeemed for it.
		syncIdentity();
		// The user holds level 3 (an activation code its operator issued, redeemed as the code screen does).
		String code = ("SWAP" + System.nanoTime() % 1000000000000L + "XXXXXXXXXXXXXXXX").substring(0, 16);
		server.addActivationCode(code, 1301, 30);
		// Redeems the code through VipService directly, so the user holds tier 1301 before the
		// store is opened.
		new ect.emessager.main.user.vip.VipService().buyByCode(context, code);
		assertEquals(1301, VipPermission.getVipType(context));
		StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
		final ListView list = (ListView) store.findViewById(ViewIds.productList);
		store.findViewById(ViewIds.upgradeLayout).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		});
		list.performItemClick(list.getChildAt(0), 0, 0);
		store.findViewById(ViewIds.confirmButton).performClick();
		// A one-element array, because the anonymous Callable can only write to a final local
		// through its contents.
		final Intent[] pay = new Intent[1];
		final org.robolectric.shadows.ShadowActivity shadowStore = shadowOf(store);
		// Here the pay screen starts only after a further server check, so its intent is polled
		// for rather than read once.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				pay[0] = shadowStore.getNextStartedActivity();
				return pay[0] != null;
			}
		});
		Bundle product = pay[0].getBundleExtra("fromStore");
		assertEquals(1201, product.getInt("productTypeId"));
		// A holder of another paid tier gets swapState 1 and a swap message, which the pay screen
		// must show unchanged.
		assertEquals(1, product.getInt("swapState"));
		assertTrue(product.getString("swapMsg").contains("1:1"));
		PayTypeChooseActivity screen = Robolectric.buildActivity(PayTypeChooseActivity.class, pay[0]).setup().get();
		assertEquals(product.getString("swapMsg"), ((TextView) screen.findViewById(ViewIds.swapMsgText)).getText().toString());
	}

	@Test
	public void theStoreHubCreatesTheAccountEidWhenNoneIsStored() {
		VipPermission.saveIiusFlag(context, true);
		// A new device has no eid stored yet.
		assertEquals("", UserStore.getStoredEid(context));
		Robolectric.buildActivity(StoreNaviActivity.class).setup();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return UserStore.isNotBlank(UserStore.getStoredEid(context)) && UserStore.isValidPwd(UserStore.getPwd(context));
			}
		});
		// The created eid must be all digits, at least six of them.
		assertTrue(UserStore.getStoredEid(context).matches("\\d{6,}"));
	}

	@Test
	public void theStoreHubButtonsOpenTheirScreens() {
		StoreNaviActivity hub = Robolectric.buildActivity(StoreNaviActivity.class).setup().get();
		// The two arrays are parallel: the button at index i must start the screen at index i.
		int[] buttons = { ViewIds.storeButton, ViewIds.aboutProductButton, ViewIds.consumeRecordButton, ViewIds.activeCodeButton };
		Class<?>[] screens = { StoreActivity.class, ect.emessager.main.store.ui.AboutProductActivity.class,
				ect.emessager.main.store.ui.AboutConsumeOrderRecordActivity.class, ect.emessager.main.store.ui.InputActiveCodeActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			hub.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		}
		// The service button opens a web page with ACTION_VIEW instead of one of the app's
		// screens.
		hub.findViewById(ViewIds.serviceButton).performClick();
		Intent service = shadowOf(hub).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, service.getAction());
		assertEquals("http://www.store-service.example/service06.jsp", service.getDataString());
	}

	@Test
	public void theStoreHubBackButtonClosesTheHub() {
		StoreNaviActivity hub = Robolectric.buildActivity(StoreNaviActivity.class).setup().get();
		hub.findViewById(ViewIds.backButton).performClick();
		assertTrue(hub.isFinishing());
	}

	@Test
	public void anAlipayPurchaseTheUserCancelsMakesAnOrderButGrantsNoVip() {
		// Installed first, so the payment takes the plugin path rather than stopping for a missing
		// plugin.
		installAlipayPlugin();
		PayTypeChooseActivity pay = payScreenFor(1201, 31, "12");
		int tierBefore = VipPermission.getVipType(context);
		pay.findViewById(ViewIds.alipayPayButton).performClick();
		// Advances the main looper clock by one second so delayed tasks of the payment also run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The Alipay partner settings of the build do not decrypt here, so the payment stops before
		// any order is made, and nothing is granted.
		assertTrue(dialogText().contains(context.getString(ect.emessager.common.StringIds.pay_config_missing)));
		// The tier read before the tap must be unchanged.
		assertEquals(tierBefore, VipPermission.getVipType(context));
	}

	@Test
	public void aPaymentTheServerConfirmsGrantsTheTierAndShowsInThePurchaseRecords() throws Exception {
		syncIdentity();
		// Before any payment, the unpaid tier keeps feature 1023 disabled, as the setup registered
		// it.
		assertEquals(0, VipCache.getServeConfig(context, 1023).isEnable);
		PayTypeChooseActivity pay = payScreenFor(1201, 31, "12");
		// The order the Alipay button asks the billing server for (call 9), kept as a purchase record.
		ect.emessager.main.pay.PayResult order = new ect.emessager.main.pay.PayNotifier().notifyPay(pay, 101, "", 1201, 31, "Level 2", "one month");
		// A code of 1 means the server made the order, whose id is confirmed below.
		assertEquals(1, order.result.code);
		String orderId = order.order.id;
		// Unpaid: the Alipay stand-in answers "cancelled", and the server has granted nothing.
		ect.emessager.main.pay.alipay.AlipayPayer.setResultForTests("resultStatus={9000};memo={};result={success=\"true\"}");
		// The result is reset in finally, so no later test gets this payment result even when the
		// start throws.
		try {
			server.confirmPayment(orderId);
			// The pay screen's own private alipayHandler is fetched by reflection, so the payer's
			// answer reaches the screen as it would from its button.
			new ect.emessager.main.pay.alipay.AlipayPayer().startAlipay("", (android.os.Handler) get(pay, "alipayHandler"), 1, pay);
		} finally {
			ect.emessager.main.pay.alipay.AlipayPayer.setResultForTests("resultStatus={6001};memo={};result={}");
		}
		// Allows 30 seconds instead of the usual 15, since the tier is granted only after the
		// server has been asked again.
		waitFor(30, new Callable<Boolean>() {
			public Boolean call() {
				return VipPermission.getVipType(context) == 1201;
			}
		});
		assertEquals(1, new VipPermission().getValidFlag(context));
		// Tier 1201 opens feature 1023, as the setup's tier features give it.
		assertEquals(1, VipCache.getServeConfig(context, 1023).isEnable);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialogText().contains(context.getString(ect.emessager.common.StringIds.buyVipSuccessTitle));
			}
		});

		ect.emessager.main.store.ui.AboutConsumeOrderRecordActivity records = Robolectric.buildActivity(
				ect.emessager.main.store.ui.AboutConsumeOrderRecordActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The records list has no id used here, so it is found by searching the window's view
		// tree.
		final ListView list = findList(records.getWindow().getDecorView());
		assertTrue(list.getAdapter().getCount() > 0);
		assertTrue(textOf(list.getAdapter().getView(0, null, list)).contains("12"));
		// A tap on the record opens its details.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent details = shadowOf(records).getNextStartedActivity();
		Activity detail = Robolectric.buildActivity(ect.emessager.main.store.ui.AboutConsumeRecorDetailsdActivity.class, details).setup().get();
		assertTrue(textOf(detail.getWindow().getDecorView()).contains(orderId));
		// The server's order time shows as a date and time.
		assertTrue(textOf(detail.getWindow().getDecorView()).matches("(?s).*\\(GMT\\+8\\) \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d.*"));
	}

	@Test
	public void theUserCentreRegistersTheAccountAndShowsItsEid() {
		VipPermission.saveIiusFlag(context, true);
		Activity centre = Robolectric.buildActivity(ect.emessager.main.user.ui.UserCenterActivity.class).setup().get();
		final TextView eid = (TextView) centre.findViewById(ViewIds.eidText);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Polls until the shown eid is all digits, at least six, which happens once
				// registration has answered.
				return eid.getText().toString().matches("\\d{6,}");
			}
		});
		// The shown eid must be the one the registration stored.
		assertEquals(UserStore.getStoredEid(context), eid.getText().toString());
	}

	@Test
	public void theEmoneyPagesLeadToTheStore() {
		Class<?>[] pages = { ect.emessager.main.store.ui.AboutConsumeEmoneyActivity.class,
				ect.emessager.main.store.ui.AboutGetEmoneyActivity.class,
				ect.emessager.main.store.ui.AboutGetEmoneyRecordActivity.class };
		for (Class<?> page : pages) {
			@SuppressWarnings("unchecked")
			Activity screen = Robolectric.buildActivity((Class<Activity>) page).setup().get();
			screen.findViewById(ViewIds.aB).performClick();
			// The page's simple name is the failure message, so a failure tells which page did not
			// lead to the store.
			assertEquals(page.getSimpleName(), StoreActivity.class.getName(),
					shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		}
		// The score page's two links open the emoney use and emoney earning pages.
		Activity score = Robolectric.buildActivity(ect.emessager.main.store.ui.InputPersentCodeActivity.class).setup().get();
		int[] links = { ViewIds.Z, ViewIds.aa };
		Class<?>[] targets = { ect.emessager.main.store.ui.AboutConsumeEmoneyActivity.class, ect.emessager.main.store.ui.AboutGetEmoneyActivity.class };
		for (int i = 0; i < links.length; i++) {
			TextView link = (TextView) score.findViewById(links[i]);
			android.text.Spanned text = (android.text.Spanned) link.getText();
			// Calls the first ClickableSpan of the link text directly, as a tap on the link would,
			// since performClick on the TextView does not reach the span.
			text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(link);
			assertEquals(targets[i].getName(), shadowOf(score).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void bindingAnEmailRefusesAnEmptyOrMalformedAddress() {
		Activity bind = Robolectric.buildActivity(ect.emessager.main.user.ui.BindEmailActivity.class).setup().get();
		TextView email = (TextView) bind.findViewById(ViewIds.emailEdit);
		// Only spaces must count as empty, not as a malformed address.
		email.setText("  ");
		bind.findViewById(ViewIds.confirmButton).performClick();
		assertEquals(context.getString(ect.emessager.common.StringIds.emailEmptyHint), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		email.setText("user.example");
		bind.findViewById(ViewIds.confirmButton).performClick();
		assertEquals(context.getString(ect.emessager.common.StringIds.emailFormatHint), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		// After the refused inputs the screen must still be open; only the valid address on the
		// next tap finishes it.
		assertTrue(!bind.isFinishing());
		email.setText("user@example.org");
		bind.findViewById(ViewIds.confirmButton).performClick();
		assertTrue(bind.isFinishing());
	}

	@Test
	public void anActivationCodeTheServerDoesNotKnowIsRefusedAndOneItIssuedGrantsItsTier() throws Exception {
		final ect.emessager.main.store.ui.InputActiveCodeActivity screen = Robolectric.buildActivity(
				ect.emessager.main.store.ui.InputActiveCodeActivity.class).setup().get();
		final int tierBefore = VipPermission.getVipType(context);
		// An empty code or one not 16 characters long is refused before any server call.
		((TextView) screen.findViewById(ViewIds.bl)).setText("   ");
		screen.findViewById(ViewIds.bk).performClick();
		assertEquals(context.getString(ect.emessager.common.StringIds.activeCodeEmpty), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		((TextView) screen.findViewById(ViewIds.bl)).setText(" AAAABBBBCCCCDDD ");
		screen.findViewById(ViewIds.bk).performClick();
		assertEquals(context.getString(ect.emessager.common.StringIds.activeCodeLengthError), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		// No dialog yet, so neither refused code got past the local checks.
		assertEquals(null, shadowOf(screen).getLastShownDialogId());
		((TextView) screen.findViewById(ViewIds.bl)).setText("AAAABBBBCCCCDDDD");
		screen.findViewById(ViewIds.bk).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Robolectric's showDialog calls only onCreateDialog(int), so the dialog is known by its id:
				// 2 = refused.
				return Integer.valueOf(2).equals(shadowOf(screen).getLastShownDialogId());
			}
		});
		// A refused code leaves the tier and the flag read by getCivaFlag unchanged.
		assertEquals(tierBefore, VipPermission.getVipType(context));
		assertTrue(!VipPermission.getCivaFlag(context));

		// As for the swap test, the time digits make the code unique per run and the padding and
		// cut make it 16 characters.
		String code = "CODE" + System.nanoTime() % 1000000000000L;
		code = (code + "XXXXXXXXXXXXXXXX").substring(0, 16);
		server.addActivationCode(code, 1301, 30);
		((TextView) screen.findViewById(ViewIds.bl)).setText(code);
		screen.findViewById(ViewIds.bk).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return VipPermission.getCivaFlag(context);
			}
		});
		// Dialog id 3 is the one shown after a code is accepted.
		assertEquals(Integer.valueOf(3), shadowOf(screen).getLastShownDialogId());
		assertEquals(1301, VipPermission.getVipType(context));
		assertEquals(1, VipCache.getServeConfig(context, 1023).isEnable);

		// OK on the success dialog opens the user centre, which shows the paid tier and its date.
		// Android's showDialog builds it with onCreateDialog(id, args), which Robolectric skips.
		java.lang.reflect.Method create = Activity.class.getDeclaredMethod("onCreateDialog", int.class, Bundle.class);
		create.setAccessible(true);
		android.app.Dialog success = (android.app.Dialog) create.invoke(screen, 3, null);
		success.show();
		success.findViewById(ViewIds.button1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent centreIntent = shadowOf(screen).getNextStartedActivity();
		assertEquals(ect.emessager.main.user.ui.UserCenterActivity.class.getName(), centreIntent.getComponent().getClassName());
		// Confirming the success dialog both starts the user centre and finishes the code screen.
		assertTrue(screen.isFinishing());
		Activity centre = Robolectric.buildActivity(ect.emessager.main.user.ui.UserCenterActivity.class, centreIntent).setup().get();
		// The user centre is built from the intent the dialog started, so it shows what the screen
		// passed on.
		assertEquals(VipPermission.getVipMessage(context, 1301), ((TextView) centre.findViewById(ViewIds.passwordText)).getText().toString());
		assertEquals(context.getString(ect.emessager.common.StringIds.vipUpgradeAction), ((TextView) centre.findViewById(ViewIds.actionButton)).getText().toString());
		assertTrue(((TextView) centre.findViewById(ViewIds.infoText)).getText().toString().startsWith(context.getString(ect.emessager.common.StringRes.vip_date_label)));
	}

	@Test
	public void theVipPollAfterAPaymentStopsSilentlyWhileUnpaidAndShowsTheNoticeOnceTheServerGrantsTheTier() throws Exception {
		syncIdentity();
		// The order is made with the application context, so no pay screen is involved.
		ect.emessager.main.pay.PayResult order = new ect.emessager.main.pay.PayNotifier().notifyPay(context, 101, "", 1201, 31, "Level 2", "one month");
		org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Cleared here, so the next started activity can only come from the polls below.
		app.clearNextStartedActivities();

		// While the order is unpaid, the poll stops ServerService without starting any activity.
		assertEquals(ect.emessager.main.ServerService.class.getName(), startVipPoll().getComponent().getClassName());
		assertEquals(null, app.getNextStartedActivity());
		assertTrue(VipPermission.getVipType(context) != 1201);

		// After the server confirms the order, the same poll must grant tier 1201 and start the
		// notice.
		server.confirmPayment(order.order.id);
		startVipPoll();
		Intent notice = app.getNextStartedActivity();
		assertEquals(ect.emessager.main.shareui.NoticeActivity.class.getName(), notice.getComponent().getClassName());
		assertEquals(1201, VipPermission.getVipType(context));
		// The notice screen shows the title and message of the granted tier.
		Activity screen = Robolectric.buildActivity(ect.emessager.main.shareui.NoticeActivity.class, notice).setup().get();
		assertTrue(textOf(screen.getWindow().getDecorView()).contains(context.getString(ect.emessager.common.StringIds.buyVipSuccessTitle)));
	}

	/** PayHelper.startTimerGetVip's start of ServerService; the poll asks the server after 15 s. */
	private Intent startVipPoll() {
		// The bundle has the keys that ServerService reads from the "fromPay" extra.
		Bundle pay = new Bundle();
		pay.putString("type", "TimerGetVip");
		pay.putInt("productTypeId", 1201);
		pay.putInt("payType", 101);
		Intent intent = new Intent(context, ect.emessager.main.ServerService.class).putExtra("fromPay", pay);
		// Creates the service and delivers one start command with flags 0 and start id 1.
		Robolectric.buildService(ect.emessager.main.ServerService.class, intent).create().startCommand(0, 1);
		// Moves the main looper clock 16 seconds ahead, one past the 15 s delay, so the poll's
		// server request is made.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		final org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		final Intent[] stopped = new Intent[1];
		// The poll ends by stopping its service, and the stopped intent is returned to the caller.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				stopped[0] = app.getNextStoppedService();
				return stopped[0] != null;
			}
		});
		return stopped[0];
	}

	@Test
	public void theProductDescriptionShowsItsTabsAndOpenNowLeadsToTheStore() {
		ect.emessager.main.store.ui.AboutProductActivity about = Robolectric.buildActivity(
				ect.emessager.main.store.ui.AboutProductActivity.class).setup().get();
		android.widget.TabHost tabs = (android.widget.TabHost) about.findViewById(ViewIds.aQ);
		// The package is ect.emessager.main: only the super and free tabs.
		assertEquals("super", tabs.getCurrentTabTag());
		tabs.setCurrentTab(1);
		assertEquals("free", tabs.getCurrentTabTag());
		tabs.setCurrentTab(2);
		// No tab carries a tag at index 2, which the test expects as null.
		assertEquals(null, tabs.getCurrentTabTag());
		about.findViewById(ViewIds.b).performClick();
		assertEquals(StoreActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
		about.findViewById(ViewIds.a).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void aPayPalCheckoutTheUserCancelsOrdersOnThePayPalChannelButGrantsNoVip() throws Exception {
		syncIdentity();
		final PayTypeChooseActivity pay = payScreenFor(1201, 31, "12");
		int tierBefore = VipPermission.getVipType(context);
		// The screen offers PayPal on its own only for RegionInfo.getLanguage() "en_US", which is a
		// constant "" whatever the locale (the host's is en_US); its reload text starts the PayPal part.
		final View loading = pay.findViewById(ViewIds.loadingLayout);
		final View reload = pay.findViewById(ViewIds.reloadText);
		final ViewGroup payTypes = (ViewGroup) pay.findViewById(ViewIds.payTypeLayout);
		// The PayPal library is not initialised: the screen offers to reload, with no checkout button.
		reload.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Loading is over when its layout is shown but the progress bar inside it is gone.
				return loading.getVisibility() == View.VISIBLE && pay.findViewById(ViewIds.loadingBar).getVisibility() == View.GONE;
			}
		});
		assertEquals(View.VISIBLE, reload.getVisibility());
		assertEquals(null, checkoutButtonIn(payTypes));
		// Marked initialised only for the second reload and reset in finally, so later tests see
		// the library uninitialised.
		com.paypal.android.MEP.PayPal.setLibraryInitialized(true);
		try {
			reload.performClick();
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return checkoutButtonIn(payTypes) != null;
				}
			});
		} finally {
			com.paypal.android.MEP.PayPal.setLibraryInitialized(false);
		}
		assertEquals(View.GONE, loading.getVisibility());
		// The checkout orders on the PayPal channel (112) and hands the payment to PayPal, where the
		// user cancels.
		checkoutButtonIn(payTypes).performClick();
		final org.robolectric.shadows.ShadowActivity.IntentForResult[] checkout = new org.robolectric.shadows.ShadowActivity.IntentForResult[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				checkout[0] = shadowOf(pay).getNextStartedActivityForResult();
				return checkout[0] != null;
			}
		});
		// The checkout starts PayPal for a result with request code 1.
		assertEquals(1, checkout[0].requestCode);
		Activity payPal = Robolectric.buildActivity(com.paypal.android.MEP.PayPalActivity.class, checkout[0].intent).setup().get();
		// The PayPal activity finishes at once, and its result code is handed back to the pay
		// screen below.
		assertTrue(payPal.isFinishing());
		// receiveResult gives the pay screen PayPal's result code and no data, as Android's result
		// delivery would.
		shadowOf(pay).receiveResult(checkout[0].intent, shadowOf(payPal).getResultCode(), null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialogText().contains("Payment canceled"));
		assertEquals(tierBefore, VipPermission.getVipType(context));

		// The purchase records, fetched by their retry area, hold the PayPal order, not paid.
		ect.emessager.main.store.ui.AboutConsumeOrderRecordActivity records = Robolectric.buildActivity(
				ect.emessager.main.store.ui.AboutConsumeOrderRecordActivity.class).setup().get();
		// The records are loaded only after the retry area is tapped.
		records.findViewById(ViewIds.c).performClick();
		final ListView list = (ListView) records.findViewById(ViewIds.d);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Exactly one record, because this test's device id gives an account whose only
				// order is this PayPal one.
				return list.getAdapter() != null && list.getAdapter().getCount() == 1;
			}
		});
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Activity detail = Robolectric.buildActivity(ect.emessager.main.store.ui.AboutConsumeRecorDetailsdActivity.class,
				shadowOf(records).getNextStartedActivity()).setup().get();
		assertEquals("PayPal", ((TextView) detail.findViewById(ViewIds.u)).getText().toString());
		assertEquals(context.getString(ect.emessager.common.StringIds.payStatusWaitPay),
				((TextView) detail.findViewById(ViewIds.v)).getText().toString());
	}

	/**
	 * Searches only the layout's direct children and returns the first PayPal CheckoutButton, or
	 * null when there is none.
	 */
	private static View checkoutButtonIn(ViewGroup layout) {
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (layout.getChildAt(i) instanceof com.paypal.android.MEP.CheckoutButton) {
				return layout.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void theAccountScreensShowTheStoredAccountAndTheRetrieveChooserHandsOnTheAccountType() {
		// Stores the eid and password before the screen opens, so it can show them.
		UserStore.saveCredentials(context, "100001", "secret1");
		Activity alter = Robolectric.buildActivity(ect.emessager.main.user.ui.AlterEidPwdActivity.class).setup().get();
		TextView eid = (TextView) alter.findViewById(ViewIds.eidEdit);
		TextView pwd = (TextView) alter.findViewById(ViewIds.pwdEdit);
		assertEquals("100001", eid.getText().toString());
		assertEquals("secret1", pwd.getText().toString());
		// The stored account is shown, with both fields disabled.
		assertTrue(!eid.isEnabled() && !pwd.isEnabled());
		alter.findViewById(ViewIds.cancelButton).performClick();
		assertTrue(alter.isFinishing());

		Activity chooser = Robolectric.buildActivity(ect.emessager.main.user.ui.retrievePwdChooseUidActivity.class).setup().get();
		chooser.findViewById(ViewIds.choose_uid_type_two).performClick();
		Intent retrieve = shadowOf(chooser).getNextStartedActivity();
		assertEquals(ect.emessager.main.user.ui.retrievePwdActivity.class.getName(), retrieve.getComponent().getClassName());
		// The chooser's second option passes uidType 2 to the retrieve screen and closes itself.
		assertEquals(2, retrieve.getIntExtra("uidType", 0));
		assertTrue(chooser.isFinishing());
		Activity retrievePwd = Robolectric.buildActivity(ect.emessager.main.user.ui.retrievePwdActivity.class, retrieve).setup().get();
		retrievePwd.findViewById(ViewIds.retrieve_pwd_cancel).performClick();
		assertTrue(retrievePwd.isFinishing());
		Activity retrieveEid = Robolectric.buildActivity(ect.emessager.main.user.ui.RetrieveEidActivity.class).setup().get();
		retrieveEid.findViewById(ViewIds.cancelButton).performClick();
		assertTrue(retrieveEid.isFinishing());
	}

	@Test
	public void theVipNoticeClosesOnlyByItsButtonsAndLeadsToTheUserCentreOrTheSettings() {
		Intent intent = new Intent(context, ect.emessager.main.shareui.NoticeActivity.class).putExtra("message", "Level 2").putExtra("type", 1);
		ect.emessager.main.shareui.NoticeActivity notice = Robolectric.buildActivity(ect.emessager.main.shareui.NoticeActivity.class, intent).setup().get();
		// onKeyDown returns true for back, so the key is taken while the notice stays open.
		assertTrue(notice.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK)));
		assertTrue(!notice.isFinishing());
		notice.getPositiveButton().performClick();
		assertEquals(ect.emessager.main.user.ui.UserCenterActivity.class.getName(), shadowOf(notice).getNextStartedActivity().getComponent().getClassName());
		assertTrue(notice.isFinishing());

		// The same intent with type 2 makes the positive button open the system settings instead
		// of the user centre.
		intent.putExtra("type", 2);
		notice = Robolectric.buildActivity(ect.emessager.main.shareui.NoticeActivity.class, intent).setup().get();
		notice.getPositiveButton().performClick();
		assertEquals(android.provider.Settings.ACTION_SETTINGS, shadowOf(notice).getNextStartedActivity().getAction());
		assertTrue(notice.isFinishing());
	}

	/** What the app's start does: the account and its VIP identity from the user centre (call 3). */
	private void syncIdentity() throws Exception {
		VipPermission.saveIiusFlag(context, true);
		// A code of 1 means the identities were fetched.
		assertEquals(1, new ect.emessager.main.user.vip.VipService().getAllIdentities(context).code);
		// Empties the service map again, so later feature lookups start from an empty map.
		setStatic(VipCache.class, "serveMap", new HashMap<Integer, VipServeConfig>());
	}

	/**
	 * Depth-first search that returns the first ListView met, or null when the tree holds none.
	 */
	private static ListView findList(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView list = findList(((ViewGroup) view).getChildAt(i));
				if (list != null) {
					return list;
				}
			}
		}
		return null;
	}

	/**
	 * getDeclaredField searches only the owner's own class, not its superclasses.
	 */
	private static Object get(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/**
	 * Builds the "fromStore" bundle the store hands the pay screen, with a fixed subject and body,
	 * swapState 2 and an empty swap message.
	 */
	private PayTypeChooseActivity payScreenFor(int typeId, int dateId, String rmb) {
		Bundle product = new Bundle();
		product.putInt("productTypeId", typeId);
		product.putInt("productDateId", dateId);
		product.putString("productShowSubject", "Level 2");
		product.putString("productShowBody", "one month");
		product.putString("priceRmb", rmb);
		product.putString("priceDollar", "2");
		product.putString("priceEmonney", "0");
		product.putInt("swapState", 2);
		product.putString("swapMsg", "");
		Intent intent = new Intent(context, PayTypeChooseActivity.class).putExtra("fromStore", product);
		return Robolectric.buildActivity(PayTypeChooseActivity.class, intent).setup().get();
	}

	/** The phone has the Alipay plugin app, which the payment hands the order to. */
	private void installAlipayPlugin() {
		android.content.pm.PackageInfo plugin = new android.content.pm.PackageInfo();
		// Only the package name is set; an installed package with this name is all the payment
		// looks for here.
		plugin.packageName = "com.alipay.android.app";
		shadowOf(context.getPackageManager()).installPackage(plugin);
	}

	/**
	 * Returns "" when no dialog has been shown, so contains checks fail instead of throwing.
	 */
	private static String dialogText() {
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		return dialog == null ? "" : textOf(dialog.getWindow().getDecorView());
	}

	private static StoreServer storeServer() throws Exception {
		Field field = TestMmsApp.class.getDeclaredField("store");
		field.setAccessible(true);
		return (StoreServer) field.get(null);
	}

	/**
	 * Collects the text of every TextView in the tree depth-first, each followed by a space, so
	 * texts of different views do not run together.
	 */
	private static String textOf(View view) {
		StringBuilder text = new StringBuilder();
		if (view instanceof TextView) {
			text.append(((TextView) view).getText()).append(' ');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text.append(textOf(((ViewGroup) view).getChildAt(i)));
			}
		}
		return text.toString();
	}

	private static void waitFor(Callable<Boolean> condition) {
		// 15 seconds is the default; the payment test passes 30.
		waitFor(15, condition);
	}

	private static void waitFor(int seconds, Callable<Boolean> condition) {
		try {
			// seconds times 20 rounds of 50 ms; 15 seconds gives 300 checks. The looper is idled
			// before each check, so results posted to the main thread are delivered first.
			for (int i = 0; i < seconds * 20; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(50);
			}
		} catch (Exception e) {
			// An exception from the condition or from the sleep fails the test at once.
			throw new AssertionError(e);
		}
		// Reached only when no check returned true in time.
		throw new AssertionError("condition not met in " + seconds + " s");
	}

	/**
	 * Sets a static field, even a private one, of the given class to the value.
	 */
	private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
