package file.manager;

import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;

/**
 * Drag and drop of one item in a DD list or grid. A sideways move that starts on an item begins
 * the drag (IndexListener); while it lasts, moves report the item under the finger and the visible
 * range (positionListener), or, outside the view, the item beyond the visible edge (outListener);
 * the drop names the item under the finger, or -1 (PasteCallback).
 */
class DragTracker {
	final AbsListView view;
	IndexListener indexListener;
	PasteCallback pasteCallback;
	PositionListener positionListener;
	PositionListener outListener;
	boolean dragging;
	private final int slop;
	private float downX;
	private float downY;
	private int source = AdapterView.INVALID_POSITION;

	DragTracker(AbsListView view) {
		this.view = view;
		slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop() * 2;
	}

	/** Returns true while the event belongs to a drag. */
	boolean onTouch(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			downY = y;
			source = view.pointToPosition(x, y);
			dragging = false;
			return false;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				float dx = Math.abs(x - downX);
				if (source == AdapterView.INVALID_POSITION || dx < slop || dx < Math.abs(y - downY)) {
					return false;
				}
				dragging = true;
				if (indexListener != null) {
					indexListener.onIndexSelected(source);
				}
			}
			int first = view.getFirstVisiblePosition();
			int last = view.getLastVisiblePosition();
			if (y < 0 || y > view.getHeight()) {
				if (outListener != null) {
					outListener.onPositionChanged(y < 0 ? first - 1 : last + 1, first, last);
				}
			} else if (positionListener != null) {
				positionListener.onPositionChanged(view.pointToPosition(x, y), first, last);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				dragging = false;
				if (pasteCallback != null) {
					pasteCallback.onPaste(source, view.pointToPosition(x, y));
				}
				return true;
			}
			return false;
		case MotionEvent.ACTION_CANCEL:
			boolean wasDragging = dragging;
			dragging = false;
			return wasDragging;
		default:
			return dragging;
		}
	}

	/** The edge band a dragging finger is in: -1 top, 1 bottom, 0 neither. */
	int edgeOf(MotionEvent event) {
		int band = view.getHeight() / 8;
		if (!dragging) {
			return 0;
		}
		if (event.getY() < band) {
			return -1;
		}
		return event.getY() > view.getHeight() - band ? 1 : 0;
	}
}
