package ect.emessager.main.store.ui;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * The score-rules link of InputPersentCodeActivity: opens the page on how emoney is earned.
 */
class ScoreRuleSpan extends ClickableSpan {

	final InputPersentCodeActivity activity;

	ScoreRuleSpan(InputPersentCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View widget) {
		Intent intent = new Intent(activity, AboutGetEmoneyActivity.class);
		activity.startActivity(intent);
	}

}
