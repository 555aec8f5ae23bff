/*
 * Sends one chat message through ImManager for a given thread, address and contact after clearing
 * the compose editor, then sets the send button from whatever the editor holds afterwards.
 */
package ect.emessager.main.ui;

import ect.emessager.main.ui.chat.ImManager;

class SendMessageRunnable2 implements Runnable {
    final ComposeMessageActivity activity;
    private final String address;
    private final String contact;
    private final String message;
    private final long threadId;

    SendMessageRunnable2(ComposeMessageActivity composemessageactivity, long l, String s, String s1, String s2) {
        activity = composemessageactivity;
        threadId = l;
        address = s;
        message = s1;
        contact = s2;
    }

    @Override
    public void run() {
        // The body is taken from the stored message field, so clearing the view first does not
        // affect what is sent.
        activity.textEditor.setText(null);
        ImManager.getInstance().sendMessage(threadId, activity, address, message, contact);
        if (activity.textEditor.getText().toString().length() > 0)
            activity.sendButton.setEnabled(true);
        else
            activity.sendButton.setEnabled(false);
    }
}
