/*
 * Closes the activity it was built with whenever the clicked view fires, doing no other work
 * before finish.
 */
package ect.emessager.main.ui.chat;

import android.view.View;

class CancelClickListener implements android.view.View.OnClickListener {
    final GetPasswordForServiceActivity activity;

    CancelClickListener(GetPasswordForServiceActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
