/*
 * Close handler for the ContactView. It hands back RESULT_OK with an empty Intent, so the caller
 * receives success with no extras. setResult runs before finish so that the result is in place
 * when the activity ends.
 */
package com.ixvafen;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * <pre>
 * 功能说明：
 *    返回结果并退出当前的列表
 * </pre>
 */
class CancelClickListener implements View.OnClickListener {
    final ContactView view;

    CancelClickListener(final ContactView contactView) {
        this.view = contactView;
    }

	@Override
	public void onClick(final View v) {

        final Intent intent = new Intent();
        view.setResult(Activity.RESULT_OK, intent);
        view.finish();
		
	}

}
