/*
 * Runnable that shows a long toast with the startBackupDB string using the ESpace activity as
 * context; run it on a thread with a Looper.
 */
package ect.emessager.main.ui;

import android.widget.Toast;

import ect.emessager.main.R;

class EspaceBackupStartToast
  implements Runnable
{
  final ESpace space;

  EspaceBackupStartToast(ESpace paramESpace)
  {
    this.space = paramESpace;
  }

  public void run()
  {
    Toast.makeText(this.space, this.space.getString(R.string.startBackupDB), Toast.LENGTH_LONG).show();
  }
}
