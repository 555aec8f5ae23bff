/*
 * Puts the given text in the subject field at 12 sp and makes the bottom_ll container visible.
 */
package ect.emessager.main.ui;

import ect.emessager.main.R;

class SubjectUpdateRunnable implements Runnable {
    final ComposeMessageActivity activity;
    private final String text;

    SubjectUpdateRunnable(ComposeMessageActivity activity1, String s1) {
        super();
        activity = activity1;
        text = s1;
    }

    public void run() {
        activity.subjectText.setText(text);
        activity.subjectText.setTextSize(12F);
        activity.findViewById(R.id.bottom_ll).setVisibility(0/*VISIBLE*/);
    }
}
