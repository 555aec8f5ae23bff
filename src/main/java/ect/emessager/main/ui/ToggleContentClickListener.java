/*
 * Flips the view with ID content between gone and visible on each click.
 */
package ect.emessager.main.ui;

import android.view.View;

import ect.emessager.main.R;

class ToggleContentClickListener implements android.view.View.OnClickListener {
    final ComposeMessageActivity activity;

    ToggleContentClickListener(ComposeMessageActivity composemessageactivity) {
        activity = composemessageactivity;
    }

    @Override
    public void onClick(View view) {
        View view1 = activity.findViewById(R.id.content);
        // Only GONE counts as hidden, so an INVISIBLE view becomes GONE on the next click rather
        // than visible.
        if (view1.getVisibility() == View.GONE)
            view1.setVisibility(View.VISIBLE);
        else
            view1.setVisibility(View.GONE);
    }
}
