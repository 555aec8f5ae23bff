/*
 * When the view loses focus, stores its recipient list in the activity; gaining focus does
 * nothing. The view must be a RecipientsEditor, or the cast throws ClassCastException.
 */
package ect.emessager.main.ui;

import android.view.View;

import ect.emessager.main.data.RecipientList;

class RecipientsFocusListener
  implements View.OnFocusChangeListener
{
  final ComposeMessageActivity activity;

  RecipientsFocusListener(ComposeMessageActivity paramComposeMessageActivity)
  {
    this.activity = paramComposeMessageActivity;
  }
  
  public void onFocusChange(View paramView, boolean paramBoolean)
  {
    if (!paramBoolean)
    {
      RecipientList rl = ((RecipientsEditor)paramView).getRecipientList();
      ComposeMessageActivity.setRecipientList(this.activity, rl);
    }
  }
}
