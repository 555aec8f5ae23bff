/*
 * Runnable that shows a long toast with the finishBackupDB string using the ESpace activity as
 * context; run it on a thread with a Looper.
 */
package ect.emessager.main.ui;

import android.widget.Toast;

import ect.emessager.main.R;

class EspaceBackupFinishToast
  implements Runnable
{
  final ESpace space;

  EspaceBackupFinishToast(ESpace paramESpace)
  {
    this.space = paramESpace;
  }

  public void run()
  {
    Toast.makeText(this.space, this.space.getString(R.string.finishBackupDB), Toast.LENGTH_LONG).show();
  }
}
