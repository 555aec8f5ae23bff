/*
 * Builds the text of notices about VIP trial and service status, and reads and writes values in
 * the app preferences. getNoticeMessage first picks a branch by language, then by NoticeType, and
 * joins greeting, app label, grade name and closing strings. The English TrialPeriodWillEnd
 * message is the only one that reads a stored value, through getRemainingDays. The three purchase
 * confirmations in the localized branch read the expiry text from VipPermission. Both static
 * helpers use AppPrefs.getAppPreferences, so they work on the same preference store.
 */
package ect.emessager.main;

import android.content.Context;
import android.content.SharedPreferences;

import ect.emessager.common.AppPrefs;
import ect.emessager.common.StringIds;
import ect.emessager.sim.DeviceInfo;
import ect.emessager.sim.RegionInfo;
import ect.emessager.main.user.vip.VipPermission;

public class VipNoticeHelper {

	/**
	 * Reads an int from the app preferences under the fixed key, and returns 7 when nothing has
	 * been stored there.
	 */
	public static int getRemainingDays(Context ctx) {

		SharedPreferences settings = AppPrefs.getAppPreferences(ctx);
		int lastDays = settings.getInt("NTEW_1538", 7);
		return lastDays;
	}

	/**
	 * Writes one string into the shared app preferences; commit() writes synchronously, and its
	 * boolean success result is not checked.
	 */
	public static void saveValue(Context ctx, String key, String value) {
		SharedPreferences settings = AppPrefs.getAppPreferences(ctx);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * purchaseVip is the grade name placed into most messages; information starts as the empty
	 * string, and that is what comes back for any type a switch does not set.
	 */
	public String getNoticeMessage(Context ctx, NoticeType noticeType,
			String purchaseVip) {
		String information = "";
		// Only the exact code "en_US" gets the inline English sentences; every other code, for
		// example "en_GB", takes the localized string-resource branch.
		if (RegionInfo.getLanguage().equals("en_US")) {
			switch (noticeType) {
			// The network and upgrade-failure notices are plain resource strings, the same in both
			// branches.
			case notNetWorkNotice:
				information = ctx.getString(StringIds.noNetworkNotice);
				break;
			case updateVipFail:
				information = ctx.getString(StringIds.updateVipFailNotice);
				break;
			case TrialPeriod:
				information = ctx.getString(StringIds.noticeGreeting)
						+ ", "
						+ "it is now 1 month free trial period with all features of "
						+ DeviceInfo.getAppLabel(ctx) + " VIP " + purchaseVip
						+ " Grade, " + ctx.getString(StringIds.noticeClosing);
				break;
			case TrialPeriodEnd:
				information = ctx.getString(StringIds.noticeGreeting)
						+ ", "
						+ " Free trial period for "
						+ DeviceInfo.getAppLabel(ctx)
						+ " VIP "
						+ purchaseVip
						+ " Grade has expired. "
						+ "You should purchase service via in-app purchases."
						+ ctx.getString(StringIds.noticeClosing);
				break;
			case TrialPeriodWillEnd:
				// The day count comes from getRemainingDays, so with nothing saved the message
				// reports 7 days.
				information = "There are only " + getRemainingDays(ctx)
						+ "days left for free trial, you should purchase corresponding VIP service in time. "
						+ ctx.getString(StringIds.noticeClosing);
				break;
			case ServicePeriodEnd:
				information = ctx.getString(StringIds.noticeGreeting) + ", "
						+ "Service for " + DeviceInfo.getAppLabel(ctx)
						+ " VIP " + purchaseVip
						+ " Grade is obsolete, "
						+ "you should purchase and extend service via in-app purchases. "
						+ ctx.getString(StringIds.noticeClosing);
				break;
			// ServicePeriodContinue, ServicePeriodSwap and BuyServicePeriod build the same English
			// sentence here, and, unlike the other greeting messages, add no closing.
			case ServicePeriodContinue:
				information = ctx.getString(StringIds.noticeGreeting) + ", "
						+ "your have purchased the service of "
						+ DeviceInfo.getAppLabel(ctx) + " VIP " + purchaseVip
						+ " Grade successfully.";
				break;
			case ServicePeriodSwap:
				information = ctx.getString(StringIds.noticeGreeting) + ", "
						+ "your have purchased the service of "
						+ DeviceInfo.getAppLabel(ctx) + " VIP " + purchaseVip
						+ " Grade successfully.";
				break;
			case BuyVipSuccess:
				information = ctx.getString(StringIds.noticeGreeting)
						+ ", "
						+ " you have activated the service of "
						+ DeviceInfo.getAppLabel(ctx)
						+ " VIP "
						+ purchaseVip
						+ " Grade, "
						+ "enjoy it! "
						+ ctx.getString(StringIds.noticeClosing);
				break;
			case BuyServicePeriod:
				information = ctx.getString(StringIds.noticeGreeting) + ", "
						+ "your have purchased the service of "
						+ DeviceInfo.getAppLabel(ctx) + " VIP " + purchaseVip
						+ " Grade successfully.";
				break;
			default:
				break;
			}
		} else {
			// This switch has no TrialPeriodWillEnd case, so that type falls to default and the
			// method returns the empty string.
			switch (noticeType) {
			case notNetWorkNotice:
				information = ctx.getString(StringIds.noNetworkNotice);
				break;
			case updateVipFail:
				information = ctx.getString(StringIds.updateVipFailNotice);
				break;
			case TrialPeriod:
				// In this branch the grade name follows the app label directly with no separator,
				// and each message ends with the resource closing plus a full-width period.
				information = ctx.getString(StringIds.noticeGreeting) + "! "
						+ ctx.getString(StringIds.trialPeriodIntro)
						+ DeviceInfo.getAppLabel(ctx) + purchaseVip
						+ ctx.getString(StringIds.vipGradeSuffix) + ", "
						+ ctx.getString(StringIds.noticeClosing) + "。";
				break;
			case TrialPeriodEnd:
				information = ctx.getString(StringIds.noticeGreeting) + "! "
						+ DeviceInfo.getAppLabel(ctx) + purchaseVip
						+ ctx.getString(StringIds.vipGradeSuffix)
						+ ctx.getString(StringIds.expiredText) + ", "
						+ ctx.getString(StringIds.purchaseViaInAppText) + ", "
						+ ctx.getString(StringIds.noticeClosing) + "。";
				break;
			case ServicePeriodEnd:
				information = ctx.getString(StringIds.noticeGreeting) + "! "
						+ DeviceInfo.getAppLabel(ctx) + purchaseVip
						+ ctx.getString(StringIds.vipServiceSuffix)
						+ ctx.getString(StringIds.expiredText) + ", "
						+ ctx.getString(StringIds.purchaseViaInAppText) + ", "
						+ ctx.getString(StringIds.noticeClosing) + "。";
				break;
			case ServicePeriodContinue:
				// The purchase confirmations here skip the greeting and end with the expiry text
				// from VipPermission; Continue and Swap differ from BuyServicePeriod only by their
				// extra status phrase.
				information = ctx.getString(StringIds.purchasedServiceIntro) + purchaseVip
						+ ctx.getString(StringIds.gradeServiceText)
						+ ctx.getString(StringIds.serviceContinuedText)
						+ ctx.getString(StringIds.validUntilLabel)
						+ VipPermission.getVipDateText(ctx);
				break;
			case ServicePeriodSwap:
				information = ctx.getString(StringIds.purchasedServiceIntro) + purchaseVip
						+ ctx.getString(StringIds.gradeServiceText)
						+ ctx.getString(StringIds.serviceSwappedText)
						+ ctx.getString(StringIds.validUntilLabel)
						+ VipPermission.getVipDateText(ctx);
				break;
			case BuyVipSuccess:
				information = ctx.getString(StringIds.noticeGreeting) + "! "
						+ ctx.getString(StringIds.serviceActivatedIntro)
						+ DeviceInfo.getAppLabel(ctx) + purchaseVip + ", "
						+ ctx.getString(StringIds.enjoyServiceText) + ", "
						+ ctx.getString(StringIds.noticeClosing) + "。";
				break;
			case BuyServicePeriod:
				information = ctx.getString(StringIds.purchasedServiceIntro) + purchaseVip
						+ ctx.getString(StringIds.gradeServiceText)
						+ ctx.getString(StringIds.validUntilLabel)
						+ VipPermission.getVipDateText(ctx);
				break;
			default:
				break;
			}
		}
		return information;

	}

}
