/*
 * Horizontal pager that lays its children side by side, each the full size of the layout, and
 * scrolls between them by touch or by snapToScreen. onInterceptTouchEvent takes touches from the
 * children once a horizontal drag passes the touch slop, and onTouchEvent then drags the pages. On
 * release it snaps to a neighbor by fling speed, or to the nearest page by position. A Scroller
 * animates each snap, and computeScroll steps it forward on every redraw. Page changes update an
 * indicator image in the parent and notify the static listener list, and the scrollEnabled flag
 * gates both dragging and snapping.
 */
package ect.emessager.main.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import ect.emessager.main.R;

import java.util.ArrayList;

public class ScrollLayout extends ViewGroup {

    private float lastTouchY;
    private float lastTouchX;
    private Context context;
    private static boolean initialized = false;
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private int defaultScreen = 0;
    private int currentScreen;
    private int widthMeasureSpec;
    private boolean scrollEnabled;
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;

    private int touchSlop;
    private int touchState = TOUCH_STATE_REST;

    /**
     * Static, so listeners added through addPageListener are shared by every ScrollLayout; this
     * class only ever adds to the list.
     */
    private static ArrayList<CurrentScreenListener> pageListeners =
            new ArrayList<CurrentScreenListener>();

    public ScrollLayout(Context context, AttributeSet attrs) {
        // Delegates to the three-argument constructor, which already sets up the scroller, the
        // start screen and the touch slop.
        this(context, attrs, 0);
        this.context = context;
        scrollEnabled = true;
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        scroller = new Scroller(context);
        currentScreen = defaultScreen;
        scrollEnabled = true;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public static void addPageListener(CurrentScreenListener listener) {
        pageListeners.add(listener);
    }

    public void snapToScreen(int whichScreen) {
        if (isScrollEnabled()) {
            // Clamps to the valid range: with three children, 5 becomes 2 and -1 becomes 0.
            whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
            if (getScrollX() != (whichScreen * getWidth())) {
                // The duration is twice the distance, in milliseconds. With width 480 and scrollX
                // 0, snapping to screen 1 gives delta 480 and a 960 ms animation.
                final int delta = whichScreen * getWidth() - getScrollX();
                scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
                currentScreen = whichScreen;
                invalidate();
                // Requires the parent to be a RelativeLayout containing mainPageNum; otherwise
                // this line throws.
                ImageView numberImg = (ImageView) ((RelativeLayout) getParent()).findViewById(
                        R.id.mainPageNum);
                int pageNum = -1;
                // Only screens 0 and 1 have an indicator image. A later screen reports pageNum -1
                // to listeners and turns scrolling off, so later snaps and drags do nothing until
                // setScrollEnabled(true) is called.
                switch (whichScreen) {
                case 0:
                    numberImg.setBackgroundResource(R.drawable.main_firstpage);
                    pageNum = 0;

                    setScrollEnabled(true);
                    break;
                case 1:
                    numberImg.setBackgroundResource(R.drawable.main_secondpage);
                    pageNum = 1;

                    setScrollEnabled(true);
                    break;

                default:
                    setScrollEnabled(false);
                }

                // Listeners are notified only when the target differs from the current scroll
                // position.
                for (CurrentScreenListener listener : pageListeners) {
                    listener.onScreenChanged(pageNum);
                }
            }

            // On the first screen, scrolling is switched off when password entry is not active or
            // security is disabled, which keeps the user on that page.
            if (((whichScreen == 0) && !PassWordEnterView.isPasswordEntryActive())
                    || ((whichScreen == 0) && PassWordEnterView.isSecurityDisabled(context))) {
                setScrollEnabled(false);
            }
        }
    }

    /**
     * Inserts a two-column function grid as the child at index 1, shifting any page already at 1
     * or later one place right. The freshly inflated view has width and height 0, so
     * getChildMeasureSpec returns EXACTLY specs of size 0, which pass the checks in onMeasure.
     */
    public void addFunctionPage(Context context) {
        ArrayList<GridItemData> functionList = GridItemData.getItems();
        EctFunctionPage functionView = (EctFunctionPage)View.inflate(this.context,
                R.layout.main_interface_a, null);
        FunctionGridAdapter functionAdapter = new FunctionGridAdapter(this.context, functionList,
                1);
        functionView.setGridAdapter(functionAdapter);

        functionView.setColumnCount(2);
        this.addView(functionView, 1, new ViewGroup.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        int childHeightMeasureSpec = ViewGroup.getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.UNSPECIFIED), 0 /* padding */, functionView.getHeight());
        int childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0,
                MeasureSpec.EXACTLY), 0 /* padding */, functionView.getWidth());
        measure(childWidthMeasureSpec, childHeightMeasureSpec);
        this.invalidate();
    }

    public void setScrollEnabled(boolean enable) {
        this.scrollEnabled = enable;
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    public void snapToDestination() {
        final int screenWidth = getWidth();
        // Rounds to the nearest page: with width 480, scrollX 300 gives (300+240)/480 = 1 and
        // scrollX 200 gives 0. A width of 0 before layout makes this divide by zero.
        final int whichScreen = (getScrollX() + (screenWidth / 2)) / screenWidth;
        snapToScreen(whichScreen);
    }

    public int getCurrentScreen() {
        return currentScreen;
    }

    @Override
    public void computeScroll() {
        // Called while drawing. Each step moves to the scroller's current position and requests
        // another frame until the animation finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        android.util.Log.e("ScrollLayout", "onInterceptTouchEvent-slop:" + touchSlop);
        int action = ev.getAction();
        // Once a drag has started, every further move goes to onTouchEvent without checking the
        // slop again.
        if ((action == MotionEvent.ACTION_MOVE)
                && (touchState != TOUCH_STATE_REST)) {
            return true;
        }

        final float x = ev.getX();
        final float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                lastTouchX = x;
                // A touch that lands while a snap is still animating is intercepted at once, so
                // onTouchEvent can stop the animation.
                touchState = scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchState = TOUCH_STATE_REST;
                break;

            case MotionEvent.ACTION_MOVE:
                final float xDiff = Math.abs(lastTouchX - x);
                final int xDiffInt = (int) xDiff;
                // Only horizontal distance counts; a vertical move of any size leaves the touch
                // with the children.
                if (xDiffInt > touchSlop) {
                    touchState = TOUCH_STATE_SCROLLING;
                }
                break;
        }

        // Returning true sends this event and the rest of the gesture to onTouchEvent.
        return touchState != TOUCH_STATE_REST;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        android.util.Log.e("ScrollLayout", "onLayout");
        int childLeft = 0;
        final int childCount = getChildCount();

        // Places pages left to right at their measured widths, so three 480-wide children start at
        // 0, 480 and 960. GONE children take no space.
        for (int i = 0; i < childCount; i++) {
            final View childView = getChildAt(i);
            if (childView.getVisibility() != View.GONE) {
                final int childWidth = childView.getMeasuredWidth();
                childView.layout(childLeft, 0, childLeft + childWidth, childView
                        .getMeasuredHeight());
                childLeft += childWidth;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        android.util.Log.e("ScrollLayout", "onMeasure");
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.widthMeasureSpec = widthMeasureSpec;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Both dimensions must be EXACTLY, because each child is measured with these same specs
        // and so fills one whole page.
        if (widthMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("ScrollLayout only canmCurScreen run at EXACTLY mode!");
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("ScrollLayout only can run at EXACTLY mode!");
        }

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }

        // Re-aligns to the current page after a size change, so the page stays in view at a new
        // width.
        scrollTo(currentScreen * width, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();

        // The tracker is obtained on the first event and recycled on ACTION_UP, so each completed
        // gesture starts with fresh velocity data.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        final float x = event.getX();
        final float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                android.util.Log.e("ScrollLayout", "event down!");
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastTouchX = x;
                break;

            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves left, which scrolls the content toward the next
                // page. Nothing moves while scrolling is disabled.
                final int deltaX = (int) (lastTouchX - x);

                lastTouchX = x;
                if (isScrollEnabled() || (action != MotionEvent.ACTION_MOVE)) {
                    scrollBy(deltaX, 0);
                }
                break;

            case MotionEvent.ACTION_UP:
                android.util.Log.e("ScrollLayout", "event : up");
                final VelocityTracker velocityTracker = this.velocityTracker;
                // Units of 1000 give pixels per second. A fling faster than 600 to the right goes
                // back one page, faster than 600 to the left goes forward one, and anything slower
                // snaps to the nearest page.
                velocityTracker.computeCurrentVelocity(1000);
                int velocityX = (int) velocityTracker.getXVelocity();
                android.util.Log.e("ScrollLayout", "velocityX:" + velocityX);
                if ((velocityX > 600) && (currentScreen > 0)) {

                    android.util.Log.e("ScrollLayout", "snap left");
                    snapToScreen(currentScreen - 1);
                } else if ((velocityX < -600) && (currentScreen < getChildCount() - 1)) {

                    android.util.Log.e("ScrollLayout", "snap right");
                    snapToScreen(currentScreen + 1);
                } else {
                    snapToDestination();
                }

                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    this.velocityTracker = null;
                }

                touchState = TOUCH_STATE_REST;
                break;
            case MotionEvent.ACTION_CANCEL:
                touchState = TOUCH_STATE_REST;
                break;
        }
        // Always true, so the view keeps receiving the rest of the gesture.
        return true;
    }
}
