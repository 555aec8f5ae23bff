/*
 * Runs a full-screen picture help whose pages sit in a MyScrollLayout and change by swiping, by
 * the prev/next buttons or by tapping a row of dots. Every page change ends in
 * scheduleIndicatorUpdate, which posts an IndicatorUpdater to mark the page's dot and set the
 * buttons. The layout reports moves back through the ScrollCallback methods, which also keep
 * currentPage. The helper classes read and write the package-visible fields directly.
 */
package security.Setting.IntroductionAndHelp.Scroll;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.R;

/**
 * ImageHelp
 * 
 * 图片帮助页面，可左右滑动切换图片
 */
public class ImageHelp extends ECTActivity implements View.OnClickListener,
        ScrollCallback {

    private MyScrollLayout scrollLayout;
    ImageView[] indicators;

    ImageView nextButton;
    ImageView doneButton;
    ImageView prevButton;

    int pageCount;
    int currentPage;
    /**
     * Index of the dot now shown as selected (disabled); after setup only IndicatorUpdater changes
     * it.
     */
    int selectedIndex;

    private Handler handler;

    private Context context = this;

    View.OnClickListener clickListener = new ImageHelpClickListener(this);

    /**
     * Schedule UI update for a new page.
     * 
     * @param n
     *            The desired page number (zero-based)
     */
    private void scheduleIndicatorUpdate(final int n) {
        // The update runs 500 ms later on the handler's thread, so dots and buttons change after
        // the scroll has begun.
        handler.postDelayed(new IndicatorUpdater(this, n), 500);
    }

    private void initViews() {
        // Configure the button click callbacks
        nextButton.setOnClickListener(clickListener);
        doneButton.setOnClickListener(clickListener);
        prevButton.setOnClickListener(clickListener);

        // Attach the click callbacks to the scroll dots
        pageCount = scrollLayout.getChildCount();
        indicators = new ImageView[pageCount];
        ViewGroup indicatorRow = (ViewGroup) findViewById(R.id.lin_help_indicators);
        for (int i = 0; i < pageCount; i++) {
            indicators[i] = (ImageView) indicatorRow.getChildAt(i);
            indicators[i].setEnabled(true);
            indicators[i].setOnClickListener(this);
            // The tag holds the page index that onClick reads back.
            indicators[i].setTag(Integer.valueOf(i));
        }
        selectedIndex = 0;
        // Page 0 starts selected; this indexing needs at least one page.
        indicators[selectedIndex].setEnabled(false);

        // Listen to scroll events
        scrollLayout.setScrollListener(this);
    }

    final void scrollToPage(int page) {
        scrollLayout.snapToPage(page);
        // snapToPage also calls onPageChanged when the page actually moves, so a second update can
        // be queued; IndicatorUpdater ignores it once selectedIndex matches.
        scheduleIndicatorUpdate(page);
    }

    /**
     * 用于捕捉滚动事件监听器的监听callback，并根据新的页面编号执行相应的操作
     */
    public void onPageChanged(int n) {
        currentPage = n;
        // Schedule the UI update
        scheduleIndicatorUpdate(n);
    }

    /**
     * Returning true makes MyScrollLayout treat a tap without a drag as going to the next page, or
     * closing on the last one.
     */
    public boolean canSwipePastEnd() {
        // The user may swipe past the last page to close this screen
        return true;
    }

    public void onSwipePastEnd() {
        finish();
        overridePendingTransition(0, R.anim.private_zoom_out);
    }

    public void onClick(View v) {
        int page = (Integer) v.getTag();
        scrollLayout.snapToPage(page);
        scheduleIndicatorUpdate(page);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.private_image_help);
        scrollLayout = (MyScrollLayout) findViewById(R.id.scroll_image_help);
        nextButton = (ImageView) findViewById(R.id.img_help_next);
        doneButton = (ImageView) findViewById(R.id.img_help_done);
        prevButton = (ImageView) findViewById(R.id.img_help_prev);

        this.handler = new Handler();

        initViews();
    }

}
