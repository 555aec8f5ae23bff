package ect.emessager.main.store.bean;

/**
 * Plain data holder. Fields are assigned directly, with no checks.
 */
public class VipDateInfo {
	public int vipDateId;// --自增ID
	public int vipType;// --会员类型ID
	public String desc;// --会员期描述	
	public int isShow;// --是否前端显示
	public int showOrder;// --显示顺序	
	public String ext1;// 扩展字段1
	public String ext2;// 扩展字段2
	public String ext3;// 扩展字段3

}
