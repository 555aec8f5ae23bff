/*
 * Keeps the input activity for a button click listener whose onClick callback takes no action on
 * any click.
 */
package ect.emessager.main.user.ui;

import android.view.View;

/**
 * 按钮事件监听器
 *
 */
class InputEidClickListener implements View.OnClickListener {

    private final InputEidActivity activity;

    public InputEidClickListener(InputEidActivity activity) {
        this.activity = activity;
    }
	
	@Override
	public void onClick(View view) {

	}
}
