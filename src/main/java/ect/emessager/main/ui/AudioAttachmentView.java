package ect.emessager.main.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Map;

import ect.emessager.main.R;

/**
 * The audio attachment of a message being composed: its name, and its sound played on
 * startAudio; a sound that cannot be played is reported and stopped. Other media are not shown.
 */
public class AudioAttachmentView extends LinearLayout implements SlideViewContract {
    private final TextView nameView;
    private Uri audioUri;
    private MediaPlayer mediaPlayer;

    public AudioAttachmentView(Context context) {
        super(context);
        nameView = new TextView(context);
        addView(nameView);
    }

    public void setAudio(Uri audio, String name, Map<String, ?> extras) {
        stopAudio();
        audioUri = audio;
        nameView.setText(name);
    }

    public void startAudio() {
        if (audioUri != null && mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnErrorListener(new AudioErrorListener(this));
            try {
                mediaPlayer.setDataSource(getContext(), audioUri);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception e) {
                Log.e("AudioAttachmentView", "Cannot play " + audioUri, e);
                onPlaybackError();
            }
        }
    }

    public void stopAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    void onPlaybackError() {
        Toast.makeText(getContext(), R.string.cannot_play_audio, Toast.LENGTH_SHORT).show();
        stopAudio();
    }

    public void reset() {
        stopAudio();
        audioUri = null;
        nameView.setText("");
    }

    public void pauseAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public void seekAudio(int seekTo) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(seekTo);
        }
    }

    public void setImage(String src, Bitmap bitmap) {
    }

    public void setImageRegionFit(String fit) {
    }

    public void setImageVisibility(boolean visible) {
    }

    public void setVideo(String src, Uri uri) {
    }

    public void startVideo() {
    }

    public void stopVideo() {
    }

    public void pauseVideo() {
    }

    public void seekVideo(int seekTo) {
    }

    public void setVideoVisibility(boolean visible) {
    }

    public void setText(String name, String text) {
    }

    public void setTextVisibility(boolean visible) {
    }
}
