/*
 * On click, posts a message carrying the fixed code what to the editor's mHandler, with no
 * arguments or payload.
 */
package ect.emessager.main.ui;

import android.os.Message;
import android.view.View;

class SendMessageListener implements View.OnClickListener {
		private int what;
		final AttachmentEditor mEditor;

		public SendMessageListener(AttachmentEditor editor, int what) {
			mEditor = editor;
			this.what = what;
		}

		@Override
		public void onClick(View v) {
			Message.obtain(mEditor.mHandler, what).sendToTarget();
		}
	}
