/*
 * Turns clicks on ImageHelp's next, prev and done buttons into page moves or into closing the
 * screen.
 */
package security.Setting.IntroductionAndHelp.Scroll;

import android.view.View;

import ect.emessager.main.R;

/**
 * 图片帮助按钮的点击监听类，用于切换图片或关闭帮助页面。
 */
class ImageHelpClickListener implements View.OnClickListener {

    private final ImageHelp imageHelp;

    ImageHelpClickListener(ImageHelp imageHelp) {
        this.imageHelp = imageHelp;
    }

    public void onClick(View v) {

        if (v == imageHelp.nextButton) {
            imageHelp.scrollToPage(imageHelp.currentPage + 1);

        } else if (v == imageHelp.doneButton) {
            imageHelp.finish();
            imageHelp.overridePendingTransition(0, R.anim.private_zoom_out);

        } else if (v == imageHelp.prevButton) {
            // Out-of-range targets are clamped by snapToPage: prev on page 0 asks for -1, the
            // layout stays on 0, and the update for -1 is dropped.
            imageHelp.scrollToPage(imageHelp.currentPage - 1);
        }

    }
}
