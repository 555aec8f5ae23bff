/*
 * Outcomes of the VIP update, used to choose the pay message text.
 */
package ect.emessager.main.pay;

/** 远程服务端结果状态 */
enum VipUpdateResult{
	updateVipSuccess,
	rmotVipServerErr,
	updateVipFail
}
