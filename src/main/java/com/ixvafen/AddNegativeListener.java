/*
 * Unlike AddPositiveListener, a click here adds no entry to any list and calls no refreshList; the
 * stored ContactView is never read.
 */
package com.ixvafen;

import android.content.DialogInterface;

/**
 * <pre>
 * 功能说明:实现AlertDialog中的negativeButton
 * </pre>
 */
class AddNegativeListener implements DialogInterface.OnClickListener {
	final ContactView view;

	AddNegativeListener(final ContactView view) {
		this.view = view;
	}

	/*
	 * 点击之后不做任何操作，只是关掉对话框
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}


}
