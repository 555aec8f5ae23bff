/*
 * Wraps the activity's initComposeViews in a Runnable so that view setup can be run wherever a
 * Runnable is accepted.
 */
package ect.emessager.main.ui;

class ComposeInitializer
  implements Runnable
{
  final ComposeMessageActivity activity;

  ComposeInitializer(ComposeMessageActivity paramComposeMessageActivity)
  {
    this.activity = paramComposeMessageActivity;
  }
  
  public void run()
  {
    this.activity.initComposeViews();
  }
}
