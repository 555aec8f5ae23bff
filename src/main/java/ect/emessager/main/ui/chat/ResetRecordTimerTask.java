/*
 * Starts or restarts the owner's recording time limit. It creates one 20 s RecordTimeLimitTimer on
 * first use and keeps reusing it.
 */
package ect.emessager.main.ui.chat;

  class ResetRecordTimerTask implements Runnable
  {
    ResetRecordTimerTask(ImManager owner)
    {
      this.owner = owner;
    }

    final ImManager owner;

    @Override
    public void run() {
      if (owner.registerTimer == null) {
        owner.registerTimer = new RecordTimeLimitTimer(this, 20000L, 20000L);
      }//endif
      // Cancel before start so a repeated call restarts the countdown from the full 20 s instead
      // of running two.
      owner.registerTimer.cancel();
      owner.registerTimer.start();
    }
  }
