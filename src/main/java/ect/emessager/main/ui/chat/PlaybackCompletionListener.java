/*
 * When playback ends, stops and releases the shared static player and sets it to null, so a later
 * auto-play starts from a fresh player.
 */
package ect.emessager.main.ui.chat;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
  final DownloadAttachmentTask task;

  PlaybackCompletionListener(DownloadAttachmentTask playTask){
    this.task = playTask;
  } // end constructor

  @Override
  public void onCompletion(MediaPlayer player) {
    // The null check covers a player that was already released and cleared elsewhere.
    if (ImManager.mediaPlayer != null) {
      ImManager.mediaPlayer.stop();
      ImManager.mediaPlayer.release();
      ImManager.mediaPlayer = null;
    }// endif
  }// end onCompletion
}
