package ect.emessager.main.ui;

import android.content.Intent;
import android.os.Bundle;

import ect.emessager.main.ECTActivity;

/**
 * Dispatcher for the notifications: opens the screen their extra names (secure messages,
 * intercepted messages, intercepted calls, the message list) and closes. Started for a result
 * without such an extra (the compose tabs), it only answers RESULT_OK. The lists outside the
 * message core are named by class name.
 */
public class MainActivity extends ECTActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Intent target = null;
        if (intent.hasExtra("startSecureSms")) {
            ConversationList.setListType(1);
            target = new Intent(this, ConversationList.class);
        } else if (intent.hasExtra("startBlackListSms")) {
            target = new Intent();
            target.setClassName(this, "ect.emessager.main.ui.SimpleConversationList");
        } else if (intent.hasExtra("startBlackListPhoneCall")) {
            // The call records screen shows the intercepted calls for this action.
            target = new Intent("call_action_open_blacklist");
            target.setClassName(this, "com.ixvafen.CallRecordsList");
        } else if (intent.hasExtra("StartEctSms")) {
            ConversationList.setListType(0);
            target = new Intent(this, ConversationList.class);
        }
        if (target != null) {
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(target);
        }
        setResult(RESULT_OK);
        finish();
    }
}
