/*
 * Interprets replies from the pay server and scans raw key-value result text. parsePayResult reads
 * the JSON envelope. On a NotifyPay success it takes the notify address and the order, saves the
 * order to the local database and wraps both in a PayResult. On failure it maps the first
 * recognised cause to a localized message. parseResultStatus and isSuccess pull a status number
 * and a success flag out of plain result strings.
 */
package ect.emessager.main.pay;

import android.content.Context;

import ect.emessager.common.StringIds;
import ect.emessager.main.OperationResult;
import ect.emessager.main.store.bean.ConsumeOrder;
import ect.emessager.main.user.EidResultParser;
import ect.emessager.main.user.JsonUtil;
import ect.emessager.main.user.ServerResponse;
import ect.emessager.main.user.UserStore;
import ect.emessager.main.user.db.USQLiteOption;
import ect.emessager.main.user.model.CauseEntry;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class PayResultParser{
	
	
	
	/** 获取错误失败提示 */
	private String getErrorMessage(Context context,LinkedList<CauseEntry> causeList){
		 
		String msg = "";
		// Causes are scanned in order, and the first one with a known type decides the message.
		// Unknown types are skipped, and an empty list or one with no known type gives an empty
		// string.
		for(CauseEntry item : causeList){
			String causeType = item.causeType;
			if (causeType.equals("updateBillError")) {
				msg = context.getString(StringIds.errorUpdateBill);
				break;
			}else if(causeType.equals("saveOrderBillError")){
				msg = context.getString(StringIds.errorSaveOrderBill);
				break;
			}else if(causeType.equals("getFeeError")){
				msg = context.getString(StringIds.errorGetFee);
				break;
			}else if(causeType.equals("getJsonError")){
				msg = context.getString(StringIds.errorGetJson);
				break;
			}else if(causeType.equals("getOrderError")){
				msg = context.getString(StringIds.errorGetOrder);
				break;
			}else if(causeType.equals("fail")){
				msg = context.getString(StringIds.errorPayFail);
				break;
			}
		}
		
		return msg;
	}
	
	private void saveOrder(Context context, ConsumeOrder etOrder){
		
		// A null order, as when parsing produced none, is skipped rather than inserted.
		if (etOrder != null) {
			USQLiteOption.insertConsumeOrder(context, etOrder);
		}
	}
	
	
	
	

	
 	public int parseResultStatus(String resultString){
 		
 		int result = 0;
 		// Text without resultStatus= yields 0.
 		if (resultString.contains("resultStatus=")) {
			// The status is the text between resultStatus= and ;memo=, then the digits inside its
			// braces. For example, resultStatus={42};memo={} gives 42. A missing ;memo= or brace
			// makes substring throw, and non-numeric content throws NumberFormatException; neither
			// is caught here.
			String status = resultString.substring(resultString.indexOf("resultStatus=")+"resultStatus=".length(), resultString.indexOf(";memo="));
			String resultStatus = status.substring(status.indexOf("{")+1, status.indexOf("}"));
	 		result = Integer.parseInt(resultStatus);
		}
 		
 		return result;
 	}    
	
	public boolean isSuccess(String resultstr){
		boolean result = false;
		// Matches the literal success="true", quotes included, anywhere in the text.
		if (resultstr.contains("success=\"true\"")) {
			result = true;
		}
		return result;
	}
	
	public PayResult parsePayResult(Context context, String resultJsonString) {
 		int success = 0;
 		String responseMsg = "";
 		ConsumeOrder etOrder = null;
 		
		try {
			// Blank input gives code 0, an empty message and no order.
			if(UserStore.isNotBlank(resultJsonString)){
				ServerResponse rst = JsonUtil.fromJson2(resultJsonString, ServerResponse.class);
		 
				// A success state with an option other than NotifyPay also leaves code 0 and an
				// empty message.
				if (rst.state.equals("success")) {
					if (rst.option.equals("NotifyPay")) {
						success = 1;
						// respInfo is itself a JSON string. Its payNotifyUrl becomes the message,
						// and its orderInfo is parsed into the order and saved before returning.
						JSONObject jsonObject = new JSONObject(rst.respInfo);  
						responseMsg = jsonObject.getString("payNotifyUrl");
						String orderInfo = jsonObject.getString("orderInfo");
						etOrder = JsonUtil.fromJson2(orderInfo, ConsumeOrder.class);
						saveOrder(context, etOrder);
					}
		        }
		        else if (rst.state.equals("fail")) {
		        	success = 0;
		        	responseMsg = getErrorMessage(context, new EidResultParser().parseCauseList(rst.failCause));
					
				}
		        else{
		        	success = 0;
					responseMsg = "";
		        }
			}
	        else{
	        	success = 0;
	        	responseMsg = "";
	        }
			
		} catch (JSONException e) {
			e.printStackTrace();
			// A JSON error resets the code to 0 but keeps any message already read.
			success = 0;
		}
		
		OperationResult operationResult = new OperationResult(success, responseMsg);
 				
 		return new PayResult(this,operationResult, etOrder);
 	} 
 	
}
