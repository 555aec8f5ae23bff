/*
 * Runnable that sets the password confirmation header back to the confirm-your-password prompt
 * when run.
 */
package ect.emessager.main.ui;

import ect.emessager.main.R;

class ShowHeaderRunnable implements Runnable {
    final ConfirmLockPassword activity;

    ShowHeaderRunnable(ConfirmLockPassword confirmlockpassword) {
        super();
        activity = confirmlockpassword;
    }

    public void run() {
        activity.headerView.setText(R.string.lockpassword_confirm_your_password_header);
    }
}
