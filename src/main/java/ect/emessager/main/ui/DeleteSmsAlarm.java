/*
 * Shows a message that is counting down to deletion: the sender's avatar and names, the send time,
 * the body and the seconds left. The "DestoryMills" extra gives the seconds (default 10) and
 * starts a DeleteSmsCountdownTimer that ticks every second. When the activity finishes, it reports
 * the thread id with a value of 0 to the static callback.
 */
package ect.emessager.main.ui;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.R;
import ect.emessager.main.data.ContactInfo;
import ect.emessager.main.data.RecipientList;

public class DeleteSmsAlarm extends ECTActivity {

	private ImageView fromImageView;
	private TextView fromTextView;
	TextView currentTextView;
	private TextView headerTextView;
	private TextView messageTextView;
	private int threadId;
	private int destroyMillis;
	/**
	 * Static, so one listener is shared by every instance; it must be set through setCallback
	 * before finish runs.
	 */
	public static DimensionListener callback;

	public static void setCallback(DimensionListener callback) {
		DeleteSmsAlarm.callback = callback;
	}

	@Override
	public void finish() {
		
		super.finish();
		// The callback is notified after super.finish with this screen's thread id and 0.
		callback.onDimensionChanged(threadId, 0);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.delete_sms_alarm);

		this.fromImageView = (ImageView) this.findViewById(R.id.DeleteSms_FromImageView);
		this.fromTextView = (TextView) this.findViewById(R.id.DeleteSms_FromTextView);
		this.currentTextView = (TextView) this.findViewById(R.id.DeleteSms_currentTextView);
		this.headerTextView = (TextView) this.findViewById(R.id.DeleteSms_HeaderTextView);
		this.messageTextView = (TextView) this.findViewById(R.id.DeleteSms_MessageTextView);

		RecipientList contacts = RecipientList.getByNumbers(getIntent().getStringExtra(
				"From"), false, false);
		// Several senders get the generic contact picture. A single sender gets their own avatar,
		// with that picture as the fallback, so at least one contact must be found.
		if (contacts.size() > 1){
			this.fromImageView.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_contact_picture));
		}
		else{
			ContactInfo info = contacts.get(0);
			this.fromImageView.setImageDrawable(info.getAvatar(this, this.getResources().getDrawable(R.drawable.ic_contact_picture)));
		}

		this.fromTextView.setText(contacts.formatNames(","));
		// Shows the starting number of seconds; the same extra and default are read again below
		// for the timer.
		this.currentTextView.setText(""+getIntent().getIntExtra("DestoryMills", 10));
		this.headerTextView.setText(DateUtils.formatDateTime(this, getIntent().getLongExtra(
				"Date", 0), DateUtils.FORMAT_SHOW_TIME));
		this.messageTextView.setText(getIntent().getStringExtra("MessageBody"));
		// A missing thread id gives 0, and that value is what finish passes to the callback.
		this.threadId = getIntent().getIntExtra("thread_id", 0);
		
		destroyMillis = getIntent().getIntExtra("DestoryMills", 10);
		// The extra is in seconds: the default of 10 gives a 10000 ms countdown with a tick each
		// 1000 ms.
		new DeleteSmsCountdownTimer(this, destroyMillis*1000, 1000).start();
	}

}
