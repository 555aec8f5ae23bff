package ect.emessager.main.ui;

import android.content.Intent;

/**
 * Told by ExplodeActivity when the explosion of a self-destructing message has been shown; the
 * intent is the one that started the activity.
 */
public interface ExplodeListener {
	void onExploded(Intent intent);
}
