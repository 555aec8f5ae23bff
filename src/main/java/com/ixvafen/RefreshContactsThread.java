/*
 * Thread that runs the given runnable and keeps a reference to its SecureTransferListener.
 */
package com.ixvafen;

class RefreshContactsThread extends Thread {
   final SecureTransferListener parent;

   RefreshContactsThread( final SecureTransferListener parent,  final Runnable runnable) {
      super(runnable);
      this.parent = parent;
   }
}
