/*
 * Plain value holder for one product entry, carrying type and data ids, a display order, display
 * texts and prices in three currencies as strings.
 */
package ect.emessager.main.store.bean;

public class ProductInfo {

	public int productTypeId;// int --产品类型ID
	public int productDataId;// --产品数据ID
	public String productData;// --产品数据
	public int showOrderId;// --显示顺序
	public String productShowSubject;// --产品显示主题名称
	public String productShowBody;// --产品显示内容
	public String priceShowTag;// --价格显示标签
	public String priceRmb;// --人民币价格
	public String priceDollar;// --美元价格
	public String priceEmonney;// --乐分价格

	/**
	 * Copies every argument into the field of the same name with no checks, so null strings and
	 * any int values are kept exactly as given.
	 */
	public ProductInfo(int productTypeId, int productDataId, String productData,
			int showOrderId, String productShowSubject, String productShowBody,
			String priceShowTag, String priceRmb, String priceDollar,
			String priceEmonney) {
		this.productTypeId = productTypeId;
		this.productDataId = productDataId;
		this.productData = productData;
		this.showOrderId = showOrderId;
		this.productShowSubject = productShowSubject;
		this.productShowBody = productShowBody;
		this.priceShowTag = priceShowTag;
		this.priceRmb = priceRmb;
		this.priceDollar = priceDollar;
		this.priceEmonney = priceEmonney;
	}
}
