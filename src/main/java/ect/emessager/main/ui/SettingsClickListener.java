/*
 * Dialog button handler that calls SettingAll.openSystemSettings with the ESpace activity,
 * whichever button was pressed.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

import security.Setting.SettingAll;

class SettingsClickListener
  implements DialogInterface.OnClickListener
{
  final ESpace space;

  SettingsClickListener(ESpace paramESpace)
  {
    this.space = paramESpace;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    SettingAll.openSystemSettings(this.space);
  }
}
