package security.Setting.IntroductionAndHelp.Scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Layout used to flip between multiple screens with a horizontal scroll. Each
 * child is a {@link View}.
 * 
 */
public class MyScrollLayout extends ViewGroup {

    /**
     * The fling threshold is 600 px/s. A release at or below this speed snaps to the nearest page
     * instead.
     */
    private static final int TOUCH_EVENT_FACTOR = 600;
    /**
     * Passed to computeCurrentVelocity, so velocities are in pixels per second.
     */
    private static final int MILLS_FACTOR = 1000;

    private Scroller scroller;
    private int startPage;
    private int currentPage;
    private float lastTouchX;
    private boolean dragging;
    private boolean swipePastEndAllowed;
    private VelocityTracker velocityTracker;
    private ScrollCallback scrollListener;

    public MyScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        startPage = 0;
        dragging = false;
        swipePastEndAllowed = false;
        init(context);
    }

    public MyScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        startPage = 0;
        dragging = false;
        swipePastEndAllowed = false;

        init(context);
    }

    private void init(Context context) {
        currentPage = startPage;

        scroller = new Scroller(context);
    }

    /**
     * Return whether scrolling is possible in the specified direction.
     * 
     * @param deltaX
     *            A positive number indicates rightward scrolling.
     */
    private boolean canScrollBy(int deltaX) {
        // The limits are 0 and (childCount-1)*width. For example, 3 pages of 480 px allow scrollX
        // from 0 to 960. A position already past a limit may still move back inward.
        if (getScrollX() <= 0 && deltaX < 0) 
            return false; // Can't scroll left beyond end
        if (getScrollX() >= (getChildCount() - 1) * getWidth() && deltaX > 0)
            return false; // Can't scroll right beyond end
        return true;
    }

    /**
     * According to the position of current layout scroll to the destination
     * page.
     */
    public void snapToNearestPage() {
        int pageWidth = getWidth();
        // This rounds to the nearest page. With width 480 and scrollX 250, (250+240)/480 = 1. A
        // width of 0 would divide by zero, so the view must be laid out first.
        int whichPage = (getScrollX() + (pageWidth / 2)) / pageWidth;
        snapToPage(whichPage);
    }

    public void snapToPage(int whichPage) {
        // Clamp whichPage within the range of valid pages
        whichPage = Math.max(0, Math.min(whichPage, getChildCount() - 1));

        // When already on the target page, nothing animates and the listener is not called.
        if (getScrollX() != whichPage * getWidth()) {
            final int delta = whichPage * getWidth() - getScrollX();

            // The scroll duration in milliseconds is twice the distance in
            // pixels.
            final int animationSpeed = (int) (Math.abs(delta) * 2);
            scroller.startScroll(getScrollX(), 0, delta, 0,
                    animationSpeed);
            // currentPage changes when the animation starts, so a fling or tap during settling
            // steps from the target page.
            currentPage = whichPage;
            invalidate();

            // Notify our listener
            if (scrollListener != null) {
                scrollListener.onPageChanged(currentPage);
            }
        }
    }

    public void setScrollListener(ScrollCallback listener) {
        this.scrollListener = listener;
    }

    /**
     * Called while drawing. Each frame moves to the scroller's offset and requests another draw
     * until the animation ends.
     */
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    // On a down event, return true to hand the gesture to onTouchEvent;
    // otherwise return super.onInterceptTouchEvent(...)
    public boolean onInterceptTouchEvent(MotionEvent event) {
        float x = event.getX();
        boolean bFlag = true;
        switch (event.getAction()) {

        case MotionEvent.ACTION_DOWN:
            // The listener must be set before the first touch, because it is read here without a
            // null check.
            swipePastEndAllowed = scrollListener.canSwipePastEnd();
            // One tracker is used per gesture; ACTION_UP recycles it.
            if (velocityTracker == null) {
                // Obtain a VelocityTracker to track touch events
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);
            }

            // Touching during an animation stops it where it is, so a drag continues from the
            // visible position.
            if (!scroller.isFinished()) {
                // If the user catches the layout while it's settling... kick
                // into drag
                scroller.abortAnimation();
            }

            // Record where the touch happened to initiate dragging
            lastTouchX = x;
            bFlag = true;
            break;

        default:
            bFlag = super.onInterceptTouchEvent(event);
        }
        return bFlag;
    }

    /**
     * Arrange child views left-to-right like a paginated {@link LinearLayout}.
     * 
     * @see android.view.View#layout(int, int, int, int)
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Pages are laid side by side from x = 0 using their measured widths, and GONE children
        // take no space. This runs only when the bounds change.
        if (changed) {
            int n;
            int count = getChildCount();
            int left = 0;
            View child;
            for (int i = 0; i < count; i++) {
                child = getChildAt(i);
                if (child.getVisibility() != View.GONE) {
                    n = child.getMeasuredWidth();
                    child.layout(left, 0, left + n, child.getMeasuredHeight());
                    left += n;
                }
            }
        }
    }

    /**
     * @see android.view.View#measure(int, int)
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Every child gets the parent's full spec, so each page is as wide as the layout. The
            // page*width arithmetic relies on this.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }

        // Modify scroll position to reflect the current page
        scrollTo(currentPage * width, 0);
    }

    /** Allow the user to swipe from page to page with animated transition. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        final float x = ev.getX();
        switch (action) {

        case MotionEvent.ACTION_DOWN:
            // When swiping past the end is allowed, a down event only starts tracking in
            // onInterceptTouchEvent.
            if (swipePastEndAllowed == false || dragging) {
                if (velocityTracker == null) {
                    // Obtain a VelocityTracker to track touch events
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(ev);
                }

                if (!scroller.isFinished()) {
                    // If the user catches the layout while it's settling...
                    // kick into drag
                    scroller.abortAnimation();
                }

                // Record where the touch happened to initiate dragging
                lastTouchX = x;
            }
            break;

        case MotionEvent.ACTION_UP:
            // A drag ends in a fling or a nearest-page snap. When swiping past the end is allowed
            // and no move happened, the release falls through to the tap handling below.
            if (swipePastEndAllowed == false || dragging) {
                dragging = false;

                // Get the velocity of the touch event
                int velocity = 0;
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                    velocityTracker.computeCurrentVelocity(MILLS_FACTOR);
                    velocity = (int) velocityTracker.getXVelocity();
                }

                // Positive velocity means the finger moved right, which brings the previous page
                // into view.
                if (velocity > TOUCH_EVENT_FACTOR && currentPage > 0) {
                    Log.e("ScrollLayout", "snap left");
                    snapToPage(currentPage - 1);
                } else if (velocity < -TOUCH_EVENT_FACTOR
                        && currentPage < getChildCount() - 1) {
                    Log.e("ScrollLayout", "snap right");
                    snapToPage(currentPage + 1);
                } else {
                    snapToNearestPage();
                }

                // Recycled so that the next ACTION_DOWN obtains a fresh tracker.
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }

            // A tap without dragging: close on the last page, else go on
            if (getChildCount() == currentPage + 1) {
                scrollListener.onSwipePastEnd();
                break;
            }
            snapToPage(currentPage + 1);
            break;

        case MotionEvent.ACTION_MOVE:
            // dragging stays true until ACTION_UP.
            dragging = true;
            // Scroll to follow the motion event
            int deltaX = (int) (lastTouchX - x);
            if (canScrollBy(deltaX)) {
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                }
                // lastTouchX advances only when the scroll is applied, so motion blocked at an
                // edge is measured against the older point.
                lastTouchX = x;
                scrollBy(deltaX, 0);
            }
            break;

        default:
            break;
        }
        // Every event is consumed so the layout keeps receiving the rest of the gesture.
        return true;
    }
}
