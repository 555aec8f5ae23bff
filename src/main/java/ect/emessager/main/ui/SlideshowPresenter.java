/*
 * Turns model changes into calls on a SlideViewContract view. present draws the slide at mLocation
 * through presentSlide, which resets the view and then presents each audio or region medium.
 * onModelChanged posts one runnable per change to mHandler, so the view is touched only on the
 * thread that made the presenter. A slide that turns invisible advances mLocation through
 * goForward, and a SlideView reports its size to a TransformRatioListener.
 */
package ect.emessager.main.ui;

import android.content.Context;
import android.drm.mobile1.DrmException;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import java.util.HashMap;

import ect.emessager.main.R;
import ect.emessager.main.model.AudioModel;
import ect.emessager.main.model.IModelChangedObserver;
import ect.emessager.main.model.MediaModel;
import ect.emessager.main.model.RegionMediaModel;
import ect.emessager.main.model.SlideElement;
import ect.emessager.main.model.SlideModel;
import ect.emessager.main.model.TransactionState;

/**
 * Shows the slides of a slideshow in a slide view: a slide that starts is presented, the next one
 * is expected when it ends, and the media carry out the playback actions of the SMIL timeline.
 * Model changes arrive on the player's thread and are presented on the thread that made this.
 */
public class SlideshowPresenter implements IModelChangedObserver {
    final Context mContext;
    final SlideModel mModel;
    private final SlideViewContract mView;
    /**
     * Bound to the looper of the creating thread; every onModelChanged runnable runs there.
     */
    private final Handler mHandler = new Handler();
    private int mLocation;
    float mWidthTransformRatio = 1.0f;
    float mHeightTransformRatio = 1.0f;

    public SlideshowPresenter(Context context, SlideViewContract view, TransactionState model) {
        mContext = context;
        mView = view;
        mModel = model;
        model.registerModelChangedObserver(this);
        if (view instanceof SlideView) {
            ((SlideView) view).setOnSizeChangedListener(new TransformRatioListener(this));
        }
    }

    public void setLocation(int location) {
        mLocation = location;
    }

    public int getLocation() {
        return mLocation;
    }

    /** Presents the slide at the current location. */
    public void present() {
        // No bounds check: mLocation must be a valid slide index.
        presentSlide(mView, ((TransactionState) mModel).get(mLocation));
    }

    public void goForward() {
        // Stops at the last slide: with 5 slides mLocation stays 4 however often this is called.
        if (mLocation < ((TransactionState) mModel).size() - 1) {
            mLocation++;
        }
    }

    float getWidthTransformRatio(int width, int layoutWidth) {
        // Layout size over view size, or 1 when either is zero or negative: width 480 and
        // layoutWidth 320 give 320 / 480 ≈ 0.667.
        return width > 0 && layoutWidth > 0 ? (float) layoutWidth / width : 1.0f;
    }

    float getHeightTransformRatio(int height, int layoutHeight) {
        return height > 0 && layoutHeight > 0 ? (float) layoutHeight / height : 1.0f;
    }

    void presentSlide(SlideViewContract view, SlideElement slide) {
        view.reset();
        for (MediaModel media : slide.getMedia()) {
            // DRM failures are caught per medium, so a refused medium shows a toast and the others
            // are still presented.
            try {
                if (media instanceof AudioModel) {
                    presentAudio(view, (AudioModel) media, true);
                } else {
                    // Every medium that is not audio is treated as a region medium.
                    presentRegionMedia(view, (RegionMediaModel) media, true);
                }
            } catch (DrmException e) {
                Log.e("SlideshowPresenter", e.getMessage(), e);
                Toast.makeText(mContext, mContext.getString(R.string.insufficient_drm_rights),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    void presentAudio(SlideViewContract view, AudioModel audio, boolean dataChanged) throws DrmException {
        if (dataChanged) {
            // The audio source is set again only when the data changed; an action change alone
            // keeps the current one.
            view.setAudio(audio.getUriWithDrmCheck(), audio.getSrc(), new HashMap<String, String>());
        }
        switch (audio.getCurrentAction()) {
        case MediaModel.ACTION_START:
            view.startAudio();
            break;
        case MediaModel.ACTION_PAUSE:
            view.pauseAudio();
            break;
        case MediaModel.ACTION_STOP:
            view.stopAudio();
            break;
        }
    }

    void presentRegionMedia(SlideViewContract view, RegionMediaModel media, boolean dataChanged)
            throws DrmException {
        if (media.isText()) {
            if (dataChanged) {
                view.setText(media.getSrc(), media.getText());
            }
            view.setTextVisibility(true);
        } else if (media.isImage()) {
            if (dataChanged) {
                // Called only for its DRM check: missing rights throw here, before the bitmap is
                // set, and the returned URI is not used.
                media.getUriWithDrmCheck();
                view.setImage(media.getSrc(), media.getBitmap());
                if (media.getRegion() != null) {
                    // A medium without a region keeps the scale type already set.
                    view.setImageRegionFit(media.getRegion().getFit());
                }
            }
            view.setImageVisibility(true);
        } else {
            if (dataChanged) {
                view.setVideo(media.getSrc(), media.getUriWithDrmCheck());
            }
            view.setVideoVisibility(true);
            switch (media.getCurrentAction()) {
            case MediaModel.ACTION_START:
                view.startVideo();
                break;
            case MediaModel.ACTION_PAUSE:
                view.pauseVideo();
                break;
            case MediaModel.ACTION_STOP:
                view.stopVideo();
                break;
            }
        }
    }

    public void onModelChanged(SlideModel model, boolean dataChanged) {
        if (model instanceof SlideElement) {
            if (((SlideElement) model).isVisible()) {
                // A visible slide is presented; one no longer visible only advances mLocation.
                mHandler.post(new PresentSlideRunnable(this, mView, model));
            } else {
                mHandler.post(new GoForwardRunnable(this));
            }
        } else if (model instanceof AudioModel) {
            mHandler.post(new PresentAudioRunnable(this, mView, model, dataChanged));
        } else if (model instanceof RegionMediaModel) {
            mHandler.post(new PresentRegionRunnable(this, mView, model, dataChanged));
        }
    }
}
