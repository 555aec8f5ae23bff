/*
 * Copies the checkbox's checked state into the delete listener's lock flag on each click, so the
 * flag follows the box.
 */
package ect.emessager.main.ui;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxClickListener implements View.OnClickListener {
   private final DeleteThreadListener listener;
   private final CheckBox checkbox;

   CheckBoxClickListener(DeleteThreadListener listener, CheckBox checkbox) {
      this.listener = listener;
      this.checkbox = checkbox;
   }

   public void onClick(View view) {
      this.listener.setDeleteLocked(this.checkbox.isChecked());
   }
}
