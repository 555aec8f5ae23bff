package com.ixvafen;

/**
 * A listener that SmsStore keeps for changes of the secure message store.
 */
public interface SmsListener {
}
