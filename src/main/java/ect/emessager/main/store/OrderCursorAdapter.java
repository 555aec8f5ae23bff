/*
 * Cursor adapter for an order history list. newView inflates the order row layout and caches its
 * six text views in an OrderViewHolder tag. bindView reads the ucr columns of the current row and
 * passes each value through fillField, which formats it by a kind code. Date and time both come
 * from one timestamp column, the amount gets a language-dependent prefix, and the remark is built
 * from a value plus the status code.
 */
package ect.emessager.main.store;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import ect.emessager.common.LayoutIds2;
import ect.emessager.common.StringIds;
import ect.emessager.common.ViewIds;
import ect.emessager.sim.RegionInfo;
import ect.emessager.main.pay.PayConfig;

public class OrderCursorAdapter
        extends CursorAdapter
{
    private Context context;
    private int position = 0;
    private LayoutInflater inflater;

    public OrderCursorAdapter(Context ctx, Cursor cursor)
    {
        super(ctx, cursor);
        this.context = ctx;
        this.inflater = LayoutInflater.from(ctx);
    }

    // kind: 0 date, 1 time, 3 amount, 5 status; other kinds show the value as it is.
    private void fillField(Context ctx, int kind, View item, String status, String value)
    {
        TextView text = (TextView) item;
        String result = "";

        switch (kind) {
        case 0:
            // Kind 0 takes characters 4 to 7 of the value and inserts a dash: 201203151230 gives
            // 0315 and then 03-15. The value must be at least 8 characters long, or substring
            // throws.
            result = value.substring(4, 8);
            result = result.substring(0, 2) + "-" + result.substring(2, 4);
            result = result == null ? "" : result ;
            break;
        case 1:
            // Kind 1 takes characters 8 to 11 and inserts a colon: 201203151230 gives 1230 and
            // then 12:30. This needs at least 12 characters.
            result = value.substring(8, 12);
            result = result.substring(0, 2) + ":" + result.substring(2, 4);
            result = result == null ? "" : result ;
            break;
        case 3:
            // Only the exact language string en_US selects the English prefix. Every other
            // language gets the default prefix in front of the raw amount.
            if (RegionInfo.getLanguage().equals("en_US"))
                result = ctx.getString(StringIds.amountPrefixEn) + value;
            else
                result = ctx.getString(StringIds.amountPrefix) + value;
            break;
        case 5:
            // Under en_US the value is shown unchanged and the status is never parsed. Otherwise
            // the status must be an integer string, or parseInt throws NumberFormatException, and
            // PayConfig turns the code and value into the message.
            if (RegionInfo.getLanguage().equals("en_US"))
                result = value;
            else {
                int i = Integer.parseInt(status);
                PayConfig config = new PayConfig();
                result = config.getStatusMessage(ctx, i, value);            
            }
            break;
        default:
            result = value;
            break;
        }

        text.setText(result);
    }
        
    @Override
    public void bindView(View item, Context ctx, Cursor cursor)
    {
        OrderViewHolder holder = (OrderViewHolder) item.getTag();
        // getColumnIndex returns -1 for a missing column, so these reads depend on the cursor
        // supplying each ucr column used here.
        String status = cursor.getString(cursor.getColumnIndex("ucr8"));
        // This one timestamp column feeds both the date field and the time field below.
        String value = cursor.getString(cursor.getColumnIndex("ucr6"));

        // Date.
        fillField(ctx, 0, holder.dateText, status, value);
        // Time.
        fillField(ctx, 1, holder.timeText, status, value);
        // Set title.
        value = cursor.getString(cursor.getColumnIndex("ucr1"));
        // Kind 2 has no case in fillField, so the title is shown exactly as stored.
        fillField(ctx, 2, holder.titleText, status, value);
        // Set cost.
        value = cursor.getString(cursor.getColumnIndex("ucr5"));
        fillField(ctx, 3, holder.amountText, status, value);
        value = cursor.getString(cursor.getColumnIndex("ucr3"));
        // Kind 4 also falls to the default case, so this column is shown unformatted in the status
        // view.
        fillField(ctx, 4, holder.statusText, status, value);
        value = cursor.getString(cursor.getColumnIndex("ucr2"));
        // Kind 5 combines this column with the ucr8 status code read above to build the remark
        // text.
        fillField(ctx, 5, holder.remarkText, status, value);
    }

    @Override
    public View newView(Context ctx, Cursor arg1, ViewGroup arg2)
    {
        // With a null parent, the layout attributes of the row's root element are not applied when
        // it is inflated.
        View item = inflater.inflate(LayoutIds2.orderItem, null);
        OrderViewHolder holder = new OrderViewHolder(this);

        holder.dateText = (TextView) item.findViewById(ViewIds.orderDate);
        holder.timeText = (TextView) item.findViewById(ViewIds.orderTime);
        holder.titleText = (TextView) item.findViewById(ViewIds.orderTitle);
        holder.amountText = (TextView) item.findViewById(ViewIds.orderAmount);
        holder.statusText = (TextView) item.findViewById(ViewIds.orderStatus);
        holder.remarkText = (TextView) item.findViewById(ViewIds.orderRemark);

        // bindView casts the tag back to OrderViewHolder, so every row it binds must have been
        // created by this newView.
        item.setTag(holder);

        return item;
    }
}
