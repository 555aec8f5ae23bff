/*
 * Positive-button handler of ContactDisplayDialog: it maps the display type to a mode and sends to
 * the recipients named by the keys of the member-name map.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

import java.util.Map;

class ContactDisplayOkListener
  implements DialogInterface.OnClickListener
{
  final ContactDisplayDialog owner;
  private final String displayType;
  private final boolean sendAsGroup;
  private final Map members;
  private final Map memberNames;
  private final String subject;
  
  ContactDisplayOkListener(ContactDisplayDialog paramOwner, String paramString1, Map paramMap1, String paramString2, boolean paramBoolean, Map paramMap2)
  {
    this.owner = paramOwner;
    this.displayType = paramString1;
    this.members = paramMap1;
    this.subject = paramString2;
    this.sendAsGroup = paramBoolean;
    this.memberNames = paramMap2;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
      // The mapping is "name" to 1, "number" to 2 and "nameAndNumber" to 3. Any other value stays
      // 0, the same mode the cancel path sends. A null displayType throws NullPointerException at
      // equals.
      int displayMode = 0;
      if (this.displayType.equals("name")) {
    	  displayMode = 1;
      } else if (this.displayType.equals("number")) {
    	  displayMode = 2;
      } else if (this.displayType.equals("nameAndNumber")) {
    	  displayMode = 3;
      }
      this.owner.activity.sendToMembers(this.members, this.subject, this.sendAsGroup, this.memberNames.keySet(), displayMode);
  }
}
