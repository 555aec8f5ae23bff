/*
 * Slide view interface, built on SlideViewBase, that receives image, video, text and audio
 * content. It also takes each medium's visibility and, for video and audio, start, stop, pause and
 * seek controls.
 */
package ect.emessager.main.ui;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.Map;

public interface SlideViewContract extends SlideViewBase {
	void setImage(String src, Bitmap bitmap);
	void setImageRegionFit(String fit);
	void setImageVisibility(boolean visible);
	void setVideo(String src, Uri uri);
	void startVideo();
	void stopVideo();
	void pauseVideo();
	void seekVideo(int seekTo);
	void setVideoVisibility(boolean visible);
	void setText(String name, String text);
	void setTextVisibility(boolean visible);
	void setAudio(Uri audio, String name, Map<String, ?> extras);
	void startAudio();
	void stopAudio();
	void seekAudio(int seekTo);
	void pauseAudio();
}
