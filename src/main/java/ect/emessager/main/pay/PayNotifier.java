/*
 * Reports a completed payment to the pay server and turns the reply into a PayResult.
 * requestNotify builds a JSON request with order details, app and user data and region, and posts
 * it as form fields to the address from PayConfig. It retries until a usable reply arrives, up to
 * three times, then hands the reply to PayResultParser, which also stores any returned order.
 * notifyPay passes its arguments straight through.
 */
package ect.emessager.main.pay;

import android.content.Context;

import ect.emessager.common.http.HttpClient2;
import ect.emessager.network.NetworkUtil;
import ect.emessager.sim.Logger;
import ect.emessager.sim.RegionInfo;
import ect.emessager.main.user.RequestBuilder;
import ect.emessager.main.user.vip.VipRequestBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用于支付成功后远程服务端相关通知接口操作
 *
 */
 public class PayNotifier{
		 
	     private PayResult requestNotify(Context context,int payType,String payPartnerId,int productTypeId,int productDataId,
	    		 String subject,String body){
			
	    		// success becomes 1 only when a reply has a body between $ and % that is not fail.
	    		int success = 0;
	    		String responseString = "";
	    		// Returns null without any request when NetworkUtil reports no network or a CMWAP
	    		// proxy.
	    		if (NetworkUtil.isNetworkAvailable(context) == false
	    				|| NetworkUtil.isCmwapProxy(context)) {
	    			return null;
	    		}
	    		try {
	    			Map<String, String> params = new HashMap<String, String>();
	    			
	    			final String fix = PayConfig.getPayUrl(context);
	    			int tryCount = 0;
	    			
	    			JSONObject orderInfo = new JSONObject();
					
					orderInfo.put("payPartnerId", payPartnerId);
					orderInfo.put("productTypeId", productTypeId);
					orderInfo.put("productDataId", productDataId);
					orderInfo.put("payType", payType);
					orderInfo.put("subject", subject);
					orderInfo.put("body", body);
					orderInfo.put("ext1", "");
					orderInfo.put("ext2", "");
					orderInfo.put("ext3", "");
					  
					JSONObject eidAccount = new JSONObject();
					eidAccount.put("eid", "");
					eidAccount.put("pwd", "");
					
					JSONObject allInputJson = new JSONObject();
					allInputJson.put("option", "NotifyPay");
					allInputJson.put("software", RequestBuilder.buildBaseParams(context));
					allInputJson.put("uid", new VipRequestBuilder().buildUserJson(context));
					// orderInfo is nested as a JSON string, not as an object.
					allInputJson.put("orderInfo", orderInfo.toString());
					allInputJson.put("localInfo", RegionInfo.buildRegionJson(context));
					
	 				String requestJsonString = allInputJson.toString();
	    			params.put("action", "reqNotifyPay");
	    			params.put("param", requestJsonString);
	    			
	    			// 最多请求三次，直到服务端返回有效结果
	    			do {
	    				// A null response body counts as a failed attempt, and the loop tries
	    				// again.
	    				byte[] encryptedBytes = HttpClient2.post(fix, params, "UTF-8");
	    				if (encryptedBytes != null) {
	    					responseString = new String(encryptedBytes, "UTF-8");
	    					if(responseString.contains("$") && responseString.contains("%")){
	    						// The payload is the text between the first $ and the first %. For
	    						// example, x$abc%y gives abc. If the first % comes before the
	    						// first $, substring throws, and the handler below returns null.
	    						responseString = responseString.substring(responseString.toString().indexOf("$")+1, responseString.toString().indexOf("%"));
	    						if(!responseString.equals("fail")){
	    							Logger.info("eid", "notifyPay Return:"+responseString);
	    							success = 1;
	    						}
	    					}
	    				}
	    			} while (success == 0 && ++tryCount < 3);
	    			if(success != 0){
	    				PayResultParser parser = new PayResultParser();
	    				return parser.parsePayResult(context, responseString);
	    			}
	    		} catch (Exception e) {
	    			// Any exception, such as a JSON or encoding error, ends in null, the same as
	    			// having no network.
	    			e.printStackTrace();
	    		}
	    		return null;
	     	}

   
	     
	     /**
	      * Null means no network, no usable reply after three tries, or an exception. Otherwise
	      * the parser's result is returned, and its operation code tells whether the server
	      * accepted the payment.
	      */
	     public PayResult notifyPay(Context context,int payType,String payPartnerId,int productTypeId,int productDataId,
	    		 String subject,String body){
	     	PayResult payResult = null;
	     	payResult = requestNotify(context,payType,payPartnerId,productTypeId,productDataId,subject,body);
	     	return payResult;
	     }

}
