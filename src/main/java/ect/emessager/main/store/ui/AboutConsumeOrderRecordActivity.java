/*
 * Lists the locally stored consumption records and opens a detail screen for a tapped one.
 * onCreate queries the cursor once; with rows it hides the status container and binds an
 * OrderCursorAdapter, otherwise it shows an empty message and a retry area whose click starts
 * ConsumeRecordTask when the network is up. openDetails hands the chosen order to
 * AboutConsumeRecorDetailsdActivity as a parcelable extra, and onDestroy closes the cursor.
 */
package ect.emessager.main.store.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ect.emessager.common.LayoutIds2;
import ect.emessager.common.StringIds;
import ect.emessager.common.ViewIds;
import ect.emessager.common.ViewIds2;
import ect.emessager.network.NetworkUtil;
import ect.emessager.main.ui.TitleBar;
import ect.emessager.main.store.OrderCursorAdapter;
import ect.emessager.main.store.bean.ConsumeOrder;
import ect.emessager.main.user.db.USQLiteOption;

public class AboutConsumeOrderRecordActivity extends Activity implements View.OnClickListener {
    
    RelativeLayout listContainer;
   
    Cursor recordCursor; 
    ProgressBar loadingBar;
    TextView  emptyText;
    ListView recordList;
    OrderCursorAdapter recordAdapter;
    Context    context;
    private LinearLayout retryLayout;
    
    /**
     * Attached only in the branch that has records, so the empty screen has no item listener.
     */
    final void setItemClickListener() {
        recordList.setOnItemClickListener(new OrderRecordItemClickListener(this));
    }
    
    final void openDetails(ConsumeOrder order) {
        Intent intent = new Intent(context, AboutConsumeRecorDetailsdActivity.class);
        Bundle bundle = new Bundle();
        // This key must match the one AboutConsumeRecorDetailsdActivity reads with
        // getParcelableExtra.
        bundle.putParcelable("consumeOrderRecord.par", order);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    
    public void onClick(View view) {
        // Only the retry area (ViewIds.c) is registered with this listener in onCreate; without a
        // network a long toast is shown instead of starting the task.
        if (view.getId() == ViewIds.c) {
            if (NetworkUtil.isNetworkAvailable(this)){
                new ConsumeRecordTask(this).execute(new String[]{""});
            } else {
                Toast.makeText(context, getString(StringIds.t), Toast.LENGTH_LONG).show();
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The custom title feature and the theme are set before super.onCreate and setContentView,
        // because window features can't be requested once content has been added.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setTheme(ViewIds2.b);
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(LayoutIds2.a);
        loadingBar = (ProgressBar)findViewById(ViewIds.e);
        listContainer = (RelativeLayout)findViewById(ViewIds.f);
        recordList = (ListView)findViewById(ViewIds.d);
        emptyText = (TextView)findViewById(ViewIds.g);
        recordCursor = USQLiteOption.queryConsumeEmoneyRecords(context);
        // A null cursor is handled the same way as an empty one.
        if (recordCursor != null && recordCursor.getCount() > 0) {
            listContainer.setVisibility(View.GONE);
            recordAdapter = new OrderCursorAdapter(context, recordCursor);
            recordList.setAdapter(recordAdapter);
            setItemClickListener();
        } else {
            loadingBar.setVisibility(View.GONE);
            emptyText.setText(getString(StringIds.ad));
            retryLayout = (LinearLayout)findViewById(ViewIds.c);
            retryLayout.setOnClickListener(this);
        }
           
    }
   
    @Override
    protected void onDestroy() {
        // The cursor stays open while the adapter reads from it and is released only here.
        if (recordCursor != null) {
            recordCursor.close();
        }
        super.onDestroy();
    }
  
    @Override
    protected void onResume() {
        TitleBar.getInstance(this).setTitle(StringIds.A, true);
        super.onResume();
    }

}
