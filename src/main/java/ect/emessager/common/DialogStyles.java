/*
 * Copies drawable resource ids from the generated R class into constants, so code can use them
 * through one holder; the private constructor stops instances.
 */
package ect.emessager.common;

import ect.emessager.main.R;

/**
 * Drawables of the store: product icons, tab backgrounds and dialog icons.
 */
public final class DialogStyles {

	public static final int ALERT = R.drawable.alert;
	public static final int defaultStyle = R.drawable.default_style;
	public static final int l = R.drawable.l;
	public static final int m = R.drawable.m;
	public static final int n = R.drawable.n;
	public static final int o = R.drawable.o;
	/**
	 * Each product icon has a variant with the En suffix that points at the resource ending in
	 * _en.
	 */
	public static final int productIcon11 = R.drawable.product_icon11;
	public static final int productIcon11En = R.drawable.product_icon11_en;
	public static final int productIcon12 = R.drawable.product_icon12;
	public static final int productIcon12En = R.drawable.product_icon12_en;
	public static final int productIcon13 = R.drawable.product_icon13;
	public static final int productIcon13En = R.drawable.product_icon13_en;
	public static final int productIcon14 = R.drawable.product_icon14;
	public static final int productIcon14En = R.drawable.product_icon14_en;
	public static final int resultStyle = R.drawable.result_style;

	private DialogStyles() {
	}
}
