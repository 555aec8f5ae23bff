/*
 * Bundles the outcome of parsing a pay reply: its operation result, the order it returned, and the
 * parser that built it.
 */
package ect.emessager.main.pay;

import ect.emessager.main.OperationResult;
import ect.emessager.main.store.bean.ConsumeOrder;

public class PayResult{
	final PayResultParser parser;
	public OperationResult result;
	public ConsumeOrder order;
	public PayResult(PayResultParser parser, OperationResult result,ConsumeOrder order){
		this.parser = parser;
		this.result = result;
		this.order = order;
	}
	 
	
}
