/*
 * Holds one drawable id from R as a constant and is never instantiated.
 */
package ect.emessager.common;

import ect.emessager.main.R;

/**
 * Drawables of the dialogs.
 */
public final class DrawableIds {

	public static final int dialogIcon = R.drawable.dialog_icon;

	private DrawableIds() {
	}
}
