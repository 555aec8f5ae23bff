/*
 * Resource id constants copied from R. Most are layouts, but layoutFirst and layoutSecond are
 * R.anim ids and belong where an animation id is expected.
 */
package ect.emessager.common;

import ect.emessager.main.R;

/**
 * Dialog layouts and the store's screen transition animations.
 */
public final class LayoutIds {

	public static final int activityDialog = R.layout.activity_dialog;
	public static final int alertDialog = R.layout.alert_dialog;
	public static final int layoutFirst = R.anim.layout_first;
	public static final int layoutSecond = R.anim.layout_second;
	/**
	 * selectDialog points at the share_select_dialog layout, not at a layout named select_dialog.
	 */
	public static final int selectDialog = R.layout.share_select_dialog;
	public static final int selectDialogMultichoice = R.layout.select_dialog_multichoice;
	public static final int selectDialogSinglechoice = R.layout.select_dialog_singlechoice;
	public static final int selectDialogItem = R.layout.select_dialog_item;

	private LayoutIds() {
	}
}
