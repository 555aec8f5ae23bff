/*
 * Keeps a slide's media in a copy-on-write list and allows one medium per slot: add first removes
 * the text, the audio, or the image or video already there, then appends the new one. Every change
 * to the media or to the duration notifies observers with dataChanged true. add also passes the
 * slide's observers on to the new medium. As the listener of its par, handleEvent sets visibility
 * on slide start and end events and notifies with dataChanged false.
 */
package ect.emessager.main.model;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import smil.dom.events.api.SmilEvent;
import smil.dom.events.api.SmilEventListener;

/**
 * One slide: at most one text, one image or video, and one audio, shown for its duration (ms).
 * It is visible from the start to the end of its par in the SMIL timeline.
 */
public class SlideElement extends SlideModel implements SmilEventListener {
    public static final int DEFAULT_DURATION = 5000;

    /**
     * A copy-on-write list, so the lookups and the observer loops iterate over a snapshot while
     * add or remove change the list.
     */
    private final CopyOnWriteArrayList<MediaModel> media = new CopyOnWriteArrayList<MediaModel>();
    private int duration;
    private boolean visible = true;

    public SlideElement() {
        this(DEFAULT_DURATION);
    }

    public SlideElement(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
        notifyModelChanged(true);
    }

    public boolean isVisible() {
        return visible;
    }

    public List<MediaModel> getMedia() {
        // Callers get a copy, so changing the returned list leaves the slide as it is.
        return new ArrayList<MediaModel>(media);
    }

    /** Adds the medium, in place of one of its kind (an image and a video replace each other). */
    public void add(MediaModel m) {
        if (m instanceof AudioModel) {
            // When the slot is empty the getter returns null, remove(null) finds nothing, and the
            // new medium is simply added.
            media.remove(getAudio());
        } else if (((RegionMediaModel) m).isText()) {
            media.remove(getText());
        } else {
            // Images and videos share one slot: adding a video to a slide that has an image
            // removes the image.
            media.remove(getImage());
            media.remove(getVideo());
        }
        media.add(m);
        shareObservers(m);
        notifyModelChanged(true);
    }

    public boolean remove(MediaModel m) {
        // Only a real removal notifies observers; null or a medium not on this slide returns false
        // without notifying.
        boolean removed = m != null && media.remove(m);
        if (removed) {
            notifyModelChanged(true);
        }
        return removed;
    }

    private RegionMediaModel region(int kind) {
        // The first medium of the kind is returned; add keeps at most one of each kind anyway.
        for (MediaModel m : media) {
            if (m instanceof RegionMediaModel && ((RegionMediaModel) m).getKind() == kind) {
                return (RegionMediaModel) m;
            }
        }
        return null;
    }

    public RegionMediaModel getText() {
        return region(RegionMediaModel.TEXT);
    }

    public RegionMediaModel getImage() {
        return region(RegionMediaModel.IMAGE);
    }

    public RegionMediaModel getVideo() {
        return region(RegionMediaModel.VIDEO);
    }

    public AudioModel getAudio() {
        for (MediaModel m : media) {
            if (m instanceof AudioModel) {
                return (AudioModel) m;
            }
        }
        return null;
    }

    public boolean hasText() {
        return getText() != null;
    }

    public boolean hasImage() {
        return getImage() != null;
    }

    public boolean hasVideo() {
        return getVideo() != null;
    }

    public boolean hasAudio() {
        return getAudio() != null;
    }

    public boolean hasImageOrVideo() {
        return hasImage() || hasVideo();
    }

    @Override
    protected void registerInDescendants(IModelChangedObserver observer) {
        // SlideModel calls this when an observer is newly registered on the slide, so the observer
        // also hears from each medium present now; media added later receive it through
        // shareObservers in add.
        for (MediaModel m : media) {
            m.registerModelChangedObserver(observer);
        }
    }

    @Override
    protected void unregisterInDescendants(IModelChangedObserver observer) {
        for (MediaModel m : media) {
            m.unregisterModelChangedObserver(observer);
        }
    }

    public void handleEvent(SmilEvent event) {
        String type = event.getEventType();
        if ("SmilSlideStart".equals(type)) {
            visible = true;
        } else if ("SmilSlideEnd".equals(type)) {
            visible = false;
        }
        // Other event types leave visibility unchanged but still notify; false marks a playback
        // change, not a change of content.
        notifyModelChanged(false);
    }
}
