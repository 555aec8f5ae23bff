/*
 * Activity listing trash entries with checkboxes, a search box and a button bar for acting on
 * checked rows. allItems holds every entry, shownItems what the adapter shows, and selectedItems
 * maps shown positions to checked entries. TrashBoxAdapter, TrashBoxClickListener,
 * TrashBoxSearchWatcher, TrashBoxFilterTask and TrashCheckChangeListener read and write these
 * fields directly. The check listener shows the button bar while selectedItems is non-empty.
 */
package security.Setting.InformationIntercept;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.R;
import ect.emessager.main.ui.TitleBar;

import java.util.ArrayList;
import java.util.Hashtable;

import security.Setting.data.ValueBean;

public class TrashBox extends ECTActivity {

    Context context = this;

    LinearLayout buttonBar;
    private Button btnRestore;
    Button btnDelete;
    Button btnCancel;

    ListView listTrash;

    AutoCompleteTextView searchEdit;
    Button btnClearSearch;
    TextWatcher searchWatcher = new TrashBoxSearchWatcher(this);
    /**
     * Main-thread handler on which the search watcher posts filterTask.
     */
    Handler handler = new Handler();
    Runnable filterTask = new TrashBoxFilterTask(this);

    ArrayList<ValueBean> shownItems = new ArrayList<ValueBean>();
    ArrayList<ValueBean> allItems = new ArrayList<ValueBean>();
    ArrayList<ValueBean> filteredItems = new ArrayList<ValueBean>();
    /**
     * Keys are positions in shownItems at check time, so they stop matching once shownItems
     * changes. That is why filtering and clearing the search empty the map.
     */
    Hashtable<Integer, ValueBean> selectedItems = new Hashtable<Integer, ValueBean>();
    /**
     * Guard read by TrashCheckChangeListener. The check listener sets it to true after handling a
     * change, and touches, row clicks and cancel reset it to false.
     */
    boolean suppressCheck = false;

    View.OnClickListener clickListener = new TrashBoxClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView for the custom title to apply.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setTheme(R.style.pref_title_bar);
        setContentView(R.layout.private_trashbox);
        // Fills 1000 generated entries, then copies the list so allItems and shownItems are
        // separate lists that share the same beans.
        for (int i = 0; i < 1000; i++) {
            ValueBean b = new ValueBean();
            b.setValue("垃圾：" + i);
            shownItems.add(b);
        }
        allItems = (ArrayList<ValueBean>) shownItems.clone();
        findViews();
        setListeners();
    }

    private void findViews() {
        buttonBar = (LinearLayout) findViewById(R.id.show_buttons);
        listTrash = (ListView) findViewById(R.id.lis_trashbox_list);
        searchEdit = (AutoCompleteTextView) findViewById(R.id.trashbox_search_edit);
        btnClearSearch = (Button) findViewById(R.id.btn_clear_search_result_trash);
        btnDelete = (Button) findViewById(R.id.delete_trashbox_list);
        btnRestore = (Button) findViewById(R.id.restore_trashbox_list);
        btnCancel = (Button) findViewById(R.id.btn_cancel_trashbox);
    }

    private void setListeners() {
        btnDelete.setOnClickListener(clickListener);
        btnRestore.setOnClickListener(clickListener);
        btnCancel.setOnClickListener(clickListener);
        btnClearSearch.setOnClickListener(clickListener);
        searchEdit.addTextChangedListener(searchWatcher);
        TrashBoxAdapter adapter = new TrashBoxAdapter(this);
        listTrash.setAdapter(adapter);
        // Hidden until the first checkbox is checked.
        buttonBar.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TitleBar tb = TitleBar.getInstance(context);
        tb.setTitle(R.string.Information_trash, true);
    }

    /**
     * Only notifies the adapter, so callers must update shownItems first.
     */
    final void refreshList() {
        TrashBoxAdapter adapter = (TrashBoxAdapter) listTrash.getAdapter();
        adapter.notifyDataSetChanged();
    }

}
