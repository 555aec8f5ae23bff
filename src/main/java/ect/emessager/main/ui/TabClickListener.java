/*
 * Maps a tap on one of the compose screen's four tab views to launching MainActivity through the
 * static intentStarter. tabView0 to tabView3 pass request codes 0 to 3. A tap on any other view
 * starts nothing.
 */
package ect.emessager.main.ui;

import android.content.Intent;
import android.view.View;

class TabClickListener
 implements android.view.View.OnClickListener {
 final ComposeMessageActivity activity;

 TabClickListener(ComposeMessageActivity activity1)
 {
     super();
     activity = activity1;
 }

 public void onClick(View view)
 {
     Intent intent = new Intent(activity, MainActivity.class);
     if(view == activity.tabView3)
     	ComposeMessageActivity.intentStarter.startForResult(intent, 3);
     else if(view == activity.tabView2)
     	ComposeMessageActivity.intentStarter.startForResult(intent, 2);
     else if(view == activity.tabView1)
     	ComposeMessageActivity.intentStarter.startForResult(intent, 1);
     else if(view == activity.tabView0)
      	ComposeMessageActivity.intentStarter.startForResult(intent, 0);
 }
}
