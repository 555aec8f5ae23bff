/*
 * Stages of the pattern confirmation screen: unlock, wrong attempt, lockout.
 */
package ect.emessager.main.ui;

enum ConfirmStage {
    NeedToUnlock, NeedToUnlockWrong, LockedOut;
}
