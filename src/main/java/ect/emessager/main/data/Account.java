package ect.emessager.main.data;

import android.content.Context;

/**
 * The name the IM code and the compose screen give to the message being written (MessageSender).
 */
public class Account extends MessageSender {
    public Account(Context context) {
        super(context);
    }
}
