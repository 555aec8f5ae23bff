/*
 * Copies each SIM SMS row into a MatrixCursor shaped like MessageListAdapter.projection and shows
 * it in a plain ListView. isSimMode is set in onCreate before the adapter is built and cleared in
 * onDestroy.
 */
package ect.emessager.main.ui;

import android.app.Activity;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;

import ect.emessager.main.R;

/**
 * The SMS stored on the SIM card (content://sms/icc), listed read-only through
 * MessageListAdapter. isSimMode tells the adapter, while this screen is open, that its rows are
 * SIM SMS, copied here into the adapter's column order.
 */
public class ManageSimMessages extends Activity {
    /**
     * Static, so it describes the process rather than one screen instance.
     */
    static boolean isSimMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSimMode = true;
        setTitle(R.string.pref_title_select_sim_card);
        ListView list = new ListView(this);
        setContentView(list);
        MatrixCursor rows = new MatrixCursor(MessageListAdapter.projection);
        Cursor sim = getContentResolver().query(Uri.parse("content://sms/icc"), null, null, null, null);
        // A null result leaves the list empty.
        if (sim != null) {
            try {
                while (sim.moveToNext()) {
                    // Slots not set below, 2, 6 and every one from 9 on, stay null.
                    Object[] row = new Object[MessageListAdapter.projection.length];
                    row[0] = "sms";
                    // The SIM index fills the id slot.
                    row[1] = sim.getLong(sim.getColumnIndex("index_on_icc"));
                    row[3] = sim.getString(sim.getColumnIndex("address"));
                    row[4] = sim.getString(sim.getColumnIndex("body"));
                    row[5] = sim.getLong(sim.getColumnIndex("date"));
                    row[7] = sim.getInt(sim.getColumnIndex("type"));
                    row[8] = sim.getInt(sim.getColumnIndex("status"));
                    rows.addRow(row);
                }
            } finally {
                // Closes the provider cursor even when reading a column throws.
                sim.close();
            }
        }
        list.setAdapter(new MessageListAdapter(this, rows, list, true, null, 1));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isSimMode = false;
    }
}
