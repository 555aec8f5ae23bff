/*
 * ArrayAdapter that shows DeliveryReportItem entries as DeliveryReportListItem rows, inflating new
 * rows from delivery_report_list_item and rebinding recycled ones with recipient and status.
 */
package ect.emessager.main.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import ect.emessager.main.R;

import java.util.List;

public class DeliveryReportAdapter extends ArrayAdapter<DeliveryReportItem>
{
  public DeliveryReportAdapter(Context paramContext, List<DeliveryReportItem> paramList)
  {
    super(paramContext, R.layout.delivery_report_list_item, R.id.recipient, paramList);
  }

  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    DeliveryReportItem localDeliveryReportItem = getItem(paramInt);
    DeliveryReportListItem localDeliveryReportListItem;
    if (paramView == null)
    {
      // The layout's root must be a DeliveryReportListItem, or this cast throws.
      localDeliveryReportListItem = (DeliveryReportListItem)LayoutInflater.from(getContext()).inflate(R.layout.delivery_report_list_item, paramViewGroup, false);
    }
    else
    {
      // A recycled view of another type is returned unchanged and unbound, so that row keeps its
      // earlier content.
      if (!(paramView instanceof DeliveryReportListItem))
        return paramView;
      localDeliveryReportListItem = (DeliveryReportListItem)paramView;
    }
    localDeliveryReportListItem.bind(localDeliveryReportItem.recipient, localDeliveryReportItem.status);
    paramView = localDeliveryReportListItem;
    return paramView;
  }
}
