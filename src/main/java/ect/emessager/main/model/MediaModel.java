package ect.emessager.main.model;

import android.content.Context;
import android.drm.mobile1.DrmException;
import android.net.Uri;

import java.util.LinkedList;

import smil.dom.events.api.SmilEvent;
import smil.dom.events.api.SmilEventListener;

/**
 * One medium of a slide (text, image, video or audio): its content type, its name in the SMIL
 * document (src), where its data is (a content URI, or the bytes of a text), and the playback
 * actions the SMIL timeline asked of it that the presenter has not carried out yet.
 */
public abstract class MediaModel extends SlideModel implements SmilEventListener {
    public static final int ACTION_NONE = 0;
    public static final int ACTION_START = 1;
    public static final int ACTION_STOP = 2;
    public static final int ACTION_PAUSE = 3;

    protected final Context mContext;
    protected final String mContentType;
    protected final String mSrc;
    protected Uri mUri;
    protected byte[] mData;
    private final LinkedList<Integer> actions = new LinkedList<Integer>();

    protected MediaModel(Context context, String contentType, String src, Uri uri, byte[] data) {
        mContext = context;
        mContentType = contentType;
        mSrc = src;
        mUri = uri;
        mData = data;
    }

    public String getContentType() {
        return mContentType;
    }

    public String getSrc() {
        return mSrc;
    }

    public Uri getUri() {
        return mUri;
    }

    public byte[] getData() {
        return mData;
    }

    /** OMA DRM content, which this phone has no DRM agent to play. */
    public boolean isDrmProtected() {
        return mContentType != null && mContentType.startsWith("application/vnd.oma.drm");
    }

    /** The URI of the data, or DrmException for protected content. */
    public Uri getUriWithDrmCheck() throws DrmException {
        if (isDrmProtected()) {
            throw new DrmException("Insufficient DRM rights.");
        }
        return mUri;
    }

    /** Takes the oldest action not carried out yet, or ACTION_NONE. */
    public synchronized int getCurrentAction() {
        return actions.isEmpty() ? ACTION_NONE : actions.removeFirst();
    }

    public void handleEvent(SmilEvent event) {
        String type = event.getEventType();
        int action = "SmilMediaStart".equals(type) ? ACTION_START
                : "SmilMediaEnd".equals(type) ? ACTION_STOP
                : "SmilMediaPause".equals(type) ? ACTION_PAUSE : ACTION_NONE;
        synchronized (this) {
            actions.add(action);
        }
        notifyModelChanged(false);
    }
}
