/*
 * Refreshes the message list and the contact list, then sets the contact list adapter on the
 * recipients editor.
 */
package ect.emessager.main.ui;

class ListRefresher
  implements Runnable
{
  final ComposeMessageActivity activity;

  ListRefresher(ComposeMessageActivity paramComposeMessageActivity)
  {
    this.activity = paramComposeMessageActivity;
  }
  
  public void run()
  {
    this.activity.updateMessageList();
    this.activity.updateContactList();
    // This runs after updateContactList, so if that call replaced contactListAdapter, the editor
    // gets the new adapter.
    this.activity.recipientsEditor.setAdapter(this.activity.contactListAdapter);
  }
}
