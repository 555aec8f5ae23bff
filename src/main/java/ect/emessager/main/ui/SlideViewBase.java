/*
 * Contract with a single reset operation for slide views.
 */
package ect.emessager.main.ui;

public interface SlideViewBase {
    public void reset();

}
