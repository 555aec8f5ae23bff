/*
 * Opens the FileManagerCrush screen from FileManagerMainActivity when the bound view is clicked,
 * using an explicit intent with no extras.
 */
package security.Setting.Activity;

import android.content.Intent;
import android.view.View;

import file.manager.FileManagerCrush;

/**
 * 
 * 监听，点击后进入FileManagerCrush界面
 * 
 */
class FileManagerCrushOpenListener implements View.OnClickListener {

    final FileManagerMainActivity activity;

    FileManagerCrushOpenListener(FileManagerMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity,FileManagerCrush.class);
        activity.startActivity(intent);
    }

}
