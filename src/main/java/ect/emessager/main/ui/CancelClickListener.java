package ect.emessager.main.ui;

import android.view.View;

/**
 * Cancel button of the terms screen: leaves it the way the back key does (agreeAndFinish), so the
 * screen is not shown again.
 */
class CancelClickListener implements View.OnClickListener {
	final ArticleActivity activity;

	CancelClickListener(ArticleActivity articleActivity) {
		activity = articleActivity;
	}

	public void onClick(View v) {
		activity.agreeAndFinish();
	}
}
