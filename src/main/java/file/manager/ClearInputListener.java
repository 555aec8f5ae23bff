/*
 * Dialog click listener that empties the helper's shared createInput field, so the next create
 * dialog starts with a blank name.
 */
package file.manager;

import android.content.DialogInterface;

/**
 * 清空新建输入框
 */
class ClearInputListener implements DialogInterface.OnClickListener {
    final FileManagerHelper owner;

    ClearInputListener(FileManagerHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.createInput.setText("");
    }
}
