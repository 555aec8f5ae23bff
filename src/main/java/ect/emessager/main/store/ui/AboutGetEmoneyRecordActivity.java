/*
 * Lists the stored emoney records from USQLiteOption through a ProductCursorAdapter and hands the
 * back area to GetEmoneyRecordStoreListener. The cursor is kept in a field so that onDestroy can
 * close it.
 */
package ect.emessager.main.store.ui;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;

import ect.emessager.common.LayoutIds2;
import ect.emessager.common.ViewIds;
import ect.emessager.main.store.ProductCursorAdapter;
import ect.emessager.main.user.db.USQLiteOption;

public class AboutGetEmoneyRecordActivity extends Activity {

    Cursor cursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds2.d);
        ListView listView = (ListView) this.findViewById(ViewIds.h);
        cursor = USQLiteOption.queryEmoneyRecords(this);
        listView.setAdapter(new ProductCursorAdapter(this, cursor));

        ((LinearLayout) findViewById(ViewIds.aB))
                .setOnClickListener(new GetEmoneyRecordStoreListener(this));
    }

    @Override
    protected void onDestroy() {
        // The adapter reads from the cursor for the activity's whole life, so it is closed only
        // here, skipping a null or already closed cursor.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        super.onDestroy();
    }

}
