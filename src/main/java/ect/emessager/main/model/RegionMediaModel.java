/*
 * Holds a region medium whose kind is fixed at construction and decides where its content lives. A
 * text keeps its UTF-8 bytes in mData and reads them back through getText. An image or a video
 * keeps only its content URI, which getBitmap opens through the context's content resolver.
 * setText replaces the bytes and tells observers that the content changed.
 */
package ect.emessager.main.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * A medium shown in a region of the slide: a text (its bytes, UTF-8), an image or a video (their
 * content URI).
 */
public class RegionMediaModel extends MediaModel {
    /**
     * The kind values are compared by isText, isImage and isVideo, and by SlideElement when it
     * looks up a slot; TransactionState.mediaOf picks one for each part.
     */
    public static final int TEXT = 0;
    public static final int IMAGE = 1;
    public static final int VIDEO = 2;

    private final int kind;
    private RegionModel region;

    public RegionMediaModel(Context context, int kind, String contentType, String src, Uri uri,
            byte[] data) {
        super(context, contentType, src, uri, data);
        this.kind = kind;
    }

    /** A text medium (text/plain). */
    public RegionMediaModel(Context context, String src, String text) {
        this(context, TEXT, "text/plain", src, null, null);
        // The text is encoded after the delegated constructor has run, because that constructor
        // only takes bytes.
        mData = utf8(text);
    }

    public int getKind() {
        return kind;
    }

    public boolean isText() {
        return kind == TEXT;
    }

    public boolean isImage() {
        return kind == IMAGE;
    }

    public boolean isVideo() {
        return kind == VIDEO;
    }

    public RegionModel getRegion() {
        return region;
    }

    public void setRegion(RegionModel region) {
        this.region = region;
    }

    public String getText() {
        try {
            // A text with no bytes reads as the empty string.
            return mData == null ? "" : new String(mData, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setText(String text) {
        mData = utf8(text);
        notifyModelChanged(true);
    }

    /** The image, read from its URI; null when it cannot be read. */
    public Bitmap getBitmap() {
        try {
            InputStream in = mContext.getContentResolver().openInputStream(mUri);
            try {
                // The stream is closed in the finally block whether or not decoding succeeds.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Any exception while opening, decoding or closing makes this return null.
            return null;
        }
    }

    private static byte[] utf8(String text) {
        try {
            return text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this is not expected to be thrown.
            throw new IllegalStateException(e);
        }
    }
}
