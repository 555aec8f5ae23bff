/*
 * Shows an alert whose text, recipient and message body arrive as intent extras. The confirm
 * button's listener gets this activity plus the recipient and body; the cancel listener gets only
 * the activity. onCreate and onNewIntent repeat the same setup but attach different listener
 * classes. Which handlers the buttons end up with therefore depends on whether the alert was first
 * launched or handed a new intent while already running.
 */
package ect.emessager.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.R;

public class AlertScheduleMessageOutOfDate extends ECTActivity {
    public static String TAG = "AlertScheduleMessageOutOfDate";
    private TextView messageView;
    private Button confirmButton;
    private Button cancelButton;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {    
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_schedule_message_out_of_date);
        Intent it = this.getIntent();
        // Missing extras come back null, and TextView shows null as empty text.
        String showMessageBody = it.getStringExtra("showMessageBody");
        String toWhom = it.getStringExtra("toWhom");
        String messageBody = it.getStringExtra("messageBody");
        
        messageView = (TextView)findViewById(R.id.message);
        messageView.setText(showMessageBody);
        
        confirmButton = (Button)findViewById(R.id.button1);
        cancelButton = (Button)findViewById(R.id.button2);
        
        confirmButton.setOnClickListener(new AlertOutOfDateClickListener(this, 
        													 toWhom, 
        													 messageBody));
        cancelButton.setOnClickListener(new FinishClickListener(this));
        
    }
    @Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Setting the layout again replaces the view tree, so every view must be looked up again.
		// The old field references would point at views that are no longer shown.
		setContentView(R.layout.alert_schedule_message_out_of_date);
        String showMessageBody = intent.getStringExtra("showMessageBody");
        String toWhom = intent.getStringExtra("toWhom");
        String messageBody = intent.getStringExtra("messageBody");
        
        messageView = (TextView)findViewById(R.id.message);
        messageView.setText(showMessageBody);
        
        confirmButton = (Button)findViewById(R.id.button1);
        cancelButton = (Button)findViewById(R.id.button2);
        
        confirmButton.setOnClickListener(new ContactAlertClickListener(this, 
        													 toWhom, 
        													 messageBody));
        cancelButton.setOnClickListener(new AlertCloseListener(this));
	}
    

}
