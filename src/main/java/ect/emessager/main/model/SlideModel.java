package ect.emessager.main.model;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The observable base of the slideshow model: the slideshow, a slide and a medium tell their
 * observers when they change. An observer of a part is also registered on the parts it holds.
 */
public abstract class SlideModel {
    protected final CopyOnWriteArrayList<IModelChangedObserver> observers =
            new CopyOnWriteArrayList<IModelChangedObserver>();

    public void registerModelChangedObserver(IModelChangedObserver observer) {
        if (observers.addIfAbsent(observer)) {
            registerInDescendants(observer);
        }
    }

    public void unregisterModelChangedObserver(IModelChangedObserver observer) {
        observers.remove(observer);
        unregisterInDescendants(observer);
    }

    protected void registerInDescendants(IModelChangedObserver observer) {
    }

    protected void unregisterInDescendants(IModelChangedObserver observer) {
    }

    /** Hands this part's observers on to a part it now holds. */
    protected void shareObservers(SlideModel child) {
        for (IModelChangedObserver observer : observers) {
            child.registerModelChangedObserver(observer);
        }
    }

    protected void notifyModelChanged(boolean dataChanged) {
        for (IModelChangedObserver observer : observers) {
            observer.onModelChanged(this, dataChanged);
        }
    }
}
