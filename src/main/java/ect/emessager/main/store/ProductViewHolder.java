/*
 * Caches the views of one product row so ProductPackAdapter.getView can refill a recycled row
 * without searching its view tree. owner records the adapter that created the holder.
 */
package ect.emessager.main.store;

import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

public class ProductViewHolder
{
	public TextView subjectText;
	public TextView bodyText;
	public TextView priceText;
	public CheckedTextView checkBox;
	public ImageView icon;

	final ProductPackAdapter owner;

    public ProductViewHolder(ProductPackAdapter adapter)
    {
        owner = adapter;
    }
}
