package ect.emessager.main.Scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 
 * a scrolled layout able to jump pages and snap back depending on scrolling distance and velocity
 * 
 */
public class MyScrollLayout extends ViewGroup {
	// what page we are on or wish to be on
	private int currentPage;
	// feedback listener
	private PageListener listener;
	// whether we can move away from this page
	private boolean pageLocked;
	// whether we have moved since the finger touched the screen
	private boolean hasMoved;
	// the initial page - maybe we should add this as an attr
	private int initialPage = 0;
	private float lastTouchX;
	private Scroller scroller;
	private VelocityTracker velocityTracker;

	public MyScrollLayout(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		hasMoved = false;
		pageLocked = false;
		init(context);
	}

	public MyScrollLayout(Context context, AttributeSet attributeSet, int style) {
		super(context, attributeSet, style);
		hasMoved = false;
		pageLocked = false;
		init(context);
	}

	private void init(Context context) {
		currentPage = initialPage;
		scroller = new Scroller(context);
	}

	/**
	 * Blocks dragging past either end. With 3 children 480 px wide, scrollX stays within 0..960; a
	 * drag back toward the inside is always allowed.
	 */
	private boolean isScrollAllowed(int deltaX) {
		// might as well defer to getScrollX value:
		boolean left = false;
		boolean right = false;
		left = getScrollX() > 0 || deltaX >= 0;
		right = getScrollX() < (getChildCount() - 1) * getWidth() || deltaX <= 0;
		return left && right;
	}

	public void snapToNearestPage() {
		final int width = getWidth();
		// Rounds to the nearest page. With width 480 and scrollX 700: (700 + 240) / 480 = 1. Needs
		// a nonzero width, so only valid after layout.
		final int page = (getScrollX() + width / 2) / width;
		scrollToPage(page);
	}

	/**
	 * scroll to the requested page by animating the equivalent snap movement
	 */
	public void scrollToPage(int whichPage) {
		// it may be possible to scroll too far so we clamp
		// this needs to be checked for when things change dynamically.
		whichPage = Math.max(0, Math.min(whichPage, getChildCount() - 1));
		// When already on the target page, nothing animates and the listener is not called.
		if (getScrollX() != (whichPage * getWidth())) {
			// The animation lasts 2 ms per pixel, so a 480 px snap takes 960 ms.
			final int targetDistance = (whichPage * getWidth() - getScrollX());
			// scroller.startScroll(startX, startY, dx, dy, duration)
			scroller.startScroll(getScrollX(), 0, targetDistance, 0,
					Math.abs(targetDistance) * 2);
			// currentPage changes when the animation starts, not when it ends.
			currentPage = whichPage;
			invalidate();
			// if there is a page listener, let it know
			if (listener != null) {
				listener.onPageChanged(currentPage);
			}
		}
	}

	// scroller.computeScrollOffset(); returns true if animation is not
	// finished. true means we are still scrolling
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			// calling this ensures that we get more messages
			postInvalidate();
		}
	}

	/*
	 * record the down event and stop any running scroll; other events are
	 * left to the default handling.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float x = event.getX();
		boolean right = false;
		switch (action) {
		// A true result from canAdvance sets pageLocked. The listener must be set before the first
		// touch, or this dereference throws.
		case MotionEvent.ACTION_DOWN:
			// listener can tell us not to allow the scroll
			pageLocked = listener.canAdvance();
			if (velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
				velocityTracker.addMovement(event);
			}
			// if the user touches the screen while the scroller is moving, we
			// should stop it
			// Kill any existing fling/scroll
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastTouchX = x;
			break;
		default:
			right = super.onInterceptTouchEvent(event);
		}
		// Returns false on down, so children still receive the tap; other actions follow the
		// default ViewGroup rule.
		return right;
	}

	// layout the children out in sequence horizontally
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int childCount = getChildCount();
		int childLeft = 0;
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				final int childWidth = child.getMeasuredWidth();
				child.layout(childLeft, 0, childLeft + childWidth,
						child.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	// as we measure on way down, make sure we are at the right position.
	// if the user has rotated, we want to remain on this page. Page not width.
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int bookSize = View.MeasureSpec.getSize(widthMeasureSpec);
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Keeps the same page when the width changes. For example, page 2 at width 800 scrolls to
		// 1600.
		scrollTo(currentPage * bookSize, 0);
	}

	// flip through the pages
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float x = event.getX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// a locked page ignores the down unless the user has already dragged
			if (!pageLocked || hasMoved) {
				if (velocityTracker == null) {
					velocityTracker = VelocityTracker.obtain();
					velocityTracker.addMovement(event);
				}
				// if the user touches the screen while the scroller is moving,
				// we should stop it
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
				}
				lastTouchX = x;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves left, which scrolls toward later pages.
			final int deltaX = (int) (lastTouchX - x);
			// moving less than 8 pixels during the gesture means that the user
			// does not want to move the page.
			if (Math.abs(deltaX) > 8) {
				hasMoved = true;
			}
			if (isScrollAllowed(deltaX)) {
				if (velocityTracker != null) {
					velocityTracker.addMovement(event);
				}
				lastTouchX = x;
				scrollBy(deltaX, 0);
			}
			break;

		case MotionEvent.ACTION_UP:
			// A locked page that was not dragged advances one page on release; on the last page it
			// notifies the listener instead.
			if (pageLocked && !hasMoved) {
				if (getChildCount() == currentPage + 1) {
					listener.onLastPageSwipe();
					break;
				}
				scrollToPage(currentPage + 1);
				break;
			}
			hasMoved = false;
			int velocityX = 0;
			final VelocityTracker lastTouchSpeedTracer = velocityTracker;
			if (lastTouchSpeedTracer != null) {
				lastTouchSpeedTracer.addMovement(event);
				// number of 'pixels' per second
				lastTouchSpeedTracer.computeCurrentVelocity(1000);
				velocityX = (int) lastTouchSpeedTracer.getXVelocity();
			}
			// user wants to go back
			if (velocityX > 600 && currentPage > 0) {
				Log.e("ScrollLayout", "snap left");
				scrollToPage(currentPage - 1);
			}
			// user wants to go forward
			else if (velocityX < -600 && currentPage < getChildCount() - 1) {
				Log.e("ScrollLayout", "snap right");
				scrollToPage(currentPage + 1);
			}
			// user swiped past the last page
			else if (getChildCount() == currentPage + 1
					&& (lastTouchX - event.getX()) > 30) {
				listener.onLastPageSwipe();
			}
			// user is in 'settle' mode
			else {
				snapToNearestPage();
			}

			// Released so the next down obtains a fresh tracker and records its first event.
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}
		return true;
	}
}
