/*
 * Activity that keeps an in-memory list of intercept keywords, adds words through a dialog,
 * deletes them from the list and filters the display by a search box. allWords holds every word
 * and shownWords the subset the adapter shows; adds and deletes update both. Search changes go
 * through InterceptWordsTextWatcher and InterceptWordsFilterTask, posted on the handler. Dialog
 * ids 1 and 2 are the add prompt and the delete confirmation.
 */
package security.Setting.InformationIntercept;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zaldevo.common.CustomDialogBuilder;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.R;
import ect.emessager.main.ui.TitleBar;

import java.util.ArrayList;
import java.util.UUID;

import security.Setting.data.Record;

public class InterceptWords extends ECTActivity {

    /**
     * The activity itself, handed to the adapter and listeners as their context.
     */
    Context context = this;

    /**
     * Main-thread handler that runs filterTask.
     */
    Handler handler = new Handler();

    Button btnNew;

    private ListView listWords;
    Button btnClearSearch;
    AutoCompleteTextView searchEdit;

    EditText wordEdit;

    /**
     * Every added word. The Record key holds the word and the value holds a generated id.
     */
    ArrayList<Record> allWords = new ArrayList<Record>();
    /**
     * Words the adapter reads on each call, so reassigning this field changes what the next
     * refresh shows.
     */
    ArrayList<Record> shownWords = new ArrayList<Record>();
    ArrayList<Record> filteredWords = null;

    /**
     * Row index in shownWords picked for deletion, read later by ConfirmWordDeleteListener.
     */
    int selectedPosition;
    /**
     * Static, so the skip-confirm choice is shared by all instances and outlives this activity
     * while the process lives.
     */
    static boolean skipDeleteConfirm = false;

    TextWatcher searchWatcher = new InterceptWordsTextWatcher(this);

    /**
     * Adds the word to both lists. With search text present it queues a filter run instead of a
     * plain refresh, so the shown list matches the search again. Removing before posting leaves at
     * most one pending run.
     */
    final void addWord(String word) {
        Record r = new Record();
        r.setKey(word);
        r.setValue(generateId());
        allWords.add(r);
        shownWords.add(r);
        if (!"".equals(searchEdit.getText().toString())) {
            handler.removeCallbacks(filterTask);
            handler.post(filterTask);
        } else {
            refreshList();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.private_interceptwords);

        TitleBar tb = TitleBar.getInstance(context);
        tb.setTitle(R.string.Input_intercept_word, true);

        findViews();
        setListeners();
        // allWords is still empty here, so the list starts empty. shownWords becomes a separate
        // list object from allWords.
        shownWords = (ArrayList<Record>) allWords.clone();
    }

    private void findViews() {
        btnNew = (Button) findViewById(R.id.btn_new);
        listWords = (ListView) findViewById(R.id.lis_interceptwords);
        btnClearSearch = (Button) findViewById(R.id.btn_clear_search_result);
        searchEdit = (AutoCompleteTextView) findViewById(R.id.interceptwords_search_edit);
    }

    private void setListeners() {
        btnNew.setOnClickListener(clickListener);
        // The adapter reads shownWords live, so it needs no reference to a particular list.
        InterceptWordAdapter adapter = new InterceptWordAdapter(this);
        listWords.setAdapter(adapter);
        btnClearSearch.setOnClickListener(clickListener);
        searchEdit.addTextChangedListener(searchWatcher);
    }

    View.OnClickListener clickListener = new InterceptWordsClickListener(this);

    Runnable filterTask = new InterceptWordsFilterTask(this);

    final void refreshList() {
        BaseAdapter adapter = (BaseAdapter) listWords.getAdapter();
        adapter.notifyDataSetChanged();
    }

    /**
     * Gives 32 hex characters: a random UUID's 36-character string with its four dashes removed.
     */
    private String generateId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Activity builds each managed dialog once and caches it, so wordEdit is assigned on the first
     * showDialog(1) and then reused.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        LinearLayout layout;

        switch (id) {
        case 1:
            LayoutInflater inflater = LayoutInflater.from(context);
            layout = (LinearLayout) inflater.inflate(
                    R.layout.private_interceptwordsnew, null);
            wordEdit = (EditText) layout.findViewById(R.id.edt_intercept_words);
            dialog = new CustomDialogBuilder(context)
                    .setTitle("提示")
                    .setMessage("请输入拦截关键词")
                    .setView(layout)
                    .setPositiveButton("确定", new InterceptWordsAddListener(this))
                    .setNegativeButton("取消", new InterceptWordsCancelListener(this))
                    .create();
            break;
        // Dialog 2 holds a checkbox whose state ConfirmWordDeleteListener copies into
        // skipDeleteConfirm.
        case 2:
            LayoutInflater inflater1 = LayoutInflater.from(context);
            layout = (LinearLayout) inflater1.inflate(
                    R.layout.private_checkboxforintercept, null);
            final CheckBox cbNotice = (CheckBox) layout
                    .findViewById(R.id.cb_notice);
            dialog = new CustomDialogBuilder(context)
                    .setTitle("提示")
                    .setMessage("确定删除该关键字？")
                    .setView(layout)
                    .setPositiveButton("确定",
                            new ConfirmWordDeleteListener(this, cbNotice))
                    .setNegativeButton("取消", new CancelWordDeleteListener(this))
                    .create();
            break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }
}
