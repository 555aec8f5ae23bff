/*
 * Keeps the password retrieval activity for its confirm button; the onClick callback currently
 * takes no action on clicks.
 */
package ect.emessager.main.user.ui;

import android.view.View;

/**
 * 按钮事件监听器
 *
 */
class RetrievePwdClickListener implements View.OnClickListener {

    private final retrievePwdActivity activity;

    public RetrievePwdClickListener(retrievePwdActivity activity) {
        this.activity = activity;
    }
	
	@Override
	public void onClick(View view) {
		
	}

}
