package ect.emessager.main.ui;

/**
 * Told by ScrollLayout which function page was snapped to: 0 or 1, or -1 for any later page.
 */
public interface CurrentScreenListener {
    void onScreenChanged(int page);
}
