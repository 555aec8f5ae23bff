/*
 * A ListView whose recycleOnMeasure answer comes from the recycleEnabled flag.
 * AlertParams.createListView copies that flag from its own recycleOnMeasure setting before handing
 * the list to the controller.
 */
package ect.emessager.main.shareui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AlertController$RecycleListView extends ListView 
{
    boolean recycleEnabled = true;
    
    public AlertController$RecycleListView(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
    }
    
    public AlertController$RecycleListView(Context context,
            AttributeSet attrs, int defStyle) 
    {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected boolean recycleOnMeasure() 
    {
        return recycleEnabled;
    }
}
