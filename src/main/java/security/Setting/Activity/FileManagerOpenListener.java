/*
 * Starts the FileManager screen with an explicit intent and no extras whenever the bound view in
 * FileManagerMainActivity is clicked; the owning activity is not finished.
 */
package security.Setting.Activity;

import android.content.Intent;
import android.view.View;

import file.manager.FileManager;

/**
 * 
 * 监听，点击主页面的文件保险柜，进入文件加密管理界面
 * 
 */
class FileManagerOpenListener implements View.OnClickListener {

    final FileManagerMainActivity activity;

    FileManagerOpenListener(FileManagerMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity,FileManager.class);
        activity.startActivity(intent);
    }

}
