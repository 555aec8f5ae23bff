/*
 * Logs the sign result and, for any result other than 1, shows a failure dialog with the given
 * message. A result of 1 is only logged.
 */
package ect.emessager.main.ui;

import com.zaldevo.common.CustomDialogBuilder;

import ect.emessager.main.R;
import ect.emessager.main.disposal.LogHelper;

class SignResultRunnable implements Runnable {
    final EctFunctionList owner;
    private final int result;
    private final String message;

    SignResultRunnable(EctFunctionList owner, int result, String message) {
        this.owner = owner;
        this.result = result;
        this.message = message;
    }

    @Override
    public void run() {
        LogHelper.logVerbose("Sign result", "result = " + this.result);
        // Each of the three listeners, for OK, for Cancel and for cancelling, is given this
        // runnable.
        if (1 != result) {
            new CustomDialogBuilder(owner.context)
                    .setTitle("验证失败!")
                    .setMessage(this.message)
                    .setPositiveButton(R.string.ok, new DownloadPromptClickListener(this))
                    .setNegativeButton(R.string.cancel, new ExitOnClickListener(this))
                    .setOnCancelListener(new ExitOnCancelListener(this))
                    .show();
        }
    }
}
