/*
 * Lists the conversations of one type, read from the intent with 1000 when absent, through an
 * adapter built from AlarmScheduler.load. Tapping a row opens SimpleComposeActivity for that
 * thread and type. The context menu's single delete entry removes the thread row and its sms rows,
 * clears the cached thread and requeries the list cursor. onResume refreshes the query layer and
 * sets notification flags before starting the indicator update thread.
 */
package ect.emessager.main.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvafen.SmsStore;

import ect.emessager.main.R;
import ect.emessager.main.data.AlarmScheduler;
import ect.emessager.main.data.ConversationCursorQuery;
import ect.emessager.main.transaction.MessagingNotification;

import security.Setting.Activity.ECTListActivity;

/**
 * 功能：短信私密列表
 * 
 * 
 */
public class SimpleConversationList extends ECTListActivity {
	private int conversationType;
	private LinearLayout buttonPanel;// 按钮条
	private TextView titleText;// title名
	private ImageButton noticeButton;// 公告button
	private ImageButton returnButton;// 返回button
	private ImageButton hideMenuButton;// 隐藏菜单button

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The adapter's cursor is moved to the long-pressed row before its _id is read as the
		// thread id.
		ConversationCursorAdapter adapter = (ConversationCursorAdapter) mList
				.getAdapter();
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		Cursor cursor = adapter.getCursor();
		// Without menu info the cursor stays on whatever row it already held.
		if (info != null)
			cursor.moveToPosition(info.position);
		long threadId = cursor.getLong(cursor
				.getColumnIndex("_id"));
		switch (item.getItemId()) {
		case 1:
			// Both deletes use the database for type 1000, whatever conversationType holds; the
			// thread row goes first, then every sms row with that thread id.
			int deleteCount = ConversationCursorQuery.getDatabase(this,
					1000).delete("threads",
					"_id = " + threadId, null);
			ConversationCursorQuery.getDatabase(this, 1000).delete(
					"sms", "thread_id = " + threadId, null);
			// The cached thread is cleared only when a threads row was actually deleted; the sms
			// rows are removed either way.
			if (deleteCount > 0)
				AlarmScheduler.clearThread(threadId);
			// requery reloads the same cursor so the list drops the deleted row.
			cursor.requery();
			break;
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}

	private void initViews() {

		buttonPanel = (LinearLayout) findViewById(R.id.additionalBTN_conversation);// 按钮框架
		buttonPanel.setVisibility(View.GONE);

		noticeButton = (ImageButton) findViewById(R.id.noticeBtn);// 公告
		noticeButton.setVisibility(View.GONE);

		returnButton = (ImageButton) findViewById(R.id.return_back);// 返回
		returnButton.setVisibility(View.VISIBLE);
		returnButton.setOnClickListener(new ConversationListCloseListener(this));

		titleText = (TextView) findViewById(R.id.tvSmsListTitle);// 标题
		titleText.setText(R.string.black_message_list);
		// 当前安全模式是低级的话，开放广告，不是的话，不开广告
		if (SmsStore.isLowSecurity(SimpleConversationList.this)) {
			findViewById(R.id.conversation_ad_Layout).setVisibility(
					View.VISIBLE);
		} else {
			findViewById(R.id.conversation_ad_Layout).setVisibility(View.GONE);
		}

		ConversationCursorAdapter smsListAdapter = new ConversationCursorAdapter(
				this, AlarmScheduler.load(this, conversationType), true,
				conversationType);
		ListView listView = getListView();
		listView.setAdapter(smsListAdapter);
		listView.setOnCreateContextMenuListener(this);

		hideMenuButton = (ImageButton) findViewById(R.id.hideMenuBtn);// 菜单按钮，不显示
		hideMenuButton.setVisibility(View.GONE);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.conversation_list_screen);
		Intent intent = getIntent();
		conversationType = intent.getIntExtra("conversationType",
				1000);
		this.initViews();
	}

	// 创建上下文菜单。
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		// Item id 1 is the value the switch in onContextItemSelected handles as delete.
		menu.add(0, 1, 0, R.string.menu_delete);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The list item is the adapter's cursor moved to this position, and AlarmScheduler.load
		// reads the thread from it.
		Cursor cursor = (Cursor) getListView().getItemAtPosition(position);
		AlarmScheduler siAlarmScheduler = AlarmScheduler.load(this, cursor, conversationType);
		// Nothing opens when no thread can be loaded for the row.
		if (siAlarmScheduler != null) {
			long threadId = siAlarmScheduler.getThreadId();
			Intent intent = new Intent();
			intent.setClass(this, SimpleComposeActivity.class);
			intent.putExtra("thread_id", threadId);
			intent.putExtra("thread_type", conversationType);
			startActivity(intent);
		}
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	protected void onResume() {

		// This work runs before super.onResume.
		ConversationCursorQuery.refresh(this);
		// Static flags on MessagingNotification are set here just before the indicator update
		// thread starts with this context and the arguments true and false.
		MessagingNotification.secureSmsPending = false;
		MessagingNotification.blackListSmsPending = true;
		MessagingNotification.startUpdateIndicatorThread(this, true,
				false);
		super.onResume();
	}

}
