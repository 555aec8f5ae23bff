package ect.emessager.main.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import ect.emessager.main.R;

/**
 * One row of a delivery report, the root of R.layout.delivery_report_list_item: the recipient and
 * the delivery status of the message to that recipient.
 */
public class DeliveryReportListItem extends LinearLayout {
    public DeliveryReportListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void bind(String recipient, String status) {
        ((TextView) findViewById(R.id.recipient)).setText(recipient);
        ((TextView) findViewById(R.id.status)).setText(status);
    }
}
