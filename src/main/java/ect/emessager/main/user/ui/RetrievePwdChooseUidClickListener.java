/*
 * Turns a click on one of the three account-type buttons of the chooser screen into a start of the
 * password retrieval activity, with the chosen type in the uidType extra as 1, 2 or 3.
 */
package ect.emessager.main.user.ui;

import android.content.Intent;
import android.view.View;

import ect.emessager.common.ViewIds;

/**
 * 按钮事件监听器
 *
 */
class RetrievePwdChooseUidClickListener implements View.OnClickListener {

    private final retrievePwdChooseUidActivity activity;

    public RetrievePwdChooseUidClickListener(retrievePwdChooseUidActivity activity) {
        this.activity = activity;
    }
	
	@Override
	public void onClick(View view) {
		
		int id = view.getId();
		
		if(id == ViewIds.choose_uid_type_one){
			Intent intent = new Intent();
			intent.setClass(activity,retrievePwdActivity.class);
			intent.putExtra("uidType", 1);
			activity.startActivity(intent);
		}else if(id == ViewIds.choose_uid_type_two){
			Intent intent = new Intent();
			intent.setClass(activity,retrievePwdActivity.class);
			intent.putExtra("uidType", 2);
			activity.startActivity(intent);
		}else if(id == ViewIds.choose_uid_type_three){
			Intent intent = new Intent();
			intent.setClass(activity,retrievePwdActivity.class);
			intent.putExtra("uidType", 3);
			activity.startActivity(intent);
		}
		
		// Runs after every click, even one whose id matches no branch, so the chooser always
		// closes; for example the second type button starts retrieval with uidType 2 and then
		// finishes the chooser.
		activity.finish();
	}

}
