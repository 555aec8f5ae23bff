/*
 * Receives the cursor that ScheduleLoaderThread posts, on the handler's thread, and wraps it in a
 * new ScheduleMessageAdapter for the activity. It shows the list or the empty view depending on
 * whether rows came back, then closes the shared static database.
 */
package ect.emessager.main.ui;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class ScheduleQueryHandler extends Handler {

        final ScheduleMessage activity;

        ScheduleQueryHandler(ScheduleMessage activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {

                // A null cursor skips all list updates and only closes the database.
                if (msg.obj == null) {  
                    ScheduleMessage.database.close();
                    return;
                }

                activity.listAdapter = new ScheduleMessageAdapter(activity,
                        (Cursor) msg.obj);
                // With zero rows the adapter is created but never attached to the list.
                if (((Cursor) msg.obj).getCount() > 0) {
                    activity.getListView().setAdapter(activity.listAdapter);
                    activity.getListView().setVisibility(View.VISIBLE);
                    activity.emptyView.setVisibility(View.GONE);
                } else {
                    activity.getListView().setVisibility(View.GONE);
                    activity.emptyView.setVisibility(View.VISIBLE);
                }
            }
            ScheduleMessage.database.close();
        }
    }
