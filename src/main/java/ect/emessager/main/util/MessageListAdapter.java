/*
 * Binds list rows as SimpleAdapter does, then flags failed rows: after the base class fills the
 * views, the text shown in read_text is checked, and a value of "2" switches hand_image to the
 * failed-SMS icon.
 */
package ect.emessager.main.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import ect.emessager.main.R;

import java.util.List;
import java.util.Map;

public class MessageListAdapter extends SimpleAdapter
{
    
    public MessageListAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
	    String[] from, int[] to)
    {
        super(context, data, resource, from, to);
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        
        View currentView = super.getView(position, convertView, parent);
        
        TextView readTextView = (TextView) currentView.findViewById(R.id.read_text);
        String status = readTextView.getText().toString();
        // The test reads the text after binding, so the map value for read_text must render
        // exactly as "2"; any other value leaves hand_image untouched.
        if (status.equals("2"))
        {
            ImageView handImageView = (ImageView) currentView.findViewById(R.id.hand_image);
            handImageView.setImageResource(R.drawable.ic_list_alert_sms_failed);
        }
        
        return currentView;
    }
    
}
