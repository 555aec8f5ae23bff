/*
 * Lays out and plays one slide. The constructor builds the picture, video, text and audio-name
 * views once, placeRegions orders them, and reset hides them all before a slide is filled. A
 * presenter then calls the set methods to load media, the visibility methods to show them, and the
 * start, stop, pause and seek methods to play them. Audio goes through a MediaPlayer that is
 * prepared in the background, and the flag fields record what was asked before preparation ended.
 * A touch toggles the SlideshowControls given to setControls.
 */
package ect.emessager.main.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import ect.emessager.main.model.LayoutModel;
import ect.emessager.main.model.RegionModel;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

/**
 * The view of one slide in the slideshow player: the picture or video region and the text region
 * in the order the slideshow's layout places them (by their position keys), the audio played by a
 * MediaPlayer, and the playback controls shown on a touch.
 */
public class SlideView extends LinearLayout implements SlideViewContract {
    private static final String TAG = "SlideView";

    /**
     * Null when no audio is set, after a prepared player was stopped, or when setAudio could not
     * open the source.
     */
    MediaPlayer mediaPlayer;
    /**
     * Start, stop, pause and seek act on the player directly only while this is true; setAudio and
     * a completed stop clear it.
     */
    boolean prepared;
    /**
     * Requests made while preparing: startAudio sets playPending, stopAudio sets stopPending,
     * seekAudio stores seekPosition. setAudio zeroes all three for each new player.
     */
    boolean playPending;
    boolean stopPending;
    int seekPosition;
    Dialog menuDialog;

    private final ImageView imageView;
    private final VideoView videoView;
    private final TextView textView;
    private final TextView audioInfo;
    private final SlideScrollView textRegion;
    private SlideshowControls controls;
    private SelectionListener sizeListener;

    public SlideView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        imageView = new ImageView(context);
        videoView = new VideoView(context);
        textView = new TextView(context);
        textView.setOnClickListener(new SlideMenuClickListener(this));
        textRegion = new SlideScrollView(this, context);
        textRegion.addView(textView);
        audioInfo = new TextView(context);
        for (View region : new View[] { imageView, videoView, textRegion, audioInfo }) {
            region.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // Default order before any layout is known: picture and video at top 0, text at top 1.
        placeRegions(0, 0, 0, 1);
        reset();
    }

    /** Places the picture or video and the text as the slideshow's layout has their regions. */
    public void setLayout(LayoutModel layout) {
        RegionModel image = layout.getRegion();
        RegionModel text = layout.getTextRegion();
        if (image != null && text != null) {
            placeRegions(image.getLeft(), image.getTop(), text.getLeft(), text.getTop());
        }
    }

    /** Regions from top to bottom, left to right (by their position keys); the audio's name last. */
    private void placeRegions(int imageLeft, int imageTop, int textLeft, int textTop) {
        removeAllViews();
        // If SlideRegionComparator ranks two keys as equal, TreeMap.put keeps only the later view,
        // and the earlier region is not added.
        TreeMap<PositionKey, View> regions = new TreeMap<PositionKey, View>(new SlideRegionComparator(this));
        regions.put(new PositionKey(this, imageLeft, imageTop), imageView);
        // The video shares the picture's top but sits one to the right, so its key is not the
        // picture's key.
        regions.put(new PositionKey(this, imageLeft + 1, imageTop), videoView);
        regions.put(new PositionKey(this, textLeft, textTop), textRegion);
        for (View region : regions.values()) {
            addView(region);
        }
        // Added after the map, so the audio name is the last child whatever the layout.
        addView(audioInfo);
    }

    public void setControls(SlideshowControls controls) {
        this.controls = controls;
    }

    /** Told the new width and height when the view's size changes. */
    public void setOnSizeChangedListener(SelectionListener listener) {
        sizeListener = listener;
    }

    /**
     * Sizes the picture region as the presentation lays it out: its width and height (source) in a
     * root layout of rootWidth x rootHeight, scaled to the width of the screen.
     */
    public void setLayoutSize(int sourceWidth, int sourceHeight, int rootWidth, int rootHeight) {
        if (sourceHeight > 0 && rootWidth > 0) {
            // Scales by screen width over root width. A 120-pixel region in a 160-wide root on a
            // 480-pixel screen becomes 120 * 480 / 160 = 360 pixels. A zero height or root width
            // leaves the sizes unchanged.
            int height = sourceHeight * getResources().getDisplayMetrics().widthPixels / rootWidth;
            imageView.getLayoutParams().height = height;
            videoView.getLayoutParams().height = height;
            requestLayout();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeListener != null) {
            sizeListener.onSelectionChanged(w, h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the first touch of a gesture toggles, so lifting the finger does not toggle the
        // controls back.
        if (event.getAction() == MotionEvent.ACTION_DOWN && controls != null) {
            controls.toggleControls();
        }
        // Always consumes the touch, so this view receives the rest of the gesture.
        return true;
    }

    public void reset() {
        imageView.setImageDrawable(null);
        imageView.setVisibility(GONE);
        // Stops the previous slide's media; stopAudio releases a prepared player or marks a
        // pending stop on one still preparing.
        videoView.stopPlayback();
        videoView.setVisibility(GONE);
        textView.setText("");
        textView.setVisibility(GONE);
        stopAudio();
        audioInfo.setVisibility(GONE);
    }

    public void setImage(String src, Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void setImageRegionFit(String fit) {
        // SMIL fit values: fill stretches to the region, slice crops to cover it, and anything
        // else, null included, fits inside keeping the aspect ratio.
        imageView.setScaleType("fill".equals(fit) ? ImageView.ScaleType.FIT_XY
                : "slice".equals(fit) ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
    }

    public void setImageVisibility(boolean visible) {
        imageView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setVideo(String src, Uri uri) {
        videoView.setVideoURI(uri);
    }

    public void startVideo() {
        videoView.start();
    }

    public void stopVideo() {
        videoView.stopPlayback();
    }

    public void pauseVideo() {
        videoView.pause();
    }

    public void seekVideo(int seekTo) {
        videoView.seekTo(seekTo);
    }

    public void setVideoVisibility(boolean visible) {
        videoView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setText(String name, String text) {
        textView.setText(text);
    }

    public void setTextVisibility(boolean visible) {
        textView.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Prepares the audio; start, stop and seek asked before it is prepared wait for it. */
    public void setAudio(Uri audio, String name, Map<String, ?> extras) {
        // The previous slide's player is released before a new one replaces it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        prepared = false;
        playPending = false;
        stopPending = false;
        seekPosition = 0;
        audioInfo.setText(name);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new SlideMediaPreparedListener(this));
        try {
            mediaPlayer.setDataSource(getContext(), audio);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // A source that cannot be opened leaves mediaPlayer null, so later starts only set
            // playPending and later seeks only store seekPosition.
            Log.e(TAG, "Cannot play " + audio, e);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void startAudio() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
            notifyStarted();
        } else {
            playPending = true;
        }
    }

    public void stopAudio() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.stop();
            // The stopped player is released, not kept, so playing again needs a new setAudio.
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
            notifyStopped();
        } else if (mediaPlayer != null) {
            // A stop asked during preparation also cancels a start asked before it.
            stopPending = true;
            playPending = false;
        }
    }

    public void seekAudio(int seekTo) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(seekTo);
        } else {
            // A later seek overwrites an earlier one: seekAudio(1000) then seekAudio(3000) leaves
            // 3000.
            seekPosition = seekTo;
        }
    }

    public void pauseAudio() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.pause();
        }
        // Cleared even when not prepared, so a pause during preparation cancels a pending start.
        playPending = false;
    }

    /** The audio plays: its name is shown. */
    void notifyStarted() {
        audioInfo.setVisibility(VISIBLE);
    }

    void notifyStopped() {
        audioInfo.setVisibility(GONE);
    }
}
