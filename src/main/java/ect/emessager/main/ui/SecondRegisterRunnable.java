/*
 * Runnable that starts IMConnectionService with the extras type "register" and option
 * "secondRegister", using the owner EctFunctionList as the context.
 */
package ect.emessager.main.ui;

import android.content.Intent;

import ect.emessager.main.ui.chat.IMConnectionService;

class SecondRegisterRunnable implements Runnable {
    final EctFunctionList owner;

    SecondRegisterRunnable(EctFunctionList owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Intent intent = new Intent(owner, IMConnectionService.class);
        intent.putExtra("type", "register");
        intent.putExtra("option", "secondRegister");
        owner.startService(intent);
    }
}
