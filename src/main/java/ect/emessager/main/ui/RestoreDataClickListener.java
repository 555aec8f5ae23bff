package ect.emessager.main.ui;

import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

class RestoreDataClickListener
  implements DialogInterface.OnClickListener
{
  final RestoreDataHandler handler;
  private final String databasePath;
  private final String backupPath;

  RestoreDataClickListener(RestoreDataHandler paramRestoreDataHandler, String paramString1, String paramString2)
  {
    this.handler = paramRestoreDataHandler;
    this.databasePath = paramString1;
    this.backupPath = paramString2;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    File localFile = Environment.getExternalStorageDirectory();
    Environment.getDataDirectory();
    if (localFile.canRead())
    {
      File localFile2 = new File(this.databasePath);
      ConversationList.ensureDirectory(localFile2.getParent());
      try
      {
        ConversationList.deleteDatabaseFile(this.databasePath);
        File localFile3 = new File(this.backupPath);
        if (localFile3.exists())
        {
          FileChannel localFileChannel1 = new FileInputStream(localFile3).getChannel();
          FileChannel localFileChannel2 = new FileOutputStream(localFile2).getChannel();
          localFileChannel2.transferFrom(localFileChannel1, 0L, localFileChannel1.size());
          localFileChannel1.close();
          localFileChannel2.close();
        }
      }
      catch (Exception localException)
      {
      }
    }
  }
}
