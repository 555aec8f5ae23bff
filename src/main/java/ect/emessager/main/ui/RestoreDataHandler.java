/*
 * Handler that, on any message, checks for a backup of the ect-msg database under /eMessager on
 * external storage. If the backup file exists it shows a confirmation dialog; the positive button
 * runs RestoreDataClickListener with the app's database path and the backup path. Without a backup
 * it does nothing beyond the base handling.
 */
package ect.emessager.main.ui;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.zaldevo.common.CustomDialogBuilder;

import ect.emessager.main.R;

import java.io.File;

class RestoreDataHandler extends Handler
{
  final ConversationList conversationList;

  RestoreDataHandler(ConversationList paramConversationList)
  {
    this.conversationList = paramConversationList;
  }

  public void handleMessage(Message paramMessage)
  {
    String str1 = this.conversationList.getDatabasePath("ect-msg").getPath();
    // The backup location is fixed: the external storage root plus /eMessager/ect-msg.
    String str2 = Environment.getExternalStorageDirectory() + "/eMessager/ect-msg";
    // Offer a restore only when a backup exists on external storage.
    if (new File(str2).exists())
    {
      CustomDialogBuilder localCustomDialogBuilder = new CustomDialogBuilder(this.conversationList);
      localCustomDialogBuilder.setTitle("恢复数据");
      localCustomDialogBuilder.setMessage("系统探测到您以前有备份数据, 是否使用?");
      localCustomDialogBuilder.setPositiveButton(this.conversationList.getResources().getString(R.string.ok), new RestoreDataClickListener(this, str1, str2));
      // The cancel button has no listener attached, so choosing it restores nothing.
      localCustomDialogBuilder.setNegativeButton(this.conversationList.getResources().getString(R.string.cancel), null);
      localCustomDialogBuilder.create().show();
    }
    super.handleMessage(paramMessage);
  }
}
