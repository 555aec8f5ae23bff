/*
 * Operation menu listener that maps the clicked index 0 to 4 onto one of five task classes. Each
 * task runs on its own new thread and is handed this listener, and any other index starts nothing.
 */
package file.manager;

import android.content.DialogInterface;

/**
 * 
 * Description: 操作菜单监听器，在新线程中执行所选操作
 */
class OperationMenuListener implements android.content.DialogInterface.OnClickListener {
    final FileManagerHelper owner;

    OperationMenuListener(FileManagerHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Each click starts a fresh thread, so repeated clicks start further tasks alongside any
        // still running.
        switch (which) {
            case 0:
                (new Thread(new FirstOptionTask(this))).start();
                break;
            case 1:
                (new Thread(new SecondOptionTask(this))).start();
                break;
            case 2:
                (new Thread(new ThirdOptionTask(this))).start();
                break;
            case 3:
                (new Thread(new FourthOptionTask(this))).start();
                break;
            case 4:
                (new Thread(new FifthOptionTask(this))).start();
        }

    }
}
