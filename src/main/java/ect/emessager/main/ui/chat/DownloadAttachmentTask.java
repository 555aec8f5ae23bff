/*
 * Downloads one received attachment to external storage and then points its stored message at the
 * local copy. The download goes into a receiveFile/<userId>/<type>/ folder, and the path is
 * checked so it stays inside the receiveFile folder. It makes up to three download attempts. On
 * success it updates the SMS body, looks up the message's thread in the plain database and then
 * the secure one, and notifies that thread. It may also auto-play the file. Errors go to the UI
 * through ImManager.uiHandler as a Bundle with an "error" string and the context as obj.
 */
package ect.emessager.main.ui.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ixvafen.Conversation;
import com.ixvafen.SmsStore;

import com.util.DatabaseHelper;

import ect.emessager.main.R;
import ect.emessager.main.disposal.Reporter;
import ect.emessager.main.util.DateUtil;
import ect.emessager.main.util.FileUtil;

import java.io.File;
import java.io.IOException;

  class DownloadAttachmentTask implements Runnable
  {
    /**
     * fileMaxSize2 must be decimal text that Long.parseLong accepts. duration2 is only used for
     * audio, where it is appended to the stored path after an '&'.
     */
    DownloadAttachmentTask(String fileMaxSize2, String mimeType2, String imminemyid2, String imminefilename2, String duration2, String url2, Context context2, String messageId)
    {
      this.fileSize = fileMaxSize2;
      this.mimeType = mimeType2;
      this.userId = imminemyid2;
      this.fileName = imminefilename2;
      this.duration = duration2;
      this.downloadUrl = url2;
      this.context = context2;
      this.messageId = messageId;
    }//end constructor

    private final String fileSize;
    private final String mimeType;
    private final String userId;
    private final String fileName;
    private final String duration;
    private final String downloadUrl;
    private final Context context;
    private final String messageId;

    @Override
    public void run() {
      try{
        String downloadfilePath="";
        String savePath="";
        String url=downloadUrl;
        // Needs free space that is nonzero and at least twice the declared size. For example, a
        // 3000-byte file needs 6000 bytes free. A non-numeric size throws NumberFormatException,
        // which the outer catch only logs.
        if((FileUtil.getAvailableSpace()!=0) && (FileUtil.getAvailableSpace() >=Long.parseLong(fileSize)*2) ){//有SD卡并且空间足够
          if(FileUtil.getMediaType(mimeType).equals("image")){//图片，路径/image 
            savePath=Environment.getExternalStorageDirectory()+"/eMessager/receiveFile/"+userId+"/image/";//获取应用data目录
            downloadfilePath=savePath+fileName;
          }else if(FileUtil.getMediaType(mimeType).equals("audio")){//语音，路径/audio
            // For audio, the path written into the message body is "<dir><fileName>&<duration>".
            // The file itself is still saved under fileName alone.
            String audioFilePath= duration;
            savePath=Environment.getExternalStorageDirectory()+"/eMessager/receiveFile/"+userId+"/audio/";//获取应用data目录
            downloadfilePath=savePath+fileName+"&"+audioFilePath;
          }else if(FileUtil.getMediaType(mimeType).equals("video")){//视频，路径/video
            savePath=Environment.getExternalStorageDirectory()+"/eMessager/receiveFile/"+userId+"/video/";//获取应用data目录
            downloadfilePath=savePath+fileName;
          }else{//其他，路径/other
            savePath=Environment.getExternalStorageDirectory()+"/eMessager/receiveFile/"+userId+"/other/";//获取应用data目录
            downloadfilePath=savePath+fileName;
          }//endif
          // Canonicalising resolves any "..", so a userId or fileName that climbs out of
          // receiveFile fails the check. The check runs before anything is downloaded.
          File receiveDir = new File(Environment.getExternalStorageDirectory()+"/eMessager/receiveFile/");
          if (!isWithin(receiveDir, new File(savePath)) || !isWithin(receiveDir, new File(savePath, fileName))) {
            Log.w("2_DOWNLOAD_FILE_ERROR:", "invalid attachment path");
            return;
          }//endif
          // downloadFile returning -1 or -2 counts as failure, and any other value counts as
          // success. 255 is only the starting value, and the loop always replaces it.
          int downloader=255;
          boolean downLoadFlag = true;
          int count = 1;
          while(downLoadFlag){
            downloader = new FileUtil().downloadFile(url, savePath, fileName, fileSize, 1);
            switch (downloader) {
              case -2:
              case -1:
                // count goes 1→2→3 over the failures. On the third failure it reports and posts
                // error 506, then count becomes 4 and the loop stops. So there are at most three
                // attempts.
                if(count==3){
                  String logInfo = "downAttachmentFile_fail" + DateUtil.getCurrentTimestamp() +"_downloader file error";
                  Reporter.reportInBackground(context, logInfo);
                  Message cmessage = ImManager.uiHandler.obtainMessage();
                  Bundle cbundle = new Bundle();
                  cbundle.putString("error",  context.getString(R.string.im_network_error_506));
                  cmessage.setData(cbundle);
                  cmessage.obj = context;
                  cmessage.sendToTarget();
                }//endif
                count++;
                if(count>=4)downLoadFlag=false;
                break;
              default:
                downLoadFlag = false;
            }//end switch
          }//end while

          // Reached only when the last attempt did not return -1 or -2.
          if(downloader!=-1 && downloader!=-2 ){ //下载之后修改短信内容为这个文件的路径
            Conversation.updateSmsBody(context,messageId,downloadfilePath);

            String errorCode = "downAttachmentFile_success_" + DateUtil.getCurrentTimestamp() +  "_success";
            // The message's id_im is looked up first in the plain "ect-msg" database and, if
            // absent there, in the secure store. If neither has it, threadid stays 0 and thread 0
            // is still notified.
            DatabaseHelper dh8 = new DatabaseHelper(context, DatabaseHelper.getDatabasePath("ect-msg"));
            SQLiteDatabase db8 = dh8.getWritableDatabase() ;
            long threadid = 0;
            try {
            Cursor selected = db8.rawQuery("select * from sms where id_im = ?", new String[] {String.valueOf(messageId)});
            // The nested finally blocks close the cursors and then the database in reverse order
            // of opening, even when a query throws.
            try {
            if (selected.moveToNext()) {
              threadid = selected.getLong(selected.getColumnIndex("thread_id"));
            }else{
              SQLiteDatabase mSQLiteDatabaseEncr= SmsStore.getSecureDatabase(context);
              Cursor encrQuery = mSQLiteDatabaseEncr.query(
                "sms",
                null,
                "id_im = ?",
                new String[] {messageId},
                null, null, null);
              try {
                if (encrQuery.moveToNext()) {
                  threadid = encrQuery.getLong(encrQuery.getColumnIndex("thread_id"));
                }//endif
              } finally {
                encrQuery.close();
              }//end try
            }//endif
            } finally {
              selected.close();
            }//end try
            } finally {
              db8.close();
            }//end try
            Conversation.notifyThreadUpdated(threadid,1002);
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            // Auto-play is off unless the default preference "pref_key_auto_play" is true. When
            // on, it plays the file at savePath+fileName whatever its media type.
            boolean autoPlay = sp.getBoolean("pref_key_auto_play", false);
            if(autoPlay){
              try {
                // ImManager.mediaPlayer is one shared static player. Any earlier player is
                // released before a new one replaces it, and PlaybackCompletionListener clears it
                // when playback ends.
                if (ImManager.mediaPlayer != null) {
                  ImManager.mediaPlayer.release();
                }//endif
                ImManager.mediaPlayer = new MediaPlayer();
                ImManager.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
                String audioLocalPath = savePath+fileName;
                ImManager.mediaPlayer.setDataSource(audioLocalPath);
                ImManager.mediaPlayer.prepare();
                ImManager.mediaPlayer.start();
              }catch (IllegalArgumentException e) {
                e.printStackTrace();
                ImManager.mediaPlayer.release();
              }catch (IllegalStateException e) {
                e.printStackTrace();
                ImManager.mediaPlayer.release();
              }catch (IOException e) {
                e.printStackTrace();
                ImManager.mediaPlayer.release();
              }//end try
            }//endif
            // The success report is sent only after the body update, the thread notification and
            // any playback attempt.
            Reporter.reportInBackground(context, errorCode);
          }//endif
        }else{//SD卡有问题
          // Reached when there is no free space reported or too little of it. The UI gets the
          // storage error string instead of a download.
          Message cmessage=ImManager.uiHandler.obtainMessage();
          Bundle cbundle=new Bundle();
          cbundle.putString("error", context.getString(R.string.sd_error_or_Lack));
          cmessage.setData(cbundle);
          cmessage.obj=context;
          cmessage.sendToTarget();
        }//end if
      }catch (Exception e) {
        e.printStackTrace();
        Log.w("2_DOWNLOAD_FILE_ERROR:", e.toString());
      }//end try
    }//end run

    /**
     * True only when target's canonical path lies strictly below base. The appended separator
     * makes base itself and sibling names such as "receiveFileX" fail.
     */
    private static boolean isWithin(File base, File target) throws IOException {
      String basePath = base.getCanonicalPath();
      String targetPath = target.getCanonicalPath();
      return targetPath.startsWith(basePath + File.separator);
    }
  }//end class DownloadAttachmentTask
