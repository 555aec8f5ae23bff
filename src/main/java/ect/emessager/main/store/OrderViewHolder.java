/*
 * Caches the six text views of one order row, so OrderCursorAdapter.bindView can fill them without
 * searching the view tree again. owner records the adapter that created the holder.
 */
package ect.emessager.main.store;

import android.widget.TextView;

class OrderViewHolder
{
    public TextView timeText;
    public TextView titleText;
    public TextView dateText;
    public TextView amountText;
    public TextView statusText;
    public TextView remarkText;

    final OrderCursorAdapter owner;

    OrderViewHolder(OrderCursorAdapter adapter)
    {
        this.owner = adapter;
    }
}
