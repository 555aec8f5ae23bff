/*
 * Lists blacklisted contacts and lets the user delete one from a context menu. loadBackNames,
 * called from onCreate, turns BlackListManager.queryBlackList rows into BackNameItem objects, each
 * holding a formatted contact name and the phone text, and binds them through BackNameListAdapter.
 * Menu item 1 deletes rows from the phone and contact tables, queries again and gives the adapter
 * a new list. The first cursor stays open until onDestroy; the refresh cursor is closed straight
 * after use.
 */
package security.Setting.Activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixvafen.BlackList.BlackListManager;
import com.ixvafen.ContactDao;

import ect.emessager.main.R;

import java.util.ArrayList;

import security.Setting.SettingActivity;

public class BackNameListActivity extends SettingActivity{
	private ListView listView;
    /**
     * Index-aligned with the adapter rows, so a context-menu position maps directly to an entry
     * here.
     */
    private ArrayList<BackNameItem> items;
    private BackNameListAdapter adapter;
    /**
     * Kept as a field so onDestroy can close it.
     */
    private Cursor cursor;
    private SQLiteDatabase database;
	
	public void loadBackNames() {
		listView = (ListView)findViewById(R.id.back_name_list_view);
		
		cursor = BlackListManager.queryBlackList(this);
        
        items = new ArrayList<BackNameItem>();
        
        // Each row becomes one item; an empty result leaves the list empty but still sets an
        // adapter.
        while (cursor.moveToNext()) {
            BackNameItem item = new BackNameItem(this);
            item.setName(ContactDao.formatNumber(cursor.getString(cursor.getColumnIndex("contact_name"))));
            item.setNumber(cursor.getString(cursor.getColumnIndex("phone_text")));
            items.add(item);
        }
        
        adapter = new BackNameListAdapter(this, this, items);
        
        listView.setAdapter(adapter);
        // BackNameContextMenuListener builds the menu whose item ids are handled in
        // onContextItemSelected.
        listView.setOnCreateContextMenuListener(new BackNameContextMenuListener(this));

	}
	
	
	@Override
	public boolean onContextItemSelected(MenuItem item){
		AdapterView.AdapterContextMenuInfo menuInfo;
        switch (item.getItemId()) {
            // Item id 1 is the delete action; any other id does nothing here and goes straight to
            // the superclass.
            case 1:
                menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                // The position indexes items, which matches the adapter because both are replaced
                // together after each delete.
                int position = menuInfo.position;
                BackNameItem m_item = new BackNameItem(this);
                m_item = items.get(position);
                database = BlackListManager.getBlackListDatabase(this);
                // Counts the phone rows under this name's contact id to decide which contact row
                // to delete.
                String selectSQL = "select * from phone where contact_id=" + BlackListManager.getContactIdByName(this, m_item.getName());
                Cursor c = database.rawQuery(selectSQL, null);
                // If the contact has more than one number, the contact row removed is the one
                // whose _id equals getPhoneType for the name. With zero or one number, it is the
                // row whose _id is the contact id. In both cases the phone row matching this
                // item's number is deleted with a bound argument.
                if(c.getCount() > 1){
                	String deletePhone = "delete from phone where phone_text=?";
                	String deleteContact = "delete from contact where _id=" + BlackListManager.getPhoneType(this, m_item.getName());
                	database.execSQL(deletePhone, new Object[] {m_item.getNumber()});
                	database.execSQL(deleteContact);
                }else{
                	String deletePhone = "delete from phone where phone_text=?";
                	String deleteContact = "delete from contact where _id=" + BlackListManager.getContactIdByName(this, m_item.getName());
                	database.execSQL(deletePhone, new Object[] {m_item.getNumber()});
                	database.execSQL(deleteContact);
                }
                
                
                // The list is rebuilt from a fresh query instead of dropping one entry, so it
                // shows exactly the rows left after both deletes.
                items = new ArrayList<BackNameItem>();
                Cursor cursor1 = BlackListManager.queryBlackList(this);
                while (cursor1.moveToNext()) {
                    BackNameItem m_m_item = new BackNameItem(this);
                    m_m_item.setName(ContactDao.formatNumber(cursor1.getString(cursor1.getColumnIndex("contact_name"))));
                    m_m_item.setNumber(cursor1.getString(cursor1.getColumnIndex("phone_text")));
                    items.add(m_m_item);
                }
                
                // Giving the adapter the new list keeps items and adapter positions in step for
                // the next delete.
                adapter.setItems(items);
                cursor1.close();
                break;
            default:
                break;
        }
		return super.onContextItemSelected(item);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitleRes(R.string.back_name_list);
		setContentView(R.layout.backnamelist);
		
		loadBackNames();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the cursor opened in loadBackNames; the items hold their own strings, so nothing
		// still reads from it.
		cursor.close();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	

}
