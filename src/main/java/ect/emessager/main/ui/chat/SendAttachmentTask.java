package ect.emessager.main.ui.chat;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.webkit.MimeTypeMap;

import ect.emessager.main.R;
import ect.emessager.main.data.Account;
import ect.emessager.main.data.Conversation;
import ect.emessager.main.util.FileUtil;
import ect.emessager.main.util.MessageXmlHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.IQ;

/**
 * Sends a file (a voice recording or a picked attachment). A message is saved for each recipient
 * that is an IM user, the upload is announced to the server (uploadBegin, the IM recipients as
 * description) and the file goes to UploadFileTask. The other recipients get the file by SMS once
 * the upload is finished. When the server does not take the upload, the saved messages fail.
 */
class SendAttachmentTask implements Runnable {
  final ImManager owner;
  private final String path;
  private final Context context;
  private final Map<String, Boolean> recipients;
  private final Conversation conversation;
  private final Account account;

  SendAttachmentTask(ImManager owner, String path, Context context, Map<String, Boolean> recipients, Conversation conversation,
      Account account) {
    this.owner = owner;
    this.path = path;
    this.context = context;
    this.recipients = recipients;
    this.conversation = conversation;
    this.account = account;
  }

  @Override
  public void run() {
    File file = new File(path);
    String category = FileUtil.getMimeCategory(file.getName());
    String extension = file.getName().substring(file.getName().lastIndexOf('.') + 1).toLowerCase();
    owner.fileType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    // IM users ("a;b;") get the file over IM, the others by SMS.
    StringBuilder imNumbers = new StringBuilder();
    List<String> smsNumbers = new ArrayList<String>();
    for (Map.Entry<String, Boolean> entry : recipients.entrySet()) {
      if (Boolean.TRUE.equals(entry.getValue()))
        imNumbers.append(entry.getKey()).append(';');
      else
        smsNumbers.add(entry.getKey());
    }
    List<String> messageIds = owner.saveAttachmentMessages(conversation.getThreadId(), context, imNumbers.toString(), null, path, category);
    IQ response = ImManager.beginUpload(owner, file, imNumbers.toString(), category);
    if (response != null && response.getType().equals(IQ.Type.RESULT)) {
      MessageXmlHandler xmlHandler = ImManager.parseXml(owner, response.toXML());
      ImManager.startUpload(owner, context, file, category, smsNumbers, account, conversation, xmlHandler, messageIds);
    } else {
      Message message = ImManager.uiHandler.obtainMessage();
      Bundle bundle = new Bundle();
      bundle.putString("error", context.getString(response == null ? R.string.im_network_error_501 : R.string.im_network_error_502));
      message.setData(bundle);
      message.obj = context;
      message.sendToTarget();
      ImManager.setMessagesStatus(owner, context, messageIds, 5);
    }
  }
}
