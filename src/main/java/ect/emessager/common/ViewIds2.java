package ect.emessager.common;

import ect.emessager.main.R;

/**
 * Themes of the store and account screens.
 */
public final class ViewIds2 {

	public static final int b = R.style.b;
	public static final int viewFirst = R.style.viewFirst;
	public static final int viewSecond = R.style.viewSecond;

	private ViewIds2() {
	}
}
