/*
 * Maps each function grid tile to what it opens. Most ids call an open or switch method on the
 * owner EctFunctionGridItem, passing the owner's context. A few ids start an activity directly or
 * hand a settings page number and title to SettingAll. The cases 0 to 15 cover the same id range
 * that GridItemData.initItems creates.
 */
package ect.emessager.main.ui;

import android.content.Intent;
import android.view.View;

import ect.emessager.main.R;

import java.io.File;

import com.ixvafen.SmsStore;

import security.Setting.Activity.BackNameSetActivity;
import security.Setting.Activity.FileManagerMainActivity;
import security.Setting.Activity.LockProgrammeMainActivity;
import security.Setting.SettingAll;
import security.Setting.data.StoragePaths;

/**
 * Dispatches a tap on a function grid item to a screen, chosen by owner.itemId.
 */
class GridItemClickListener implements View.OnClickListener {
    final EctFunctionGridItem owner;

    GridItemClickListener(EctFunctionGridItem owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        // The item ids are fixed. Both 3 and 11 open call records, 107 opens ESpace, and any
        // unlisted id does nothing.
        switch (owner.itemId) {
            // Ids 0 to 4 and 6 to 11 each delegate to an owner method that takes only the owner's
            // context.
            case 0:
                owner.openConversationList(owner.context);
                break;
            case 1:
                owner.openSecureEntry(owner.context);
                break;
            case 2:
                owner.openContacts(owner.context);
                break;
            case 3:
                owner.openCallRecords(owner.context);
                break;
            case 4:
                owner.openScheduleMessage(owner.context);
                break;
            case 5:
                // Id 5 starts BackNameSetActivity directly, with no extras.
                Intent backupIntent = new  Intent(owner.context, BackNameSetActivity.class);
                owner.context.startActivity(backupIntent);
                break;
            case 6:
                owner.openLoveRecommend(owner.context);
                break;
            case 7:
                owner.openEmail(owner.context);
                break;
            case 8:
                owner.openPrivateConversationList(owner.context);
                break;
            case 9:
                owner.switchToMainPage(owner.context);
                break;
            case 10:
                owner.openPrivateContacts(owner.context);
                break;
            case 11:
                owner.openCallRecords(owner.context);
                break;
            case 12:
            	// Settings page 5 is opened with the secure settings title. Id 14 below uses page
            	// 4 with the prevent settings title instead.
            	SettingAll.startSettings(owner.context, 5, owner.context
    					.getString(R.string.secure_settings));
                break;
            case 13:
                Intent intent20 = new Intent(owner.context, LockProgrammeMainActivity.class);//更换到锁屏控制模块
                owner.context.startActivity(intent20);
            	break;
            case 14:
            	SettingAll.startSettings(owner.context, 4,
    					owner.context.getString(R.string.secure_prevent_settings));
                break;
            case 15:
            	// startActivity only queues the launch, so the temp folder created after it on
            	// this same thread still exists before the file manager's own code runs.
            	Intent intent22 = new Intent(owner.context, FileManagerMainActivity.class);
                owner.context.startActivity(intent22);
    			File tempFolder = new File(StoragePaths.tempPath);
    			// mkdirs also creates any missing parent folders. An existing folder is left as it
    			// is.
    			if (!tempFolder.exists()) {
    				tempFolder.mkdirs();
    			}
            	break;
             case 107:
            	 // ESpace opens only when SmsStore.checkDailyLimit returns true. Otherwise the tap
            	 // is ignored.
            	 if (SmsStore.checkDailyLimit(owner.context)) {
            	 	owner.openESpace(owner.context);
             	 }
                 break;

            default:
                break;
        }
    }
}
