package file.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import java.util.Timer;

/**
 * The browser's list with drag and drop (see DragTracker). A drag held at the top or bottom edge
 * scrolls the list a row every 300 ms (ScrollTimerTask).
 */
public class DDListView extends ListView {
	final DragTracker tracker = new DragTracker(this);
	volatile boolean running;
	volatile boolean scrolling;
	boolean scrollDown;
	final Handler scrollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (scrolling) {
				int first = getFirstVisiblePosition();
				setSelection(scrollDown ? first + 1 : Math.max(first - 1, 0));
			}
		}
	};

	public DDListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return tracker.onTouch(event) || super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean wasDragging = tracker.dragging;
		if (!tracker.onTouch(event)) {
			return super.onTouchEvent(event);
		}
		if (!wasDragging) {
			// The list's own press (long press, click) ends where the drag begins.
			MotionEvent cancel = MotionEvent.obtain(event);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		int edge = tracker.edgeOf(event);
		scrolling = edge != 0;
		scrollDown = edge > 0;
		if (scrolling && !running) {
			running = true;
			new Timer().schedule(new ScrollTimerTask(this), 0L);
		}
		return true;
	}
}
