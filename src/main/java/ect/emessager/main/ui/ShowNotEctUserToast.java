/*
 * Shows a long toast (duration 1 is Toast.LENGTH_LONG) of the given text followed by the
 * not_ect_user_can_not_use message. A null text shows as "null".
 */
package ect.emessager.main.ui;

import android.widget.Toast;

import ect.emessager.main.R;

class ShowNotEctUserToast implements Runnable {
    private final String text;
    final ComposeMessageActivity activity;

    ShowNotEctUserToast(ComposeMessageActivity _activity,String _text) {
        this.activity = _activity;
        this.text = _text;
    }

    public void run() {
        Toast.makeText(activity,
                new StringBuilder(String.valueOf(text)).append(activity.getResources().getString(R.string.not_ect_user_can_not_use)).toString(), 1).show();
    }
}
