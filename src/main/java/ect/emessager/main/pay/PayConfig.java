/*
 * Keeps the recharge server address in encrypted form in app preferences, and turns payment status
 * codes into localized messages. getPayUrl reads the stored value, falls back to an encrypted
 * built-in address, and decrypts whichever it gets before returning it. savePayUrl expects a value
 * that is already encrypted, so writes go in encrypted and reads come out decrypted.
 * getStatusMessage checks the statuses shared by all pay types first, and only then the status
 * names specific to one pay type.
 */
package ect.emessager.main.pay;

import android.content.Context;
import android.content.SharedPreferences;

import ect.emessager.common.AppPrefs;
import ect.emessager.common.StringIds;
import ect.emessager.sim.AesUtil;

/**
 * 
 * 充值连接
 *
 */
public class PayConfig {
	
	
	public static String getPayUrl(Context context){
		SharedPreferences preferences = AppPrefs.getAppPreferences(context);
		// The fallback is encrypted so that it goes through the same decrypt step on return as a
		// stored value.
		String defValue = AesUtil.encrypt("http://pay.example:8080/bill/thirdalipayAction!addThirdalipayrecord").trim();
	    // This is the same key that savePayUrl writes.
	    String baseDomain = preferences.getString("KBIS_1535", defValue);
	
		return AesUtil.decrypt(baseDomain);
	}
	
	/**
	 * 更新后台充值服务器地址
	 * @param context
	 * @param domain  加密后的连接
	 */
	public static void savePayUrl(Context context,String domain){
     
		SharedPreferences.Editor editor = AppPrefs.getAppPreferences(context).edit();
		// The value is stored exactly as given. Callers must pass it encrypted, because getPayUrl
		// decrypts whatever it reads under this key.
		editor.putString("KBIS_1535", domain);
		
		// commit writes to storage synchronously before returning.
		editor.commit();
	}
	
	public String getStatusMessage(Context context, int payType, String status){
		// Unknown is kept for any status matched neither by the shared list nor by the pay-type
		// branch. For example, pay type 101 with status Completed stays unknown. status must not
		// be null, since equals is called on it.
		String msg = context.getString(StringIds.payStatusUnknown);
		if (status.equals("waitPay")) {
			msg = context.getString(StringIds.payStatusWaitPay);
		}else if (status.equals("buyVipSuccess")) {
			msg = context.getString(StringIds.payStatusBuyVipSuccess);
		}else if (status.equals("buyVipFail")) {
			msg = context.getString(StringIds.payStatusBuyVipFail);
		}else if (status.equals("payAmountlack")) {
			msg = context.getString(StringIds.payStatusAmountLack);
		}else if (status.equals("invalidOrder")) {
			msg = context.getString(StringIds.payStatusInvalidOrder);
		}else if (status.equals("refundPay")) {
			msg = context.getString(StringIds.payStatusRefundPay);
		}else {
			// Pay types 111 and 112 share one set of status names and 101 has another. Any other
			// pay type keeps the unknown message.
			switch(payType){
		    	case 111:
		    	case 112:
		    		if (status.equals("Completed")){
		    			msg = context.getString(StringIds.paySuccess);
		    		}else if (status.equals("Denied")){
		    			msg = context.getString(StringIds.payStatusDenied);
		    		}else if (status.equals("Expired")){
		    			msg = context.getString(StringIds.payStatusExpired);
		    		}else if (status.equals("Failed")){
		    			msg = context.getString(StringIds.payStatusFailed);
		    		}else if (status.equals("In-Progress")){
		    			msg = context.getString(StringIds.payStatusInProgress);
		    		}else if (status.equals("Partially-Refunded")){
		    			msg = context.getString(StringIds.payStatusPartiallyRefunded);
		    		}else if (status.equals("Pending")){
		    			msg = context.getString(StringIds.payStatusPending);
		    		}else if (status.equals("Refunded")){
		    			msg = context.getString(StringIds.payStatusRefunded);
		    		}else if (status.equals("Reversed")){
		    			msg = context.getString(StringIds.payStatusReversed);
		    		}else if (status.equals("Processed")){
		    			msg = context.getString(StringIds.payStatusProcessed);
		    		}else if (status.equals("Voided")){
		    			msg = context.getString(StringIds.payStatusVoided);
		    		}
		    		break;
		    	case 101:
		    		// Finished and closed trades map to the same closed-trade message.
		    		if (status.equals("TRADE_FINISHED") || status.equals("TRADE_CLOSED")) {
		    			msg = context.getString(StringIds.payStatusTradeClosed);
		    		}else if (status.equals("WAIT_BUYER_PAY")) {
		    			msg = context.getString(StringIds.payStatusWaitBuyerPay);
		    		}else if (status.equals("TRADE_SUCCESS")) {
		    			msg = context.getString(StringIds.paySuccess);
		    		}
		    		break;
			}
		}
		return msg;
	}
	
}
