/*
 * On dialog click, empties the list item's decryptKey so the next click on the decrypt control
 * runs its full key search again.
 */
package ect.emessager.main.ui;

import android.content.DialogInterface;

class ClearKeyListener implements DialogInterface.OnClickListener { 
	final DecryptClickListener owner;
	
		ClearKeyListener(DecryptClickListener owner) {
			this.owner = owner;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			owner.messageListItem.decryptKey="";
		}
	}
