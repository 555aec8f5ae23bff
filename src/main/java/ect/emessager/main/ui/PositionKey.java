/*
 * Sort key for a slide region. SlideRegionComparator compares index first, then order.
 */
package ect.emessager.main.ui;

class PositionKey {
	final SlideView slide;
	
	public int index;
	public int order;

	public PositionKey(SlideView slide, int order, int index) {
		this.slide = slide;
		this.index = index;
		this.order = order;
	}
}
