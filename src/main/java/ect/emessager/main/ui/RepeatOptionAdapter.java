/*
 * List adapter that shows one checkbox per label for the activity's day grid, using the position
 * as both item and id. When the type now selected equals the stored repeatType, any box whose
 * position appears among the activity's selectedDayValues starts out checked.
 */
package ect.emessager.main.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

class RepeatOptionAdapter extends BaseAdapter
{
	final schedule_message_select_repeat activity;
	private Context context;
	private String[] items;

	public RepeatOptionAdapter(schedule_message_select_repeat activity, Context paramString, String[] paramArrayOfString)
	{
		this.activity = activity;
		this.context = paramString;
		this.items = paramArrayOfString;
	}

	public int getCount()
	{
		return this.items.length;
	}

	public Object getItem(int paramInt)
	{
		return Integer.valueOf(paramInt);
	}

	public long getItemId(int paramInt)
	{
		return paramInt;
	}

	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
	{
		// A new CheckBox is created on each call rather than reusing paramView, so check state is
		// rebuilt from the activity's saved values every time.
		CheckBox cb =  new CheckBox(this.context);
		cb.setText(this.items[paramInt]);
		// pre-check the entries saved for the repeat type being edited
		if((activity.selectedIndex == activity.repeatType) && (activity.selectedDayValues != null))
		{
			
			for (int i = 0;; i++)
			{
				if (i >= activity.selectedDayValues.length)
				{
					return cb;
				} else {
				// Saved values are compared as decimal strings, so position 3 matches only the
				// entry "3". The first match checks the box and ends the scan.
				if (activity.selectedDayValues[i].equals("" + paramInt))
				{
					cb.setChecked(true);
					return cb;	
				} 
				}
			}
		}
		return cb;
	}
}
