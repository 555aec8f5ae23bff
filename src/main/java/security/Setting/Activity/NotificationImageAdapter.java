/*
 * List adapter with one row per image resource id in imageIds; each row has an image and a radio
 * button. A row's radio is checked when its position equals the activity's savedChoice. getItem
 * returns the resource id, and getItemId always returns 0.
 */
package security.Setting.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;

import ect.emessager.main.R;

public class NotificationImageAdapter extends BaseAdapter {
    final PreferenceNotificationSet_wu settingsActivity;
    private Context context;
    private LayoutInflater inflater;
    private int[] imageIds;

    public NotificationImageAdapter(PreferenceNotificationSet_wu activity, Context context, int[] imageIds) {
        settingsActivity = activity;
        this.context = context;
        this.imageIds = imageIds;
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return imageIds.length;
    }

    public Object getItem(int position) {
        return imageIds[position];
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so each call
        // returns a view with fresh state.
        convertView = inflater.inflate(R.layout.preferencenotification_list_item_wu, null);
        ImageView image = (ImageView) convertView.findViewById(R.id.preferencenotification_list_item_image);
        image.setImageResource(imageIds[position]);
        RadioButton radioButton = (RadioButton) convertView
                .findViewById(R.id.prferencenotification_list_item_image_radiobutton_wu);
        // Used to make the radio button and image respond properly
        radioButton.setId(position);
        // Only the matching row is set to checked here; every other row keeps the checked state
        // from its layout.
        if (settingsActivity.savedChoice == position) {
            radioButton.setChecked(true);
        }
        return convertView;
    }
}
