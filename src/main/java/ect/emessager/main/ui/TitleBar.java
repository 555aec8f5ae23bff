/*
 * Shared helper that sets up the custom title bar of an activity. getInstance gives back one
 * lazily created instance and stores its context in a static field, so each call moves the helper
 * to the activity most recently passed in. The setTitle variants install the title layout and set
 * the text. With the cancel flag, they also attach a TitleBarBackListener to the cancel image.
 */
package ect.emessager.main.ui;

import android.app.Activity;
import android.content.Context;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import ect.emessager.main.R;
import file.manager.util.EmptyAction;

public class TitleBar {
    private String title = "";
    /**
     * When set, TitleBarBackListener runs this instead of finishing the activity. Because the
     * instance is shared, a callback set for one activity stays in place for later ones.
     */
    EmptyAction backCallback;
    private TextView titleText;
    /**
     * TitleBarBackListener also reads this static field. It must be an Activity, because every
     * method casts it to one.
     */
    static Context context;
    private ImageView cancelButton;

    private TitleBar() {
    }

    private static TitleBar instance = null;

    /**
     * Each call replaces the static context, even when the instance already exists.
     */
    public static TitleBar getInstance(Context con) {
        context = con;
        if (instance == null) {
            instance = new TitleBar();
        }
        return instance;
    }

    /**
     * The button is looked up again on each call, in the window of the current context.
     */
    public ImageView getCancelButton() {
        cancelButton = (ImageView) ((Activity) context).getWindow()
                .findViewById(R.id.img_btn_cancel);
        return cancelButton;
    }

    /**
     * setFeatureInt with FEATURE_CUSTOM_TITLE only takes effect if the activity requested that
     * feature before setContentView.
     */
    public void setTitle(int resId) {
        ((Activity) context).getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.applicationsetting_title);
        titleText = (TextView) ((Activity) context).getWindow().findViewById(
                R.id.img_title_cancel);
        titleText.setText(context.getResources().getString(resId));
    }

    public void setTitle(int resId, boolean isNeedCancel) {
        setTitle(resId);
        if (isNeedCancel) {
            bindCancelListener();
        }
    }

    public void setBackCallback(EmptyAction action) {
        backCallback = action;
    }

    public void setTitle(String title) {
        ((Activity) context).getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.applicationsetting_title);
        titleText = (TextView) ((Activity) context).getWindow().findViewById(
                R.id.img_title_cancel);
        titleText.setText(title);
    }

    public void setTitle(String title, boolean isNeedCancel) {
        setTitle(title);
        if (isNeedCancel) {
            bindCancelListener();
        }
    }

    public void bindCancelListener() {
        // Each call attaches a new listener, which replaces any earlier one on the button.
        getCancelButton().setOnClickListener(new TitleBarBackListener(this));
    }

    /**
     * This needs an earlier setTitle call, because titleText is only assigned there.
     */
    public void setTitleText(String s) {
        this.title = s;
        titleText.setText(s);
    }
}
