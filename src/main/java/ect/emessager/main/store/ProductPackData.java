/*
 * Carries one product-pack reply: the parser, the raw response text, its status and the parsed
 * packs. loadStore checks status.state and passes rawData and packBeans to saveToDb.
 */
package ect.emessager.main.store;

import java.util.LinkedList;

import ect.emessager.main.OperationResult;
import ect.emessager.main.store.bean.VipDateInfo;

/**
 * @ClassName ProductPackData
 * @Description 应用套餐数据
 */
public class ProductPackData {

	final StoreResponseParser parser;

	String rawData;

	OperationResult status;

	LinkedList<VipDateInfo> packBeans;

	public ProductPackData(StoreResponseParser parser, String rawData,
			OperationResult status, LinkedList<VipDateInfo> packBeans) {
		super();
		this.parser = parser;
		this.rawData = rawData;
		this.status = status;
		this.packBeans = packBeans;
	}

}
