/*
 * Builds one row view per slide, passing the TransactionState to ArrayAdapter as its item list.
 * Each row shows the one-based slide number and the duration in whole seconds. A
 * SlideshowPresenter obtained from PresenterFactory then renders that slide's contents into the
 * row.
 */
package ect.emessager.main.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ect.emessager.main.R;
import ect.emessager.main.model.SlideElement;
import ect.emessager.main.model.TransactionState;

class SlideListAdapter extends ArrayAdapter<SlideElement> {
    private final Context context;
    private final int layoutId;
    private final LayoutInflater inflater;
    private final TransactionState presenter ;
    
    public SlideListAdapter(Context context, int resourceId,
            TransactionState presenter) {
        super(context, resourceId, presenter);
        this.context = context;
        this.layoutId = resourceId;
        this.inflater = LayoutInflater.from(context);
        this.presenter = presenter;
    }
    
    private View createItemView(int position, View convertView, int layoutId) {
        // Each call inflates a new row from the layout resource given to the constructor.
        SlideListItemView itemView = (SlideListItemView) inflater.inflate(layoutId, null);
        
        // slide number
        TextView slideNumber = (TextView) itemView.findViewById(R.id.slide_number_text);
        // Positions are zero-based, so position 0 is shown as slide 1.
        slideNumber.setText(context.getString(R.string.slide_number, position + 1));

        // duration
        SlideElement slide = getItem(position);
        // Integer division truncates milliseconds to whole seconds, so 4500 becomes 4. The same
        // count picks the plural form and fills the text.
        int duration = slide.getDuration() / 1000;     
        TextView durationText = (TextView) itemView.findViewById(R.id.duration_text);
        String durationValue = context.getResources().getQuantityString(
                R.plurals.slide_duration, duration, duration);
        durationText.setText(durationValue);
        
        SlideshowPresenter viewPresenter = (SlideshowPresenter) PresenterFactory.getPresenter("SlideshowPresenter", context, itemView, presenter);
        // If the factory returns null, the row keeps only its number and duration. Otherwise the
        // presenter is pointed at this position before it presents.
        if (viewPresenter != null) {
            viewPresenter.setLocation(position);
            viewPresenter.present();  
        }
        return itemView;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, convertView, layoutId);
    }
}
