/*
 * Contract for showing, hiding and toggling a slideshow's playback controls.
 */
package ect.emessager.main.ui;

public interface SlideshowControls {
	public void showControls();
	public void hideControls();
	public void toggleControls();
}
