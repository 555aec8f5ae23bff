package ect.emessager.main.model;

/**
 * The slide editor's name for a model observer; it is registered like any IModelChangedObserver.
 */
public interface ModelChangeListener extends IModelChangedObserver {
}
