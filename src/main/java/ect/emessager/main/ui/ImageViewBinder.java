package ect.emessager.main.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

/**
 * Binds drawable resource IDs from a SimpleAdapter's data into ImageViews through the activity's
 * resources; returning false for other views leaves them to SimpleAdapter's own binding.
 */
class ImageViewBinder implements SimpleAdapter.ViewBinder {
    final ComposeMessageActivity activity;

    ImageViewBinder(ComposeMessageActivity composemessageactivity) {
        activity = composemessageactivity;
    }

    @Override
    public boolean setViewValue(View view, Object obj, String s) {
        boolean flag;
        if (view instanceof ImageView) {
            // The bound value must be an Integer resource ID, or the cast fails.
            Drawable drawable = activity.getResources().getDrawable(((Integer) obj).intValue());
            ((ImageView) view).setImageDrawable(drawable);
            flag = true;
        } else {
            flag = false;
        }

        return flag;
    }
}
