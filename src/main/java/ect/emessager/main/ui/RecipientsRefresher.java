/*
 * Picks the current recipients, stores them in the activity and updates the header. When the
 * recipients editor is visible it is always the source. Otherwise selection mode 1 reads the
 * static currentConversation, and any other mode calls getRecipientsFromConversation.
 */
package ect.emessager.main.ui;

import ect.emessager.main.data.RecipientList;

class RecipientsRefresher implements Runnable {
	final ComposeMessageActivity activity;
	RecipientsRefresher(ComposeMessageActivity activity) {
    	this.activity = activity;
    }
	
	@Override
	public void run() {
		RecipientList recipients;
		if (ConversationList.getSelectionMode() == 1) {
			if (activity.isEditorVisible()) {
		        recipients = activity.recipientsEditor
		                .getRecipientList();
		    } else {
		    	recipients = ComposeMessageActivity.currentConversation.getRecipients();
		    }
		} else {
			if (activity.isEditorVisible()) {
				recipients = activity.recipientsEditor
		                .getRecipientList();
		    } else {
		    	recipients = activity.getRecipientsFromConversation();
		    }
		}
		ComposeMessageActivity.setRecipientList(activity, recipients);
		ComposeMessageActivity.updateRecipientHeader(activity, recipients);
	}
}
