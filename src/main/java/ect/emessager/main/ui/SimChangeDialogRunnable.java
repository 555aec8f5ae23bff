/*
 * Builds and shows a dialog about a replaced SIM card on the owner EctFunctionList, offering a new
 * number account or a later choice. Its two button listeners receive this runnable and reach the
 * activity through its owner field.
 */
package ect.emessager.main.ui;

import ect.emessager.main.R;

import com.zaldevo.common.CustomDialogBuilder;

class SimChangeDialogRunnable implements Runnable {
    final EctFunctionList owner;

    SimChangeDialogRunnable(EctFunctionList owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CustomDialogBuilder builder = new CustomDialogBuilder(owner);
        builder.setTitle(owner.getString(R.string.im_current_number_account_text));
        builder.setMessage(owner.getString(R.string.im_ReplacingSimCard_text));
        builder.setPositiveButton(owner.getString(R.string.im_new_number_account_text),
                new SimChangeNewAccountListener(this));
        builder.setNegativeButton(owner.getString(R.string.im_later_say_text),
                new SimChangeLaterListener(this));
        builder.create().show();
    }
}
