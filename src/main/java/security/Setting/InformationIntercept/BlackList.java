/*
 * Screen for the blacklist. onCreate sets the content view, finds the views and wires them. The
 * single clickListener serves all five buttons, the search field gets searchWatcher, and the list
 * gets a BlackListAdapter plus an item listener. Dialogs 0 to 3 are built on demand in
 * onCreateDialog, and their listeners receive this activity so they can reach its package-visible
 * fields.
 */
package security.Setting.InformationIntercept;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zaldevo.common.CustomDialogBuilder;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.R;
import ect.emessager.main.ui.TitleBar;

import security.Setting.backup.ContactPicker;
import security.Setting.data.AccountInfo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.UUID;

/**
 * Activity quản lý danh sách đen.
 */
public class BlackList extends ECTActivity {
    private Button restoreButton;

    /* package */ Context context = this;
    /* package */ boolean filtering = false;
    /* package */ ArrayList<AccountInfo> allEntries = new ArrayList<AccountInfo>();
    /* package */ ArrayList<AccountInfo> visibleEntries = new ArrayList<AccountInfo>();
    /* package */ LinearLayout buttonsLayout;
    /* package */ ArrayList<AccountInfo> searchResults = null;
    /* package */ AutoCompleteTextView searchEdit;
    /* package */ Button clearSearchButton;
    /* package */ LinearLayout dialogLayout;
    /* package */ Hashtable<Integer, AccountInfo> entriesById =
            new Hashtable<Integer, AccountInfo>();
    /* package */ Button deleteButton;
    /* package */ Button cancelButton;
    /* package */ ListView blacklistView;
    /* package */ Button inputBlacklistButton;
    private String[] inputOptions = null;

    /* package */ Handler handler = new Handler();
    /* package */ TextWatcher searchWatcher = new BlackListSearchWatcher(this);
    /* package */ View.OnClickListener clickListener = new BlackListClickListener(this);
    /* package */ Runnable refreshTask = new BlackListFilterTask(this);
    /* package */ NumberKeyListener digitsListener = new PhoneNumberKeyListener(this);

    /**
     * Must run after setContentView; before that, findViewById has no layout to search.
     */
    private void findViews() {
        inputBlacklistButton = (Button) findViewById(R.id.btn_input_blacklist);
        blacklistView = (ListView) findViewById(R.id.lis_blacklist);
        deleteButton = (Button) findViewById(R.id.delete_blacklist);
        restoreButton = (Button) findViewById(R.id.restore_blacklist);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        buttonsLayout = (LinearLayout) findViewById(R.id.show_buttons);
        searchEdit = (AutoCompleteTextView) findViewById(R.id.blacklist_search_edit);
        clearSearchButton = (Button) findViewById(R.id.btn_clear_search_result_blacllist);
    }

    /**
     * One listener instance is attached to five buttons, so BlackListClickListener has to tell
     * them apart by the view it receives.
     */
    private void bindListeners() {
        inputBlacklistButton.setOnClickListener(clickListener);

        clearSearchButton.setOnClickListener(clickListener);

        cancelButton.setOnClickListener(clickListener);
        BlackListAdapter adapter = new BlackListAdapter(this);
        blacklistView.setAdapter(adapter);

        blacklistView.setOnItemClickListener(new BlackListItemSelectListener(this));
        // The row of action buttons starts hidden.
        buttonsLayout.setVisibility(View.GONE);
        deleteButton.setOnClickListener(clickListener);
        restoreButton.setOnClickListener(clickListener);
        searchEdit.addTextChangedListener(searchWatcher);
    }

    /**
     * Relies on the adapter set in bindListeners being a BlackListAdapter.
     */
    final void refreshAdapter() {
        ((BlackListAdapter) blacklistView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * A random UUID string is 36 characters with four hyphens; removing them leaves 32 hexadecimal
     * characters.
     */
    final String generateId() {
        String uuid = UUID.randomUUID().toString();
        uuid = uuid.replace("-", "");
        return uuid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call stays
        // ahead of it.
        this.requestWindowFeature(7);
        this.setTheme(R.style.pref_title_bar);
        this.setContentView(R.layout.private_blacklist);
        // allEntries is still empty at this point, so visibleEntries starts as a separate empty
        // list rather than sharing allEntries.
        visibleEntries = (ArrayList<AccountInfo>) allEntries.clone();

        findViews();
        bindListeners();
        // Dialog 0 builds its adapter from inputOptions, so this array must be loaded before that
        // dialog is first shown.
        inputOptions = context.getResources().getStringArray(R.array.Input_blacklist_array);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;

        // Each id gets its own builder and listeners; ids other than 0 to 3 go to the superclass.
        switch (id) {
        case 0:
            ArrayAdapter<String> adap = new ArrayAdapter<String>(context, R.layout.private_textview, inputOptions);
            dialog = new CustomDialogBuilder(context)
                    .setTitle("添加黑名单")
                    .setAdapter(adap, new BlackListEditDialogListener(this))
                    .setNegativeButton("取消", new BlackListCancelListener(
                            this)).create();
            break;
        case 1:
            LayoutInflater inflater = LayoutInflater.from(context);
            LinearLayout dialogView = (LinearLayout) inflater.inflate(R.layout.private_blacklistdialog, null);
            dialogLayout = (LinearLayout) dialogView.findViewById(R.id.lin_blacklist);
            EditText numberEdit = (EditText) dialogView.findViewById(R.id.edt_input_blacklist);
            // Keys pass through digitsListener, and the length filter allows at most 11
            // characters.
            numberEdit.setKeyListener(digitsListener);
            numberEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
            Button addButton = (Button) dialogView.findViewById(R.id.btn_add);
            addButton.setOnClickListener(new BlackListAddNumberClickListener(
                    this));

            dialog = new CustomDialogBuilder(context)
                    .setTitle("提示")
                    .setMessage("添加黑名单（手机号码）").setView(dialogView)
                    .setPositiveButton("确定", new BlackListConfirmListener(this))
                    .setNegativeButton("取消", new BlackListReshowListener(
                            this)).create();
            break;
        case 2:
            // The dialog body is a contact list from ContactPicker.
            dialog = new CustomDialogBuilder(context).setTitle("提示")
                    .setMessage("添加黑名单")
                    .setView(new ContactPicker(context).createListView())
                    .setPositiveButton("确定", new BlackListNoOpListener(this))
                    .setNegativeButton("取消", new BlackListDismissAndShowListener(this)).create();
            break;
        case 3:
            dialog = new CustomDialogBuilder(context).setTitle("提示")
                    .setMessage("取消").setPositiveButton("确定", new BlackListIgnoreListener(this))
                    .setNegativeButton("取消", new BlackListAddListener(this)).create();
            break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }

    @Override
    protected void onResume() {
        super.onResume();
        TitleBar.getInstance(context).setTitle(R.string.Black_list, true);
    }
}
