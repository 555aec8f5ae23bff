package security.Setting.IntroductionAndHelp.Scroll;

/**
 * The callback used to see the scroll event.
 */
public interface ScrollCallback {
    /**
     * Called when a snap toward a different page starts. The index passed is already clamped.
     */
    void onPageChanged(int whichPage);

    /**
     * @return whether the user may scroll past the last screen
     */
    boolean canSwipePastEnd();

    /**
     * Called when the user swipes past the last page
     */
    void onSwipePastEnd();
}
