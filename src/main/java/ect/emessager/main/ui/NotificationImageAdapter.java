/*
 * Supplies the rows of the notification icon chooser, one row per drawable resource id in the
 * array it is given. Each row shows the icon and a radio button. NotificationItemClickListener
 * later finds that radio button by the row's position.
 */
package ect.emessager.main.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;

import ect.emessager.main.R;

class NotificationImageAdapter extends BaseAdapter {
    final Secure_sms_notification_preference preference;

    public NotificationImageAdapter(Secure_sms_notification_preference preference, Context c, int[] images) {
        this.preference = preference;
        context = c;
        imageResources = images;
        inflater = LayoutInflater.from(c);
    }

    @Override
    public int getCount() {
        return imageResources.length;
    }

    @Override
    public Object getItem(int position) {
        return imageResources[position];
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so no checked state
        // is carried over from an earlier row.
        convertView = inflater.inflate(R.layout.preferencenotification_list_item_wu, null);
        ImageView iv = (ImageView) convertView.findViewById(R.id.preferencenotification_list_item_image);
        iv.setImageResource(imageResources[position]);
        RadioButton rg = (RadioButton) convertView.findViewById(R.id.prferencenotification_list_item_image_radiobutton_wu);
        // The radio button's view id is set to its position, so that findViewById(position) on the
        // dialog view finds it again.
        rg.setId(position);
        // Only the row at selectedIconIndex is checked here. Other rows are left as the layout
        // inflates them.
        if (preference.selectedIconIndex == position) {
            rg.setChecked(true);
        }
        return convertView;
    }

    private Context context;
    private int[] imageResources;
    private LayoutInflater inflater;
}
