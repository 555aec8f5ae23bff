/*
 * Launches the ESpace activity from the function list activity when the bound view is clicked.
 */
package ect.emessager.main.ui;

import android.content.Intent;
import android.view.View;

class ESpaceClickListener implements View.OnClickListener
{
	final EctFunctionList list;
	
	ESpaceClickListener(EctFunctionList list)
	 {
		 this.list = list;
	 }

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(list, ESpace.class);
        list.startActivity(intent);
	}

}
