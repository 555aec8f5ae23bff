/*
 * Starts the compose screen when clicked, first telling ConversationList which message mode to use
 * based on the screen the scrolling layout is showing.
 */
package ect.emessager.main.ui;

import android.content.Intent;
import android.view.View;

class ComposeMessageClickListener implements View.OnClickListener
{
	final EctFunctionList list;
	
	ComposeMessageClickListener(EctFunctionList list)
	 {
		 this.list = list;
	 }

	@Override
	public void onClick(View v)
	{
		// Screen 0 sets mode 0 and screen 1 sets mode 1; on any other screen index nothing is
		// started.
		if (list.scrollLayout.getCurrentScreen() == 0)
        {
          ConversationList.setEctSmsOrMms(0);
          Intent system_intent = new Intent();
          system_intent.setClass(list, ComposeMessageActivity.class);
          list.startActivity(system_intent);
        }
        else if (list.scrollLayout.getCurrentScreen() == 1)
        {
          ConversationList.setEctSmsOrMms(1);
          Intent ect_intent = new Intent();
          ect_intent.setClass(list, ComposeMessageActivity.class);
          list.startActivity(ect_intent);
        }
	}

}
