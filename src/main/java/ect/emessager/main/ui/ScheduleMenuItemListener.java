/*
 * Dispatches schedule context-menu choices: id 1 asks the activity to confirm deletion, id 2 opens
 * editing, and other ids do nothing.
 */
package ect.emessager.main.ui;

import android.view.MenuItem;

class ScheduleMenuItemListener implements MenuItem.OnMenuItemClickListener {

        final ScheduleMessage activity;

        ScheduleMenuItemListener(ScheduleMessage activity) {
            this.activity = activity;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case 1:
                    activity.confirmDeleteSchedule();
                    break;
                case 2:
                    activity.editSchedule();
                default:
                    break;
            }
            // Every click counts as consumed.
            return true;
        }
    }
