/*
 * Countdown that shows the remaining whole seconds on the alarm's text view at each tick and
 * finishes the alarm when time runs out.
 */
package ect.emessager.main.ui;

import android.os.CountDownTimer;

class DeleteSmsCountdownTimer extends CountDownTimer
{
  final DeleteSmsAlarm alarm;

  DeleteSmsCountdownTimer(DeleteSmsAlarm paramDeleteSmsAlarm, long paramLong1, long paramLong2)
  {
    super(paramLong1, paramLong2);
    this.alarm = paramDeleteSmsAlarm;
  }

  public void onFinish()
  {
    this.alarm.finish();
  }

  public void onTick(long paramLong)
  {
    // Integer division truncates: 4500 ms remaining displays "4 S ".
    this.alarm.currentTextView.setText(paramLong / 1000L + " S ");
  }
}
