package ect.emessager.main;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.Signature;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Binder;
import android.os.IInterface;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.Map;

import org.robolectric.shadows.ShadowServiceManager;

import ect.emessager.configserver.ConfigServer;
import ect.emessager.imserver.ImServer;
import ect.emessager.main.pay.PayConfig;
import ect.emessager.mmsc.MmscServer;
import ect.emessager.main.ui.chat.RegisterHelper;
import ect.emessager.main.user.UserStore;
import ect.emessager.sim.AesUtil;
import ect.emessager.storeserver.StoreServer;

import security.Setting.backup.BackupManager;

/**
 * The app's own Application for tests: Robolectric picks this subclass by its name. Before the
 * app's start-up runs, it makes the host look like a phone: a ready SIM with its numbers, the
 * phone permissions granted, the SMS service, and the SMS and contacts providers, which Robolectric
 * lacks; and, as in a new process, none of the databases that an earlier test left open. The
 * maker's servers are replacements on this machine (stubs/), and the app's settings point at them;
 * so is the carrier's MMSC, which the phone's MMS APN names.
 */
public class TestMmsApp extends MmsApp {
	static final String IMSI = "460001234567890";
	static SmsProviderFixture sms;
	static ContactsProviderFixture contacts;

	@Override
	public void onCreate() {
		TelephonyManager telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(telephony).setSubscriberId(IMSI);
		shadowOf(telephony).setSimOperator("46000");
		shadowOf(telephony).setSimSerialNumber("89860012345678901234");
		shadowOf(telephony).setLine1Number("+8613900000000");
		shadowOf(this).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS,
				Manifest.permission.SEND_SMS, Manifest.permission.READ_CONTACTS, Manifest.permission.RECORD_AUDIO);
		getPackageManager();
		shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
				new Signature[] { new Signature(new byte[] { 1, 2, 3, 4 }) };
		forgetOpenDatabases();
		// as in a new process, no screen of an earlier test waits for a backup to end (the grid's
		// answer to it is System.exit)
		BackupManager.setListener(null);
		installSmsService();
		sms = SmsProviderFixture.install();
		contacts = ContactsProviderFixture.install();
		useLocalServers();
		super.onCreate();
	}

	static ImServer im;
	static ConfigServer config;
	static StoreServer store;
	/** The carrier's MMSC, which the phone's MMS APN names. */
	public static MmscServer mmsc;

	/**
	 * The maker's servers are replaced by ones on this machine, started once for all tests, and the
	 * app's settings point at them, so that no test reaches outside.
	 */
	private void useLocalServers() {
		try {
			if (im == null) {
				im = new ImServer("localhost");
				im.start(0);
				config = new ConfigServer(0);
				config.setImServer("127.0.0.1", im.port());
				im.setDownloadUrl(config.downloadUrl());
				store = new StoreServer(0);
				mmsc = new MmscServer(this, 0);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		RegisterHelper.setSmsServerIp(this, "127.0.0.1");
		RegisterHelper.setXmppPort(this, im.port());
		RegisterHelper.setConfigUrl(this, AesUtil.encrypt(config.url()));
		RegisterHelper.setUploadUrl(this, AesUtil.encrypt(config.uploadUrl()));
		RegisterHelper.setSoftUpdateUrl(this, AesUtil.encrypt(config.url()));
		UserStore.saveServerUrl(this, AesUtil.encrypt(store.url()));
		PayConfig.savePayUrl(this, AesUtil.encrypt(store.url()));
		sms.giveMmsApn(mmsc.url());
	}

	/** The app's classes that keep open databases in statics. */
	private static final String[] DATABASE_HOLDERS = { "com.ixvafen.CallLogDatabase", "com.ixvafen.ContactDao",
			"com.ixvafen.SmsStore", "com.ixvafen.BlackList.BlackListManager", "com.ixvafen.BlackList.CallLogDao",
			"ect.emessager.main.data.ContactManager2", "ect.emessager.main.data.Conversation",
			"ect.emessager.main.data.ConversationCursorQuery", "ect.emessager.main.data.ThreadCache",
			"ect.emessager.main.db.LockProgramDB", "ect.emessager.main.db.MyFirendsSQLiteOption",
			"ect.emessager.main.ui.ScheduleMessage", "ect.emessager.main.user.db.USQLiteOption" };

	/**
	 * A phone runs each start of the app in a new process; Robolectric keeps the app's statics from
	 * test to test, with the databases of the test before. The handles are dropped, so each test
	 * opens its own databases as a new process does.
	 */
	private static void forgetOpenDatabases() {
		try {
			for (String holder : DATABASE_HOLDERS) {
				for (Field field : Class.forName(holder).getDeclaredFields()) {
					if (!Modifier.isStatic(field.getModifiers())) {
						continue;
					}
					field.setAccessible(true);
					if (SQLiteDatabase.class.isAssignableFrom(field.getType())
							|| SQLiteOpenHelper.class.isAssignableFrom(field.getType())) {
						field.set(null, null);
					} else if (Map.class.isAssignableFrom(field.getType()) && field.getGenericType().toString().contains("SQLiteDatabase")) {
						((Map<?, ?>) field.get(null)).clear();
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The phone's SMS service (isms), which SmsManager asks for the SIM it sends on before it
	 * splits a text: it answers subscription 1 and the defaults (no IMS) to the rest.
	 */
	@SuppressWarnings("unchecked")
	private static void installSmsService() {
		try {
			Class<?> iSms = Class.forName("com.android.internal.telephony.ISms");
			final Binder binder = new Binder();
			Object service = Proxy.newProxyInstance(iSms.getClassLoader(), new Class<?>[] { iSms }, new InvocationHandler() {
				public Object invoke(Object proxy, Method method, Object[] args) {
					Class<?> type = method.getReturnType();
					if (method.getName().equals("getPreferredSmsSubscription")) {
						return 1;
					} else if (method.getName().equals("asBinder")) {
						return binder;
					} else if (type == boolean.class) {
						return false;
					} else if (type == int.class) {
						return 0;
					} else if (type == long.class) {
						return 0L;
					}
					return null;
				}
			});
			ShadowServiceManager.addBinderService("isms", (Class<? extends IInterface>) iSms, (IInterface) service);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}
}
