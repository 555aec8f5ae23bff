package ect.emessager.main.ui;

import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Opens the agreement page that About's privacy text links to (the URLSpan over the whole text).
 */
class PrivacyLinkClickListener implements View.OnClickListener {
	final About activity;

	PrivacyLinkClickListener(About about) {
		activity = about;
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
