/*
 * Shows one conversation's messages without a compose area: the thread id and type come from the
 * launching intent, the thread is loaded through AlarmScheduler, and its messages are queried in
 * ascending date order into a MessageListAdapter. The compose panels are hidden and only a return
 * button is shown, with the first item's display name and number in the header.
 */
package ect.emessager.main.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.R;
import ect.emessager.main.data.AlarmScheduler;
import ect.emessager.main.data.ConversationCursorQuery;

import java.util.regex.Pattern;

/**
 * 功能：短信私密界面
 * 
 * 
 */
public class SimpleComposeActivity extends ECTActivity {
	MessageListView messageList;

	AlarmScheduler conversationThread;
	TextView subjectText;
	LinearLayout bottomPanel;// 底层
	LinearLayout additionalPanel;// 添加panel
	ImageButton returnButton;
	TextView subjectNumberText;

	private void initViews() {
		Intent intent = getIntent();
		// Missing extras give -1 for the thread and 1000 for the type.
		long threadId = intent.getLongExtra("thread_id", -1L);
		int conversationType = intent.getIntExtra("thread_type",
				1000);
		conversationThread = AlarmScheduler.load(this, threadId,
				conversationType, true);
		messageList = (MessageListView) findViewById(R.id.history);
		String mHighlight = getIntent().getStringExtra("highlight");
		// The search text is matched literally at a word start, ignoring case; for "an", both
		// "Anna" and "an apple" match but "plan" does not.
		Pattern highlight = mHighlight == null ? null : Pattern.compile("\\b"
				+ Pattern.quote(mHighlight), Pattern.CASE_INSENSITIVE);
		Cursor cursor = ConversationCursorQuery.query(this, String
				.valueOf(threadId), AlarmScheduler.projection, null, null,
				"date asc");

		MessageListAdapter messageListAdapter = new MessageListAdapter(this,
				cursor, messageList, true, highlight, conversationThread
						.getItems().size()
		);

		messageList.setAdapter(messageListAdapter);
		messageList.setItemsCanFocus(false);
		messageList.setVisibility(View.VISIBLE);
		messageList.setDivider(null);
		
		subjectText = ((TextView) findViewById(R.id.mainSubject));
		// The title is empty when the thread did not load or has no items; otherwise it is the
		// first item's display name.
		subjectText.setText(conversationThread == null
				|| conversationThread.getItems().size() <= 0 ? "" : conversationThread.getItems().get(0).getDisplayName());
		bottomPanel = (LinearLayout) findViewById(R.id.bottom_panel);
		bottomPanel.setVisibility(View.GONE);
		additionalPanel = (LinearLayout) findViewById(R.id.additionalFun_1);
		additionalPanel.setVisibility(View.GONE);

		returnButton = (ImageButton) findViewById(R.id.Return);// 短信会话左上角点击返回。
		returnButton.setVisibility(View.VISIBLE);
		returnButton.setOnClickListener(new ComposeCloseListener(this));
		subjectNumberText = (TextView) findViewById(R.id.mainSubjectNumber);
		subjectNumberText.setText(conversationThread == null
				|| conversationThread.getItems().size() <= 0 ? "" : conversationThread.getItems().get(0).getNumber());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, as window features must be set before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.compose_message_activity);
		initViews();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

}
