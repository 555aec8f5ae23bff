package ect.emessager.main.user.model;

/**
 * The server's answer to a tier change (Gson target): the old and new tier, their remaining and
 * resulting days, and the conversion rate.
 */
public class VipSwapInfo
{
  public int oldType;
  public int newType;
  public String oldDate;
  public String newDate;
  public String swapRate;
}
