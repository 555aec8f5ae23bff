package security.Setting.Activity;

import android.content.Intent;
import android.view.View;

import com.ixvafen.CallRecordsList;

/**
 * Rejected-calls button of the blacklist menu: opens the call records on the calls held up from
 * blacklisted numbers.
 */
class BackNameSetCallRecordsListener implements View.OnClickListener {

    final BackNameSetActivity activity;

    BackNameSetCallRecordsListener(BackNameSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("call_action_open_blacklist");
        intent.setClass(activity, CallRecordsList.class);
        activity.startActivity(intent);
    }
}
