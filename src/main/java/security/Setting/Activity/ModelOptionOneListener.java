package security.Setting.Activity;

import android.view.View;

import security.Setting.data.Prefs;

/**
 * Row 1 (standard mode) of the blacklist mode screen: stores its mode (1) under ESEC1070 and
 * checks its radio alone. The other rows' listeners pass their own mode.
 */
class ModelOptionOneListener implements View.OnClickListener {

    final BackNameSetModelActivity activity;

    private final int mode;

    ModelOptionOneListener(BackNameSetModelActivity activity) {
        this(activity, 1);
    }

    ModelOptionOneListener(BackNameSetModelActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        Prefs.putIntPref(activity, "ESEC1070", mode);
        activity.standardModelRadio.setChecked(mode == 1);
        activity.holdUpListRadio.setChecked(mode == 2);
        activity.addressModelRadio.setChecked(mode == 3);
        activity.holdUpModelAllRadio.setChecked(mode == 4);
    }
}
