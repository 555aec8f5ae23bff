/*
 * Lists message log entries from the "ect_mms_log" table and lets the user switch between three
 * views of them. onCreate creates the table, wires the long-click listener and posts action 0
 * through the handler. Menu items 0, 1 and 2 post the same ids. loadLogs maps an id to a
 * MessageLogDB query and a window title, then hands the rows to showLogs. showLogs rewrites each
 * row's display fields in place and binds them to the list. Destroying the activity stops the
 * ListenerMessageLog service.
 */
package ect.emessager.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.zaldevo.common.CustomDialogBuilder;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.R;
import ect.emessager.main.db.MessageLogDB;
import ect.emessager.main.service.ListenerMessageLog;
import ect.emessager.main.util.DateUtil;
import ect.emessager.main.util.MessageListAdapter;

import java.util.List;
import java.util.Map;

public class MessageLogManager extends ECTActivity {
	private ListView messageList = null;

	/**
	 * Receives the action messages from postAction; the action id travels in arg1.
	 */
	Handler handler = new LogHandler(this);

	/**
	 * 在应用程序中列出信息日志
	 */
	private void showLogs(List<Map<String, String>> logs) {
		// Mutates each row map in place, so the caller's list holds the formatted values
		// afterwards.
		String msg = null;
		int i = 0;
		for (Map<String, String> log : logs) {
			if (log.get("date") != null) {
				msg = DateUtil.formatTimestamp(log.get("date"));
				log.put("date", msg);
			}

			// A non-empty name folds into the number field, e.g. name "Ann", number "123" gives
			// "Ann<123>". An empty name leaves number untouched but still counts as non-null
			// below.
			if (log.get("name") != null && log.get("name").length() >= 1) {
				msg = log.get("name") + "<" + log.get("number") + ">";
				log.put("number", msg);
			}
			// The string compare short-circuits for "1". Other values go through parseInt, which
			// throws NumberFormatException on non-numeric text and a NullPointerException when
			// type is missing.
			if (log.get("type").equals("1")
					|| Integer.parseInt(log.get("type").toString()) == 1) {
				if (log.get("name") == null) {
					msg = getString(R.string.indexoftitlelog)
							+ log.get("number") + getString(R.string.lasttitlelog);
					log.put("content", msg);
				} else {
					msg = getString(R.string.indexoftitlelog) + log.get("name")
							+ getString(R.string.lasttitlelog);
					log.put("content", msg);
				}
			} else if (log.get("type").equals("2")
					|| Integer.parseInt(log.get("type").toString()) == 2) {
				if (log.get("name") == null) {
					msg = log.get("number") + getString(R.string.titlelog);
					log.put("content", msg);
				} else {
					msg = log.get("name") + getString(R.string.titlelog);
					log.put("content", msg);
				}
			}

			// Runs after the type branches, so a row with read "2" or type 3 ends with the same
			// name-or-number-plus-titlelog content as type 2, overriding any type 1 text.
			if (log.get("read").equals("2")
					|| Integer.parseInt(log.get("type").toString()) == 3) {
				if (log.get("name") == null) {
					msg = log.get("number") + getString(R.string.titlelog);
					log.put("content", msg);
				} else {
					msg = log.get("name") + getString(R.string.titlelog);
					log.put("content", msg);
				}
			}

			logs.set(i, log);
			i++;
		}

		// Keys and view ids pair by position, so the combined "name<number>" string lands in
		// name_text.
		MessageListAdapter adapter = new MessageListAdapter(this, logs,
				R.layout.messasgelog_list_item, new String[] { "read", "_id", "number",
						"date", "content" }, new int[] {
						R.id.read_text, R.id._id_text, R.id.name_text,
						R.id.data_text, R.id.content_text });
		messageList.setAdapter(adapter);
	}

	public void postAction(int actionId) {
		Message msg = handler.obtainMessage();
		msg.arg1 = actionId;
		msg.sendToTarget();
	}

	public void showDeleteDialog(String str) {
		CustomDialogBuilder builder = new CustomDialogBuilder(this);
		builder.setTitle("删除该日志?");
		// The positive button passes str to ClearLogListener; the negative button only dismisses.
		builder.setPositiveButton("确定", new ClearLogListener(this, str));
		builder.setNegativeButton("取消", null);

		builder.show();
	}

	public void loadLogs(int actionId) {
		List<Map<String, String>> data = null;
		// Same table name as the createDatabase() call in onCreate().
		MessageLogDB logmanager = new MessageLogDB(this, "ect_mms_log");
		// Ids 0, 1 and 2 match the menu item ids. Any other id leaves data null, and showLogs then
		// fails on iteration.
		switch (actionId) {
		case 0:
			data = logmanager.queryAll();
			getWindow().setTitle(data.size() + getString(R.string.count_log));
			break;

		case 1:
			data = logmanager.queryByType();
			getWindow().setTitle(getString(R.string.inbox_count_log) + data.size() + getString(R.string.count_log));
			break;

		case 2:
			data = logmanager.queryLatest();
			getWindow().setTitle(getString(R.string.send_count_log) + data.size() + getString(R.string.count_log));
			break;
		}
		
		showLogs(data);
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.messagelogmanager);
		new MessageLogDB().createDatabase(this, "ect_mms_log");

		messageList = (ListView) findViewById(R.id.message_list);
		messageList.setOnItemLongClickListener(new LogItemLongClickListener(
				this));
		// 默认显示全部日志
		postAction(0);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 0, R.string.allmsglog).setIcon(
				R.drawable.ic_menu_friendslist);
		menu.add(0, 1, 1, R.string.indexmmslog).setIcon(
				R.drawable.ic_menu_move_down);
		menu.add(0, 2, 2, R.string.sendmmslog).setIcon(
				R.drawable.ic_menu_move_up);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		Intent intent = new Intent();
		intent.setClass(this, ListenerMessageLog.class);
		stopService(intent);
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Shows the reset title until the posted action is handled.
		getWindow().setTitle(getString(R.string.reset_log));
		postAction(item.getItemId());

		return super.onOptionsItemSelected(item);
	}

}
