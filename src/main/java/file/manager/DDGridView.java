package file.manager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

import java.lang.reflect.Method;

/**
 * The browser's grid with drag and drop (see DragTracker). A drag held at the top or bottom edge
 * scrolls the grid five items a step (ScrollHandler), smoothly where the platform has
 * smoothScrollToPosition.
 */
public class DDGridView extends GridView {
	final DragTracker tracker = new DragTracker(this);
	boolean scrolling;
	boolean scrollDown;
	boolean smoothScrollSupported;
	Method smoothScrollMethod;
	final ScrollHandler scrollHandler = new ScrollHandler(this);

	public DDGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			smoothScrollMethod = getClass().getMethod("smoothScrollToPosition", int.class);
			smoothScrollSupported = true;
		} catch (NoSuchMethodException e) {
			smoothScrollSupported = false;
		}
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
			// The grid's own press (long press, click) ends where the drag begins.
			MotionEvent cancel = MotionEvent.obtain(event);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		int edge = tracker.edgeOf(event);
		scrolling = edge != 0;
		scrollDown = edge > 0;
		if (scrolling && !scrollHandler.hasMessages(0)) {
			scrollHandler.sendEmptyMessageDelayed(0, 300);
		}
		return true;
	}
}
