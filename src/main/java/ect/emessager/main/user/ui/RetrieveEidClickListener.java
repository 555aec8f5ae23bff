/*
 * Keeps the retrieve activity for a button click listener; its onClick callback currently takes no
 * action on clicks.
 */
package ect.emessager.main.user.ui;

import android.view.View;

/**
 * 按钮事件监听器
 *
 */
class RetrieveEidClickListener implements View.OnClickListener {

    private final RetrieveEidActivity activity;

    public RetrieveEidClickListener(RetrieveEidActivity activity) {
        this.activity = activity;
    }
	
	@Override
	public void onClick(View view) {

	}

}
