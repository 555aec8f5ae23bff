/*
 * Refreshes the recipients header and online states on the compose screen while holding the shared
 * onlineStates lock. It clears the online-state map, then sets the recipients text and the value
 * to show, based on whether the list has zero, one or several entries. It records an online flag
 * per recipient, then walks a copy of that map to set the expand, send-button and subject
 * visibility and to show a recipient's state. It updates the title at the end unless an early
 * return skips it.
 */
package ect.emessager.main.ui;

import android.util.Log;

import ect.emessager.main.data.RecipientList;
import ect.emessager.main.ui.chat.ImManager;
import ect.emessager.main.util.NumberNormalizer;
import ect.emessager.main.util.SimInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

class RecipientsLoader
  implements Runnable
{
  final ComposeMessageActivity activity;
  private final RecipientList recipients;

  RecipientsLoader(ComposeMessageActivity paramComposeMessageActivity, RecipientList paramRecipientList)
  {
    this.activity = paramComposeMessageActivity;
    this.recipients = paramRecipientList;
  }

  public void run()
  {
    synchronized (ImManager.onlineStates)
    {
      String imsi = SimInfo.getImsi(this.activity);
      ImManager.getInstance().getOnlineStates().clear();
      // The text is reset first. The one-recipient case leaves it empty for the special number
      // checked below, while the other paths overwrite it.
      ComposeMessageActivity.setRecipientsText(this.activity, "");
      String s1;
      switch (this.recipients.size())
      {
        
      // With no recipients, the value falls back to whatever is typed in the editor, or to empty
      // if there is no editor.
      case 0:
        String s2 = "";
        if (this.activity.recipientsEditor != null) {
          s2 = this.activity.recipientsEditor.getText().toString();
        }
        ComposeMessageActivity.setRecipientsText(this.activity, s2);
        s1 = s2;
        break;
      case 1:
      {
        String name = this.recipients.get(0).getName();
        String s = this.recipients.get(0).getNumber().trim();
        // toInternationalNumber can return null, so each comparison with the special number checks
        // for null first.
        String tmpStr = NumberNormalizer.toInternationalNumber(imsi, s);
        if (tmpStr != null && tmpStr.equals("+8600000000000")) {
          name = "小e秘书";
        }
        // An online friend is stored under the normalized number, and an offline one under the raw
        // trimmed number. The map keys can therefore take different forms depending on the state.
        boolean bool = ImManager.getInstance().isFriendOnline(this.activity, s);
        if (bool) {
          ImManager.getInstance().getOnlineStates().put(tmpStr, bool);
        } else {
          ImManager.getInstance().getOnlineStates().put(s, Boolean.valueOf(false));
        }
        s1 = name;
        // The special number gets the fixed display name but no recipients text.
        if (tmpStr == null || !tmpStr.equals("+8600000000000"))
          ComposeMessageActivity.setRecipientsText(this.activity, s);
        break;
      }
      default:
      {
        // s3 holds the serialized recipients joined by commas and s4 the formatted names. The
        // names become the recipients text, while s3 is split back into numbers to record each
        // online state.
        String s3 = this.recipients.serialize(",");
        String s4 = this.recipients.formatNames(",");
        ComposeMessageActivity.setRecipientsText(this.activity, s4);
        String[] arrayOfString2 = s3.split(",");
        int j = arrayOfString2.length;
        // For example, "a,b" splits into two entries; when k reaches 2 the loop ends and s1
        // becomes the whole joined string.
        for (int k = 0;; k++)
        {
          if (k >= j)
          {
            s1 = s3;
            break;
          }
          String s = arrayOfString2[k];
          String tmpStr = NumberNormalizer.toInternationalNumber(imsi, s);
          boolean bool = ImManager.getInstance().isFriendOnline(this.activity, s);
          if (bool)
          {
            ImManager.getInstance().getOnlineStates().put(tmpStr, bool);
            continue;
          }
          ImManager.getInstance().getOnlineStates().put(s, Boolean.valueOf(false));
        }
        break;
      }
      }
      // A null s1, possible when the single recipient has no name, skips both branches. A
      // non-empty value is shown as contact names, and an empty one hides the subject.
      if (s1 != null) {
        if (s1.length() > 0) {
          ComposeMessageActivity.showContactNames(this.activity, s1);
        } else {
          this.activity.hideSubject();
        }
      }
        // The online states of these recipients, filled above; iterating this copy means changes
        // to the shared map during the loop do not affect it.
        Map states = new HashMap(ImManager.getInstance().getOnlineStates());
      // An empty map skips to case 0, which disables the send button and hides the subject.
      // Otherwise each key is handled in turn.
      switch (states.size())
      {
        
      default:
        for (String key : (Set<String>) states.keySet())
        {
            // The special number skips the online handling and shows the blocked message instead.
            if (!key.equals("+8600000000000")) {
	          // With more than one state, 8 is passed; with exactly one, 0 is passed.
	          if (states.size() > 1) {
	            ComposeMessageActivity.setExpandVisibility(this.activity, 8);
	          } else {
	            ComposeMessageActivity.setExpandVisibility(this.activity, 0);
	          }
	          // The two branches differ in one argument: with exactly one online recipient, the
	          // send button state gets 0 when XMPP is enabled and 8 when it is not.
	          if (ImManager.getInstance().isXmppEnabled()) {
	            try
	            {
	              this.activity.setRecipientOnline((Boolean)states.get(key));
	              if (!((Boolean)states.get(key)))
	              {
	                ComposeMessageActivity.setSendButtonState(this.activity, false, 8);
	              } else {
	                if (states.size() == 1) {
	                  ComposeMessageActivity.setSendButtonState(this.activity, true, 0);
	                }
	                Object[] arrayOfObject = ImManager.getInstance().getFriendInfo(this.activity, key);
	                // Missing or short friend info returns from run at once, skipping later keys
	                // and updateTitle. Leaving the synchronized block still releases the lock.
	                if ((arrayOfObject == null) || (arrayOfObject.length < 2))
	                {
	                  return;
	                }
	                // getFriendInfo is called a second time here, and element 1 of its result is
	                // shown as the recipient's state.
	                this.activity.showRecipientState(key, (String)ImManager.getInstance().getFriendInfo(this.activity, key)[1]);
	                this.activity.updateSendButton();
	              }
	            }
	            catch (Exception localException2)
	            {
	              localException2.printStackTrace();
	              Log.e("GET_FIREND_PHONENUMBER", localException2.toString());
	            }
	          } else {
	            try
	            {
	              this.activity.setRecipientOnline((Boolean)states.get(key));
	              if (!((Boolean)states.get(key)))
	              {
	                ComposeMessageActivity.setSendButtonState(this.activity, false, 8);
	              } else {
	                if (states.size() == 1) {
	                  ComposeMessageActivity.setSendButtonState(this.activity, true, 8);
	                }
	                Object[] arrayOfObject = ImManager.getInstance().getFriendInfo(this.activity, key);
	                if ((arrayOfObject == null) || (arrayOfObject.length < 2))
	                {
	                  return;
	                }
	                this.activity.showRecipientState(key, (String)ImManager.getInstance().getFriendInfo(this.activity, key)[1]);
	                this.activity.updateSendButton();
	              }
	            }
	            catch (Exception localException1)
	            {
	              localException1.printStackTrace();
	              Log.e("GET_FIREND_PHONENUMBER", localException1.toString());
	            }
	          }
	          ComposeMessageActivity.setSubjectVisibility(this.activity, 0);
            } else {
              this.activity.showBlockedMessage();
            }
        }
        break;
      case 0:
        this.activity.updateSendButton();
        ComposeMessageActivity.setSendButtonState(this.activity, false, 8);
        ComposeMessageActivity.setSubjectVisibility(this.activity, 8);
        break;
      }
        // This is reached only if no early return happened in the loop above.
        this.activity.updateTitle();
    }
  }
}
