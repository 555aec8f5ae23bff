/*
 * Confirm handler of the restore dialog. It copies the backup file to a .restore file beside the
 * database, deletes the current database, then renames the copy onto the database path. Because
 * the copy goes to a temporary file first, a failed copy throws before the existing database is
 * removed. Any exception is logged and, when the dialog is a Dialog, reported with a toast.
 */
package ect.emessager.main.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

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
    // Nothing happens, and no message is shown, when external storage cannot be read.
    if (localFile.canRead())
    {
      File localFile2 = new File(this.databasePath);
      ConversationList.ensureDirectory(localFile2.getParent());
      try
      {
        File localFile3 = new File(this.backupPath);
        File localFile4 = new File(this.databasePath + ".restore");
        boolean copied = false;
        if (localFile3.exists())
        {
          FileChannel localFileChannel1 = null;
          FileChannel localFileChannel2 = null;
          try
          {
            localFileChannel1 = new FileInputStream(localFile3).getChannel();
            localFileChannel2 = new FileOutputStream(localFile4).getChannel();
            // The whole backup, size() bytes, is written into the .restore file from offset 0.
            localFileChannel2.transferFrom(localFileChannel1, 0L, localFileChannel1.size());
          }
          finally
          {
            // Channels are closed in finally so they are released even if the transfer throws;
            // copied is set only after the transfer succeeds.
            ConversationList.closeChannel(localFileChannel1);
            ConversationList.closeChannel(localFileChannel2);
          }
          copied = true;
        }
        // When the backup file is missing, copied stays false: the current database is still
        // deleted and nothing is moved in.
        ConversationList.deleteDatabaseFile(this.databasePath);
        // renameTo reports failure by returning false, so it is turned into an IOException to
        // reach the failure toast; the .restore file stays behind in that case.
        if (copied && !localFile4.renameTo(localFile2))
          throw new java.io.IOException("Could not move restored database into place");
      }
      catch (Exception localException)
      {
        Log.e("RestoreDataClickListener", "Restore failed", localException);
        if (paramDialogInterface instanceof Dialog)
          Toast.makeText(((Dialog)paramDialogInterface).getContext(), "Restore failed", Toast.LENGTH_LONG).show();
      }
    }
  }
}
