/*
 * Reads the device-wide TrafficStats byte counters, which count from device boot, converts them to
 * kilobytes and sums received and sent traffic. saveTotalTraffic stores that sum as a string under
 * key "KSTS_3047" through RegisterHelper.
 */
package ect.emessager.main.network;

import android.content.Context;
import android.net.TrafficStats;

import ect.emessager.main.disposal.LogHelper;
import ect.emessager.main.ui.chat.RegisterHelper;

public class TrafficMonitor {

	private double getReceiveBytesKb() {
		double receiveTotal = 0;
		// A counter that reports UNSUPPORTED contributes 0; for example, 2048 received bytes give
		// 2.0 KB.
		if (TrafficStats.getTotalRxBytes() != TrafficStats.UNSUPPORTED) {
			receiveTotal = TrafficStats.getTotalRxBytes() / 1024.0;
			LogHelper.logInfo("sale",
					"receiveTotal:" + receiveTotal + "KB");

		}
		return receiveTotal;
	}

	private double getSendBytesKb() {
		double sendTotal = 0;
		if (TrafficStats.getTotalTxBytes() != TrafficStats.UNSUPPORTED) {
			sendTotal = TrafficStats.getTotalTxBytes() / 1024.0;
			LogHelper.logInfo("sale", "sendTotal:" + sendTotal + "KB");
		}
		return sendTotal;
	}

	public double getTotalTrafficKb() {

		return getReceiveBytesKb() + getSendBytesKb();
	}

	public void onInit(Context context) {

	}

	public void saveTotalTraffic(Context context) {
		

		// getTotalTrafficKb is called separately for the log and for the store, so the two values
		// come from different reads of the counters and may differ.
		LogHelper.logInfo("sale",
				"init SaveTotalTrafficBytes :" + String.valueOf(getTotalTrafficKb()) + "k");
		RegisterHelper.setStringValue(context, "KSTS_3047",
				String.valueOf((getTotalTrafficKb())));

	}

}
