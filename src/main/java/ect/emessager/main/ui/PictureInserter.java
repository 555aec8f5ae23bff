/*
 * Inserts media of the given type, labelled with the picture type string, then refreshes the
 * activity's input so the compose area shows the insertion.
 */
package ect.emessager.main.ui;

import ect.emessager.main.R;

class PictureInserter
  implements Runnable
{
  final ComposeMessageActivity activity;
  private final int mediaType;
  
  PictureInserter(ComposeMessageActivity paramComposeMessageActivity, int paramInt)
  {
    this.activity = paramComposeMessageActivity;
    this.mediaType = paramInt;
  }
  
  public void run()
  {
    ComposeMessageActivity.insertMedia(this.activity, this.mediaType, R.string.type_picture);
    this.activity.refreshInput();
  }
}
