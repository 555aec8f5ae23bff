package ect.emessager.main.ui;

import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Opens the agreement page that the terms screen's policy text links to (its URLSpan).
 */
class PolicyLinkClickListener implements View.OnClickListener {
	final ArticleActivity activity;

	PolicyLinkClickListener(ArticleActivity articleActivity) {
		activity = articleActivity;
	}

	public void onClick(View v) {
		CharSequence text = ((TextView) v).getText();
		if (text instanceof Spanned) {
			URLSpan[] spans = ((Spanned) text).getSpans(0, text.length(), URLSpan.class);
			if (spans.length > 0)
				spans[0].onClick(v);
		}
	}
}
