/*
 * Plain data holder for one VIP service row, with int ids and flags and five extension strings; it
 * has no behavior of its own.
 */
package ect.emessager.main.store.bean;

public class VipServeInfo {
	public int vipServeId;// --自增ID
	public int vipType;// --会员类型ID
	public int disposeType;// --处理类型
	public int isEnable;// --是否可用
	public int isShow;// --是否前端显示
	public int showOrder;// --显示顺序
	public int limitCount;// --限制数量
	public String ext1;
	public String ext2;
	public String ext3;
	public String ext4;
	public String ext5;

}
