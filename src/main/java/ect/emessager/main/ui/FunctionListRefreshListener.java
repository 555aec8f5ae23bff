/*
 * Click handler that asks the function list activity to show its exit dialog.
 */
package ect.emessager.main.ui;

import android.view.View;

class FunctionListRefreshListener implements View.OnClickListener
{
	final EctFunctionList list;
	
	FunctionListRefreshListener(EctFunctionList list)
	 {
		 this.list = list;
	 }

	@Override
	public void onClick(View v)
	{
		list.showExitDialog(list);
	}

}
