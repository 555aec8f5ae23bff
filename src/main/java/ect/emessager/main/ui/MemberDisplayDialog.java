/*
 * Runnable that shows a yes/no dialog with the show-members title and an empty message. Both
 * buttons carry the same members, subject and group flag, so either choice calls sendToMembers
 * with the member map's keys. Only the display mode differs between the two.
 */
package ect.emessager.main.ui;

import com.zaldevo.common.CustomDialogBuilder;

import ect.emessager.main.R;

import java.util.Map;

class MemberDisplayDialog
  implements Runnable
{
  final ComposeMessageActivity activity;
  private final String displayType;
  private final boolean sendAsGroup;
  private final Map members;
  private final String subject;
  
  MemberDisplayDialog(ComposeMessageActivity paramComposeMessageActivity, String paramString1, Map paramMap, String paramString2, boolean paramBoolean)
  {
    this.activity = paramComposeMessageActivity;
    this.displayType = paramString1;
    this.members = paramMap;
    this.subject = paramString2;
    this.sendAsGroup = paramBoolean;
  }
  
  public void run()
  {
	CustomDialogBuilder localBuilder = new CustomDialogBuilder(this.activity);
    localBuilder.setTitle(R.string.pref_title_show_members);
    localBuilder.setMessage("");
    // Only the yes handler reads displayType. The no handler always sends mode 0.
    localBuilder.setPositiveButton(R.string.yes_3, new MemberDisplayOkListener(this, this.displayType, this.members, this.subject, this.sendAsGroup));
    localBuilder.setNegativeButton(R.string.no_3, new MemberDisplayCancelListener(this, this.members, this.subject, this.sendAsGroup));
    localBuilder.create().show();
  }
}
