/*
 * List adapter over a list of ProductInfo that shows product pack rows. getView reuses a recycled
 * row when one is offered and reads its ProductViewHolder from the tag; otherwise it inflates the
 * product item layout and caches its views. It then picks an icon from the product type code and
 * the language, and sets the subject, body and price text.
 */
package ect.emessager.main.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import ect.emessager.common.DialogStyles;
import ect.emessager.common.LayoutIds2;
import ect.emessager.common.ViewIds;
import ect.emessager.sim.RegionInfo;
import ect.emessager.main.store.bean.ProductInfo;

import java.util.ArrayList;

public class ProductPackAdapter extends BaseAdapter
{
	private View lastView;
	private Context context = null;
	private ArrayList<ProductInfo> items = null; 

	/**
	 * Static, so every instance shares this value and it outlives any one adapter. It starts at
	 * -1, which no row position can equal.
	 */
	public static int selectedPosition = -1;

	public ProductPackAdapter(Context ctx, ArrayList<ProductInfo> data)
	{
		this.items = data;
		this.context = ctx;
	}

	public int getCount()
	{
		// The list passed to the constructor is held by reference, so changes to it appear in the
		// next count. A null list makes this throw NullPointerException.
		return items.size();
	}

	public Object getItem(int position)
	{
		return null;
	}

	public long getItemId(int position)
	{
		// The row position doubles as the item id.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
	    ProductViewHolder holder;
	    View item = convertView;
		lastView = convertView;
		if (convertView == null) {
			holder = new ProductViewHolder(this);
			// With a null parent, the row root's layout attributes are not applied when it is
			// inflated.
			item = LayoutInflater.from(context).inflate(LayoutIds2.productItem, null);
			holder.icon = (ImageView) item.findViewById(ViewIds.productIcon);
			holder.subjectText = (TextView) item.findViewById(ViewIds.productSubject);
			holder.priceText = (TextView) item.findViewById(ViewIds.productPrice);
			holder.bodyText = (TextView) item.findViewById(ViewIds.productBody);
			holder.checkBox = (CheckedTextView) item.findViewById(ViewIds.productCheck);
			item.setTag(holder);
		}
		else
			holder = (ProductViewHolder) convertView.getTag();
		// Only the exact language string en_US selects the English icon set.
		if (RegionInfo.getLanguage().equals("en_US"))
		{
		    // Type codes are matched in pairs that share one icon, such as 1401 and 2401. A code
		    // outside the four pairs leaves the icon untouched, so on a recycled row it still
		    // shows the previous product's image.
		    if (items.get(position).productTypeId == 1401
		            || items.get(position).productTypeId == 2401)
		        holder.icon.setImageResource(DialogStyles.productIcon14En);
		    else if (items.get(position).productTypeId == 1301
		            || items.get(position).productTypeId == 2301)
		        holder.icon.setImageResource(DialogStyles.productIcon13En);
		    else if (items.get(position).productTypeId == 1201
		            || items.get(position).productTypeId == 2201)
		        holder.icon.setImageResource(DialogStyles.productIcon12En);
		    else if (items.get(position).productTypeId == 1101
		            || items.get(position).productTypeId == 2101)
		        holder.icon.setImageResource(DialogStyles.productIcon11En);
		}
		else
        {
            // Same code pairing as above, mapped to the default-language icons.
            if (items.get(position).productTypeId == 1401
                    || items.get(position).productTypeId == 2401)
                holder.icon.setImageResource(DialogStyles.productIcon14);
            else if (items.get(position).productTypeId == 1301
                    || items.get(position).productTypeId == 2301)
                holder.icon.setImageResource(DialogStyles.productIcon13);
            else if (items.get(position).productTypeId == 1201
                    || items.get(position).productTypeId == 2201)
                holder.icon.setImageResource(DialogStyles.productIcon12);
            else if (items.get(position).productTypeId == 1101
                    || items.get(position).productTypeId == 2101)
                holder.icon.setImageResource(DialogStyles.productIcon11);
        }
		// The text fields are set on every call, for fresh and recycled rows alike, so they always
		// match the item at this position.
		holder.subjectText.setText(items.get(position).productShowSubject);
		holder.bodyText.setText(items.get(position).productShowBody);
		holder.priceText.setText(items.get(position).priceShowTag);
			
		return item;
	}

}
