/*
 * Negative-button handler of ContactDisplayDialog: it sends to the members with display mode 0 and
 * passes the key set of the member-name map as the recipients.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

import java.util.Map;

class ContactDisplayCancelListener
  implements DialogInterface.OnClickListener
{
  final ContactDisplayDialog owner;
  private final Map members;
  /**
   * Only the key set of this map is used, and it becomes the set of recipients handed to
   * sendToMembers.
   */
  private final Map memberNames;
  private final String subject;
  private final boolean sendAsGroup;
  
  ContactDisplayCancelListener(ContactDisplayDialog paramOwner, Map paramMap1, String paramString, boolean paramBoolean, Map paramMap2)
  {
    this.owner = paramOwner;
    this.members = paramMap1;
    this.subject = paramString;
    this.sendAsGroup = paramBoolean;
    this.memberNames = paramMap2;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
      this.owner.activity.sendToMembers(this.members, this.subject, this.sendAsGroup, this.memberNames.keySet(), 0);
  }
}
