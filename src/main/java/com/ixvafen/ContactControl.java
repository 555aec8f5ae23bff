/*
 * Runs a contact picker and manager screen whose rows come from one of several sources chosen by
 * the static listMode (10, 11, 12, 13, 14 or 110), with search, multi-select, delete and links
 * into message threads. The list, the selection lists, the mode and the loading flags are static,
 * so they are shared with the helper listener and task classes built with this and outlive any one
 * activity. Data flows from listMode through reloadContactList into contactList, which
 * buildAdapter wraps in a new ContactAdapter for contactListView. Callbacks from other components
 * either post a task to uiHandler or start a background load thread. onCreate registers listeners
 * and builds views; onResume registers again and refreshes; onDestroy resets listMode to 10 and
 * closes the phone cursor.
 */
package com.ixvafen;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvafen.BlackList.BlackListManager;
import com.ixvafen.BlackList.StatusListener;
import ect.emessager.main.ECTActivity;
import ect.emessager.main.MmsApp;
import ect.emessager.main.R;
import ect.emessager.main.data.AvatarListener;
import ect.emessager.main.data.ContactInfo;
import ect.emessager.main.data.ContactManager;
import ect.emessager.main.data.ContactObserver;
import ect.emessager.main.disposal.LogHelper;
import ect.emessager.main.transaction.CompletionListener;
import ect.emessager.main.transaction.SmsReceiverService;
import ect.emessager.main.ui.ComposeMessageActivity;
import ect.emessager.main.ui.ConversationList;
import ect.emessager.main.ui.PositionListener;
import ect.emessager.main.ui.Refreshable;
import ect.emessager.main.ui.chat.ActionCallback;
import ect.emessager.main.ui.chat.ImManager;
import ect.emessager.main.ui.chat.ValueCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements many callback interfaces so other components can notify this screen; most callbacks
 * only post a task to a Handler or start a background thread rather than touching views directly.
 */
public class ContactControl extends ECTActivity implements StatusListener, ContactRefreshListener, NumberCallback,
        AvatarListener, ContactObserver, CompletionListener, Refreshable, ValueCallback, ActionCallback,
        PositionListener {
    /**
     * Item id matched in onOptionsItemSelected to start the system contact insert screen.
     */
    private static final int menuContactAdd = 0;
    /**
     * Chooses which source reloadContactList and setListMode copy into contactList; refreshTabs
     * also uses it to pick the tab icons. Being static, it keeps its value between activity
     * instances until onCreate or onDestroy sets it.
     */
    static int listMode = 10;
    /**
     * The one list every adapter built here wraps; reloadContactList clears and refills this same
     * object, while setListMode swaps in a new object, so adapters built before setListMode keep
     * showing the old rows.
     */
    static List<Map<String, Object>> contactList = new ArrayList<Map<String, Object>>();
    /**
     * Created lazily in initViews and only emptied by clearSelections, never set back to null, so
     * a selection persists into the next activity instance.
     */
    public static ArrayList<Long> selectedIds;
    static ArrayList<String> selectedNumbers;
    static boolean viewContactMode;
    /**
     * Dismissed, when not null, in onPause, onStop and onDestroy.
     */
    static ProgressDialog sharedProgressDialog;
    /**
     * Guards only the check-and-set of loadRunning in onValue.
     */
    private static Object listLock = new Object();
    static Object dataLock = new Object();
    static int savedTabType = 0;
    /**
     * Volatile because onValue sets it while a load thread may be reading it.
     */
    static volatile boolean reloadRequested = false;
    static boolean searchPending = false;
    static boolean pendingUpdate = false;
    private static Object itemLock = new Object();
    /**
     * Set true in onValue under listLock; while it stays true, further onValue calls only set
     * reloadRequested instead of starting another thread.
     */
    static boolean loadRunning = false;
    /** Set while the list is flung or dragged. */
    static boolean pauseLoadPhoto;
    static boolean reloadQueued = false;
    ImageView allUserIcon;
    ImageView recentUserIcon;
    ImageView registerUserIcon;
    ImageView emailUserIcon;
    ImageView commonUserIcon;
    private ImageButton homeButton;
    private LinearLayout additionalButtonsLayout;
    AutoCompleteTextView searchEdit = null;
    private TextView titleView = null;
    private Button cancelButton;
    Button okButton;
    ListView contactListView;
    LinearLayout bottomPanel;
    private ImageButton deleteButton;
    private ImageButton hideMenuButton;
    private ImageButton searchButton;
    private ImageButton toMessageButton;
    private ImageButton newPrivateContactButton;
    LinearLayout allUserLayout;
    LinearLayout recentUserLayout;
    private LinearLayout registerUserLayout;
    LinearLayout commonUserLayout;
    Button clearSearchResultButton;
    Button clearSearchButton;
    TextView emptySearchView;
    private Cursor savedCursor = null;
    /**
     * Query opened in initViews and closed and nulled in onDestroy.
     */
    private Cursor phoneCursor = null;
    private final int noValue = -1;
    private int displayMode = 1;
    private int selectionMode = 0;
    /**
     * Created with no Looper argument, so it posts to the thread that builds the activity;
     * callbacks use it to move list work off caller threads.
     */
    Handler uiHandler = new Handler();
    /**
     * pageStart and pageEnd are reset to 0 in onCreate and when the back key clears a search.
     */
    int pageStart = 0;
    int pageEnd = 0;
    public boolean itemsLoaded = false;
    private int counter = 0x0;
    private boolean searchActive = false;
    ProgressDialog contactProgressDialog = null;
    boolean fullListShown = false;
    private long lastUpdateTime = 0;
    private AbsListView.OnScrollListener scrollListener = new ContactControlScrollListener(this);
    private int retryCount = 0;
    private Handler secondaryHandler = new Handler();
    private int contactTypeExtra;
    static Long lastThreadId;
    private ArrayList<String> selectedNames;
    Map<String, Object> selectedContact;
    boolean contactsChanged;
    /** Set by the delete button: the ok button then deletes the checked phones. */
    boolean deleteMode;
    Long selectedPhoneId;
    final Runnable loadContactsTask = new ShowStartBackupToastTask(this);
    final Runnable refreshTask = new FinishBackupToastTask(this);
    CountDownTimer searchTimer = new SearchTimer(this);
    Runnable searchTask = new SearchTextTask(this);
    /**
     * Used only by onAvatarLoaded to post photo updates.
     */
    public Handler adapterHandler = new Handler();

    /**
     * Reloads contactList for the current mode, then returns null when nothing was loaded; for
     * example mode 111 loads no rows, so the list view gets a null adapter and shows no rows.
     */
    public static ContactAdapter buildAdapter(Context context) {
        reloadContactList();
        ContactAdapter contactAdapter = contactList != null && contactList.size() > 0
                ? new ContactAdapter(context, contactList, R.layout.contact_list_item,
                        new String[] { "shownum", "username" },
                        new int[] { R.id.number, R.id.name }) : null;
        return contactAdapter;
    }

    /**
     * Locks the class, not the lists; clearing in place keeps the same list objects, so a
     * reference obtained from getSelectedNumbers stays valid and becomes empty.
     */
    public static synchronized void clearSelections() {
        if (selectedNumbers != null) {
            selectedNumbers.clear();
        }
        if (selectedIds != null) {
            selectedIds.clear();
        }
    }

    /**
     * Normalizes the query before searching: it is upper-cased, commas become "\,", apostrophes
     * are dropped, then it is trimmed. For example " o'neil, a " becomes "ONEIL\, A". Trimming
     * comes last, so a whitespace-only query counts as empty and restores the full list for the
     * current mode. Any other query refills it the same way, then is searched on a new background
     * thread.
     */
    void filterContacts(CharSequence query) {
        // Cleared first so a search queued before this call is treated as done.
        searchPending = false;
        String processedQuery = query.toString().toUpperCase();
        processedQuery = processedQuery.replace(",", "\\,");
        processedQuery = processedQuery.replace("'", "");
        String filterText = processedQuery.trim();
        if (filterText.length() == 0) {
            contactListView.setAdapter(buildAdapter(this));
            emptySearchView.setVisibility(View.GONE);
            contactListView.setVisibility(View.VISIBLE);
        } else {
            // The list is refilled for the mode before the search thread starts, so
            // ContactSearchTask searches the full list rather than the previous result.
            contactListView.setAdapter(buildAdapter(this));
            new Thread(new ContactSearchTask(this, filterText)).start();
        }
    }

    /**
     * removeAll with a collection holding only null removes every null element, e.g. [5, null, 7,
     * null] becomes [5, 7].
     */
    private void removeNullIds(ArrayList<Long> array) {
        Collection<Object> toRemove = new Vector<Object>();
        toRemove.add(null);
        array.removeAll(toRemove);
    }

    /**
     * matches() must cover the whole string, so "123" is true and "12a" is false.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isBothLetterAndDigit = pattern.matcher(str);
        return isBothLetterAndDigit.matches();
    }

    /**
     * Same column mapping as buildAdapter ("shownum" to the number view, "username" to the name
     * view) but over the given list, with no reload and no null result.
     */
    ContactAdapter createListAdapter(List<Map<String, Object>> dataList) {
        ContactAdapter listAdapter = new ContactAdapter(
                ContactControl.this,
                dataList,
                R.layout.contact_list_item,
                new String[] {
                        "shownum",
                        "username"
                },
                new int[] {
                        R.id.number,
                        R.id.name
                });
        return listAdapter;
    }

    /**
     * Unlike reloadContactList, this replaces the list object and does not clone; any mode other
     * than 10, 11, 13 or 14 (for example 12 or 110) leaves the new list empty.
     */
    public static void setListMode(int newMode) {
        listMode = newMode;
        contactList = new ArrayList<Map<String, Object>>();
        if (listMode == 10) {
            contactList.addAll(ContactManager.getRecentContacts());
        } else if (listMode == 11) {
            contactList.addAll(ContactManager.getAllContacts());
        } else if (listMode == 13) {
            contactList.addAll(ContactManager.getGroupContacts());
        } else if (listMode == 14) {
            contactList.addAll(ContactManager.getBlockedContacts());
        }
    }

    /**
     * Returns the live list, not a copy; it is null until initViews has run once.
     */
    public static ArrayList<String> getSelectedNumbers() {
        return selectedNumbers;
    }

    /**
     * The thread the contact screen was opened from (conversation list, settings).
     */
    public static void setContactThread(long threadId) {
        lastThreadId = threadId;
    }

    /**
     * Drops the null ids of rows without a phone id, then marks every row whose phone id is
     * selected, so rows of one phone show the same check.
     */
    static void updateSelectedView(ContactControl control, ArrayList<Long> ids) {
        // Mutates the caller's list: its nulls are gone after this call.
        control.removeNullIds(ids);
        for (Map<String, Object> row : contactList) {
            // Stored as the String "true" or "false", not a Boolean; a row with no "phone_id"
            // looks up null, and since nulls were removed above it gets "false".
            row.put("isselected", String.valueOf(ids.contains(row.get("phone_id"))));
        }
    }

    /**
     * The private contact store changed: the private list (mode 110) is rebuilt from it.
     */
    void applyState(boolean changed) {
        // The boolean argument plays no part; only mode 110 triggers a rebuild.
        if (listMode == 110) {
            contactListView.setAdapter(buildAdapter(this));
        }
    }

    /**
     * The numbers picked in PhoneNumberList join the selection.
     */
    @Override
    public void onNumbersPicked(ArrayList<String> numbers) {
        selectedNumbers.addAll(numbers);
    }

    void removeSelectedNumber(String number) {
        if (selectedNumbers != null) {
            // Locks the list object itself, a different lock from the class lock clearSelections
            // takes.
            synchronized (selectedNumbers) {
                for (String testNumber : selectedNumbers) {
                    // Only the first equal entry goes, e.g. ["1", "2", "1"] minus "1" leaves ["2",
                    // "1"]; the break also ends the for-each right after remove, which would
                    // otherwise throw ConcurrentModificationException on the next step.
                    if (testNumber.equals(number)) {
                        selectedNumbers.remove(testNumber);
                        break;
                    }
                }
            }
        }
    }

    public static void markAllStale() {
        // Locks whatever list object contactList holds now; setListMode may replace it later.
        synchronized (contactList) {
            for (Map<String, Object> item : contactList) {
                // Stored as a Boolean, unlike the String kept under "isselected".
                item.put("stale", true);
            }
        }
    }

    public static void setSavedTabType(int bType) {
        // onResume compares this value with ConversationList.getBoxType() to decide whether to
        // rebuild the list.
        savedTabType = bType;
    }

    final void refreshTabs(boolean refresh) {
        // Box type 1 forces the private mode 110 and shows the private layout, whatever listMode
        // was before.
        if (ConversationList.getBoxType() == 1) {
            listMode = 110;
            findViewById(R.id.lin_contact_tab).setVisibility(View.GONE);
            findViewById(R.id.Private_contact_tab).setVisibility(View.GONE);
            findViewById(R.id.PrivateContactLay).setVisibility(View.VISIBLE);
            TextView privateContactTitle = (TextView) findViewById(R.id.PContactBoxes);
            toMessageButton.setBackgroundResource(R.drawable.btn_private_box);
            newPrivateContactButton.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.lin_contact_tab).setVisibility(View.VISIBLE);
            findViewById(R.id.Private_contact_tab).setVisibility(View.GONE);
            findViewById(R.id.PrivateContactLay).setVisibility(View.GONE);
            toMessageButton.setBackgroundResource(R.drawable.btn_message_box);
            newPrivateContactButton.setVisibility(View.VISIBLE);
            // Each branch sets all four tab icons for one mode; modes not listed (13, 14 and
            // others) fall through to the same set as mode 10.
            if (listMode == 10) {
                allUserIcon.setImageDrawable(getResources().getDrawable(R.drawable.contacts_icon));
                recentUserIcon.setImageDrawable(getResources().getDrawable(R.drawable.recents_icon_1));
                registerUserIcon.setImageDrawable(getResources().getDrawable(R.drawable.ebuddy_icon_1));
                commonUserIcon.setImageDrawable(getResources().getDrawable(R.drawable.commons_icon_1));
            } else if (listMode == 11) {
                allUserIcon.setImageDrawable(getResources().getDrawable(R.drawable.contacts_icon_1));
                recentUserIcon.setImageDrawable(getResources().getDrawable(R.drawable.recents_icon));
                registerUserIcon.setImageDrawable(getResources().getDrawable(R.drawable.ebuddy_icon_1));
                commonUserIcon.setImageDrawable(getResources().getDrawable(R.drawable.commons_icon_1));
            } else if (listMode == 12) {
                allUserIcon.setImageDrawable(getResources().getDrawable(R.drawable.contacts_icon_1));
                recentUserIcon.setImageDrawable(getResources().getDrawable(R.drawable.recents_icon_1));
                registerUserIcon.setImageDrawable(getResources().getDrawable(R.drawable.ebuddy_icon_1));
                commonUserIcon.setImageDrawable(getResources().getDrawable(R.drawable.commons_icon));
            } else {
                allUserIcon.setImageDrawable(getResources().getDrawable(R.drawable.contacts_icon));
                recentUserIcon.setImageDrawable(getResources().getDrawable(R.drawable.recents_icon_1));
                registerUserIcon.setImageDrawable(getResources().getDrawable(R.drawable.ebuddy_icon_1));
                commonUserIcon.setImageDrawable(getResources().getDrawable(R.drawable.commons_icon_1));
            }
        }
        // Clearing the current list item before rebuilding keeps ContactListItem from holding on
        // to a row of the old adapter.
        if (refresh) {
            ContactListItem.clearCurrent();
            contactListView.setAdapter(buildAdapter(this));
        }
    }

    static void reloadContactList() {
        // Clears and refills the same list object in place, so an adapter already wrapping
        // contactList sees the new rows on its next refresh.
        contactList.clear();
        if (listMode == 10) {
            // Modes 10, 11 and 110 add from a clone() of the source list instead of the source
            // list itself.
            contactList.addAll((ArrayList<Map<String, Object>>) ContactManager.getRecentContacts().clone());
        } else if (listMode == 11) {
            contactList.addAll((ArrayList<Map<String, Object>>) ContactManager.getAllContacts().clone());
        } else if (listMode == 13) {
            contactList.addAll(ContactManager.getGroupContacts());
        } else if (listMode == 14) {
            contactList.addAll(ContactManager.getBlockedContacts());
        } else {
            // Modes 111, 113 and 114 load nothing
            if (listMode == 114) {

            } else if (listMode == 110) {
                contactList.addAll((ArrayList<Map<String, Object>>) ContactDao.getContactList().clone());
            } else if (listMode == 111) {
            } else if (listMode == 113) {

            } else if (12 == listMode) {
                // Mode 12 reads BlackListManager's cached contacts rather than ContactManager.
                contactList.addAll(BlackListManager.getCachedContacts());
            }
        }
    }

    final void scheduleAdapterRefresh() {
        // Posting lets background threads ask for the update while the runnable itself runs on
        // uiHandler's thread.
        uiHandler.post(new HideTipRunnable(this));
    }

    final void scheduleListRebuild() {
        uiHandler.post(new HideHintRunnable(this));
    }

    private void initViews() {
        // Buttons are found before the list so that their text can follow viewContactMode, which
        // onCreate reads before calling here.
        bottomPanel = (LinearLayout) findViewById(R.id.contactBottomPanel);
        okButton = (Button) findViewById(R.id.btn_contact_ok);
        cancelButton = (Button) findViewById(R.id.btn_contact_cancle);
        if (viewContactMode) {
            okButton.setText(R.string.yes_send);
        } else {
            okButton.setText(R.string.ok);
        }
        contactListView = (ListView) findViewById(R.id.userlist);
        contactListView.setOnTouchListener(new HideKeyboardListener(this));
        okButton.setOnClickListener(new SendClickListener(this));
        cancelButton.setOnClickListener(new ConfirmClickListener(this));
        // Mode 12 is not listed here, so it starts empty until refreshTabs(true) reloads the list.
        contactList.clear();
        if (listMode == 10) {
            contactList.addAll(ContactManager.getRecentContacts());
        } else if (listMode == 11) {
            contactList.addAll(ContactManager.getAllContacts());
        } else if (listMode == 13) {
            contactList.addAll(ContactManager.getGroupContacts());
        } else if (listMode == 14) {
            contactList.addAll(ContactManager.getBlockedContacts());
        } else if (listMode == 110) {
            contactList.addAll(ContactDao.getContactList());
        }
        selectedNames = new ArrayList<String>();
        // Kept when already present, so a selection from an earlier instance survives a new
        // onCreate.
        if (selectedNumbers == null) {
            selectedNumbers = new ArrayList<String>();
        }
        if (selectedIds == null) {
            selectedIds = new ArrayList<Long>();
        }

        ContactAdapter contactAdapter = new ContactAdapter(ContactControl.this, contactList, R.layout.contact_list_item,
                new String[] { "shownum", "username" },
                new int[] { R.id.number, R.id.name });
        // Phone.DATA2 is the phone type column, so this selects only mobile numbers.
        phoneCursor = getContentResolver().query(Phone.CONTENT_URI, null,
                Phone.DATA2 + "=?", new String[] { String.valueOf(Phone.TYPE_MOBILE) }, null);
        if (contactList == null) {
            // An empty list gets a placeholder adapter instead of an empty ContactAdapter.
            contactListView.setAdapter(new PlaceholderAdapter(this, this, 1));
        } else if (contactList.size() == 0) {
            contactListView.setAdapter(new PlaceholderAdapter(this, this, 1));
        } else {
            contactListView.setAdapter(contactAdapter);
        }

        contactListView.setItemsCanFocus(true);
        // Multiple choice lets several rows stay checked for the ok and delete actions.
        contactListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        contactListView.setOnItemClickListener(new ContactItemClickListener(this));
        contactListView.setOnScrollListener(scrollListener);
        contactListView.setOnKeyListener(new SearchKeyListener(this));
    }

    private void registerImListener() {
        ImManager.addStatusListener(this);
    }

    private void unregisterImListener() {
        ImManager.removeStatusListener(this);
    }

    private void loadContactsInBackground() {
        // Starts a new thread on every call with no guard, unlike onValue; onCompleted, refresh
        // and onRefresh() all lead here.
        new Thread(new ContactLoadTask(this)).start();
    }

    @Override
    public void onStatusChanged(int code) {
        // Posted so BlackListRefreshTask runs on uiHandler's thread, whatever thread reports the
        // status.
        uiHandler.post(new BlackListRefreshTask(this, code));
    }

    @Override
    public void onAvatarLoaded(int index, Drawable avatar, ContactInfo data, ContactListItem caller) {
        // The lock covers only the post; the photo task itself runs later on adapterHandler's
        // thread, outside the lock.
        synchronized (itemLock) {
            adapterHandler.post(new ContactPhotoUpdateTask(this, index, caller, avatar, data));
        }
    }

    public void openThread(long id, int threadType) {
        // Type 1 builds the intent with both extras here; other types use
        // ComposeMessageActivity.createIntent with only the id.
        if (threadType == 1) {
            Intent intent = new Intent(this, ComposeMessageActivity.class);
            intent.putExtra("thread_id", id);
            intent.putExtra("thread_type", threadType);
            startActivity(intent);
        } else {
            Intent chatActivityIntent = ComposeMessageActivity.createIntent(this, id);
            startActivity(chatActivityIntent);
        }
    }

    @Override
    public void onRefresh(boolean refresh) {
        // This overload takes a flag and posts ApplyFlagTask; the no-argument onRefresh instead
        // starts a load thread.
        uiHandler.post(new ApplyFlagTask(this, refresh));
    }

    public void registerDataObserver() {
        ContactManager.addObserver(this);
    }

    /**
     * Only one load runs at a time. The check and set of loadRunning happen together under
     * listLock, so only the first caller starts a thread; calls during a running load only set
     * reloadRequested, which LoadContactsTask checks. requestRefresh() still runs on every call.
     */
    @Override
    public void onValue(String arg0) {
        ContactManager.requestRefresh();
        synchronized (listLock) {
            if (loadRunning) {
                reloadRequested = true;
                return;
            } else {
                loadRunning = true;
            }
        }
        new Thread(new LoadContactsTask(this)).start();
    }

    @Override
    public void onStateChanged(int arg0) {
        // The state code is passed on to RefreshContactsTask, which runs on uiHandler's thread.
        uiHandler.post(new RefreshContactsTask(this, arg0));
    }

    @Override
    public void onPosition(int current) {
        // Records the position reported by ConversationList for the tab check in onResume.
        savedTabType = current;
    }

    @Override
    public void onCompleted() {
        loadContactsInBackground();
    }

    @Override
    public void refresh() {
        loadContactsInBackground();
    }

    @Override
    public void onRefresh() {
        loadContactsInBackground();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ConversationList.getBoxType() == 1) {
            LogHelper.logInfo("MobclickAgent", "secureContactControl_create");
            com.b.a.a_2.a(this, "secureContactControl_create");
        }
        // Must come before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Defaults to 111 when the caller gives no contact type.
        contactTypeExtra = getIntent().getIntExtra("contact_type", 111);
        listMode = 10;
        setContentView(R.layout.contactautocompletelist_noemail);
        // Both branches set listMode again, so the 10 assigned just above matters only for the
        // window between.
        if (ConversationList.getBoxType() == 1) {
            listMode = 110;
            // refreshTabs(true) at the end of onCreate sets these two tab layouts the other way
            // round, so its visibility is what ends up shown.
            findViewById(R.id.lin_contact_tab).setVisibility(View.VISIBLE);
            findViewById(R.id.Private_contact_tab).setVisibility(View.GONE);
        } else {
            listMode = 10;
            findViewById(R.id.lin_contact_tab).setVisibility(View.GONE);
            findViewById(R.id.Private_contact_tab).setVisibility(View.VISIBLE);
        }
        additionalButtonsLayout = (LinearLayout) findViewById(R.id.additionalBTN_contact);
        hideMenuButton = (ImageButton) findViewById(R.id.hideMenuBtn);
        searchButton = (ImageButton) findViewById(R.id.btn_searching_click);
        searchButton.setOnClickListener(new SearchBoxToggleListener(this));
        toMessageButton = (ImageButton) findViewById(R.id.contact_to_message);
        toMessageButton.setOnClickListener(new OpenConversationListListener(this));
        clearSearchButton = (Button) findViewById(R.id.btn_clear_search_result);
        clearSearchButton.setOnClickListener(new ClearSearchListener(this));
        homeButton = (ImageButton) findViewById(R.id.btn_home);
        homeButton.setOnClickListener(new BackToConversationListListener(this));
        deleteButton = (ImageButton) findViewById(R.id.img_delete);
        deleteButton.setOnClickListener(new DeleteModeClickListener(this));
        selectedContact = null;
        pageStart = 0;
        pageEnd = 0;
        // Registers this screen as the static callback of several components; each new onCreate
        // replaces the one registered before.
        PhoneNumberList.setCallback(this);
        ImManager.setListener(this);
        SmsReceiverService.setCompletionListener(this);
        ComposeMessageActivity.setRefreshable(this);
        // Read before initViews, which sets the ok button text from it.
        viewContactMode = getIntent().getBooleanExtra("ViewContact", false);
        registerImListener();
        // Built here but not shown by this method; the dismiss calls in onPause, onStop and
        // onDestroy close it if it is up.
        contactProgressDialog = new ProgressDialog(this);
        contactProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        contactProgressDialog.setMessage(getResources().getString(R.string.contact_loading));
        allUserIcon = (ImageView) findViewById(R.id.AllUser);
        recentUserIcon = (ImageView) findViewById(R.id.RecentUser);
        registerUserIcon = (ImageView) findViewById(R.id.RegisterUser);
        emailUserIcon = (ImageView) findViewById(R.id.emailUser);
        commonUserIcon = (ImageView) findViewById(R.id.CommonUser);
        allUserLayout = (LinearLayout) findViewById(R.id.AllUser_linearLayout);
        recentUserLayout = (LinearLayout) findViewById(R.id.RecentUser_linearLayout);
        registerUserLayout = (LinearLayout) findViewById(R.id.RegisterUser_linearLayout);
        emptySearchView = (TextView) findViewById(R.id.empty_contact_search_result);
        commonUserLayout = (LinearLayout) findViewById(R.id.CommonUser_Layout);
        clearSearchResultButton = (Button) findViewById(R.id.btn_clear_search_result);
        // Same view id as clearSearchButton above, and a view keeps only one click listener, so
        // this listener replaces ClearSearchListener.
        clearSearchResultButton.setOnClickListener(new ContactControlTabClickListener(this));
        allUserLayout.setOnClickListener(new ContactControlTabClickListener(this));
        recentUserLayout.setOnClickListener(new ContactControlTabClickListener(this));
        registerUserLayout.setOnClickListener(new ContactControlTabClickListener(this));
        emailUserIcon.setOnClickListener(new ContactControlTabClickListener(this));
        commonUserLayout.setOnClickListener(new ContactControlTabClickListener(this));
        commonUserIcon.setOnClickListener(new ContactControlTabClickListener(this));
        newPrivateContactButton = (ImageButton) findViewById(R.id.btn_new_private_contact);
        newPrivateContactButton.setOnClickListener(new ContactControlAddListener(this));
        searchEdit = (AutoCompleteTextView) findViewById(R.id.contact_search_edit);
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        initViews();
        // A view keeps only one touch listener, so this replaces the HideKeyboardListener set in
        // initViews.
        contactListView.setOnTouchListener(new ControlTouchListener(this));
        // When MmsApp.isDisabled is false the email icon is hidden and the four normal tab icons
        // are set; otherwise only the small contacts icon is set and the email icon is shown.
        if (!MmsApp.isDisabled(this)) {
            allUserIcon.setImageDrawable(getResources().getDrawable(R.drawable.contacts_icon));
            recentUserIcon.setImageDrawable(getResources().getDrawable(R.drawable.recents_icon_1));
            registerUserIcon.setImageDrawable(getResources().getDrawable(R.drawable.ebuddy_icon_1));
            commonUserIcon.setImageDrawable(getResources().getDrawable(R.drawable.commons_icon_1));
            emailUserIcon.setVisibility(View.GONE);
        } else {
            allUserIcon.setImageDrawable(getResources().getDrawable(R.drawable.contacts_icon_small));
            emailUserIcon.setVisibility(View.VISIBLE);
        }
        // Repeats the ok text set in initViews and also toggles the extra buttons, which initViews
        // leaves alone.
        if (viewContactMode) {
            okButton.setText(R.string.yes_send);
            additionalButtonsLayout.setVisibility(View.VISIBLE);
        } else {
            additionalButtonsLayout.setVisibility(View.GONE);
            okButton.setText(R.string.ok);
        }
        // Reloads contactList and sets a fresh adapter once views and mode are in place.
        refreshTabs(true);
    }

    @Override
    protected void onDestroy() {
        if (contactProgressDialog != null) {
            contactProgressDialog.dismiss();
        }
        if (sharedProgressDialog != null) {
            sharedProgressDialog.dismiss();
        }
        // listMode is static, so this also affects static callers of buildAdapter after the
        // activity is gone; the next onCreate sets its own mode anyway.
        listMode = 10;
        unregisterImListener();
        if (phoneCursor != null) {
            phoneCursor.close();
            phoneCursor = null;
        }
        super.onDestroy();
    }

    /**
     * super.onKeyDown runs only in the branches below that do not consume the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Stays true for the search key, so that key is consumed without reaching super.
        boolean handled = true;
        if (viewContactMode) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // With search text, back clears the search, restores the full list and stays on
                // screen; only a second back with an empty box clears the selection and lets the
                // default handling run.
                if (searchEdit.getText().toString().length() > 0) {
                    searchEdit.setText(null);
                    emptySearchView.setVisibility(View.GONE);
                    contactListView.setVisibility(View.VISIBLE);
                    clearSearchResultButton.setVisibility(View.GONE);
                    pageStart = 0;
                    pageEnd = 0;
                    contactListView.setAdapter(buildAdapter(this));
                } else {
                    clearSelections();
                    handled = super.onKeyDown(keyCode, event);
                }
            } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                // The search key is consumed here
            } else {
                handled = super.onKeyDown(keyCode, event);
            }
        } else {
            // Outside view mode, RESULT_OK with an empty intent is set for every key, not only
            // back.
            Intent i = new Intent();
            setResult(Activity.RESULT_OK, i);
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Read from the new intent, since getIntent() still returns the old one until setIntent
        // below.
        viewContactMode = intent.getBooleanExtra("ViewContact", false);
        if (viewContactMode) {
            okButton.setText(R.string.yes_send);
            additionalButtonsLayout.setVisibility(View.VISIBLE);
        } else {
            additionalButtonsLayout.setVisibility(View.GONE);
            okButton.setText(R.string.ok);
        }
        refreshTabs(true);
        // onResume reads "ViewContact" through getIntent(), so without this the old intent's value
        // could overwrite the one just read.
        setIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case menuContactAdd:
                // ACTION_INSERT on the contacts URI opens the system editor for a new contact with
                // an empty phone field.
                Intent i = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
                i.putExtra(ContactsContract.Intents.Insert.PHONE, "");
                startActivity(i);
                break;

            default:
                break;
        }
        // Returns false even after starting the insert screen.
        return false;
    }

    @Override
    protected void onPause() {
        if (contactProgressDialog != null) {
            contactProgressDialog.dismiss();
        }
        if (sharedProgressDialog != null) {
            sharedProgressDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean handled = true;
        // All items are removed each time the menu is about to show, so no item from an earlier
        // call carries over.
        menu.clear();
        return handled;
    }

    @Override
    protected void onResume() {
        // Registers this screen again as listener and observer with several components on every
        // resume.
        ConversationList.setPositionListener(this);
        ContactDao.addRefreshListener(this);
        BlackListManager.setListener(this);
        registerDataObserver();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ContactControl.this);
        // A stored flag asks for a full contact reload; the flag is cleared with commit, which
        // writes synchronously, so the reload runs once per flag.
        if (prefs.getBoolean("isContactModified", false)) {
            ContactManager.requestReload();
            ContactManager.initialize(this);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("isContactModified", false);
            editor.commit();
        }
        ContactInfo.setAvatarListener(this);
        // Keeps the current value when the intent has no extra.
        viewContactMode = getIntent().getBooleanExtra("ViewContact", viewContactMode);
        String searchText = searchEdit.getText().toString();
        // Re-applies a search typed before the pause so the list matches the search box again.
        if (searchText.length() > 0) {
            this.filterContacts(searchText);
            clearSearchResultButton.setVisibility(View.VISIBLE);
        }
        itemsLoaded = false;
        ContactListItem.resetCurrent();

        ContactAdapter adapter = (ContactAdapter) contactListView.getAdapter();
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
        // Rebuilds only when the saved tab type differs from the box type, e.g. saved 0 and box
        // type 1 gives a rebuild, while equal values just update the icons.
        this.refreshTabs(savedTabType != ConversationList.getBoxType());
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Android calls onStart after onCreate and before onResume, so on creation the list is
        // rebuilt here as well as at the end of onCreate.
        this.refreshTabs(true);
    }

    @Override
    protected void onStop() {
        // Dismissed again here so no dialog stays attached while the screen is not visible.
        if (contactProgressDialog != null) {
            contactProgressDialog.dismiss();
        }
        if (sharedProgressDialog != null) {
            sharedProgressDialog.dismiss();
        }
        super.onStop();
    }
}
