/*
 * Shows a confirmation dialog before deleting the schedule shown in a ScheduleMessageItem. The
 * deletion itself runs in ConfirmDeleteListener, which reads the item back through this listener's
 * item field.
 */
package ect.emessager.main.ui;

import android.view.View;

import com.zaldevo.common.CustomDialogBuilder;
import ect.emessager.main.R;

class DeleteClickListener2 implements View.OnClickListener {

        final ScheduleMessageItem item;

        DeleteClickListener2(ScheduleMessageItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            CustomDialogBuilder builder = new CustomDialogBuilder(item.context);
            builder.setTitle("删除");
            builder.setMessage("您确定删除此定时短信");
            builder.setPositiveButton(R.string.ok, new ConfirmDeleteListener(
                    this));
            // A null listener on the negative button only dismisses the dialog.
            builder.setNegativeButton(R.string.cancel, null);
            builder.create().show();
        }
    }
