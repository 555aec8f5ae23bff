/*
 * Carries one price reply: parser, status and parsed prices. loadStore requests packs only when
 * status.state is 1, then stores priceBeans with them.
 */
package ect.emessager.main.store;

import java.util.LinkedList;

import ect.emessager.main.OperationResult;
import ect.emessager.main.store.bean.PriceInfo;

/**
 * @ClassName ProductPriceData
 * @Description 应用价格数据
 */
public class ProductPriceData {

	final StoreResponseParser parser;

	OperationResult status;

	LinkedList<PriceInfo> priceBeans;

	public ProductPriceData(StoreResponseParser parser, OperationResult status,
			LinkedList<PriceInfo> priceBeans) {
		super();
		this.parser = parser;
		this.status = status;
		this.priceBeans = priceBeans;
	}

}
