/*
 * Scroll container for a slide view. It records its scroll range at each layout and opens the
 * slide menu dialog when scrolling reaches either end.
 */
package ect.emessager.main.ui;

import android.content.Context;
import android.widget.ScrollView;

class SlideScrollView extends ScrollView {
	final SlideView view;
	private int maxScroll;
	SlideScrollView(SlideView view, Context context) { super(context); this.view = view; }

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (getChildCount() > 0) {
			int contentHeight = getChildAt(0).getHeight();
			int height = getHeight();
			// For example, content 1500 tall in a 1000-tall view gives 500, and content that fits
			// gives 0.
			maxScroll = height < contentHeight ? contentHeight - height : 0;
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// With content that fits, maxScroll is 0, so every scroll event opens the menu.
		if ((t == 0 || t >= maxScroll) && view.menuDialog != null) {
			view.menuDialog.show();
		}
	}
}
