/*
 * Holds one VIP service setting, as parsed by Gson from a productsAbout array and handed to
 * VipDatabase. The constructors set only some fields: the three-argument form leaves vipType and
 * vipServeId at 0 and both control extensions null.
 */
package ect.emessager.main.user.vip;

public class VipServeConfig
{
  public String controlExt1;
  public String controlExt2;
  public int disposeType;
  public int isEnable;
  public int limitCount;
  public int vipServeId;
  public int vipType;

  public VipServeConfig(int paramInt1, int paramInt2, int paramInt3)
  {
    this.isEnable = paramInt1;
    this.limitCount = paramInt2;
    this.disposeType = paramInt3;
  }

  public VipServeConfig(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    this.vipType = paramInt1;
    this.isEnable = paramInt2;
    this.limitCount = paramInt3;
    this.disposeType = paramInt4;
  }
}
