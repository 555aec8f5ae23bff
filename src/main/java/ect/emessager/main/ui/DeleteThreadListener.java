/*
 * Click handler for the delete-thread confirmation. It holds the thread id, query handler, context
 * and an optional progress dialog, and on click shows the dialog and hands a DeleteThreadTask to
 * ErrorDialogs.runForThread. DeleteThreadTask reads these fields directly, so they must be set
 * before the click.
 */
package ect.emessager.main.ui;

import android.app.ProgressDialog;
import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.DialogInterface;

public class DeleteThreadListener
  implements DialogInterface.OnClickListener
{
  /**
   * Defaults to false; setDeleteLocked must be called before the click for locked messages to be
   * included in the deletion.
   */
  boolean deleteLocked;
  final Context context;
  final AsyncQueryHandler queryHandler;
  ProgressDialog progressDialog;
  /**
   * A value of -1 makes DeleteThreadTask delete all threads.
   */
  final long threadId;

  public DeleteThreadListener(long paramLong, AsyncQueryHandler paramAsyncQueryHandler, Context paramContext)
  {
    this.threadId = paramLong;
    this.queryHandler = paramAsyncQueryHandler;
    this.context = paramContext;
  }

  public DeleteThreadListener(long paramLong, AsyncQueryHandler paramAsyncQueryHandler, Context paramContext, ProgressDialog paramProgressDialog)
  {
    this.threadId = paramLong;
    this.queryHandler = paramAsyncQueryHandler;
    this.context = paramContext;
    this.progressDialog = paramProgressDialog;
  }

  public void setDeleteLocked(boolean paramBoolean)
  {
    this.deleteLocked = paramBoolean;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // The progress dialog is shown before the work starts, and DeleteThreadTask cancels it when
    // done.
    if (this.progressDialog != null)
      this.progressDialog.show();
    ErrorDialogs.runForThread(this.context, this.threadId, 129, new DeleteThreadTask(this));
  }
}
