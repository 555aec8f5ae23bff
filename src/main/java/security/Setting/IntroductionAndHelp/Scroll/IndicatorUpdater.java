/*
 * A delayed task that moves ImageHelp's selected dot to one page and shows or hides the prev, next
 * and done buttons to suit that page.
 */
package security.Setting.IntroductionAndHelp.Scroll;

import android.view.View;

/**
 * A simple class to update the state of the page indicators.
 */
class IndicatorUpdater implements Runnable {
    private final ImageHelp imageHelp;

    IndicatorUpdater(ImageHelp imageHelp, int n) {
        this.imageHelp = imageHelp;
        this.position = n;
    }

    private final int position;

    public void run() {
        // Out-of-range positions return early, since indexing the indicators with them would
        // throw.
        if (this.position < 0 ||
                this.position > imageHelp.pageCount - 1) {
            return;
        }

        // A request for the page already selected changes nothing, so repeated updates for one
        // move do no harm.
        if (imageHelp.selectedIndex != this.position) {
            imageHelp.indicators[imageHelp.selectedIndex].setEnabled(true);
            imageHelp.indicators[this.position].setEnabled(false);
            imageHelp.selectedIndex = this.position;

            // The last-page test comes first, so with a single page that page shows prev and done.
            if (this.position == imageHelp.indicators.length - 1) {
                imageHelp.prevButton.setVisibility(View.VISIBLE);
                imageHelp.nextButton.setVisibility(View.GONE);
                imageHelp.doneButton.setVisibility(View.VISIBLE);
                
                
            }else if(this.position==0){		
				// On the first page, prev is hidden and next is shown instead of done.
				imageHelp.prevButton.setVisibility(View.GONE);
				imageHelp.nextButton.setVisibility(View.VISIBLE);
				imageHelp.doneButton.setVisibility(View.GONE);
            } else {
                imageHelp.prevButton.setVisibility(View.VISIBLE);
                imageHelp.nextButton.setVisibility(View.VISIBLE);
                imageHelp.doneButton.setVisibility(View.GONE);
            }
        }
    }
}
