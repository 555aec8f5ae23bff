/*
 * Layout id constants copied from R into one holder that is never instantiated.
 */
package ect.emessager.common;

import ect.emessager.main.R;

/**
 * Layouts of the store, payment and account screens.
 */
public final class LayoutIds2 {

	public static final int a = R.layout.a;
	public static final int alterEidPwd = R.layout.alter_eid_pwd;
	public static final int b = R.layout.b;
	public static final int bindEmail = R.layout.bind_email;
	public static final int c = R.layout.c;
	public static final int d = R.layout.d;
	public static final int e = R.layout.e;
	/**
	 * F and f are distinct constants: F maps to the f_upper layout, and f maps to the f layout.
	 */
	public static final int F = R.layout.f_upper;
	public static final int f = R.layout.f;
	public static final int g = R.layout.g;
	public static final int h = R.layout.h;
	public static final int i = R.layout.i;
	public static final int inputEid = R.layout.input_eid;
	public static final int j = R.layout.j;
	public static final int n = R.layout.n;
	public static final int orderItem = R.layout.order_item;
	public static final int payTypeChoose = R.layout.pay_type_choose;
	/**
	 * product_item and productItem hold the same R.layout.product_item id, so either name inflates
	 * the same layout.
	 */
	public static final int product_item = R.layout.product_item;
	public static final int productItem = R.layout.product_item;
	/**
	 * retrieve_pwd and retrieve_pwd_choose_uid keep the resource names as they stand, unlike their
	 * camel-case siblings.
	 */
	public static final int retrieve_pwd = R.layout.retrieve_pwd;
	public static final int retrieve_pwd_choose_uid = R.layout.retrieve_pwd_choose_uid;
	public static final int retrieveEid = R.layout.retrieve_eid;
	public static final int store = R.layout.store;
	public static final int storeNavi = R.layout.store_navi;
	public static final int t = R.layout.t;
	public static final int userCenter = R.layout.user_center;
	public static final int v = R.layout.v;

	private LayoutIds2() {
	}
}
