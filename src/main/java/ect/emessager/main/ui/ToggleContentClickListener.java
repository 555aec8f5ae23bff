package ect.emessager.main.ui;

import android.view.View;

import ect.emessager.main.R;

/**
 * Flips R.id.content between GONE (8) and VISIBLE (0). Any other state, INVISIBLE included,
 * becomes VISIBLE.
 */
class ToggleContentClickListener implements android.view.View.OnClickListener {
    final ComposeMessageActivity activity;

    ToggleContentClickListener(ComposeMessageActivity composemessageactivity) {
        activity = composemessageactivity;
    }

    @Override
    public void onClick(View view) {
        View view1 = activity.findViewById(R.id.content);
        if (view1.getVisibility() == 8)
            view1.setVisibility(0);
        else
            view1.setVisibility(8);
    }
}
