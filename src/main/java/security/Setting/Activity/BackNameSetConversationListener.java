package security.Setting.Activity;

import android.content.Intent;
import android.view.View;

import ect.emessager.main.ui.SimpleConversationList;

/**
 * Blocked-messages button of the blacklist menu: opens the list of messages held up from
 * blacklisted numbers.
 */
class BackNameSetConversationListener implements View.OnClickListener {

    final BackNameSetActivity activity;

    BackNameSetConversationListener(BackNameSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SimpleConversationList.class));
    }
}
