/*
 * Handles switching the conversation list into secure mode. In mode 1, or when security is
 * disabled and password entry is already active, it refreshes the list and notifies every position
 * listener. Otherwise it reads the encrypted password stored under "ESEC1003". If none is stored,
 * a two-field dialog sets one; if one exists, a one-field dialog checks it both while typing and
 * on OK. Each successful path refreshes, notifies listeners and marks entry active, and
 * PasswordLockout counts wrong attempts.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zaldevo.common.CustomAlertDialog;
import com.zaldevo.common.CustomDialogBuilder;

import ect.emessager.main.R;
import ect.emessager.main.ui.chat.ImManager;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Iterator;

import security.Setting.data.DigitKeys;
import security.Setting.util.InputDialogHelper;
import security.Setting.util.PasswordLockout;
import security.Setting.util.PreferenceStore;

class SecureModeClickListener implements View.OnClickListener {
   final ConversationList conversationList;

   SecureModeClickListener(ConversationList conversationList) {
      this.conversationList = conversationList;
   }

   /**
    * Returns false if either string is null. Otherwise it compares the UTF-8 bytes with
    * MessageDigest.isEqual, so inputs of different byte lengths give false. For example, "1234"
    * against "1234" gives true, while "123" or "1235" gives false.
    */
   private static boolean passwordMatches(String entered, String expected) {
      if(entered == null || expected == null) {
         return false;
      }
      Charset charset = Charset.forName("UTF-8");
      return MessageDigest.isEqual(entered.getBytes(charset), expected.getBytes(charset));
   }

   /**
    * The mode is read from a static on ConversationList. Every mode other than 1, including 0,
    * goes through the security and password checks.
    */
   public void onClick(View view) {
      if(ConversationList.getMode() == 1) {
         this.conversationList.refreshList();
         // The list is refreshed first, and then each registered PositionListener receives
         // ConversationList.currentPosition. Every unlock path below repeats this order.
         Iterator iterator = ConversationList.positionListeners.iterator();

         while(iterator.hasNext()) {
            PositionListener listener = (PositionListener)iterator.next();
            listener.onPosition(ConversationList.currentPosition);
         }
      } else {
         // Stored secure-mode password; empty while none has been set yet.
         String savedPassword = PreferenceStore.getEncryptedString(this.conversationList, "ESEC1003", "");
         // When security is off and the session is already unlocked, the dialog is skipped and
         // the list refreshes as in mode 1.
         if(PassWordEnterView.isSecurityDisabled(this.conversationList) && PassWordEnterView.isPasswordEntryActive()) {
            // Same refresh and notify sequence as mode 1, reached without showing any password
            // dialog.
            this.conversationList.refreshList();
            Iterator iterator = ConversationList.positionListeners.iterator();

            while(iterator.hasNext()) {
               PositionListener listener = (PositionListener)iterator.next();
               listener.onPosition(ConversationList.currentPosition);
            }
         } else {
            String title;
            // Both branches assign the same set-password title, so the registration state does not
            // change the dialog title.
            if(!ImManager.getInstance().isRegistered()) {
               title = this.conversationList.getResources().getString(R.string.please_set_secure_password);
               this.conversationList.getResources().getString(R.string.please_input_secure_password);
            } else {
               title = this.conversationList.getResources().getString(R.string.please_set_secure_password);
               this.conversationList.getResources().getString(R.string.please_input_secure_password);
            }

            // Holds the set-password dialog only; the verify branch builds its own verifyDialog.
            CustomAlertDialog dialog;
            // Length 0 means no password has been saved yet, which selects the set-password
            // dialog. Any stored text selects verification.
            if(savedPassword.length() == 0) {
               InputDialogHelper helper = InputDialogHelper.getInstance();
               LinearLayout layout = helper.createLayout(this.conversationList);
               // The helper's number input takes the new password, and its second input takes the
               // repeated entry.
               EditText passwordInput = helper.getNumberInput();
               EditText confirmInput = helper.getSecondInput();
               passwordInput.setHint(this.conversationList.getResources().getString(R.string.register_user_password_limit));
               confirmInput.setHint(this.conversationList.getResources().getString(R.string.register_user_password_limit_again));
               // Both fields share the list's passwordKeyListener, which filters the keys that can
               // be typed into them.
               passwordInput.setKeyListener(SecureModeClickListener.this.conversationList.passwordKeyListener);
               confirmInput.setKeyListener(SecureModeClickListener.this.conversationList.passwordKeyListener);
               // Masks both entries as they are typed.
               passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
               confirmInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
               // The message line is hidden and both inputs are shown.
               helper.getMessageView().setVisibility(View.GONE);
               helper.setNumberInputVisibility(View.VISIBLE);
               helper.setSecondVisibility(View.VISIBLE);
               // OK validates and saves the new password through RegisterPasswordConfirmListener;
               // Cancel only dismisses.
               dialog = (new CustomDialogBuilder(this.conversationList)).setView(layout).setTitle(title).setPositiveButton(this.conversationList.getResources().getString(R.string.ok), new RegisterPasswordConfirmListener(passwordInput, confirmInput)).setNegativeButton(this.conversationList.getResources().getString(R.string.cancel), new DismissDialogListener2()).create();
               dialog.show();
            } else {
               InputDialogHelper helper = InputDialogHelper.getInstance();
               LinearLayout layout = helper.createLayout(this.conversationList);
               EditText numberInput = helper.getNumberInput();
               EditText passwordInput = helper.getSecondInput();
               // In the verify layout, the number input is masked and then hidden, so only the
               // second input is visible and read.
               numberInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
               passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
               new PasswordKeyListener();
               passwordInput.setHint(this.conversationList.getResources().getString(R.string.private_secure_password));
               helper.getMessageView().setVisibility(View.GONE);
               helper.setNumberInputVisibility(View.GONE);
               helper.setSecondVisibility(View.VISIBLE);
               // Fetched again through getSecondInput, the same getter that supplied passwordInput
               // for the OK listener.
               EditText watchedInput = helper.getSecondInput();
               // OK checks the text against savedPassword as read when this dialog was built.
               // Cancel runs an empty handler, and the neutral button sends a password reminder.
               CustomAlertDialog verifyDialog = (new CustomDialogBuilder(this.conversationList)).setView(layout).setTitle(this.conversationList.getResources().getString(R.string.show_action)).setPositiveButton(this.conversationList.getResources().getString(R.string.ok), new PasswordVerifyListener(passwordInput, savedPassword)).setNegativeButton(this.conversationList.getResources().getString(R.string.cancel), new EmptyCancelListener()).setNeutralButton(this.conversationList.getResources().getString(R.string.retrive_password), new RetrievePasswordListener()).create();
               verifyDialog.show();
               // The watcher is given verifyDialog so that a correct entry can close it while
               // typing, without OK.
               watchedInput.addTextChangedListener(new PasswordTextWatcher(verifyDialog));
            }

         }
      }
   }

   /**
    * Key listener limited to DigitKeys.acceptedChars; input type 1 is InputType.TYPE_CLASS_TEXT.
    */
   private class PasswordKeyListener extends NumberKeyListener {
      protected char[] getAcceptedChars() {
         return DigitKeys.acceptedChars;
      }

      public int getInputType() {
         return 1;
      }
   }

   /**
    * OK handler of the set-password dialog; it checks the two entries and saves the password only
    * when both are valid and equal.
    */
   private class RegisterPasswordConfirmListener implements DialogInterface.OnClickListener {
      private final EditText confirmInput;
      private final EditText passwordInput;

      RegisterPasswordConfirmListener(EditText passwordInput, EditText confirmInput) {
         this.passwordInput = passwordInput;
         this.confirmInput = confirmInput;
      }

      public void onClick(DialogInterface dialog, int which) {
         String password = this.passwordInput.getText().toString();
         String confirmation = this.confirmInput.getText().toString();
         // Both entries must be 3 to 32 characters long. For example, "12" fails here with the
         // register tips toast, while "1234" and "1243" pass on to the equality check.
         if(password != null && password.length() >= 3 && password.length() <= 32 && confirmation != null && confirmation.length() >= 3 && confirmation.length() <= 32) {
            if(password != null && password.length() != 0 && confirmation != null && confirmation.length() != 0) {
               // Equal entries refresh the list and notify listeners, then save the password
               // encrypted under "ESEC1003" and mark entry active. Unequal entries only show a
               // toast and save nothing.
               if(password.equals(confirmation)) {
                  SecureModeClickListener.this.conversationList.refreshList();
                  Iterator iterator = ConversationList.positionListeners.iterator();

                  while(iterator.hasNext()) {
                     PositionListener listener = (PositionListener)iterator.next();
                     listener.onPosition(ConversationList.currentPosition);
                  }

                  PreferenceStore.putEncryptedString(SecureModeClickListener.this.conversationList, "ESEC1003", password);
                  PassWordEnterView.setPasswordEntryActive(true);
               } else {
                  (new Toast(SecureModeClickListener.this.conversationList)).makeText(SecureModeClickListener.this.conversationList, "两次输入的密码不同", 1).show();
               }
            } else {
               (new Toast(SecureModeClickListener.this.conversationList)).makeText(SecureModeClickListener.this.conversationList, SecureModeClickListener.this.conversationList.getResources().getString(R.string.unregister_user_tips_for_keyinput_login), 1).show();
            }
         } else {
            (new Toast(SecureModeClickListener.this.conversationList)).makeText(SecureModeClickListener.this.conversationList, SecureModeClickListener.this.conversationList.getResources().getString(R.string.register_user_tips_for_keyinput_login), 1).show();
         }
      }
   }

   /**
    * Cancel handler of the set-password dialog; it only dismisses the dialog.
    */
   private class DismissDialogListener2 implements DialogInterface.OnClickListener {
      public void onClick(DialogInterface dialog, int which) {
         dialog.dismiss();
      }
   }

   /**
    * OK handler of the verify dialog. It compares the typed text against the password captured
    * when the dialog was built, not against a fresh read.
    */
   private class PasswordVerifyListener implements DialogInterface.OnClickListener {
      private final String expectedPassword;
      private final EditText passwordInput;

      PasswordVerifyListener(EditText passwordInput, String expectedPassword) {
         this.passwordInput = passwordInput;
         this.expectedPassword = expectedPassword;
      }

      public void onClick(DialogInterface dialog, int which) {
         String password = this.passwordInput.getText().toString();
         // A match clears the lockout counter before unlocking. Any miss, including empty input,
         // counts as a wrong attempt; a miss of the stored length was already counted by the watcher.
         if(password != null && passwordMatches(password, this.expectedPassword)) {
            PasswordLockout.resetAttempts(SecureModeClickListener.this.conversationList);
            SecureModeClickListener.this.conversationList.refreshList();
            Iterator iterator = ConversationList.positionListeners.iterator();

            while(iterator.hasNext()) {
               PositionListener listener = (PositionListener)iterator.next();
               listener.onPosition(ConversationList.currentPosition);
            }

            PassWordEnterView.setPasswordEntryActive(true);
         } else {
            // For a stored 4-character password, a wrong 3- or 5-character entry is counted here.
            // A wrong 4-character entry is not counted here.
            if(this.expectedPassword == null || this.expectedPassword.length() == 0 || password.length() != this.expectedPassword.length()) {
               PasswordLockout.countWrongAttempt(SecureModeClickListener.this.conversationList);
            }
            (new Toast(SecureModeClickListener.this.conversationList)).makeText(SecureModeClickListener.this.conversationList, SecureModeClickListener.this.conversationList.getResources().getString(R.string.wrong_secure_password), 1).show();
         }
      }
   }

   /**
    * Neutral button of the verify dialog; it asks PasswordLockout to send a password reminder,
    * with the list as context.
    */
   private class RetrievePasswordListener implements DialogInterface.OnClickListener {
      public void onClick(DialogInterface dialog, int which) {
         PasswordLockout.sendPasswordReminder(SecureModeClickListener.this.conversationList);
      }
   }

   /**
    * Cancel handler of the verify dialog; it has no action of its own.
    */
   private class EmptyCancelListener implements DialogInterface.OnClickListener {
      public void onClick(DialogInterface dialog, int which) {
      }
   }

   /**
    * Checks the password after every edit of the verify field, so a correct entry unlocks without
    * pressing OK.
    */
   private class PasswordTextWatcher implements TextWatcher {
      private final CustomAlertDialog dialog;

      PasswordTextWatcher(CustomAlertDialog dialog) {
         this.dialog = dialog;
      }

      public void afterTextChanged(Editable editable) {
         // Re-reads the stored password on each change instead of using the value captured when
         // the dialog was built.
         String savedPassword = PreferenceStore.getEncryptedString(SecureModeClickListener.this.conversationList, "ESEC1003", "");
         String entered = editable.toString();
         // A match resets the lockout counter, runs the same refresh and notify sequence, marks
         // entry active and closes the dialog.
         if(passwordMatches(entered, savedPassword)) {
            PasswordLockout.resetAttempts(SecureModeClickListener.this.conversationList);
            SecureModeClickListener.this.conversationList.refreshList();
            Iterator iterator = ConversationList.positionListeners.iterator();

            while(iterator.hasNext()) {
               PositionListener listener = (PositionListener)iterator.next();
               listener.onPosition(ConversationList.currentPosition);
            }

            PassWordEnterView.setPasswordEntryActive(true);
            this.dialog.dismiss();
         } else if(savedPassword.length() > 0 && entered.length() == savedPassword.length()) {
            PasswordLockout.countWrongAttempt(SecureModeClickListener.this.conversationList);
         }
      }

      /**
       * Only afterTextChanged does work; the other two callbacks exist because TextWatcher
       * requires them.
       */
      public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
      }

      public void onTextChanged(CharSequence sequence, int start, int before, int count) {
      }
   }
}
