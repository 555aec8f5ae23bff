/*
 * Opens the update-check preference screen when the bound view is clicked, with the function list
 * activity serving as both context and launcher.
 */
package ect.emessager.main.ui;

import android.content.Intent;
import android.view.View;

class CheckUpdateClickListener implements View.OnClickListener
{
	final EctFunctionList list;

	 CheckUpdateClickListener(EctFunctionList list)
	 {
		 this.list = list;
	 }
	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(list, PreferenceActivity_CheckUpdate.class);
		list.startActivity(intent);
	}

}
