/*
 * Activity showing a whitelist of names with an autocomplete search box and an add button. Its
 * data is 1000 generated names, kept both as NameBean items for the list adapter and as a string
 * array for search suggestions. The add button opens dialog 0, a chooser handled by
 * WhiteListChoiceListener. Dialogs 1 to 3 are built here with their own listener classes.
 */
package security.Setting.InformationIntercept;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.method.NumberKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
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

import java.util.ArrayList;
import java.util.Hashtable;

import security.Setting.data.NameBean;
import security.Setting.backup.ContactPicker;

public class WhiteList extends ECTActivity {

    Context context = this;

    /**
     * List data for WhiteListAdapter, one NameBean per generated name.
     */
    ArrayList<NameBean> items = new ArrayList<NameBean>();

    Hashtable<Integer, NameBean> selectedItems = new Hashtable<Integer, NameBean>();

    private ListView listWhite;
    private Button btnDelete;
    private Button btnRestore;
    private AutoCompleteTextView searchEdit;
    /**
     * Fixed at 1000 slots to match the onCreate loop. A higher loop bound would throw
     * ArrayIndexOutOfBoundsException.
     */
    private String[] names = new String[1000];

    ArrayList<String> nameList = new ArrayList<String>();

    LinearLayout buttonBar;
    Button btnAdd;

    View.OnClickListener clickListener = new WhiteListClickListener(this);

    /**
     * One instance shared by the number field of dialog 1.
     */
    NumberKeyListener digitListener = new PhoneKeyListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.private_whitelist);
        // Item i and suggestion i get the same name, so the list and the search suggestions match.
        for (int i = 0; i < 1000; i++) {
            NameBean nb = new NameBean();
            nb.setName("盘龙" + i);
            names[i] = "盘龙" + i;
            items.add(nb);
        }
        findViews();
        setListeners();
    }

    private void findViews() {
        listWhite = (ListView) findViewById(R.id.lis_whitelist);
        buttonBar = (LinearLayout) findViewById(R.id.show_buttons);
        // The button bar starts hidden.
        buttonBar.setVisibility(View.GONE);
        btnDelete = (Button) findViewById(R.id.delete_whitelist);
        btnRestore = (Button) findViewById(R.id.restore_whitelist);
        btnAdd = (Button) findViewById(R.id.btn_input_whitelist);
        // The adapter is built from names, so findViews must run after onCreate's loop fills the
        // array.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context,
                R.layout.private_textview, names);
        searchEdit = (AutoCompleteTextView) findViewById(R.id.whitelist_search_edit);
        searchEdit.setAdapter(arrayAdapter);
    }

    private void setListeners() {
        btnDelete.setOnClickListener(clickListener);
        btnRestore.setOnClickListener(clickListener);
        btnAdd.setOnClickListener(clickListener);
        WhiteListAdapter adapter = new WhiteListAdapter(this);
        listWhite.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TitleBar tb = TitleBar.getInstance(context);
        tb.setTitle(R.string.White_list, true);
    }

    /**
     * Activity calls this once per id and caches the dialog, so the views and listeners made here
     * are reused on later showDialog calls.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        LinearLayout layout;
        ArrayAdapter<String> arrayAdapter;
        Dialog dialog;
        switch (id) {
        // Dialog 0 lists the strings of R.array.Input_blacklist_array, and WhiteListChoiceListener
        // receives the index picked.
        case 0:
            arrayAdapter = new ArrayAdapter<String>(context,
                    R.layout.private_textview,
                    context.getResources().getStringArray(
                            R.array.Input_blacklist_array));
            dialog = new CustomDialogBuilder(context)
                    .setTitle("添加黑名单")
                    .setAdapter(arrayAdapter, new WhiteListChoiceListener(this))
                    .setNegativeButton("取消", new WhiteListCancelListener2(this))
                    .create();
            break;
        case 1:
            LayoutInflater inflater = LayoutInflater.from(context);
            layout = (LinearLayout) inflater.inflate(
                    R.layout.private_blacklistdialog, null);
            final LinearLayout linearLayout = (LinearLayout) layout
                    .findViewById(R.id.lin_blacklist);
            final EditText edtInputlist = (EditText) layout
                    .findViewById(R.id.edt_input_blacklist);
            // 拨号键盘
            edtInputlist.setKeyListener(digitListener);
            // Caps the number at 11 characters; the length filter cuts off any extra input.
            edtInputlist.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
            Button btnAdd = (Button) layout.findViewById(R.id.btn_add);
            // The add button and the positive button both get linearLayout, the container inside
            // the dialog layout.
            btnAdd.setOnClickListener(new WhiteListAddNumberClickListener(this, linearLayout));
            dialog = new CustomDialogBuilder(context)
                    .setTitle("提示")
                    .setMessage("添加黑名单（手机号码）")
                    .setView(layout)
                    .setPositiveButton("确定",
                            new WhiteListConfirmListener(this, linearLayout))
                    .setNegativeButton("取消", new WhiteListDismissFirstListener(this))
                    .create();
            break;
        // Dialog 2 embeds a new ContactPicker list view, and its positive button goes to
        // WhiteListNoOpListener.
        case 2:
            dialog = new CustomDialogBuilder(context)
                    .setTitle("提示")
                    .setMessage("添加黑名单")
                    .setView(
                            new ContactPicker(context).createListView())
                    .setPositiveButton("确定", new WhiteListNoOpListener(this))
                    .setNegativeButton("取消", new WhiteListDismissSecondListener(this))
                    .create();
            break;
        // Dialog 3's buttons go to WhiteListOkListener and WhiteListCancelListener, and the
        // onClick of each is empty.
        case 3:
            dialog = new CustomDialogBuilder(context).setTitle("提示")
                    .setMessage("取消")
                    .setPositiveButton("确定", new WhiteListOkListener(this))
                    .setNegativeButton("取消", new WhiteListCancelListener(this))
                    .create();
            break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }
        return dialog;
    }
}
