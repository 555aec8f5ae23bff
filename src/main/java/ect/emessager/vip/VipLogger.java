/*
 * Writes VIP data held by VipCache to the log: the settings of each entry in the function map, and
 * the current user's VIP fields.
 */
package ect.emessager.vip;

import android.content.Context;

import ect.emessager.sim.Logger;
import ect.emessager.main.user.model.VipInfo;
import ect.emessager.main.user.vip.VipCache;
import ect.emessager.main.user.vip.VipServeConfig;

import java.util.Map;

public class VipLogger {
	public static void logVipFunctions(Context context) {
		Map<?, ?> vipFunctions = VipCache
				.getServeMap(context);
		for (Map.Entry<?, ?> entry : vipFunctions
				.entrySet()) {

			// Each value is cast to VipServeConfig, so any other value in the map throws
			// ClassCastException.
			Logger.info(
					"vip",
					"vipFunctionId:"
							+ entry.getKey()
							+ "  isEnable:"
							+ ((VipServeConfig) entry.getValue()).isEnable
							+ "  limitCount:"
							+ ((VipServeConfig) entry.getValue()).limitCount
							+ "  disposeType:"
							+ ((VipServeConfig) entry.getValue()).disposeType);

		}
	}

	public static void logVipInfo(Context context) {
		VipInfo vipInfo = VipCache.getCurrentUser(context);

		// Nothing is logged when VipCache returns no current user.
		if (vipInfo != null) {
			Logger.info(
					"vip",
					"vipType:" + vipInfo.vipType + "\n" + "vipState:"
							+ vipInfo.vipState + "\n" + "updateTime:"
							+ vipInfo.updateTime + "\n" + "vipDate:"
							+ vipInfo.vipDate + "\n" + "isValid:"
							+ vipInfo.isValid + "\n" + "emoney:"
							+ vipInfo.emoney);
		}
	}
}
