/*
 * Builds the long-press menu for schedule rows with delete (id 1) and edit (id 2) items.
 */
package ect.emessager.main.ui;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import ect.emessager.main.R;

class ScheduleContextMenuListener implements View.OnCreateContextMenuListener {

        final ScheduleMessage activity;

        ScheduleContextMenuListener(ScheduleMessage activity) {
            this.activity = activity;
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            activity.listAdapter.getCursor().getLong(0);
            // Ids 1 and 2 must match the cases in ScheduleMenuItemListener.onMenuItemClick, which
            // handles both items.
            MenuItem itemDelete = menu.add(0, 1, 0, R.string.schedule_message_delete_message);
            itemDelete.setOnMenuItemClickListener(new ScheduleMenuItemListener(activity));
            MenuItem itemEdit = menu.add(0, 2, 0, R.string.schedule_message_edit_message);
            itemEdit.setOnMenuItemClickListener(new ScheduleMenuItemListener(activity));

        }
    }
