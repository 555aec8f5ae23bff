/*
 * Kinds of notice that VipNoticeHelper turns into message text.
 */
package ect.emessager.main;

public enum NoticeType {
	notNetWorkNotice, updateVipFail, TrialPeriod, BuyVipSuccess, TrialPeriodEnd, TrialPeriodWillEnd, ServicePeriodEnd, ServicePeriodContinue, ServicePeriodSwap, BuyServicePeriod
}
