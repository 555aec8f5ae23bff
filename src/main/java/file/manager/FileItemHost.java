package file.manager;

import android.view.View;

/**
 * Owner of rows that light up while pressed (HighlightTouchListener); its adapter hears which row
 * was let go.
 */
class FileItemHost {

	/** The rows' adapter as HighlightTouchListener sees it. */
	interface ReleaseAdapter {
		void onItemReleased(View view, int position);

		int getPosition(View view);
	}

	ReleaseAdapter adapter;
}
