/*
 * Pair of recipient and status strings that DeliveryReportAdapter reads when binding a row.
 */
package ect.emessager.main.ui;

public class DeliveryReportItem
{
  String recipient;
  String status;

  public DeliveryReportItem(String paramString1, String paramString2)
  {
    this.recipient = paramString1;
    this.status = paramString2;
  }
}
