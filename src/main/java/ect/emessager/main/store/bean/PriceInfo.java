package ect.emessager.main.store.bean;

/**
 * Price of one VIP type and period. Prices are kept as strings.
 */
public class PriceInfo {
	public int priceId;// 自增ID
	public int vipType;// 会员类型ID
	public int vipDate;// 会员期
	public String rmb;// 人民币价格
	public String dollar;// 美元价格
	public String emoney;// 乐分价格
	public String ext1;// 扩展字段1
	public String ext2;// 扩展字段2
	public String ext3;// 扩展字段3
	public int vipDateId;

}
