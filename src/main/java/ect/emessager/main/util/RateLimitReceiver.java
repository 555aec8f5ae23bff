/*
 * Handles the RATE_LIMIT_CONFIRMED broadcast: the "answer" extra, false when absent, is stored in
 * the owner's answerState, and threads waiting on this receiver are woken.
 */
package ect.emessager.main.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;


class RateLimitReceiver extends BroadcastReceiver
{

  final RateLimitGate owner;

  RateLimitReceiver(RateLimitGate owner)
  {
    this.owner  = owner;
  }

  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();

    if("ect.emessager.main.RATE_LIMIT_CONFIRMED".equals(action))
    {
      boolean consent = intent.getBooleanExtra("answer",false);
      // notifyAll wakes only threads waiting on this receiver's own monitor, so a waiter must
      // synchronize on the receiver rather than on the owner.
      synchronized(this)
      {
	// 1 = allowed, 2 = denied
	owner.answerState = consent
	  ? 1
	  : 2;

	notifyAll();
      }
    }
  }
}
