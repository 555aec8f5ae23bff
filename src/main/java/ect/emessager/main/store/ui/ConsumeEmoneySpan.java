/*
 * Clickable text span for the present-code screen that starts AboutConsumeEmoneyActivity from the
 * hosting activity when tapped.
 */
package ect.emessager.main.store.ui;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

class ConsumeEmoneySpan extends ClickableSpan {

	final InputPersentCodeActivity activity;

	ConsumeEmoneySpan(InputPersentCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View widget) {
		Intent intent = new Intent(activity, AboutConsumeEmoneyActivity.class);
		activity.startActivity(intent);
	}

}
