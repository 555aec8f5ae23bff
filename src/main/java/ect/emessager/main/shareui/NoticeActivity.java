/*
 * Shows a notice dialog configured by the intent extras "message" and "type", and reports the
 * user's choice through the static pendingAction string. Types 0, 1 and 2 choose the button labels
 * and what the positive button does, while any other type finishes at once. Back key presses are
 * consumed, so only the buttons close the dialog.
 */
package ect.emessager.main.shareui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import ect.emessager.common.StringIds;
import ect.emessager.sim.Logger;
import ect.emessager.network.NetworkUtil;
import ect.emessager.main.VipManager;
import ect.emessager.main.user.ui.UserCenterActivity;

public class NoticeActivity extends MyActivityDialog {
    /**
     * Shared across instances and set by the click handlers. onDestroy, which runs after the
     * finish() those handlers call, overwrites it with "verify".
     */
    public static String pendingAction = "";
    private String message = "";
    private int noticeType = -1;

    @Override
    public void onPositiveClick(View view) {
        Intent intent = new Intent();
        switch (noticeType) {
            case 0:
                pendingAction = "exit";
                intent.setClass(NoticeActivity.this, UserCenterActivity.class);
                startActivity(intent);
                break;
            case 1:
                pendingAction = "system_settings";
                intent.setClass(NoticeActivity.this, UserCenterActivity.class);
                startActivity(intent);
                
                break;
            case 2:
                pendingAction = "exit";
                new VipManager().setServeInitialized(true);
                NetworkUtil.openWirelessSettings(this);
                break;
            default:
                break;
        }
        finish();
    }

    @Override
    public void onNegativeClick(View view) {
        // Types 0 through 3 all record "exit"; any other value leaves pendingAction unchanged
        // before finishing.
        switch (noticeType) {
            case 0:
                pendingAction = "exit";
                break;
            case 1:
                pendingAction = "exit";
                break;
            case 2:
                pendingAction = "exit";
                break;
            case 3:
                pendingAction = "exit";
                break;
            default:
                break;
        }
        finish();
    }

    @Override
    public void onNeutralClick(View view) {
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        
        getTitleView().setText(StringIds.noticeTitle);

        message = getIntent().getStringExtra("message");
        // Falls back to -1 when the extra is absent, which leads to the default branch below.
        noticeType = getIntent().getIntExtra("type", -1);
        Logger.info("vip" , "VipChangeNotice message:"+message);
        Logger.info("vip" , "VipChangeNotice type:"+noticeType);
        switch (noticeType) {
            case 0:
                getPositiveButton().setText(getString(StringIds.confirmLabel));
                getNegativeButton().setVisibility(View.GONE);
                getNeutralButton().setVisibility(View.GONE);

                break;

            case 1:
                getPositiveButton().setText(getString(StringIds.confirmLabel));
                getNegativeButton().setText(getString(StringIds.cancelLabel));
                getNeutralButton().setVisibility(View.GONE);
                break;

            case 2:
                getPositiveButton().setText(getString(StringIds.proceedLabel));
                getNegativeButton().setText(getString(StringIds.cancelLabel));
                getNeutralButton().setVisibility(View.GONE);
                break;

            default:
                // finish() does not end onCreate, so the message text below is still set.
                finish();
                break;
        }
        // A missing message extra shows the default notice text instead.
        getMessageView().setText(message == null ? getString(StringIds.defaultNotice) : message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pendingAction = "verify";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning true here and in onKeyUp keeps the Back key from closing the activity.
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }
}
