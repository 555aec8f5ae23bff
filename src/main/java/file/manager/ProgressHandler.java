/*
 * Main-thread handler for messages from background file operations, what values 20 to 33. It
 * drives the helper's progress dialog: it creates and shows it, increments it, sets its max and
 * progress, and sets a from/to message. It also forwards one message to the activity's handler and
 * shows info, a size line, an error toast or the result dialog. Several codes are passed on to
 * onOperationResult, and 29 also clears the helper's running flag.
 */
package file.manager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import ect.emessager.main.R;

/**
 * 处理后台文件操作的进度消息
 */
class ProgressHandler extends Handler {
    final FileManagerHelper owner;

    ProgressHandler(FileManagerHelper owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle data;
        switch (msg.what) {
            // 20 starts an operation. Without root, a progress dialog with max arg1 is created and
            // shown; with root, no dialog appears and onTaskFinished is called at once.
            case 20:
                if (!this.owner.activity.useRoot()) {
                    this.owner.initProgressDialog();
                    this.owner.progressDialog.setMax(msg.arg1);
                    this.owner.progressDialog.setMessage("---");
                    this.owner.progressDialog.show();
                    return;
                }

                this.owner.onTaskFinished();
                return;
            case 21:
                // The null check covers progress messages that arrive when no dialog was created,
                // as in the root path of case 20.
                if (this.owner.progressDialog != null) {
                    this.owner.progressDialog.incrementProgressBy(msg.arg1);
                }

                return;
            case 22:
                Handler uiHandler = this.owner.activity.handler;
                Message uiMessage = uiHandler.obtainMessage();
                uiMessage.what = 12;
                // Forwarded to the activity's handler as what 12, with the previous index in
                // arg1 and 13 in arg2.
                uiMessage.arg1 = this.owner.currentIndex - 1;
                uiMessage.arg2 = 13;
                uiHandler.sendMessage(uiMessage);
                return;
            case 23:
                // info stays empty unless the bundle holds text under the key mf.
                String info = "";
                if (msg.getData() != null) {
                    data = msg.getData();
                    info = data.getString("mf");
                }

                this.owner.showInfo(info);
                return;
            case 24:
                this.owner.onOperationResult(24);
                return;
            case 25:
                // Cases 25 and 26 use progressDialog without a null check, so they expect a dialog
                // created by case 20.
                this.owner.progressDialog.setMax(msg.arg1);
                return;
            case 26:
                this.owner.progressDialog.setProgress(msg.arg1);
                return;
            case 27:
                data = msg.getData();
                // The message joins the from-path fp and the to-path tp with the dialog's max; for
                // example, max 2048 ends the text in 2048 KB, so max is taken as kilobytes.
                if (data != null && this.owner.progressDialog != null) {
                    this.owner.progressDialog.setMessage((new StringBuilder(String.valueOf(this.owner.activity.getString(R.string.file_manager_from_t)))).append(data.getString("fp")).append(this.owner.activity.getString(R.string.file_manager_from_t_to_t)).append(data.getString("tp")).append(this.owner.activity.getString(R.string.file_manager_size_2)).append(this.owner.progressDialog.getMax()).append(" KB").toString());
                }

                return;
            case 28:
                Toast.makeText(this.owner.activity, this.owner.activity.getString(R.string.file_manager_dele_file_error), Toast.LENGTH_SHORT).show();
                return;
            case 29:
                this.owner.onOperationResult(29);
                // Only 29 clears running, besides StopListener.
                this.owner.running = false;
                return;
            case 30:
                // The result dialog is rebuilt before each show, so it reflects the latest state.
                this.owner.prepareResultDialog();
                this.owner.resultDialog.show();
                return;
            case 31:
                this.owner.onOperationResult(31);
                return;
            case 32:
                // The size line is skipped until both sizeView and sizeText exist; it is written
                // as sizeText, the size label, sizeValue and a newline.
                if (this.owner.sizeView != null && this.owner.sizeText != null) {
                    this.owner.sizeView.setText((new StringBuilder(String.valueOf(this.owner.sizeText))).append(this.owner.activity.getString(R.string.file_manager_size_3)).append(this.owner.sizeValue).append("\n").toString());
                }

                return;
            case 33:
                // 33 falls through into default, which just returns.
                this.owner.onOperationResult(33);
            default:
                return;
        }
    }
}
