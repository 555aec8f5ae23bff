/*
 * Orders PositionKey values by index, then by order.
 */
package ect.emessager.main.ui;

import java.util.Comparator;

class SlideRegionComparator implements Comparator {
	final SlideView view;
	SlideRegionComparator(SlideView view) { this.view = view; }

	public int compareKeys(PositionKey a, PositionKey b) {
		int c = 0;
		int aLeft = a.order;
		int bLeft = b.order;
		int aTop = a.index;
		int bTop = b.index;
		if (0 == (c = aTop - bTop)) {
			c = aLeft - bLeft;
		}
		// Equal keys give -1 rather than 0, so no two keys compare equal. In a sorted set or map,
		// duplicates stay as separate entries.
		return 0 != c ? c : -1;
	}
	
	@Override
	public int compare(Object a, Object b) {
		return compareKeys((PositionKey) a, (PositionKey) b);
	}
}
