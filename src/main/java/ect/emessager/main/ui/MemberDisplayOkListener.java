/*
 * Positive-button handler of MemberDisplayDialog: it turns the display type into a mode and sends
 * to the recipients given by the member map's own keys.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

import java.util.Map;

class MemberDisplayOkListener
  implements DialogInterface.OnClickListener
{
  final MemberDisplayDialog owner;
  private final String displayType;
  private final boolean sendAsGroup;
  private final Map members;
  private final String subject;
  
  MemberDisplayOkListener(MemberDisplayDialog paramOwner, String paramString1, Map paramMap, String paramString2, boolean paramBoolean)
  {
    this.owner = paramOwner;
    this.displayType = paramString1;
    this.members = paramMap;
    this.subject = paramString2;
    this.sendAsGroup = paramBoolean;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
      // The mapping is "name" to 1, "number" to 2 and "nameAndNumber" to 3. Unknown values keep 0,
      // matching the cancel path. A null displayType throws at equals.
      int displayMode = 0;
      if (this.displayType.equals("name")) {
    	  displayMode = 1;
      } else if (this.displayType.equals("number")) {
    	  displayMode = 2;
      } else if (this.displayType.equals("nameAndNumber")) {
    	  displayMode = 3;
      }
      this.owner.activity.sendToMembers(this.members, this.subject, this.sendAsGroup, this.members.keySet(), displayMode);
  }
}
