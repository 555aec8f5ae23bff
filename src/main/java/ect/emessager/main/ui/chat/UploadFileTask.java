/*
 * Posts the file as a multipart "file" part with the owner's fileType. The form fields are from
 * (the part of the resource name before '@'), fileID and falseName from the message XML handler. A
 * reply counts as success when it contains "200" anywhere. The returned ID is the text between the
 * first '$' and the first '%'. The three failure paths post error 503, 507 or 508 and set the
 * recipients' status to 5.
 */
package ect.emessager.main.ui.chat;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import ect.emessager.main.R;
import ect.emessager.main.data.Account;
import ect.emessager.main.data.Conversation;
import ect.emessager.main.httpclient.FilePart;
import ect.emessager.main.httpclient.HttpUtil;
import ect.emessager.main.util.MessageXmlHandler;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

  /**
   * Uploads one attachment as a multipart form and retries at most three times. On success it
   * passes the server's returned ID to ImManager.finishUpload. Every failure path shows an
   * error and calls setMessagesStatus.
   */
  class UploadFileTask implements Runnable
  {
    UploadFileTask(ImManager owner, File file, MessageXmlHandler mxdr, Context context, List recipients, List members, Account account2, Conversation conv2, String messageId)
    {
      this.owner = owner;
      this.file = file;
      this.messageInfo = mxdr;
      this.context = context;
      this.recipients = recipients;
      this.members = members;
      this.account = account2;
      this.conversation = conv2;
      this.threadKey = messageId;
    }//end constructor

    private final File file;
    private final MessageXmlHandler messageInfo;
    private final Context context;
    private final List recipients;
    private final List members;
    private final Account account;
    private final Conversation conversation;
    private final String threadKey;

    @Override
    public void run() {
      try{
        String fileName = file.getName();
        FilePart filePart = new FilePart(fileName, file, "file", owner.fileType);
        // For example, a resource name "alice@host/res" gives "alice". A null resource name throws
        // here, which reaches the outer catch and error 508.
        String username = owner.getResourceName().split("@")[0];
        Map<String, String> formMap = new HashMap();
        formMap.put("from", username);
        formMap.put("fileID", messageInfo.getFileId());
        formMap.put("falseName", messageInfo.getFileGenName());
        StringBuffer response = null;
        boolean loopFlag = true;
        boolean uploaded = true;
        // count tracks attempts. Failures 1 and 2 retry, and the third shows error 503, sets count
        // to 4 and clears uploaded.
        int count = 1;
        try {
          while (loopFlag) {
            // An exception from postForm is not retried. It leaves the loop for the inner catch
            // and error 507.
            response = HttpUtil.postForm(
              RegisterHelper.getUploadUrl(context), 
              formMap, filePart);
            if (response.toString().indexOf("200") != -1) {
              loopFlag = false;
            } else {
              if (count == 3) {
                Message errmessage = ImManager.uiHandler.obtainMessage();
                Bundle bundle2 = new Bundle();
                bundle2.putString("error", 
                  context.getString(R.string.im_network_error_503));
                errmessage.setData(bundle2);
                errmessage.obj = context;
                errmessage.sendToTarget();
                ImManager.setMessagesStatus(owner, context, recipients, 5);
              }//endif
              count++; if (count >= 4) { loopFlag = false; uploaded = false; }
            }
          }//end while

          if (uploaded){
            // For example, "code 200 $ab12% ok" gives "ab12". A missing '%' makes substring throw,
            // which is handled as error 507.
            String returnID = response.substring(response.toString().indexOf("$") + 1, response.toString().indexOf("%"));
            ImManager.finishUpload(owner,context, messageInfo, members, returnID, account, conversation, recipients, threadKey);
          }//endIf
        } catch (Exception e) {
          Log.e("uploadFile error", e.toString());
          Message cmessage = ImManager.uiHandler.obtainMessage();
          Bundle cbundle = new Bundle();
          cbundle.putString("error", context.getString(R.string.im_network_error_507));
          cmessage.setData(cbundle);
          cmessage.obj = context;
          cmessage.sendToTarget();
          ImManager.setMessagesStatus(owner,context, recipients, 5);
        }
      }catch (Exception e) {
        Log.w("EXCEPTION", e.toString());
        Message cmessage = ImManager.uiHandler.obtainMessage();
        Bundle cbundle = new Bundle();
        cbundle.putString("error", 
          context.getString(R.string.im_network_error_508));
        cmessage.setData(cbundle);
        cmessage.obj = context;
        cmessage.sendToTarget();
        ImManager.setMessagesStatus(owner,context, recipients, 5);
        e.printStackTrace();
      }//end try
    }//end run

    final ImManager owner;
  }//end class UploadFileTask
