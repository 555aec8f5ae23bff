/*
 * Turns cursor rows into ProductInfo objects and the price text shown for them. buildResult walks
 * the cursor through readProducts and readProduct and wraps the list in a ProductPackAdapter. It
 * also leaves that list in the static products field that getProducts returns, so the field holds
 * the latest read, or null before any read. formatPrice and formatPeriod use an English form only
 * when RegionInfo reports "en_US".
 */
package ect.emessager.main.store;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;

import ect.emessager.common.StringIds;
import ect.emessager.sim.RegionInfo;
import ect.emessager.main.store.bean.ProductInfo;

public class ProductListReader {

	public static ArrayList<ProductInfo> products;

	/**
	 * Codes map in pairs to one label, e.g. 1201 and 2201 both give type_label_1201; any other
	 * code falls back to the 1101 label.
	 */
	private String getTypeLabel(Context context, int type) {
		switch (type) {
		case 1101:
		case 2101:
			return context.getString(StringIds.type_label_1101);
		case 1201:
		case 2201:
			return context.getString(StringIds.type_label_1201);
		case 1301:
		case 2301:
			return context.getString(StringIds.type_label_1301);
		case 1401:
		case 2401:
			return context.getString(StringIds.type_label_1401);
		default:
			return context.getString(StringIds.type_label_1101);
		}
	}

	public static ArrayList<ProductInfo> getProducts() {
		return products;
	}

	private ArrayList<ProductInfo> readProducts(Context context, Cursor c) {
		products = new ArrayList<ProductInfo>();
		if (c != null && c.getCount() > 0) {
			for (int i = 0; i < c.getCount(); i++) {
				c.moveToPosition(i);
				ProductInfo p = readProduct(context, c);
				// Rows rejected by readProduct come back null and are skipped, so the list can be
				// shorter than the cursor, or empty.
				if (p != null) {
					products.add(p);
				}
			}
		}
		return products;
	}

	private ProductInfo readProduct(Context context, Cursor cursor) {
		int pagType = cursor.getInt(cursor.getColumnIndex("pps1"));
		int period = cursor.getInt(cursor.getColumnIndex("pps2"));
		int item = cursor.getInt(cursor.getColumnIndex("pps4"));
		int type = cursor.getInt(cursor.getColumnIndex("pps3"));
		String price = cursor.getString(cursor.getColumnIndex("ppr3"));
		String description;
		if (RegionInfo.getLanguage().equals("en_US")) {
			description = cursor.getString(cursor.getColumnIndex("pps6"));
		} else {
			description = cursor.getString(cursor.getColumnIndex("pps5"));
		}
		String priceUnit = cursor.getString(cursor.getColumnIndex("ppr5"));
		String proName = cursor.getString(cursor.getColumnIndex("ppr6"));
		String proId = cursor.getString(cursor.getColumnIndex("ppr7"));
		ProductInfo p = null;
		// only rows of type 1 are turned into products
		switch (type) {
		case 1:
			// Even a type 1 row yields no product when its package type or period is zero.
			if (pagType != 0 && period != 0) {
				p = new ProductInfo(pagType, period, price, item,
						getTypeLabel(context, pagType), description,
						formatPrice(context, price, priceUnit, proName, proId),
						priceUnit, proId, proName);
			}
			break;
		
		}
		return p;
	}

	public ProductPackAdapter buildResult(Context context, Cursor cursor) {
				if (cursor != null && cursor.getCount() > 0) {
			return new ProductPackAdapter(context,
					readProducts(context, cursor));
		}
		return null;
	}

	public String formatPeriod(Context context, String days) {
		if (RegionInfo.getLanguage().equals("en_US")) {
			// Example: "365" gives 365/30 = 12 months, and 12 % 12 == 0, so the result is "1year";
			// "90" gives 3, so "3month". Text that is not all digits falls through and is returned
			// unchanged.
			if (TextUtils.isDigitsOnly(days)) {
				int value = Integer.parseInt(days) / 30;
				if (value % 12 == 0) {
					return value / 12 + "year";
				} else {
					return value + "month";
				}
			}
		} else {
			if (TextUtils.isDigitsOnly(days)) {
				int value = Integer.parseInt(days) / 30;
				if (value % 12 == 0) {
					return value / 12 + context.getString(StringIds.unit_year);
				} else if (value == 6) {
					return context.getString(StringIds.half)
							+ context.getString(StringIds.unit_year);
				} else {
					return value + context.getString(StringIds.month_count_unit)
							+ context.getString(StringIds.unit_month);
				}
			}
		}
		return days;
	}

	public String formatPrice(Context context, String period, String price,
			String proName, String proId) {
		// In English the result is the label, proId and "(USD)"; price, unit and period are not
		// used.
		if (RegionInfo.getLanguage().equals("en_US")) {
			return context.getString(StringIds.price_label) + proId + "(USD)";
		}
		return price + context.getString(StringIds.currency_unit) + "/"
				+ formatPeriod(context, period);
	}

}
