/*
 * Lists scheduled messages from the scheduleMessage table and opens ComposeScheduleMessage to edit
 * a row, passing its columns as intent extras. ScheduleLoaderThread does the loading. It is
 * started from onStart, and again whenever SmsReceiverService runs this activity as its current
 * Task through execute(). Deletion goes through a confirmation dialog whose OK button uses
 * DeleteScheduleListener. isScheduleLimitReached compares the table's row count with the send
 * limit from SmsStore.
 */
package ect.emessager.main.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldevo.common.CustomDialogBuilder;
import com.zaldevo.common.TagCodec;
import com.ixvafen.SmsStore;

import ect.emessager.main.R;
import ect.emessager.main.data.ScheduleMessageDbHelper;
import ect.emessager.main.transaction.SmsReceiverService;
import ect.emessager.main.transaction.Task;

import security.Setting.Activity.ECTListActivity;

public class ScheduleMessage extends ECTListActivity implements Task {
    private ImageButton cancelButton;
    /**
     * Sorts the newest createDay first. The column order of select * is what editSchedule and
     * onListItemClick read by index.
     */
    static String scheduleQuery = "select * from scheduleMessage order by createDay desc";
    /**
     * Static, so every instance shares one handler, and onCreate replaces it each time an instance
     * is created.
     */
    static Handler handler;
    public static ScheduleMessageDbHelper dbHelper;
    public static SQLiteDatabase database = null;

    ScheduleMessageAdapter listAdapter;
    TextView emptyView;

    public static void startSchedulingThread(Context ctx) {
        new ScheduleLoaderThread(ctx).start();
    }
    /**
     * Opens its own helper and connection, and closes the cursor, database and helper in the
     * finally block on every return path. Returns true only while the row count is below
     * SmsStore.getSendLimit(ctx). It returns false when the count query yields no row.
     */
    final boolean isScheduleLimitReached(Context ctx) {
        // The helper is built from this activity, not from ctx; ctx is used only for the send
        // limit.
        ScheduleMessageDbHelper dbHelper = new ScheduleMessageDbHelper(this,ScheduleMessageDbHelper.DATABASE_NAME);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.query("scheduleMessage", new String[]{"COUNT(*)"}, null, null, null, null, null);
        try {
            if (cursor.moveToNext()) {
                if (cursor.getLong(0)<SmsStore.getSendLimit(ctx)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } finally {
            cursor.close();
            db.close();
            dbHelper.close();
        }
    }

    /**
     * Only the positive button gets a listener that deletes; the cancel button is given a null
     * listener.
     */
    final void confirmDeleteSchedule() {
        CustomDialogBuilder builder = new CustomDialogBuilder(ScheduleMessage.this);
        builder.setTitle(getResources().getString(R.string.string_delete));
        builder.setMessage(getResources().getString(R.string.confirm_delete_schedule_message));
        builder.setPositiveButton(R.string.ok,new DeleteScheduleListener(this));
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    final void editSchedule() {
        // Reads the row the adapter cursor is on now, without moving it, so the caller must have
        // positioned the cursor first. Column 6 is not passed, and the body has its footer removed
        // by TagCodec.stripFooter before it goes to the editor.
        Cursor cursor = listAdapter.getCursor();
        Intent intent = new Intent(this,ComposeScheduleMessage.class);
        intent.putExtra("_id", cursor.getInt(0));
        intent.putExtra("add", cursor.getString(1));
        intent.putExtra("body", TagCodec.stripFooter(cursor.getString(2)));
        intent.putExtra("scheduleTime",cursor.getLong(3));
        intent.putExtra("repeatType",cursor.getInt(4));
        intent.putExtra("repeatDay",cursor.getString(5));
        intent.putExtra("nextStartTime",cursor.getLong(7));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.schedule_message);
        // Registers this screen as the receiver service's current task, so the service can call
        // execute() and reload the list.
        SmsReceiverService.setCurrentTask(this);
        ImageButton composeMessagBtn = (ImageButton) findViewById(R.id.schedule_message_composeMessagBtn);
        cancelButton = (ImageButton) findViewById(R.id.schedule_message_cancel);
        cancelButton.setOnClickListener(new FinishClickListener2(this));
        emptyView = (TextView) findViewById(R.id.empty_schedule_message);
        composeMessagBtn.setOnClickListener(new AddScheduleClickListener(this));
        handler = new ScheduleQueryHandler(this);
        getListView().setOnCreateContextMenuListener(new ScheduleContextMenuListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ans = true;
        // Key code 4 is the back key. The result carries fromScheduleMessage=true for the caller,
        // and returning true consumes the key.
        if (keyCode == 4) {
            Intent gcmMessage = new Intent();
            gcmMessage.putExtra("fromScheduleMessage", true);
            setResult(RESULT_OK, gcmMessage);
            finish();
        } else {
            ans = super.onKeyDown(keyCode, event);
        }
        return ans;
    }

    @Override
    public void execute() {
        startSchedulingThread(this);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {

        // Moves the adapter cursor to the tapped position and reads that row, using the same
        // columns as editSchedule().
        Cursor cursor = listAdapter.getCursor();
        cursor.moveToPosition(position);
        Intent intent = new Intent(this,ComposeScheduleMessage.class);
        intent.putExtra("_id", cursor.getInt(0));
        intent.putExtra("add", cursor.getString(1));
        intent.putExtra("body", TagCodec.stripFooter(cursor.getString(2)));
        intent.putExtra("scheduleTime",cursor.getLong(3));
        intent.putExtra("repeatType",cursor.getInt(4));
        intent.putExtra("repeatDay",cursor.getString(5));
        intent.putExtra("nextStartTime",cursor.getLong(7));
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads every time the screen becomes visible, so edits made in ComposeScheduleMessage
        // show on return.
        startSchedulingThread(this);
    }
}
