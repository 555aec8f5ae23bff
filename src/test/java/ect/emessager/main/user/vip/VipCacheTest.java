/*
 * Checks VipCache.getServeConfig, which returns a service's config for the stored VIP user or
 * null. Before each test, reflection resets the user and service statics that VipCache and
 * UserStore keep for the process, and the USQLiteOption database handles are cleared, so no
 * earlier test's cache is seen. The second test stores credentials, the IIUS flag and a VIP
 * identity with two services through VipDatabase. It then reads them back through the cache and
 * the VIP date text.
 */
package ect.emessager.main.user.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ect.emessager.main.user.UserStore;
import ect.emessager.main.user.db.USQLiteOption;
import ect.emessager.main.user.db.VipDatabase;
import ect.emessager.main.user.model.VipInfo;

@RunWith(RobolectricTestRunner.class)
public class VipCacheTest {
	private Context context;

	@Before
	public void startAsAFreshProcess() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// The user, the service map and the database handles live in statics for the life of the
		// process; each test starts without them, as the app does at launch.
		setStatic(VipCache.class, "serveMap", new HashMap<Integer, VipServeConfig>());
		setStatic(VipCache.class, "currentUser", null);
		setStatic(UserStore.class, "cachedEid", null);
		setStatic(UserStore.class, "cachedPwd", null);
		// Clearing the handles makes the code open the database again rather than reuse one from a
		// previous test.
		USQLiteOption.readDatabase = null;
		USQLiteOption.writeDatabase = null;
	}

	@Test
	public void theVipGateAnswersNullForAnUnpaidUser() {
		// With no stored user, every service id asked for gives null.
		assertNull(VipCache.getServeConfig(context, 1022));
		assertNull(VipCache.getServeConfig(context, 1023));
		assertNull(VipCache.getServeConfig(context, 1027));
	}

	@Test
	public void aUserWhoHoldsTheServiceGetsThatServicesConfig() {
		UserStore.saveCredentials(context, "100001", "secret1");
		VipPermission.saveIiusFlag(context, true);
		LinkedList<VipServeConfig> services = new LinkedList<VipServeConfig>();
		services.add(service(1022, 1, 0, 2));
		services.add(service(1023, 1, 100, 0));
		// The identity holds the date string 20991231, which getVipDateText later shows as
		// 2099-12-31; service 1027 is left out of the list.
		new VipDatabase().saveUserIdentity(context, "100001",
				new VipInfo(1201, 1, "20991231", "20240101120000", "1", "20991231", 0), services);

		// Each value comes from the stored config: disposeType 2 for 1022, isEnable 1 and
		// limitCount 100 for 1023.
		assertEquals(2, VipCache.getServeConfig(context, 1022).disposeType);
		assertEquals(1, VipCache.getServeConfig(context, 1023).isEnable);
		assertEquals(100, VipCache.getServeConfig(context, 1023).limitCount);
		// A service the user has not bought stays closed.
		assertNull(VipCache.getServeConfig(context, 1027));
		// The user centre shows the stored VIP date as a date.
		assertTrue(VipPermission.getVipDateText(context).endsWith(" 2099-12-31"));
	}

	private static VipServeConfig service(int id, int isEnable, int limitCount, int disposeType) {
		// The constructor takes isEnable, limitCount and disposeType in that order; the service id
		// is set afterwards on its field.
		VipServeConfig config = new VipServeConfig(isEnable, limitCount, disposeType);
		config.vipServeId = id;
		return config;
	}

	private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
		// getDeclaredField finds the field declared on owner itself; setAccessible lifts the
		// access check, and a null target writes the static value.
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
