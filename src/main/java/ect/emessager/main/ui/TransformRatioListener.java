/*
 * On a selection size change, computes the presenter's width and height transform ratios against
 * the layout's size, then sets both to the larger of the two.
 */
package ect.emessager.main.ui;

import ect.emessager.main.model.LayoutModel;
import ect.emessager.main.model.TransactionState;

class TransformRatioListener implements SelectionListener {
    final SlideshowPresenter presenter;
    
    TransformRatioListener(SlideshowPresenter _presenter) {
    	presenter = _presenter;
    }

    public void onSelectionChanged(int width, int height) {
    	LayoutModel region = ((TransactionState) presenter.mModel).getLayout();
        presenter.mWidthTransformRatio = presenter.getWidthTransformRatio(width, region.getLayoutWidth());
        presenter.mHeightTransformRatio = presenter.getHeightTransformRatio(height, region.getLayoutHeight());

        // Keep two transform ratios the same.
        float ratio;
        // For example, ratios of 1.5 and 2.0 both become 2.0, so width and height scale by the
        // same factor and the aspect ratio is kept. When the ratios are equal, the height ratio is
        // taken.
        if (presenter.mWidthTransformRatio > presenter.mHeightTransformRatio) {
        	ratio = presenter.mWidthTransformRatio;
        } else {
        	ratio = presenter.mHeightTransformRatio;
        }
        presenter.mWidthTransformRatio = ratio;
        presenter.mHeightTransformRatio = ratio;
    }
}
