package security.Setting.Activity;

import android.view.View;

import security.Setting.data.Prefs;

/**
 * Row 1 of the version test screen: stores its option (1) under Prefs.sourceKey and checks its
 * radio alone. The other rows' listeners pass their own option.
 */
class TextOptionOneListener implements View.OnClickListener {

    final TextActivity activity;

    private final int option;

    TextOptionOneListener(TextActivity activity) {
        this(activity, 1);
    }

    TextOptionOneListener(TextActivity activity, int option) {
        this.activity = activity;
        this.option = option;
    }

    @Override
    public void onClick(View v) {
        Prefs.putIntPref(activity, Prefs.sourceKey, option);
        activity.radio1.setChecked(option == 1);
        activity.radio2.setChecked(option == 2);
        activity.radio3.setChecked(option == 3);
        activity.radio4.setChecked(option == 4);
    }
}
