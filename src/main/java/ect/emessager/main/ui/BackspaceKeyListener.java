/*
 * Key listener that consumes a delete press once the recipients editor is empty: it clears the
 * draft-changed flag and resets the contact list filter.
 */
package ect.emessager.main.ui;

import android.view.KeyEvent;
import android.view.View;

class BackspaceKeyListener
  implements View.OnKeyListener
{
  final ComposeMessageActivity activity;

  BackspaceKeyListener(ComposeMessageActivity paramComposeMessageActivity)
  {
    this.activity = paramComposeMessageActivity;
  }
  
  public boolean onKey(View v, int keyCode, KeyEvent event)
  {
    // Action 0 is KeyEvent.ACTION_DOWN and code 67 is KEYCODE_DEL, so only a delete press counts.
    // Any other key or a non-empty editor returns false, leaving the view to handle the key.
    if ((event.getAction() == 0) && (keyCode == 67) && (this.activity.recipientsEditor.length() == 0))
    {
    	ComposeMessageActivity.setDraftChanged(this.activity, false);
      this.activity.contactListAdapter.getFilter().filter(null);
      return true;
    }
    return false;
  }
}
