package ect.emessager.main.model;

/**
 * Told when a part of the slideshow model changes; dataChanged is true when its content changed
 * (not only its playback state).
 */
public interface IModelChangedObserver {
    void onModelChanged(SlideModel model, boolean dataChanged);
}
