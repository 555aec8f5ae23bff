package ect.emessager.main.ui;

import ect.emessager.main.ui.chat.ImManager;
import ect.emessager.main.ui.chat.RegisterHelper;

/**
 * Copies the IM user name, password and key from ImManager into the saved registration info,
 * leaving the two middle fields empty.
 */
class LoadAccountInfoRunnable implements Runnable {
    final EctFunctionList owner;

    LoadAccountInfoRunnable(EctFunctionList owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String userName = ImManager.getInstance().getUserName();
        String userPassWord = ImManager.getInstance().getUserPhone();
        String userKey = ImManager.getInstance().getLocalPhone();
        RegisterHelper.saveRegisterInfo(owner, userName, userPassWord, "", "", userKey);
    }
}
