/*
 * Shows a slide as a still list row. Each setter looks its child view up by id on every call. A
 * video appears as the thumbnail bitmap that VideoAttachmentView.createVideoThumbnail returns, and
 * text and audio show only their text and name. The visibility, fit, start, stop, pause and seek
 * calls are empty, so a presenter can drive this row through the same SlideViewContract calls it
 * makes on the player view.
 */
package ect.emessager.main.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ect.emessager.main.R;

import java.util.Map;

/**
 * One row of the slide list (layout slideshow_edit_item): the slide's picture or video thumbnail,
 * its text and its audio name. Playback does nothing here.
 */
public class SlideListItemView extends LinearLayout implements SlideViewContract {

	public SlideListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Clears all three children so a reused row keeps nothing of the slide it showed before.
	 */
	public void reset() {
		((ImageView) findViewById(R.id.image)).setImageDrawable(null);
		((TextView) findViewById(R.id.text_message)).setText("");
		((TextView) findViewById(R.id.audio_name)).setText("");
	}

	public void setImage(String src, Bitmap bitmap) {
		((ImageView) findViewById(R.id.image)).setImageBitmap(bitmap);
	}

	public void setVideo(String src, Uri uri) {
		((ImageView) findViewById(R.id.image)).setImageBitmap(VideoAttachmentView.createVideoThumbnail(getContext(), uri));
	}

	public void setText(String name, String text) {
		((TextView) findViewById(R.id.text_message)).setText(text);
	}

	public void setAudio(Uri audio, String name, Map<String, ?> extras) {
		((TextView) findViewById(R.id.audio_name)).setText(name);
	}

	public void setImageRegionFit(String fit) {
	}

	public void setImageVisibility(boolean visible) {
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

	public void setTextVisibility(boolean visible) {
	}

	public void startAudio() {
	}

	public void stopAudio() {
	}

	public void seekAudio(int seekTo) {
	}

	public void pauseAudio() {
	}
}
