/*
 * Dialog button handler that passes the clicked button's which value and the saveDraft flag fixed
 * at construction on to saveDraftWithMode. One class can therefore serve several buttons.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

class DraftSaveClickListener
  implements DialogInterface.OnClickListener
{
  final ComposeMessageActivity activity;
  private final boolean saveDraft;
  
  DraftSaveClickListener(ComposeMessageActivity paramComposeMessageActivity, boolean paramBoolean)
  {
    this.activity = paramComposeMessageActivity;
    this.saveDraft = paramBoolean;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    ComposeMessageActivity.saveDraftWithMode(this.activity, which, this.saveDraft);
  }
}
