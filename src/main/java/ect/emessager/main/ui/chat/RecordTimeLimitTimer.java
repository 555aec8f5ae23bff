/*
 * Countdown that ends a voice recording when its time limit runs out. It is created and restarted
 * by ResetRecordTimerTask with a 20 s duration. On finish it stops and releases the owner's
 * recorder and sends the recorded file as an attachment. It then marks recording suspended and
 * posts a limit notice to the UI.
 */
package ect.emessager.main.ui.chat;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;

import ect.emessager.main.R;
import ect.emessager.main.ui.ComposeMessageActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

  class RecordTimeLimitTimer extends CountDownTimer
  {
    final ResetRecordTimerTask task;
    RecordTimeLimitTimer(ResetRecordTimerTask task, long millisInFuture, long countDownInterval)
    {
      super(millisInFuture, countDownInterval);
      this.task = task;
    }

    @Override
    public void onFinish() {
      // When recording is already suspended, nothing is done, so an expiry after the user stopped
      // does not send twice.
      if (!task.owner.isRecordingSuspended())
      {
        SimpleDateFormat.getDateInstance(1, Locale.CHINA);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String nowTime = formatter.format(curDate);
        // The recorder is always released and set to null in finally, so a new recording must
        // create a new recorder.
        if (task.owner.recorder != null) {
          try {
            // If stop throws IllegalStateException, the UI reset is skipped, but the recorder is
            // still released and the recording below is still saved when recordPath is
            // set.
            task.owner.recorder.stop();//停止按钮，保存语音

            ComposeMessageActivity.resetRecordUi();
          } catch (IllegalStateException e) {
            e.printStackTrace();
          } finally {
            task.owner.recorder.release();
            task.owner.recorder = null;
          }//end try
          // Sending uses the owner's chat context, friends map and stores. It needs recordPath set
          // by whoever started recording.
          if (task.owner.recordPath != null) {
            task.owner.sendAttachment(task.owner.chatContext, task.owner.recordPath, task.owner.friendsMap, 
              task.owner.attachmentStore, task.owner.messageStore);

            // Setting suspended here blocks a second send if onFinish runs again before recording
            // restarts.
            task.owner.setRecordingSuspended(true);
            Message cmessage=ImManager.uiHandler.obtainMessage();
            Bundle cbundle=new Bundle();
            cbundle.putString("error", task.owner.chatContext.getString(R.string.record_time_limit_notification));
            cmessage.setData(cbundle);
            cmessage.obj=task.owner.chatContext;
            cmessage.sendToTarget();
          }//endif
        }//endif
      }//endif
    }//end onFinish

    @Override
    public void onTick(long millisUntilFinished) {
    }//end onTick
  }//end class RecordTimeLimitTimer
