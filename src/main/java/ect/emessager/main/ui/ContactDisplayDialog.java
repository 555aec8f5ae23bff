/*
 * Runnable that builds and shows a yes/no dialog with the show-members title and an empty message.
 * Both buttons carry the same members, subject, group flag and member-name map, so either choice
 * ends in the activity's sendToMembers. The two choices differ only in the display mode they pass.
 */
package ect.emessager.main.ui;

import com.zaldevo.common.CustomDialogBuilder;

import ect.emessager.main.R;

import java.util.Map;

class ContactDisplayDialog
  implements Runnable
{
  final ComposeMessageActivity activity;
  private final String displayType;
  private final boolean sendAsGroup;
  private final Map members;
  private final Map memberNames;
  private final String subject;
  
  ContactDisplayDialog(ComposeMessageActivity paramComposeMessageActivity, String paramString1, Map paramMap1, String paramString2, boolean paramBoolean, Map paramMap2)
  {
    this.activity = paramComposeMessageActivity;
    this.displayType = paramString1;
    this.members = paramMap1;
    this.subject = paramString2;
    this.sendAsGroup = paramBoolean;
    this.memberNames = paramMap2;
  }
  
  public void run()
  {
	CustomDialogBuilder localBuilder = new CustomDialogBuilder(this.activity);
    localBuilder.setTitle(R.string.pref_title_show_members);
    localBuilder.setMessage("");
    // Only the yes path reads displayType, turning it into a non-zero mode when it matches a known
    // value. The no path always sends mode 0.
    localBuilder.setPositiveButton(R.string.yes_3, new ContactDisplayOkListener(this, this.displayType, this.members, this.subject, this.sendAsGroup, this.memberNames));
    localBuilder.setNegativeButton(R.string.no_3, new ContactDisplayCancelListener(this, this.members, this.subject, this.sendAsGroup, this.memberNames));
    localBuilder.create().show();
  }
}
