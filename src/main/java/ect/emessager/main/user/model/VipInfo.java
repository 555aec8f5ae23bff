/*
 * Mutable public-field holder of VIP values, with no logic of its own.
 */
package ect.emessager.main.user.model;

public class VipInfo
{
  public int vipType;
  public int vipState;
  public String vipDate;
  public String updateTime;
  public String isValid;
  public String validTime;
  public int emoney;
  public int level;
  public int credit;

  /**
   * Arguments go in order to vipType, vipState, vipDate, updateTime, isValid, validTime and
   * emoney, while level and credit stay 0.
   */
  public VipInfo(int paramInt1, int paramInt2, String paramString1, String paramString2, String paramString3, String paramString4, int paramInt3)
  {
    this.vipType = paramInt1;
    this.vipState = paramInt2;
    this.vipDate = paramString1;
    this.updateTime = paramString2;
    this.isValid = paramString3;
    this.validTime = paramString4;
    this.emoney = paramInt3;
  }
}
