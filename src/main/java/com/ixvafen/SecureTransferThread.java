/*
 * Thread that runs the given runnable and keeps its SecureTransferListener.
 */
package com.ixvafen;

class SecureTransferThread extends Thread {
   final SecureTransferListener parent;

   SecureTransferThread(final SecureTransferListener parent, final Runnable runnable) {
      super(runnable);
      this.parent = parent;
   }
}
