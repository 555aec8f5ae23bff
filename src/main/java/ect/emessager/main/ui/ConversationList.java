/*
 * Lists the threads of the box held in the static viewMode: the public box reads the provider's
 * thread cache through Conversation, and the secure box reads SmsStore. onStart registers this
 * activity as the Conversation observer and the refresher as a content observer; onStop removes
 * both, so updates arrive only while the screen is visible. Cursors for the public box arrive
 * through onCursorChanged. The secure box is loaded on a worker thread in startQuery, and both
 * results are handed to the UI thread through handler. Static helpers outside the lifecycle handle
 * deletion (a locked-message query, then a dialog) and copying or emptying the message database
 * file.
 */
package ect.emessager.main.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvafen.BlackList.BlackListManager;
import com.ixvafen.SmsStore;
import com.zaldevo.common.CustomDialogBuilder;

import ect.emessager.main.R;
import ect.emessager.main.data.ContactInfo;
import ect.emessager.main.data.Conversation;
import ect.emessager.main.data.CursorListener;
import ect.emessager.main.ui.chat.ImManager;
import ect.emessager.main.util.DeviceStatus;
import ect.emessager.main.util.DownloadTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Timer;

import security.Setting.Activity.ECTListActivity;

/**
 * The conversation list of one box: the public box (0, the phone's threads) or the secure box
 * (1, the app's own threads). The box is one static flag that the other screens read under many
 * names; the tool bar switches it (behind the secure password) and opens compose, contacts,
 * settings, IM and recommendations.
 */
public class ConversationList extends ECTListActivity implements CursorListener {
    /** The box shown: 0 public, 1 secure, -1 neither (function pages past the second). */
    static int viewMode = 0;
    /** The box handed to the position listeners; follows viewMode. */
    static int currentPosition = 0;
    /**
     * Raised by one on every startQuery call.
     */
    static int pendingUpdates = 0;
    /**
     * setPositionListener appends without checking for duplicates, so a listener added twice is
     * held twice.
     */
    static final ArrayList<PositionListener> positionListeners = new ArrayList<PositionListener>();
    static String broadcastInfoUrl;
    /**
     * Filled in onCreate from ErrorDialogs.getLocalNumber.
     */
    public static String localNumber;
    public static String assistantTitle;
    /**
     * Set by a list click and by any context item, before the item acts on the thread.
     */
    private static long currentThreadId = 0L;
    /**
     * These ids are used both when the options items are added and when onPrepareOptionsMenu looks
     * one up, so they must stay distinct.
     */
    private static final int MENU_DELETE_ALL = 0;
    private static final int MENU_SEARCH = 1;
    private static final int MENU_SETTINGS = 2;

    /**
     * Stays null until showBox builds one, so callers must check it.
     */
    ConversationListAdapter adapter;
    ListView mList;
    ConversationQueryHandler queryHandler;
    ToastHandler handler;
    ProgressDialog progressDialog;
    ProgressDialog loadingDialog;
    ProgressDialog deleteProgressDialog;
    View composeButton;
    View newMessageButton;
    View noticeButton;
    View menuLayout;
    View menuToggle;
    View publicTab;
    View contactTab;
    TextView publicTitle;
    TextView secureTitle;
    /**
     * Cancelled in onDestroy; a cancelled Timer cannot schedule tasks again.
     */
    final Timer noticeTimer = new Timer();
    final Object lock = new Object();
    boolean pendingRefresh;
    CharSequence title;
    PhoneNumberKeyListener passwordKeyListener;
    /**
     * Watches every MmsSms URI, descendants included, between onStart and onStop.
     */
    private ConversationRefresher refresher;

    /**
     * Each getter below returns the same viewMode; the names differ but the value does not.
     */
    public static int getMode() { return viewMode; }
    public static int getDisplayMode() { return viewMode; }
    public static int getMessageMode() { return viewMode; }
    public static int getSecretMode() { return viewMode; }
    public static int getLoadMode() { return viewMode; }
    public static int getSelectionMode() { return viewMode; }
    public static int getListMode() { return viewMode; }
    public static int getBoxType() { return viewMode; }
    public static int getBoxMode() { return viewMode; }
    public static int getSecurityMode() { return viewMode; }
    public static int getViewMode() { return viewMode; }
    public static int getState() { return viewMode; }
    public static int getListState() { return viewMode; }
    public static int getConversationType() { return viewMode; }
    public static int getCurrentBoxIndex() { return viewMode; }
    public static int getDeleteMode() { return viewMode; }
    public static int getEncryptLevel() { return viewMode; }

    /**
     * Only 1 counts as secure; 0 and -1 both give false.
     */
    public static boolean isSecure() {
        return viewMode == 1;
    }

    /**
     * Writing both fields here keeps currentPosition equal to viewMode for every setter below; the
     * value is not range-checked.
     */
    public static void setViewMode(int mode) {
        viewMode = mode;
        currentPosition = mode;
    }

    /**
     * Aliases that all go through setViewMode.
     */
    public static void setListType(int type) { setViewMode(type); }
    public static void setCategory(int category) { setViewMode(category); }
    public static void setEctSmsOrMms(int mode) { setViewMode(mode); }
    public static void setSource(int source) { setViewMode(source); }

    public static void setPositionListener(PositionListener listener) {
        positionListeners.add(listener);
    }

    /** The thread last opened or long-pressed in the list. */
    public static long getCurrentThreadId() {
        return currentThreadId;
    }

    /** Brings the list to the front (the screen below it stays). */
    public static void open(Context context) {
        // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing instance and hands
        // this intent to that instance instead of creating a new one.
        Intent intent = new Intent(context, ConversationList.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    public static void launchEmail(Context context) {
        context.startActivity(context.getPackageManager().getLaunchIntentForPackage("ect.emessager.email"));
    }

    /** The contacts app's "add to contact" screen for a phone number or e-mail address. */
    public static Intent createContactIntent(String address) {
        // INSERT_OR_EDIT with the contact item type lets the user choose between a new contact and
        // an existing one.
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        // An address that the platform classifies as e-mail goes in the EMAIL extra; anything
        // else, such as a plain digit string, goes in PHONE.
        if (Telephony.Mms.isEmailAddress(address)) {
            intent.putExtra(ContactsContract.Intents.Insert.EMAIL, address);
        } else {
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, address);
        }
        // The contacts screen is cleared from the task when the task is reset from the launcher.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        return intent;
    }

    /**
     * Asks which messages of the thread are locked (token 1802, the thread id as cookie); the
     * answer opens the delete dialog. Thread -1 stands for all threads.
     */
    public static void deleteThreadAsync(long threadId, AsyncQueryHandler queryHandler) {
        Uri uri = Telephony.MmsSms.CONTENT_LOCKED_URI;
        // With -1 the base URI stays unfiltered; for example, thread 42 becomes the locked URI
        // with "/42" appended.
        if (threadId != -1L) {
            uri = Uri.withAppendedPath(uri, String.valueOf(threadId));
        }
        // Only _id is fetched, since the row count is enough to tell whether locked messages
        // exist; the boxed thread id rides along as the cookie.
        queryHandler.startQuery(1802, Long.valueOf(threadId), uri, new String[] { "_id" }, null, null, null);
    }

    /**
     * The delete confirmation; when the thread has locked messages a check box lets them go too.
     * names are the recipients of the thread.
     */
    public static void showDeleteThreadDialog(DeleteThreadListener listener, boolean deleteAll,
            boolean hasLocked, Context context, String names) {
        CustomDialogBuilder builder = new CustomDialogBuilder(context);
        builder.setTitle(R.string.confirm_dialog_title);
        // names fills the format argument of whichever string is chosen.
        builder.setMessage(context.getString(deleteAll ? R.string.confirm_delete_all_conversations
                : R.string.confirm_delete_conversation, names));
        if (hasLocked) {
            CheckBox checkBox = new CheckBox(context);
            checkBox.setText(R.string.delete_unlocked);
            // The flag starts out from the box's initial unchecked state, so the listener holds a
            // value even if the box is never touched.
            listener.setDeleteLocked(checkBox.isChecked());
            checkBox.setOnClickListener(new CheckBoxClickListener(listener, checkBox));
            builder.setView(checkBox);
        }
        // A null negative listener simply dismisses the dialog.
        builder.setPositiveButton(R.string.delete, listener).setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    /** Copies the app's message database to <sd>/eMessager/ect-msg. */
    public static void backupData(Context context) {
        File database = context.getDatabasePath("ect-msg");
        File backupFolder = new File(Environment.getExternalStorageDirectory(), "eMessager");
        // The folder must exist before FileOutputStream can create the file inside it.
        ensureDirectory(backupFolder.getPath());
        FileChannel src = null;
        FileChannel dst = null;
        try {
            src = new FileInputStream(database).getChannel();
            // FileOutputStream truncates any earlier backup of the same name.
            dst = new FileOutputStream(new File(backupFolder, "ect-msg")).getChannel();
            // Copies the whole file, from position 0 to the source size.
            dst.transferFrom(src, 0, src.size());
        } catch (Exception e) {
            // Failures are only logged, so the caller cannot tell whether the backup happened.
            Log.e("ConversationList", "backup failed", e);
        } finally {
            // Runs even after a failure; closeChannel skips a channel that was never opened.
            closeChannel(src);
            closeChannel(dst);
        }
    }

    /**
     * Ignores null, and a failing close is logged rather than thrown.
     */
    static void closeChannel(FileChannel channel) {
        if (channel != null) {
            try {
                channel.close();
            } catch (Exception e) {
                Log.e("ConversationList", "close failed", e);
            }
        }
    }

    public static void ensureDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            // The result of mkdirs is not checked.
            dir.mkdirs();
        }
    }

    /**
     * Replaces the database file by an empty one, which the restore that follows fills from the
     * backup.
     */
    public static void deleteDatabaseFile(String path) {
        File file = new File(path);
        // The delete result is ignored; createNewFile then leaves a zero-length file at the path.
        file.delete();
        try {
            file.createNewFile();
        } catch (Exception e) {
            Log.e("ConversationList", "cannot create " + path, e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.conversation_list_screen);
        mList = getListView();
        title = getTitle();
        pendingRefresh = true;
        localNumber = ErrorDialogs.getLocalNumber();
        queryHandler = new ConversationQueryHandler(this, getContentResolver());
        handler = new ToastHandler(this);
        passwordKeyListener = new PhoneNumberKeyListener(this);
        refresher = new ConversationRefresher(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        // Both names refer to one dialog object; deletes get their own dialog below.
        loadingDialog = progressDialog;
        deleteProgressDialog = new ProgressDialog(this);
        deleteProgressDialog.setMessage(getString(R.string.loading));

        findViewById(R.id.return_back).setVisibility(View.GONE);
        secureTitle = (TextView) findViewById(R.id.tvSmsListTitle);
        noticeButton = findViewById(R.id.noticeBtn);
        noticeButton.setOnClickListener(new BroadcastInfoClickListener(this));
        menuToggle = findViewById(R.id.hideMenuBtn);
        menuToggle.setOnClickListener(new ToggleMenuClickListener(this));
        menuLayout = findViewById(R.id.additionalBTN_conversation);
        newMessageButton = findViewById(R.id.conversation_new_message);
        newMessageButton.setOnClickListener(new ConversationListOpenListener(this));
        contactTab = findViewById(R.id.conversation_contacts);
        contactTab.setOnClickListener(new ViewContactClickListener(this));
        publicTab = findViewById(R.id.conversation_box);
        // The public-box tab goes to SecureModeClickListener.
        publicTab.setOnClickListener(new SecureModeClickListener(this));
        publicTitle = (TextView) findViewById(R.id.conversation_box_label);
        // composeButton holds the IM entry, and its click goes to IMClickListener.
        composeButton = findViewById(R.id.conversation_im);
        composeButton.setOnClickListener(new IMClickListener(this));
        findViewById(R.id.conversation_settings).setOnClickListener(new ComposeSettingsClickListener(this));
        findViewById(R.id.conversation_recommend).setOnClickListener(new LoveRecommendClickListener(this));
        findViewById(R.id.conversation_reload).setOnClickListener(new ReloadClickListener(this));

        mList.setOnCreateContextMenuListener(new ConversationContextMenu(this));
        mList.setOnKeyListener(new ConversationKeyListener(this));
        mList.setOnScrollListener(new ConversationScrollListener(this));
        // At the start: a backup of the messages on the SD card is offered for restore, and an
        // account that is still unregistered after the terms screen is offered registration.
        new RestoreDataHandler(this).sendEmptyMessage(0);
        // The preference defaults to true, so with no stored value the prompt is not shown; it
        // appears only when the flag was saved as false and the account is unregistered.
        if (!ImManager.getInstance().isRegistered() && !getSharedPreferences(ArticleActivity.preferencesName,
                MODE_PRIVATE).getBoolean("isNeedShowRegisterActivity", true)) {
            new RegisterPromptHandler(this).sendEmptyMessage(0);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Makes this activity the receiver of onCursorChanged; undone in onStop.
        Conversation.registerObserver(this);
        getContentResolver().registerContentObserver(Telephony.MmsSms.CONTENT_URI, true, refresher);
        // Token 1701 queries the simple conversations URI for _id only; its answer goes to
        // ConversationQueryHandler.
        queryHandler.startQuery(1701, null, Telephony.MmsSms.CONTENT_CONVERSATIONS_URI.buildUpon()
                .appendQueryParameter("simple", "true").build(), new String[] { "_id" }, null, null, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so titles and the adapter follow any box change made elsewhere.
        showBox();
    }

    /** Builds the titles and the adapter of the box shown (none when neither box is chosen). */
    private void showBox() {
        // Called with run(), not on a new thread, so the views are touched on the UI thread.
        new RefreshListModeRunnable(this).run();
        if (adapter != null) {
            // A fresh listener is set on each call.
            adapter.setContentChangedListener(new ConversationRefreshListener(this));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Passes null in place of this activity.
        Conversation.registerObserver(null);
        getContentResolver().unregisterContentObserver(refresher);
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super so no notice task outlives the activity.
        noticeTimer.cancel();
        super.onDestroy();
    }

    /** The public box's thread cache has a new cursor (called on the filling thread). */
    public void onCursorChanged(Cursor cursor) {
        // Secure-box cursors are ignored; post moves the update onto the UI thread.
        if (getMode() == 0) {
            handler.post(new CursorUpdateTask(this, cursor));
        }
    }

    /** Loads the shown box in the background: the thread cache or the secure store. */
    void startQuery() {
        // Counted on the caller's thread, before the worker starts.
        pendingUpdates++;
        new Thread(new Runnable() {
            public void run() {
                new UpdateListRunnable(ConversationList.this).run();
                // The mode is read when the worker runs, not when it starts; if the box was
                // switched to 1 in between, the secure threads are loaded.
                if (getMode() == 1) {
                    // SmsStore is read on the worker thread, and only the adapter swap is posted
                    // to the UI thread.
                    handler.post(new SetAdapterTask(ConversationList.this, SmsStore.getAllThreads()));
                }
            }
        }).start();
    }

    /** After a delete: the thread cache is filled again from the provider, then the list. */
    void reloadConversations() {
        // Uses the application context so the refill does not hold this activity.
        Conversation.refreshOnce(getApplicationContext());
        startQuery();
    }

    void reloadList() {
        startQuery();
    }

    /** Switches to the other box and rebuilds the list for it. */
    void refreshList() {
        // 1 becomes 0, while 0 and -1 both become 1.
        setViewMode(viewMode == 1 ? 0 : 1);
        // Titles and adapter are built before the query, so posted results find the new box in
        // place.
        showBox();
        startQuery();
    }

    /** Reloads the draft markers of both boxes and redraws the rows. */
    void refreshDraftState() {
        DownloadTask.getInstance().refresh();
        DeviceStatus.getInstance().refresh();
        adapter.notifyDataSetChanged();
    }

    /** A new message. */
    void openConversation() {
        // Thread id 0 opens an empty compose screen.
        startActivity(ComposeMessageActivity.createIntent(this, 0L));
    }

    void openBroadcastInfo(Context context, String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * args fill the format's placeholders, as String.format does.
     */
    void logDebug(String format, Object[] args) {
        Log.d("ConversationList", String.format(format, args));
    }

    private Conversation conversationAt(Cursor cursor) {
        // Mode 0 rows come from the provider; 1 and -1 rows are read as secure-store rows.
        return getMode() == 0 ? Conversation.updateFromCursor(this, cursor)
                : Conversation.updateFromDbCursor(this, cursor);
    }

    /** The thread of the row selected with the keys (the cursor's _id is a row counter), 0 when none is. */
    long getSelectedThreadId() {
        Cursor row = (Cursor) mList.getSelectedItem();
        Conversation conversation = row == null ? null : conversationAt(row);
        return conversation == null ? 0L : conversation.getThreadId();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Conversation conversation = conversationAt((Cursor) l.getItemAtPosition(position));
        if (conversation != null) {
            // Stored before starting the screen so getCurrentThreadId already reports it.
            currentThreadId = conversation.getThreadId();
            startActivity(ComposeMessageActivity.createIntent(this, currentThreadId));
        }
    }

    /** Options menu: delete all threads (public box only), search the messages, the messaging settings. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, MENU_DELETE_ALL, 0, R.string.menu_delete_all);
        menu.add(0, MENU_SEARCH, 0, R.string.search_text);
        menu.add(0, MENU_SETTINGS, 0, R.string.main_settings);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Hidden for the secure box and for mode -1.
        menu.findItem(MENU_DELETE_ALL).setVisible(getMode() == 0);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case MENU_DELETE_ALL:
            // -1 queries the locked messages of all threads.
            deleteThreadAsync(-1L, queryHandler);
            return true;
        case MENU_SEARCH:
            onSearchRequested();
            return true;
        case MENU_SETTINGS:
            startActivity(new Intent(this, MessagingPreferenceActivity.class));
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    /** The items that ConversationContextMenu adds, 0 to 5. */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        Conversation conversation = conversationAt((Cursor) mList.getItemAtPosition(info.position));
        if (conversation == null) {
            return super.onContextItemSelected(item);
        }
        currentThreadId = conversation.getThreadId();
        // Items 2 to 4 act on the first recipient only.
        ContactInfo contact = conversation.getRecipients().get(0);
        switch (item.getItemId()) {
        case 0:
            // Only the public box goes through the locked-message query and dialog; other modes
            // delete the thread and its messages at once through com.ixvafen.Conversation, with no
            // confirmation.
            if (getDeleteMode() == 0) {
                deleteThreadAsync(currentThreadId, queryHandler);
            } else {
                com.ixvafen.Conversation.deleteThreadAndSms(this, currentThreadId);
            }
            break;
        case 1:
            startActivity(ComposeMessageActivity.createIntent(this, currentThreadId));
            break;
        case 2:
            startActivity(new Intent(Intent.ACTION_VIEW, contact.getUri()));
            break;
        case 3:
            startActivity(createContactIntent(contact.getNumber()));
            break;
        case 4:
            BlackListManager.addPhoneNumber(this, contact.getNumber());
            break;
        case 5:
            new CustomDialogBuilder(this).setTitle(R.string.menu_moveto_secure)
                    .setMessage(conversation.getRecipients().join(","))
                    .setPositiveButton(R.string.ok, contact.hasPerson()
                            ? new MoveSecureDialogListener(this, conversation)
                            : new MoveSecureConfirmListener(this, conversation))
                    .setNegativeButton(R.string.cancel, null).create().show();
            break;
        default:
            break;
        }
        // Every id, unknown ones included, is reported as handled, so none falls through to super.
        return true;
    }
}
