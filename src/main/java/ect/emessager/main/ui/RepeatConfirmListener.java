/*
 * Turns the repeat-selection screen's current inputs into a result Intent and closes the screen.
 * The activity's selectedIndex picks the branch, which decides where the schedule date comes from
 * and what goes into a comma-joined list of repeat values. The date is stored as epoch
 * milliseconds under "date", the list (if non-empty) under "repeat_days", and the index under
 * "repeat_Type". In the two checkbox-grid branches, an empty selection shows a dialog and returns
 * early, leaving the activity open with no result set.
 */
package ect.emessager.main.ui;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.zaldevo.common.CustomDialogBuilder;

import ect.emessager.main.R;

import java.util.Date;

class RepeatConfirmListener implements View.OnClickListener
{
	final schedule_message_select_repeat activity;

	RepeatConfirmListener(schedule_message_select_repeat context)
	{
		activity = context;
	}
	
	public void onClick(View paramView)
	{
		Intent localIntent = new Intent();
	      StringBuffer localStringBuffer = new StringBuffer();
	      if (activity.selectedIndex == 0)
	      {
	    	  // java.util.Date's deprecated constructor takes years since 1900 and a zero-based
	    	  // month, so a picker year of 2024 becomes 124. DatePicker already reports the month
	    	  // zero-based, so it passes through unchanged.
	    	  activity.scheduleDate = new Date(-1900 + activity.datePicker.getYear(), activity.datePicker.getMonth(), activity.datePicker.getDayOfMonth(), activity.timePicker.getCurrentHour().intValue(), activity.timePicker.getCurrentMinute().intValue());
	        localIntent.putExtra("date", activity.scheduleDate.getTime());
	      }
	      else if (activity.selectedIndex == 1)
	      {
	    	  activity.scheduleDate = new Date(-1900 + activity.datePicker.getYear(), activity.datePicker.getMonth(), activity.datePicker.getDayOfMonth(), activity.timePicker.getCurrentHour().intValue(), activity.timePicker.getCurrentMinute().intValue());
	        localIntent.putExtra("date", activity.scheduleDate.getTime());
	      }
	      else if (activity.selectedIndex == 4)
	      {
	    	  // Month and day come from the two text fields instead of the date picker. The month
	    	  // text is one-based, so "3" becomes Date month 2 (March). Both fields must hold
	    	  // plain integers, because Integer.parseInt throws otherwise.
	    	  activity.scheduleDate = new Date(-1900 + activity.datePicker.getYear(), (Integer.parseInt(activity.monthPicker.getText().toString()) - 1), Integer.parseInt(activity.dayPicker.getText().toString()), activity.timePicker.getCurrentHour().intValue(), activity.timePicker.getCurrentMinute().intValue());
	        localIntent.putExtra("date", activity.scheduleDate.getTime());
	      }
	      else
	      {
	        if (activity.selectedIndex == 5)
	        {
         	activity.scheduleDate = new Date(-1900 + activity.datePicker.getYear(), activity.datePicker.getMonth(), activity.datePicker.getDayOfMonth(), activity.timePicker.getCurrentHour().intValue(), activity.timePicker.getCurrentMinute().intValue());
	        localIntent.putExtra("date", activity.scheduleDate.getTime());
	        // The interval text gets a leading comma like every list value, so an interval of 3
	        // ends up as repeat_days "3". An empty field leaves only the comma, which becomes an
	        // empty string.
	        localStringBuffer.append(",").append(activity.intervalEditText.getText());
	        }
	    	  else if (activity.selectedIndex == 2)
	    	  {
	    		  activity.scheduleDate = new Date(-1900 + activity.datePicker.getYear(), activity.datePicker.getMonth(), activity.datePicker.getDayOfMonth(), activity.timePicker.getCurrentHour().intValue(), activity.timePicker.getCurrentMinute().intValue());
	          localIntent.putExtra("date", activity.scheduleDate.getTime());
	          // Walks every checkbox in the grid. The loop ends only at the child-count check
	          // below, either breaking with at least one value collected or showing the dialog and
	          // returning.
	          for (int i = 0;; i++)
	          {
	            if (i >= activity.dayGrid.getChildCount())
	            {
	              // Reaching the end with nothing appended means no box was checked, so the user
	              // is asked to pick one instead of the screen finishing.
	              if (localStringBuffer.toString().length() > 0)
	                break;
	              CustomDialogBuilder localBuilder = new CustomDialogBuilder(activity);
	              localBuilder.setTitle(activity.getResources().getString(R.string.select_repeat_date_title));
	              localBuilder.setMessage(activity.getResources().getString(R.string.select_repeat_date_message));
	              localBuilder.setNegativeButton(R.string.ok, null);
	              localBuilder.create().show();
	              return;
	            }
	            CheckBox localCheckBox2 = (CheckBox)activity.dayGrid.getChildAt(i);
	            if (!localCheckBox2.isChecked())
	              continue;
	            // The seventh checkbox (index 6) is recorded as -1, and every other box by its
	            // index; for example, checking boxes 0 and 6 gives ",0,-1".
	            if (i == 6)
	              localStringBuffer.append(",").append("-1");
	            else
	              localStringBuffer.append(",").append("" + i);
	          }
	    	  }
	    	  else
	    	  {
	          activity.scheduleDate = new Date(-1900 + activity.datePicker.getYear(), activity.datePicker.getMonth(), activity.datePicker.getDayOfMonth(), activity.timePicker.getCurrentHour().intValue(), activity.timePicker.getCurrentMinute().intValue());
	          localIntent.putExtra("date", activity.scheduleDate.getTime());
	          // Covers index 3 and any index not handled above: each checked box is recorded by
	          // its grid position with no remapping, and the same empty-selection dialog applies.
	          for (int j = 0;; j++)
	          {
	            if (j >= activity.dayGrid.getChildCount())
	            {
	              if (localStringBuffer.toString().length() > 0)
	                break;
	              CustomDialogBuilder localBuilder = new CustomDialogBuilder(activity);
	              localBuilder.setTitle(activity.getResources().getString(R.string.select_repeat_date_title));
	              localBuilder.setMessage(activity.getResources().getString(R.string.select_repeat_date_message));
	              localBuilder.setNegativeButton(R.string.ok, null);
	              localBuilder.create().show();
	              return;
	            }
	            CheckBox localCheckBox1 = (CheckBox)activity.dayGrid.getChildAt(j);
	            if (!localCheckBox1.isChecked())
	              continue;
	            localStringBuffer.append(",").append("" + j);
	          }
	        }
	      }
	      if ((localStringBuffer != null) && (localStringBuffer.length() > 0))
	    	  localIntent.putExtra("repeat_days", localStringBuffer.deleteCharAt(0).toString());
	      localIntent.putExtra("repeat_Type", activity.selectedIndex);
	      // The caller receives result code 1234 rather than RESULT_OK, along with the extras
	      // assembled above.
	      activity.setResult(1234, localIntent);
	      activity.finish();
	}
}
