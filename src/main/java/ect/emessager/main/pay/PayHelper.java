/*
 * Handles the user-facing side of a finished payment. It shows progress and result dialogs, works
 * out whether the VIP identity on record changed as bought, and starts a background service that
 * polls for the identity. buildPayState refreshes identities and buy records, then compares the
 * VIP type and expiry from before and after the refresh. It returns a map with a processed flag, a
 * title and a message, which suit showPayResult. The dialog helpers are static, while the
 * state-building and polling methods need an instance.
 */
package ect.emessager.main.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import ect.emessager.common.StringIds;
import ect.emessager.sim.DateUtil;
import ect.emessager.sim.Logger;
import ect.emessager.sim.RegionInfo;
import ect.emessager.main.OperationResult;
import ect.emessager.main.ServerService;
import ect.emessager.main.VipNoticeHelper;
import ect.emessager.main.shareui.AlertDialogBuilder;
import ect.emessager.main.store.StoreLoader;
import ect.emessager.main.store.ui.BackKeyCancelListener;
import ect.emessager.main.user.vip.VipPermission;
import ect.emessager.main.user.vip.VipService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class PayHelper{
	
    /**
     * Holds the dialog last shown by the pay-success branch of showNotice. It is shared by all
     * callers and replaced on each such notice.
     */
    private static ProgressDialog progressDialog;
    
    /**
     * 创建并并显示带取消后退事件的对话框
     * 
     * @param context
     * @param title
     * @param message
     * @param indeterminate
     * @param cancelable
     */
    public static ProgressDialog createProgressDialog(Context context,
            CharSequence title, CharSequence message, boolean indeterminate,
            boolean cancelable) {
        // This local variable shadows the static field, so the field is left untouched and the
        // caller owns the returned dialog.
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(indeterminate);
        progressDialog.setCancelable(false);
        // The back-key listener is built on the context cast to Activity, so a context that is not
        // an Activity throws ClassCastException here.
        progressDialog.setOnCancelListener(new BackKeyCancelListener(
                (Activity) context));
        // The dialog is already showing when it is returned, and the caller must dismiss it.
        progressDialog.show();
        return progressDialog;
    }

    /** 构建支付信息提示 */
	private String buildPayMessage(Context context, int buySource,VipUpdateResult vipUpdateResult) {
		//操作结果消息
		String msg = ""; 
		
		// Only the two failure results set a message; updateVipSuccess leaves it empty.
		// updateVipFail falls through into the server-error case, so both end with the same
		// deadline text.
		switch(vipUpdateResult){
			case updateVipFail:  
				String failMsg = context.getString(StringIds.paySuccess)+", "+context.getString(StringIds.vipUpdateFailed);
				// 继续使用下面的提示信息
			case rmotVipServerErr:
				// The current time is formatted to the minute and parsed back, which drops the
				// seconds, and then moved 15 hours ahead. For example, 09:30 becomes 00:30 on the
				// next day, since Date rolls the extra hours over midnight.
				String curDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
				Date date = DateUtil.parseDateTime(curDate);
				date.setHours(date.getHours() + 15);
				// The en_US language gets a fixed English sentence. Every other language builds
				// the text from string resources around the same deadline.
				if(RegionInfo.getLanguage().equals("en_US"))
					msg = "Payment succeeded! If your transaction has not yet succeeded before "+DateUtil.formatDateTime(date) + ", please contact us for further processing.";
				else
					msg = context.getString(StringIds.paySuccess)+", "+context.getString(StringIds.payNotConfirmedBefore)+DateUtil.formatDateTime(date)+context.getString(StringIds.payContactUs);
				break;
		}
		return msg;
	}
	 
    /**
     * 显示不同通知
     * 
     * @param activity
     * @param noticeType
     * @param tryToOpenUserCenter
     *            是否自动转到购买页面
     * @param msg
     *            消息内容
     * @param title
     *            标题
     * @param selfIcon
     *            标题图标
     */
    public static void showNotice(Activity activity, NoticeType noticeType,
            boolean tryToOpenUserCenter, String msg, String title, int selfIcon) {
        switch (noticeType) {
        case noticePaySuccess:
            // The static show call already displays the dialog as indeterminate and cancelable,
            // and its reference is kept in the shared field.
            progressDialog = ProgressDialog.show(activity,
                    activity.getString(StringIds.paySuccess), activity.getString(StringIds.paySuccessWaiting), true, true);
            progressDialog.show();
            break;
        case noticePayResult:
			// A result dialog is built only when the title is non-empty; a null or empty title
			// shows nothing.
			if (title != null && !title.equals("")) {
				AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(activity);
				alertDialogBuilder.setIcon(selfIcon);
				alertDialogBuilder.setMessage(msg); 
				alertDialogBuilder.setTitle(title);
				// Pressing OK finishes the activity, and opens the user center first when
				// tryToOpenUserCenter is true.
				alertDialogBuilder.setPositiveButtonId(StringIds.dialogOk,
						new UserCenterRedirectListener(tryToOpenUserCenter, activity));
	            alertDialogBuilder.show();  
			}
            break;
		}
        
    }

    public static void showPayResult(Activity activity, String title, String msg, int selfIcon) {
        // Result dialogs shown from here never open the user center; OK only finishes the
        // activity.
        showNotice(activity, NoticeType.noticePayResult, false, msg, title, selfIcon);       

    }
    
    /**处理支付后一系列提示信息，传回处理需要的参数
     * 
     * **/
    public HashMap<String, String> buildPayState(Context context, int productTypeId,
			int buySource, boolean needSwapNotice) {
		// result becomes the isDisposePayResult flag. It is true when no swap notice is needed, or
		// when the expiry moved later and the new type matches the product bought.
		boolean result = false;
		String title = context.getString(StringIds.payResultTitle);
		HashMap<String, String> needParams = new HashMap<String, String>();
		String message = "";
		try {
			// Without a swap notice the payment counts as handled at once, and no server calls are
			// made.
			if (!needSwapNotice) {
				result = true;
				message = context.getString(StringIds.payProcessedMessage);
			}else {
				//需要得到是否替换其他服务的结果,并显示提示信息
				//记录之前购买时的时间
				int tempTypeOld = VipPermission.getVipType(context);
				String tempVipDateOld = VipPermission.getVipDate(context);
				Logger.info("pay", "vipTypeOld:"+tempTypeOld+" vipDateOld:"+tempVipDateOld);
				VipService vipService = new VipService();
				// The identities and buy records are fetched before the second round of
				// VipPermission reads, so those reads come after the fetch.
				OperationResult allOperResult = vipService.getAllIdentities(context);
				StoreLoader storeLoader = new StoreLoader();
				storeLoader.fetchBuyRecords(context);
				// Only buy sources 101 and 112 are checked. For any other source, result stays
				// false, the message stays empty and the title keeps the pay-result default.
				switch(buySource){
					case 101:
					case 112:
						if(allOperResult != null){
							// Code 1 counts as a successful identity fetch. A null result or any
							// other code gives the update-failed message.
							if (allOperResult.code == 1){
								// ----是否替换其他服务显示提示-----------------
								int newVipType = VipPermission.getVipType(context);
								String vipTypeNameNew = VipPermission.getVipMessageForType(context);
								String vipDateNew = VipPermission.getVipDate(context);
								Logger.info("pay", "VipTypeNameNew:"+tempTypeOld+" vipDateNew:"+tempVipDateOld);
								int validFlag = new VipPermission().getValidFlag(context);
								// Any validFlag other than 1 gives the server-error deadline
								// message.
								if (validFlag == 1) {
									SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        
									//新的有效期大于原来的，表明充值成功
									if (simpleDateFormat.parse(tempVipDateOld).compareTo(simpleDateFormat.parse(vipDateNew)) < 0) {
			
										Logger.info("pay", "buyProductType:"+productTypeId+" vipTypeNew:"+newVipType);
										
										// When the type now held differs from the product bought,
										// the server-error deadline message is used even though
										// the expiry moved later.
										if (newVipType == productTypeId) {
											title = context.getString(StringIds.buyVipSuccessTitle);
											// The notice kind depends on the old type. If it
											// equals the new type, the period is extended. If it
											// is 1101, 2101 or 0, it counts as a first purchase.
											// Any other old type counts as a swap.
											result = true;
										
											
										    //非用户新购，如果之前已有相同的记录，则为服务期时长累加 
 										if (newVipType == tempTypeOld) {
											//this when type == tempType 进行服务期时长累加
											message = new VipNoticeHelper().getNoticeMessage(context,ect.emessager.main.NoticeType.ServicePeriodContinue, vipTypeNameNew);
										}else if(tempTypeOld == 1101 || tempTypeOld == 2101 || tempTypeOld == 0){
											//this when 从未购买身份
											message = new VipNoticeHelper().getNoticeMessage(context,ect.emessager.main.NoticeType.BuyServicePeriod, vipTypeNameNew);
									     }else{
											message = new VipNoticeHelper().getNoticeMessage(context,ect.emessager.main.NoticeType.ServicePeriodSwap, vipTypeNameNew);
										
										}
									}else{
										message = buildPayMessage(context, buySource, VipUpdateResult.rmotVipServerErr);
										result = false;
										}
									}else{
                                    	 message = buildPayMessage(context, buySource, VipUpdateResult.rmotVipServerErr);
                                    	 result = false;
									}
								}else{
									message = buildPayMessage(context, buySource, VipUpdateResult.rmotVipServerErr);
									result = false;
								}
							}else{
								message = buildPayMessage(context, buySource, VipUpdateResult.updateVipFail);
								result = false;
							}
						}else{
							message = buildPayMessage(context, buySource, VipUpdateResult.updateVipFail);
							result = false;
						}
						
						
				}
			}
		} catch (ParseException e) {
			// Exceptions are only logged, and the map is still returned with whatever flag and
			// message were set before the failure.
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// Callers read the flag as the string 1 or 0, alongside the title and message for the
		// dialog.
		needParams.put("isDisposePayResult", result ? "1" : "0");
		needParams.put("title", title);
		needParams.put("msg", message);
		
		return needParams;
	}

     /**
      * 启动定时获取身份轮询服务
      * @param activity
      * @param productType
      * @param buySource
      */
     public void startTimerGetVip(Activity activity,int productType,int buySource){
    	 // The bundle under fromPay tells the service to poll for the VIP identity, carrying the
    	 // product type and pay type. Its keys must match what the service reads.
    	 final Intent intent = new Intent();
    	 Bundle bundle = new Bundle();
    	 bundle.putString("type", "TimerGetVip");
    	 bundle.putInt("productTypeId", productType);
    	 bundle.putInt("payType", buySource);
    	 intent.putExtra("fromPay", bundle);
    	 intent.setClass(activity, ServerService.class);
    	 // startService returns at once, so polling runs in the service and not in this activity.
    	 activity.startService(intent);
     }
     
     
}
