package ect.emessager.main.store;

import android.widget.TextView;

/**
 * Holds the three text views of one product row.
 */
class PriceViewHolder
{
    public TextView firstText;
    public TextView secondText;
    public TextView thirdText;
}
