/*
 * Waits one countdown, as configured by BootForPhoneLock (60 s in 2 s ticks that do nothing), then
 * checks the SIM. A ready SIM is handed to the anti-theft check; otherwise the receiver's timer is
 * restarted after a one-second pause.
 */
package security.Setting.Recevier;

import android.content.Context;
import android.os.CountDownTimer;

import ect.emessager.main.util.SimInfo;

import security.Setting.util.AntiTheftHelper;

class LockCountDownTimer extends CountDownTimer {
	final BootForPhoneLock receiver;
	private final Context context;

	LockCountDownTimer(BootForPhoneLock lockReceiver, long millisInFuture,
			long countDownInterval, Context application) {
		super(millisInFuture, countDownInterval);
		receiver = lockReceiver;
		context = application;
	}

	@Override
	public void onFinish() 
	{
		// Check the sim information after the count down finished.
		if (SimInfo.isSimReady(context)) 
		{
			AntiTheftHelper.handleSimChanged(context, false, "", "");
		} 
		else 
		{
			// Restart the timer while the retry count is at most 10.
			if (BootForPhoneLock.retryCount <= 10) 
			{
				try 
				{
					Thread.sleep(1000);
					receiver.startLockTimer(context);
					// The count starts at 0 and the check allows values up to 10, so at most 11
					// restarts happen before retries stop.
					BootForPhoneLock.retryCount += 1;
				} 
				catch (InterruptedException e) 
				{
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}
}
