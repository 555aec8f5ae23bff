/*
 * Routes a tap on a function grid cell to the owning page's action for that item id. It matches
 * the unguarded variant, except that any exception is printed and swallowed, so a failing action
 * leaves the app running.
 */
package ect.emessager.main.ui;

import android.view.View;
import android.widget.AdapterView;

class SafeFunctionPageItemClickListener implements AdapterView.OnItemClickListener
{
	final EctFunctionPage page;

	SafeFunctionPageItemClickListener(EctFunctionPage page)
	{
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		try
		{
			GridItemData func_data = (GridItemData) parent.getItemAtPosition(position);
			// Ids without a case, such as 5, do nothing.
			switch (func_data.getItemId())
			{
			case 0:
				page.openConversationList(page.context);
				break;
			case 2:
				page.openContacts(page.context);
				break;
			case 8:
				page.openContactGroups(page.context);
				break;
			case 4:
				page.openScheduleMessage(page.context);
				break;
			case 3:
				page.openCallRecords(page.context);
				break;
			case 6:
				page.openLoveRecommend(page.context);
				break;
			case 7:
				page.handleNothing(page.context);
				break;
			case 1:
				page.switchToMainPage(page.context);
				break;
			case 107:
				page.openESpace(page.context);
				break;
			default:
				break;
			}
		}
		catch (Exception e)
		{

			e.printStackTrace();
		}
	}
}
