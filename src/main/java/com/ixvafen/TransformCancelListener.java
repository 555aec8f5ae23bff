/*
 * No button of the transform-records dialog; it only dismisses the dialog and does not read its
 * parent.
 */
package com.ixvafen;

import android.content.DialogInterface;

class TransformCancelListener implements DialogInterface.OnClickListener {
   final TransformRecordsClickListener parent;

   TransformCancelListener( final TransformRecordsClickListener parent) {
      this.parent = parent;
   }

   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
