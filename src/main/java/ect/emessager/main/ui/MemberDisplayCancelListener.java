/*
 * Negative-button handler of MemberDisplayDialog: it sends to the members with display mode 0 and
 * uses the keys of the member map itself as the recipients.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

import java.util.Map;

class MemberDisplayCancelListener
  implements DialogInterface.OnClickListener
{
  final MemberDisplayDialog owner;
  private final Map members;
  private final String subject;
  private final boolean sendAsGroup;
  
  MemberDisplayCancelListener(MemberDisplayDialog paramOwner, Map paramMap, String paramString, boolean paramBoolean)
  {
    this.owner = paramOwner;
    this.members = paramMap;
    this.subject = paramString;
    this.sendAsGroup = paramBoolean;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
      // There is no separate name map here: members supplies both the member data and the
      // recipient keys.
      this.owner.activity.sendToMembers(this.members, this.subject, this.sendAsGroup, this.members.keySet(), 0);
  }
}
