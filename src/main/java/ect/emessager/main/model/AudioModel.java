package ect.emessager.main.model;

import android.content.Context;
import android.net.Uri;

/**
 * The audio of a slide, played for the whole slide.
 */
public class AudioModel extends MediaModel {
    public AudioModel(Context context, String contentType, String src, Uri uri) {
        super(context, contentType, src, uri, null);
    }
}
