package ect.emessager.main.ui.chat;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;

import com.zaldevo.common.AesHexCipher;
import com.zaldevo.common.CustomDialogBuilder;
import com.zaldevo.common.TagCodec;
import com.ixvafen.ContactDao;
import com.ixvafen.SmsStore;
import com.util.DatabaseHelper;

import ect.emessager.main.data.Account;
import ect.emessager.main.data.ContactInfo;
import ect.emessager.main.data.ContactManager;
import ect.emessager.main.data.Conversation;
import ect.emessager.main.data.RecentUserDbHelper;
import ect.emessager.main.data.ThrottledTaskQueue;
import ect.emessager.main.db.MyFirendsSQLiteOption;
import ect.emessager.main.disposal.ConnConfigFetcher;
import ect.emessager.sim.DeviceInfo;
import ect.emessager.main.disposal.LogHelper;
import ect.emessager.main.disposal.Reporter;
import ect.emessager.main.network.NetworkUtil;
import ect.emessager.main.transaction.MessagingNotification;
import ect.emessager.main.ui.ComposeMessageActivity;
import ect.emessager.main.ui.ConversationList;
import ect.emessager.main.ui.im.callback.CredentialsCallback;
import ect.emessager.main.ui.im.callback.StateCallback;
import ect.emessager.main.ui.im.callback.StatusCallback;
import ect.emessager.main.ui.im.packet.FileTransferQueryParser;
import ect.emessager.main.util.DateUtil;
import ect.emessager.main.util.FileUtil;
import ect.emessager.main.util.MessageXmlHandler;
import ect.emessager.main.payment.Base64Codec;
import ect.emessager.main.util.NumberNormalizer;
import ect.emessager.main.util.SimInfo;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smack.provider.ProviderManager;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ImManager
{
  /**
   * The lazily created instance returned by getInstance; it stays null until the first call.
   */
  private static ImManager instance;
  /**
   * Receives onRefresh after an incoming message's sender has been recorded as a recent user;
   * while it is null nobody is told.
   */
  public static ActionCallback listener;
  static MediaPlayer mediaPlayer;
  /**
   * Application context set by initialize, setAppContext and updateAppContext. processPacket,
   * processPresence and isSimChanged use it because packets and presences arrive without a context
   * of their own.
   */
  static Context appContext;
  /**
   * Listeners told of state changes. Each notify clones the set under its lock before looping, so
   * a callback may add or remove listeners without breaking the iteration.
   */
  private static final HashSet<ValueCallback> statusListeners = new HashSet<ValueCallback>();
  /**
   * Online flags per key, shared by all users of the class. Iterating a synchronized map needs its
   * lock, which getOnlineStatesCopy takes; processPresence compares the single key of a one-entry
   * map with each batch number.
   */
  public static Map<String, Boolean> onlineStates = Collections.synchronizedMap(new HashMap<String, Boolean>());
  private static final Integer retryLimit = Integer.valueOf(3);
  private static Object syncLock = new Object();
  /**
   * Receives the upload errors of completeUpload: each message carries the text under "error" in
   * its bundle and the Context in obj.
   */
  static Handler uiHandler = new ErrorToastHandler();
  /**
   * Set by loadFriendsToMemory when a load is asked for while another is still running, so the
   * later request is recorded instead of starting a second thread.
   */
  static boolean friendsReloadPending = false;
  /**
   * Counts calls to loadFriendsToMemory; only the log line reads it.
   */
  private static int loadCount = 0;

  /**
   * Recording state stored by postRecordTask for ResetRecordTimerTask to pick up from the manager.
   */
  Context chatContext;
  MediaRecorder recorder;
  String recordPath;
  Map<String, Boolean> friendsMap;
  Account attachmentStore;
  Conversation messageStore;
  private Intent messagePlayerIntent;
  private CredentialsCallback credentialsCallback;
  StateCallback stateCallback;
  private StatusCallback statusCallback;
  private ConnectionConfiguration connectionConfig;
  /**
   * The current connection. Each connectToServer call made while the network is up replaces it, so
   * code that must act on one particular session keeps its own reference first, as logout does.
   */
  ImConnection xmppConnection;
  private ChatManager xmppSession;
  Roster xmppRoster;
  private LogoutListener logoutListener;
  private String serverName;
  /**
   * Key for the AES encryption of outgoing bodies, used only while encryptionMode is 1.
   */
  private String cipherKey;
  private String userName = "";
  /**
   * Passed to login as the second argument by connectAndLogin, so it serves as the login password.
   */
  private String userPhone = "";
  private String localPhone = "";
  /**
   * Full JID of the logged-in user, set by loginServer and used as the sender of outgoing messages
   * and IQs.
   */
  String resourceName = "";
  private boolean sendEnabled = true;
  /**
   * isEncrypted is true only for 1; any other value leaves bodies in plain text.
   */
  private byte encryptionMode = 0;
  private boolean autoReconnect = true;
  private Object stateLock = new Object();
  private Object loadLock = new Object();
  private int maxRetries = 5;
  /**
   * Created by initTaskQueue and used by postRecordTask, so initTaskQueue must run before any
   * recording task is posted.
   */
  private Handler handler = null;
  private int pendingState = 0;
  private boolean online = false;
  private boolean connectRetry = false;
  private boolean notifyEnabled = true;
  private boolean secureMode = false;
  private boolean waitingForSync = false;
  private boolean friendsLoaded = false;
  public boolean forceRefresh = false;
  private boolean reserved = false;
  private boolean friendsSyncing = false;
  private boolean restoring = false;
  private int count = 1;
  private int retryCount = 1;
  public int unreadCount = 0;
  private boolean inboxSync = false;
  private boolean xmppEnabled = false;
  private boolean inSync = false;
  private boolean searching = false;
  private boolean friendsReady = false;
  private boolean sendingPresence = false;
  /**
   * Chat sessions keyed by the bare number, not the JID. getOrCreateChat fills it,
   * removeChatSession drops a contact that goes off-line, and logout clears it so the next login
   * makes new chats on the new connection.
   */
  private Map<String, Chat> chatSessions = new HashMap<String, Chat>();
  /**
   * Friend table keyed by number. Each value is an 11-slot array: [0] number, [1] state
   * ("on-line", "off-line", "unknown", "N", "Favour", "OnPhone"), [5] an id ("-2" for strangers),
   * [8] the number syncContacts normalizes to find an old key, [9] "Y" for address-book entries
   * and "N" for others; addFriends also puts a ContactInfo in [10].
   */
  private Map<String, Object[]> friendStates = new HashMap<String, Object[]>();
  boolean friendsLoading = false;
  /**
   * Send timeouts keyed by packet id. They are added by sendMessage and cancelled by processPacket
   * on the packet thread, so both sides take this map's lock.
   */
  Map<String, CountDownTimer> pendingTimers = new HashMap<String, CountDownTimer>();
  /**
   * Sent messages waiting for a MSG_RESP receipt, keyed by packet id. The receipt handler reads
   * each one's subject ("msg" or "sms") to pick the next status, then removes it.
   */
  Map<String, org.jivesoftware.smack.packet.Message> pendingMessages = new HashMap<String, org.jivesoftware.smack.packet.Message>();
  /**
   * Timer of the latest sendMessage call only. Each timer is also stored in pendingTimers, and the
   * receipt cancels it there.
   */
  private CountDownTimer sendTimer = null;
  private CountDownTimer waitTimer = null;
  public CountDownTimer registerTimer = null;
  /**
   * Read on every row by importContacts and requestAllContactStates; once true, both close their
   * cursor and return early.
   */
  private boolean cancelRequested = false;
  private boolean readyFlag = true;
  private boolean friendsAllowed = true;
  private boolean dataSync = true;
  private boolean reservedOption = false;
  private int retryAttempts = 0;
  private boolean smsPending = false;
  private boolean retryPending = false;
  private boolean recovering = false;
  private boolean autoStart = true;
  private boolean reservedEnabled = true;
  private boolean pendingRegister = false;
  private Object unusedLock = new Object();
  private boolean reservedState = false;
  private int loginAttempts = 0;
  private boolean externalFlag = false;
  private boolean keepAlive = false;
  private boolean chatEnabled = false;
  private boolean groupEnabled = false;
  private boolean voiceEnabled = false;
  private boolean fileEnabled = false;
  private boolean videoEnabled = false;
  private boolean foreground = false;
  private boolean mainTop = false;
  private boolean keyguardLocked = false;
  /**
   * Runs the tasks given to runInBackground. It stays null until initTaskQueue.
   */
  private ThrottledTaskQueue taskQueue = null;
  private boolean threadSafe = true;
  String emptyValue = "";
  /**
   * fileType goes into every uploadBegin request; fileProperty is added only for the "audio"
   * category.
   */
  String fileType = "";
  String fileProperty = null;
  /**
   * Packet ids of recently handled messages for markMessageSeen. Together with recentMessageOrder
   * it never holds more than 200.
   */
  private SortedMap<String, Boolean> recentMessageIds = new TreeMap<String, Boolean>();
  // The ids of recentMessageIds in the order they arrived, oldest first.
  private LinkedList<String> recentMessageOrder = new LinkedList<String>();
  // Login: a login runs (loggingIn); the settings screens may start one (loginAllowed, idle) or a
  // SIM query (simCheck); registration may be opened (registerAllowed, registerIdle).
  private boolean loggingIn = false;
  private boolean loginAllowed = true;
  private boolean idle = true;
  private boolean simCheck = true;
  private boolean simChecked = false;
  private boolean registerAllowed = true;
  private boolean registerIdle = true;
  // The recording was already stopped and sent (by the time limit or by lifting the finger).
  private boolean recordingSuspended = false;
  // The registration SMS was already handed on.
  private boolean sessionActive = false;
  private boolean sleeping = false;
  private boolean reconnecting = false;
  // Requests put off on a cmwap APN, made again by NetworkListenHandler when the network changes.
  private boolean autoLoginPending = false;
  private boolean configFetchPending = false;
  private boolean clientTimePending = false;
  private boolean installInfoPending = false;
  private boolean clientInfoPending = false;
  private boolean softUpdatePending = false;
  private int networkChangeCount = 0;
  public boolean apnChangeInTime = false;

  private void setConnectRetry(boolean paramBoolean) {
    this.connectRetry = paramBoolean;
  }

  /**
   * Tells the server an upload has ended. It sends a SET filetrans IQ with option "uploadFinish"
   * and the file id and generated name from the parsed upload reply, then waits up to 10 seconds
   * for the matching reply. It returns null on a timeout or a send error. The query provider is
   * registered on every call, so the reply is parsed by FileTransferQueryParser even if nothing
   * registered it before.
   */
  private IQ sendUploadFinish(MessageXmlHandler xmlHandler) {
    ProviderManager.getInstance().addIQProvider("query", "jabber:iq:filetrans", new FileTransferQueryParser());
    FileTransferIq request = new FileTransferIq();
    request.setType(IQ.Type.SET);
    request.setOption("uploadFinish");
    request.setFileId(xmlHandler.getFileId());
    request.setFileName(xmlHandler.getFileGenName());
    request.setTo(getConnection().getServiceName());
    request.setFrom(getResourceName());
    // Filtering on this request's packet id and the IQ type picks its reply out of all incoming
    // packets; other IQs that arrive meanwhile are not taken.
    AndFilter filter = new AndFilter(new PacketIDFilter(request.getPacketID()), new PacketTypeFilter(IQ.class));
    PacketCollector collector = this.xmppConnection.createPacketCollector(filter);
    IQ response = null;
    try {
      getConnection().sendPacket(request);
      response = (IQ) collector.nextResult(10000L);
      collector.cancel();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return response;
  }

  // Accessors used by the helper tasks of this package.
  static IQ beginUpload(ImManager manager, File file, String description, String category) {
    return manager.sendUploadBegin(file, description, category);
  }

  /**
   * Opens an upload with a SET filetrans IQ, option "uploadBegin", carrying the file's name,
   * description, size in bytes and fileType. Category "audio" adds fileProperty. It waits up to 10
   * seconds for the matching reply and returns null on a timeout or a send error. The helper tasks
   * reach it through beginUpload.
   */
  private IQ sendUploadBegin(File file, String description, String category) {
    ProviderManager.getInstance().addIQProvider("query", "jabber:iq:filetrans", new FileTransferQueryParser());
    FileTransferIq request = new FileTransferIq();
    request.setType(IQ.Type.SET);
    request.setOption("uploadBegin");
    request.setFileName(file.getName());
    request.setFileDesc(description);
    request.setFileSize(String.valueOf(file.length()));
    request.setFileType(this.fileType);
    request.setTo(getConnection().getServiceName());
    request.setFrom(getResourceName());
    if (category.equals("audio")) {
      request.setFileProperty(this.fileProperty);
    }
    AndFilter filter = new AndFilter(new PacketIDFilter(request.getPacketID()), new PacketTypeFilter(IQ.class));
    PacketCollector collector = this.xmppConnection.createPacketCollector(filter);
    IQ response = null;
    try {
      getConnection().sendPacket(request);
      response = (IQ) collector.nextResult(10000L);
      collector.cancel();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return response;
  }

  /**
   * Ends an upload and then sends the notice message. sendUploadFinish is tried up to three times;
   * a RESULT reply stops the loop and sets the message ids to status 2. A reply of another type,
   * or no reply, is retried. On the third failure an error goes to uiHandler (network error 505
   * for a wrong reply, 504 for none) and the ids are set to status 5. For example, a null reply
   * followed by a RESULT means two tries and status 2.
   */
  private void completeUpload(Context context, MessageXmlHandler xmlHandler, List<String> recipients, String description,
      Account account, Conversation conversation, List<String> messageIds, String category) {
    int attempt = 1;
    boolean finished;
    while (true) {
      IQ response = sendUploadFinish(xmlHandler);
      if (response != null) {
        if (response.getType().equals(IQ.Type.RESULT)) {
          finished = true;
          break;
        }
        if (attempt == 3) {
          Message message = uiHandler.obtainMessage();
          Bundle bundle = new Bundle();
          bundle.putString("error", context.getString(ect.emessager.main.R.string.im_network_error_505));
          message.setData(bundle);
          message.obj = context;
          message.sendToTarget();
          updateThreadStatus(context, messageIds, 5);
        }
      } else if (attempt == 3) {
        Message message = uiHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString("error", context.getString(ect.emessager.main.R.string.im_network_error_504));
        message.setData(bundle);
        message.obj = context;
        message.sendToTarget();
        updateThreadStatus(context, messageIds, 5);
      }
      // Counts tries 1, 2 and 3. After a third failure ++attempt reaches 4 and the loop ends with
      // finished false.
      if (++attempt >= 4) {
        finished = false;
        break;
      }
    }
    if (finished) {
      updateThreadStatus(context, messageIds, 2);
    }
    // The notice is sent whether or not the finish succeeded, as long as there is a recipient. Its
    // text is the category's localized label plus the description, and the Account type follows
    // the map used throughout: image 6, audio 7, video 8, anything else 9.
    if (recipients.size() > 0) {
      String text;
      if (category.equals("image")) {
        text = context.getString(ect.emessager.main.R.string.attachment_imageType_text) + description;
        account.setType(6);
      } else if (category.equals("audio")) {
        text = context.getString(ect.emessager.main.R.string.attachment_audioType_text) + description;
        account.setType(7);
      } else if (category.equals("video")) {
        text = context.getString(ect.emessager.main.R.string.attachment_videoType_text) + description;
        account.setType(8);
      } else {
        text = context.getString(ect.emessager.main.R.string.attachment_otherType_text) + description;
        account.setType(9);
      }
      account.setConversation(conversation);
      account.setRecipients(recipients);
      account.setText((CharSequence) text);
      account.send();
    }
  }

  /**
   * Hands everything an upload needs to UploadFileTask on a new thread; that task calls back
   * through beginUpload, finishUpload and setMessagesStatus.
   */
  private void startUploadThread(Context context, File file, String description, List<String> recipients, Account account,
      Conversation conversation, MessageXmlHandler xmlHandler, List<String> messageIds) {
    new Thread(new UploadFileTask(this, file, xmlHandler, context, messageIds, recipients, account, conversation, description)).start();
  }

  /**
   * Stores one incoming chat message. Senders in the contacts have the row saved directly with
   * saveSms; all others go to SendMessageTask on the Conversation queue. In both cases the number
   * is recorded as a recent user and the listener, if any, is asked to refresh. The recent-user
   * database is closed in finally, even when recording throws.
   */
  private void saveIncomingMessage(Context context, String packetId, String subject, String from, String body) {
    if (body.indexOf("*#:") > 0) {
      body.substring(0, body.indexOf("*#:"));
    }
    // The number is the part of the sender address before "@": "123@server/res" gives "123". An
    // address without "@" makes substring throw.
    String number = from.substring(0, from.indexOf("@"));
    if (!number.equals("+8600000000000")) {
      ContactInfo.get(number, true).getName();
    }
    if (ContactManager.hasContact(number)) {
      com.ixvafen.Conversation.saveSms(context, packetId, body, "", number, System.currentTimeMillis(), 1, 1, 0);
    } else {
      com.ixvafen.Conversation.post(new SendMessageTask(this, body, context, number, context, subject, packetId));
    }
    RecentUserDbHelper dbHelper = new RecentUserDbHelper(context, RecentUserDbHelper.databaseName);
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    try {
      RecentUserDbHelper.recordRecentUser(db, number);
      if (listener != null) {
        listener.onRefresh();
      }
    } finally {
      db.close();
      dbHelper.close();
    }
  }

  /**
   * Starts a DownloadAttachmentTask on a new thread with the parts of a FILE_TRANS body.
   * processPacket calls it when auto download is on.
   */
  public static void downloadAttachment(Context context, String segment5, String number, String segment1, String fileName,
      String segment2, String segment3, String packetId) {
    new Thread(new DownloadAttachmentTask(segment2, fileName, number, segment1, segment3, segment5, context, packetId)).start();
  }

  /**
   * Sets each message id to the given status and notifies that id's thread, one id at a time; an
   * empty list does nothing.
   */
  private void updateThreadStatus(Context context, List<String> messageIds, int status) {
    if (messageIds.size() > 0) {
      for (String id : messageIds) {
        com.ixvafen.Conversation.updateSmsTypeByImId(context, id, status);
        com.ixvafen.Conversation.notifyThreadByRecipient(context, id);
      }
    }
  }

  /**
   * Writes numbers to the friends store with state "unknown" and the map value as userid. Entries
   * whose value is null are left out, so the fixed number that importContacts seeds with a null id
   * is never written here.
   */
  private void saveFriendMap(Context context, Map<String, String> map, MyFirendsSQLiteOption option) {
    List<ContentValues> list = new ArrayList<ContentValues>();
    for (String number : map.keySet()) {
      if (map.get(number) != null) {
        ContentValues values = new ContentValues();
        values.put("number", number);
        values.put("state", "unknown");
        values.put("userid", map.get(number));
        list.add(values);
      }
    }
    option.addFriends(context, list);
  }

  /**
   * Reports a login outcome. It clears the ready and data-sync flags, passes success to
   * stateCallback.setBusy and, with the message, to statusCallback, then sends a report line with
   * the time, network type and detail. Either callback may be null and is then skipped.
   */
  private void notifyLoginResult(Context context, boolean success, String message, String detail) {
    setReady(false);
    setDataSync(false);
    if (this.stateCallback != null)
      this.stateCallback.setBusy(success);
    if (this.statusCallback != null)
      this.statusCallback.onResult(success, message);
    String networkType = RegisterHelper.getNetworkType(context);
    if (success) {
      Reporter.report(context, "login_success_" + DateUtil.currentTime() + "_netowrktype:" + networkType + ":" + detail);
    } else {
      Reporter.report(context, "login_failed_" + DateUtil.currentTime() + "_netowrktype:" + networkType + ":" + detail);
    }
  }

  static void flushQueuedMessages(ImManager manager, Context context) {
    manager.deliverQueuedMessages(context);
  }

  static void finishUpload(ImManager manager, Context context, MessageXmlHandler xmlHandler, List recipients, String description,
      Account account, Conversation conversation, List messageIds, String category) {
    manager.completeUpload(context, xmlHandler, recipients, description, account, conversation, messageIds, category);
  }

  static void startUpload(ImManager manager, Context context, File file, String description, List recipients, Account account,
      Conversation conversation, MessageXmlHandler xmlHandler, List messageIds) {
    manager.startUploadThread(context, file, description, recipients, account, conversation, xmlHandler, messageIds);
  }

  static void setMessagesStatus(ImManager manager, Context context, List messageIds, int status) {
    manager.updateThreadStatus(context, messageIds, status);
  }

  /**
   * The set keeps each listener once, so adding the same callback twice still gives one notice per
   * change.
   */
  public static void addStatusListener(ValueCallback callback) {
    synchronized (statusListeners) {
      statusListeners.add(callback);
    }
  }

  public static void setListener(ActionCallback callback) {
    ImManager.listener = callback;
  }

  public static void removeStatusListener(ValueCallback callback) {
    synchronized (statusListeners) {
      statusListeners.remove(callback);
    }
  }

  static MessageXmlHandler parseXml(ImManager manager, String xml) {
    return manager.parseXmlMessage(xml);
  }

  /**
   * Deletes at most one stored SMS from the address. Rows come newest first, and the first one
   * whose body equals the given body, with footers stripped by TagCodec on both sides, is deleted
   * and its thread notified. With no match nothing is deleted. The database is closed on every
   * path.
   */
  final void deleteMatchingSms(Context context, String address, String body) {
    int i = 0;
    DatabaseHelper dbHelper = new DatabaseHelper(context, "ect-msg");
    SQLiteDatabase db = dbHelper.getWritableDatabase();
    // Newest first, so when several rows hold the same body it is the latest one that goes.
    Cursor cursor = db.rawQuery("select * from sms where  address=? order by  date DESC", new String[] { address });
    if (cursor != null) {
      try {
        cursor.moveToFirst();
        int total = cursor.getCount();
        if (total > 0) {
          for (; i < total; i++) {
            if (TagCodec.stripFooter(cursor.getString(cursor.getColumnIndex("body"))).equals(TagCodec.stripFooter(body))) {
              long id = cursor.getLong(0);
              long threadId = cursor.getLong(cursor.getColumnIndex("thread_id"));
              com.ixvafen.Conversation.deleteSmsMessage(context, id);
              com.ixvafen.Conversation.notifyThreadUpdated(threadId, 1);
              break;
            }
            cursor.moveToNext();
          }
        }
      } finally {
        cursor.close();
        db.close();
        dbHelper.close();
      }
    } else {
      db.close();
      dbHelper.close();
    }
  }

  /**
   * Asks the server about a number and this SIM with a GET register IQ whose value is
   * "number|imsi", using the given option. Send failures of the two caught kinds are only printed,
   * and the wait still runs, so such a call returns null once the Smack reply timeout has passed.
   */
  private IQ sendImsiQuery(Context context, String number, String option) {
    String imsi = DeviceInfo.getImsi(context);
    String value = number + "|" + imsi;
    RegisterOptionIq request = new RegisterOptionIq();
    request.setType(IQ.Type.GET);
    request.setOption(option);
    request.setImsi(value);
    request.setTo(getConnection().getServiceName());
    AndFilter filter = new AndFilter(new PacketIDFilter(request.getPacketID()), new PacketTypeFilter(IQ.class));
    PacketCollector collector = getConnection().createPacketCollector(filter);
    try {
      getConnection().sendPacket(request);
    } catch (IllegalStateException e) {
      e.printStackTrace();
    } catch (NullPointerException e) {
      e.printStackTrace();
    }
    LogHelper.print("REQUEST_PACKET: QueryPhoneNumberByIMSI --- " + request.toXML());
    // Waits for Smack's configured reply timeout instead of a fixed time; null means no reply
    // arrived.
    IQ response = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
    collector.cancel();
    return response;
  }

  /**
   * Acknowledges an incoming chat message to the server with a message whose subject is MSG_RESP,
   * body "msgRecved" and packet id the same as the one received, addressed to serverName.
   */
  private void sendMsgReceipt(Context context, String packetId) {
    org.jivesoftware.smack.packet.Message receipt = new org.jivesoftware.smack.packet.Message();
    receipt.setSubject("MSG_RESP");
    receipt.setBody("msgRecved");
    receipt.setPacketID(packetId);
    receipt.setTo(getServerName());
    Reporter.log(context, "CLIENT_RECEIVER_MESSAGE    MessageID:" + packetId, getServerName());
    this.xmppConnection.sendPacket(receipt);
  }

  /**
   * Acknowledges a FILE_TRANS packet the same way, with subject FILE_TRANS_RESP instead.
   */
  private void sendFileReceipt(Context context, String packetId) {
    org.jivesoftware.smack.packet.Message receipt = new org.jivesoftware.smack.packet.Message();
    receipt.setSubject("FILE_TRANS_RESP");
    receipt.setBody("msgRecved");
    receipt.setPacketID(packetId);
    receipt.setTo(getServerName());
    Reporter.log(context, "CLIENT_RECEIVER_MESSAGE    MessageID:" + packetId, getServerName());
    this.xmppConnection.sendPacket(receipt);
  }

  // Remembers the last 200 packet ids so duplicates are handled only once.
  private synchronized boolean markMessageSeen(String packetId) {
    boolean isNew = true;
    // The oldest id is evicted before the lookup, and this runs on every call, duplicates
    // included. With 200 ids held, the next call drops the first one stored, which keeps the table
    // at or below 200.
    if (this.recentMessageIds.size() >= 200) {
      this.recentMessageIds.remove(this.recentMessageOrder.removeFirst());
    }
    // A new id is stored at the end of the order and reported as true. A known id returns false,
    // and processPacket then skips saving it again.
    if (this.recentMessageIds.get(packetId) == null) {
      this.recentMessageIds.put(packetId, true);
      this.recentMessageOrder.addLast(packetId);
    } else {
      isNew = false;
    }
    return isNew;
  }

  /**
   * Puts the entry for the fixed number into friendStates with the given state and [9] "Y",
   * replacing any earlier one. loginServer sets it to on-line, logout to off-line, and
   * loadFriendsFromDb to unknown or off-line.
   */
  private void addLoginEntry(String state) {
    Map<String, Object[]> states = this.friendStates;
    Object[] entry = new Object[11];
    entry[0] = "+8600000000000";
    entry[1] = state;
    entry[2] = "";
    entry[3] = "";
    entry[4] = "";
    entry[5] = "";
    entry[6] = "";
    entry[7] = "";
    entry[8] = "";
    entry[9] = "Y";
    states.put("+8600000000000", entry);
  }

  /**
   * Parses a packet's XML into a MessageXmlHandler with SAX. Parse and configuration errors are
   * only printed, and the handler comes back with whatever it collected before the error, so
   * callers get no exception.
   */
  private MessageXmlHandler parseXmlMessage(String xml) {
    SAXParserFactory factory = SAXParserFactory.newInstance();
    // MessageXmlHandler matches on localName, which needs a namespace-aware parser.
    factory.setNamespaceAware(true);
    MessageXmlHandler xmlHandler = new MessageXmlHandler();
    try {
      XMLReader xmlReader = factory.newSAXParser().getXMLReader();
      xmlReader.setContentHandler(xmlHandler);
      xmlReader.parse(new InputSource(new StringReader(xml)));
    } catch (SAXException e) {
      e.printStackTrace();
    } catch (ParserConfigurationException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return xmlHandler;
  }

  /**
   * Resends the IM messages queued in the store. Each is readdressed to number@serverName from
   * resourceName, kept in pendingMessages for its receipt, sent on its chat (created if missing)
   * and set to status 4. A failing message is logged and the loop goes on with the next. This
   * needs a logged-in session, because chats come from getSession.
   */
  private void deliverQueuedMessages(Context context) {
    List<im.client.data.model.ImMessage> queued = com.ixvafen.Conversation.getPendingImMessages(context);
    if (queued.size() > 0) {
      for (org.jivesoftware.smack.packet.Message message : queued) {
        String number = message.getTo();
        Chat chat = this.chatSessions.get(number);
        if (chat == null) {
          chat = getOrCreateChat(context, number);
        }
        try {
          message.setType(org.jivesoftware.smack.packet.Message.Type.chat);
          message.setTo(number + "@" + this.serverName);
          message.setFrom(this.resourceName);
          this.pendingMessages.put(message.getPacketID(), message);
          chat.sendMessage(message);
          com.ixvafen.Conversation.updateSmsTypeByImId(context, message.getPacketID(), 4);
          com.ixvafen.Conversation.notifyThreadByRecipient(context, message.getPacketID());
        } catch (XMPPException e) {
          Log.w("1_SEND_MESSAGE_ERROR", e.toString());
          e.printStackTrace();
        } catch (Exception e) {
          Log.w("2_SEND_MESSAGE_ERROR", e.toString());
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Starts IMConnectionService with type "messageplayer" only when RegisterHelper has that feature
   * on. The Intent is built on the first call and reused afterwards.
   */
  private void startMessagePlayerService(Context context) {
    if (RegisterHelper.isMessagePlayerEnabled(context)) {
      if (this.messagePlayerIntent == null) {
        this.messagePlayerIntent = new Intent();
        this.messagePlayerIntent.setClass(context, IMConnectionService.class);
        this.messagePlayerIntent.putExtra("type", "messageplayer");
      }
      context.startService(this.messagePlayerIntent);
    }
  }

  public Map<String, Object[]> getFriendStates() {
    return this.friendStates;
  }

  public void setChatEnabled(boolean paramBoolean) {
    this.chatEnabled = paramBoolean;
  }

  public void setGroupEnabled(boolean paramBoolean) {
    this.groupEnabled = paramBoolean;
  }

  public boolean isInSync() {
    return this.inSync;
  }

  public void setVoiceEnabled(boolean paramBoolean) {
    this.voiceEnabled = paramBoolean;
  }

  public boolean isSearching() {
    return this.searching;
  }

  public String getUserName() {
    return this.userName;
  }

  public void setFileEnabled(boolean paramBoolean) {
    this.fileEnabled = paramBoolean;
  }

  public String getUserPhone() {
    return this.userPhone;
  }

  public void setVideoEnabled(boolean paramBoolean) {
    this.videoEnabled = paramBoolean;
  }

  public String getLocalPhone() {
    return this.localPhone;
  }

  public void setForeground(boolean paramBoolean) {
    this.foreground = paramBoolean;
  }

  public void setMainTop(boolean paramBoolean) {
    this.mainTop = paramBoolean;
  }

  public boolean isXmppEnabled() {
    return this.xmppEnabled;
  }

  public ImConnection getConnection() {
    return this.xmppConnection;
  }

  public void setKeyguardLocked(boolean paramBoolean) {
    this.keyguardLocked = paramBoolean;
  }

  public ChatManager getSession() {
    return this.xmppSession;
  }

  public void setThreadSafe(boolean paramBoolean) {
    this.threadSafe = paramBoolean;
  }

  public boolean isSendingPresence() {
    return this.sendingPresence;
  }

  /**
   * Copies under the map's own lock so no other thread changes it mid-iteration. The copy is a new
   * synchronized map, so callers can change it without touching onlineStates.
   */
  public Map<String, Boolean> getOnlineStatesCopy() {
    synchronized (onlineStates) {
      Map<String, Boolean> copy = Collections.synchronizedMap(new HashMap<String, Boolean>());
      for (String key : onlineStates.keySet()) {
        copy.put(key, onlineStates.get(key));
      }
      return copy;
    }
  }

  public Map<String, Boolean> getOnlineStates() {
    return onlineStates;
  }

  public boolean isReady() {
    return this.readyFlag;
  }

  public String getResourceName() {
    return this.resourceName;
  }

  public String getServerName() {
    return this.serverName;
  }

  public boolean isKeepAlive() {
    return this.keepAlive;
  }

  public boolean isChatEnabled() {
    return this.chatEnabled;
  }

  public boolean isGroupEnabled() {
    return this.groupEnabled;
  }

  public boolean isVoiceEnabled() {
    return this.voiceEnabled;
  }

  public boolean isFileEnabled() {
    return this.fileEnabled;
  }

  public boolean isVideoEnabled() {
    return this.videoEnabled;
  }

  public boolean isForeground() {
    return this.foreground;
  }

  public boolean isMainTop() {
    return this.mainTop;
  }

  public boolean isKeyguardLocked() {
    return this.keyguardLocked;
  }

  /**
   * Must run before runInBackground and postRecordTask. It builds a new task queue on every call,
   * but creates the Handler only on the first call, bound to the calling thread's Looper.
   */
  public void initTaskQueue() {
    this.taskQueue = new ThrottledTaskQueue();
    if (this.handler == null)
      this.handler = new Handler();
  }

  public boolean isThreadSafe() {
    return this.threadSafe;
  }

  /**
   * Returns the cached chat for the bare number, or creates one to number@serverName through the
   * chat manager and caches it. Both the server name and the chat manager are set by loginServer,
   * so this needs a login first.
   */
  public Chat getOrCreateChat(Context context, String number) {
    String jid = number + "@" + this.serverName;
    Chat chat;
    if (this.chatSessions.get(number) == null) {
      chat = getSession().createChat(jid, null);
      this.chatSessions.put(number, chat);
    } else {
      chat = this.chatSessions.get(number);
    }
    return chat;
  }

  /**
   * Stores one row per recipient for an attachment about to be uploaded and returns the packet ids
   * of the main recipients. Both recipient strings are separated by ";" and empty pieces are
   * skipped, so "a;;b" stores rows for a and b. With XMPP on, rows are addressed to
   * number@serverName and each new number gets a chat; with XMPP off, the bare number is used.
   */
  public List<String> saveAttachmentMessages(long threadId, Context context, String recipients, String copyRecipients, String text, String category) {
    SimpleDateFormat.getDateInstance(1, Locale.CHINA);
    new SimpleDateFormat("yyyyMMddHHmmss_").format(new Date());
    List<String> messageIds = new ArrayList<String>();
    List copyMessageIds = new ArrayList();
    int type;
    // The row type follows the category: image 6, audio 7, video 8, anything else 9, the same map
    // completeUpload uses for the notice.
    if (category.equals("image")) {
      type = 6;
    } else if (category.equals("audio")) {
      type = 7;
    } else if (category.equals("video")) {
      type = 8;
    } else {
      type = 9;
    }
    if (recipients != null) {
      String[] numbers;
      if (recipients.indexOf(";") == -1) {
        numbers = new String[] { recipients };
      } else {
        numbers = recipients.split(";");
      }
      int length = numbers.length;
      for (int i = 0; i < length; i++) {
        String number = numbers[i];
        if (number.length() > 0) {
          if (isXmppEnabled() && this.chatSessions.get(number) == null) {
            getOrCreateChat(context, number);
          }
          org.jivesoftware.smack.packet.Message message = new org.jivesoftware.smack.packet.Message();
          message.setType(org.jivesoftware.smack.packet.Message.Type.chat);
          message.setBody(text);
          if (isXmppEnabled()) {
            message.setTo(number + "@" + this.serverName);
            message.setFrom(this.resourceName);
          } else {
            message.setTo(number);
          }
          message.setSubject("");
          String messageId = message.getPacketID();
          messageIds.add(messageId);
          // Display mode 0 stores through saveMessagesToRecipients; any other mode inserts with
          // SmsStore and then stamps the thread with the current time.
          if (ConversationList.getDisplayMode() == 0) {
            com.ixvafen.Conversation.saveMessagesToRecipients(context, threadId, messageId, text, message.getSubject(), number, System.currentTimeMillis(), 4, 1, 0, type, 0);
          } else {
            SmsStore.insertSms(context, threadId, messageId, number, message.getSubject(), text, 4, 0, 0, type);
            com.ixvafen.Conversation.notifyThreadUpdatedWithTime(threadId, 1, System.currentTimeMillis());
          }
        }
      }
    }
    // Copy recipients are stored the same way, with 0 where the main recipients get 1 in the save
    // call.
    if (copyRecipients != null) {
      String[] numbers;
      if (copyRecipients.indexOf(";") == -1) {
        numbers = new String[] { copyRecipients };
      } else {
        numbers = copyRecipients.split(";");
      }
      int length = numbers.length;
      for (int i = 0; i < length; i++) {
        String number = numbers[i];
        if (number.length() > 0) {
          if (isXmppEnabled() && this.chatSessions.get(number) == null) {
            getOrCreateChat(context, number);
          }
          org.jivesoftware.smack.packet.Message message = new org.jivesoftware.smack.packet.Message();
          message.setType(org.jivesoftware.smack.packet.Message.Type.chat);
          message.setBody(text);
          if (isXmppEnabled()) {
            message.setTo(number + "@" + this.serverName);
            message.setFrom(this.resourceName);
          } else {
            message.setTo(number);
          }
          message.setSubject("");
          String messageId = message.getPacketID();
          copyMessageIds.add(messageId);
          if (ConversationList.getDisplayMode() == 0) {
            com.ixvafen.Conversation.saveMessagesToRecipients(context, threadId, messageId, text, message.getSubject(), number, System.currentTimeMillis(), 4, 0, 0, type, 0);
          } else {
            SmsStore.insertSms(context, threadId, messageId, number, message.getSubject(), text, 4, 0, 0, type);
            com.ixvafen.Conversation.notifyThreadUpdatedWithTime(threadId, 1, System.currentTimeMillis());
          }
        }
      }
      return messageIds;
    }
    return messageIds;
  }

  public void setEncryptionMode(byte paramByte) {
    this.encryptionMode = paramByte;
  }

  public void setPendingState(int paramInt) {
    this.pendingState = paramInt;
  }

  /**
   * Sends a presence only while connected with XMPP on; otherwise it does nothing. Type 1 is
   * available and "on-line", addressed to number@server only when the number is longer than one
   * character, so loginServer's empty number gives an unaddressed presence. Type 2 is unavailable
   * and "off-line", with no addressee. Type 3 is available and addressed to the number; its status
   * is the given text, or the number itself when the text is empty, e.g. (3, "123", "") sends
   * status "123". Send errors are only logged.
   */
  public void sendPresence(int type, String number, String status) {
    if ((this.xmppConnection != null) && (this.xmppConnection.isConnected()) && (this.xmppEnabled)) {
      Presence presence = null;
      switch (type) {
      case 1:
        if (presence == null)
          presence = new Presence(Presence.Type.available);
        presence.setFrom(getResourceName());
        if ((number != null) && (number.length() > 1))
          presence.setTo(number + "@" + getServerName());
        presence.setStatus("on-line");
        break;
      case 2:
        if (presence == null)
          presence = new Presence(Presence.Type.unavailable);
        presence.setFrom(getResourceName());
        presence.setStatus("off-line");
        break;
      case 3:
        if (presence == null)
          presence = new Presence(Presence.Type.available);
        presence.setFrom(getResourceName());
        presence.setTo(number + "@" + getServerName());
        if ((number.length() > 0) && (status.length() <= 0))
          presence.setStatus(number);
        else
          presence.setStatus(status);
        break;
      default:
        break;
      }
      try {
        this.xmppConnection.sendPacket(presence);
      } catch (Exception e) {
        e.printStackTrace();
        Log.e("SEND_PRESSENCE_ERROR", e.toString());
      }
    }
  }

  /**
   * Sends text to each comma-separated number. For each one it takes the chat (only with XMPP on),
   * builds the body (name prefix, then encryption), addresses the message and arms a send timeout.
   * It then either posts SendOrSaveMessageTask and sends over the chat, or, with XMPP or sending
   * off, only stores the message. An empty piece shows a "cannot send" dialog: "a,,b" sends to a
   * and b and shows one dialog, while "a,b," shows none, because split drops trailing empty
   * pieces.
   */
  public void sendMessage(long threadId, Context context, String numbers, String text, String action) {
    String[] numberArray = numbers.split(",");
    int length = numberArray.length;
    for (int i = 0; i < length; i++) {
      String number = numberArray[i];
      if (number.length() > 0) {
        Chat chat;
        if (isXmppEnabled()) {
          Chat cached = this.chatSessions.get(number);
          chat = cached == null ? getOrCreateChat(context, number) : cached;
        } else {
          chat = null;
        }
        new String();
        TagCodec prefixCodec = new TagCodec();
        String body;
        // The prefix is added only when the setting is on, the text has no E tag and the compose
        // screen is not editing. The two fixed numbers get a fixed label instead of a contact
        // name.
        if (ComposeMessageActivity.isNamePrefixEnabled() && prefixCodec.findEntry(text, "E") == null && !ComposeMessageActivity.isEditing()) {
          if (!number.equals("+8600000000000") && !number.equals("00000000000")) {
            body = ContactInfo.get(number, true).getName() + ", " + text;
          } else {
            body = "小e秘书, " + text;
          }
        } else {
          body = text;
        }
        // Encrypts with AES under cipherKey, then adds a footer and the entry A=1 to the result.
        // If encryption throws, this number is skipped entirely and the loop moves on to the next
        // one.
        if (isEncrypted()) {
          TagCodec cipherCodec = new TagCodec();
          AesHexCipher cipher = new AesHexCipher("AES", "SHA1PRNG", 128);
          try {
            body = cipher.encryptString(this.cipherKey, body);
            body = cipherCodec.ensureFooter(body);
            body = cipherCodec.addEntry(body, "A", "1");
          } catch (Exception e) {
            e.printStackTrace();
            continue;
          }
        }
        org.jivesoftware.smack.packet.Message message = new org.jivesoftware.smack.packet.Message();
        message.setType(org.jivesoftware.smack.packet.Message.Type.chat);
        message.setBody(body);
        if (isXmppEnabled()) {
          message.setTo(number + "@" + this.serverName);
          message.setFrom(this.resourceName);
        } else {
          message.setTo(number);
        }
        message.setSubject(action);
        // The 40-second SendTimeoutTimer is stored under the packet id in pendingTimers, and the
        // message in pendingMessages. A MSG_RESP "msgRecved" cancels and removes both. Messages to
        // the fixed number get neither, so their receipt finds nothing to clear.
        if (isXmppEnabled() && isSendEnabled()) {
          this.sendTimer = new SendTimeoutTimer(this, 40000L, 40000L, context);
          if (!Pattern.compile("\\+8600000000000").matcher(number).matches()) {
            this.sendTimer.start();
            synchronized (this.pendingTimers) {
              this.pendingTimers.put(message.getPacketID(), this.sendTimer);
            }
            this.pendingMessages.put(message.getPacketID(), message);
          }
        }
        try {
          TagCodec tagCodec = new TagCodec();
          String tagH = tagCodec.findEntry(body, "H");
          String tagB = tagCodec.findEntry(body, "B");
          String tagE = tagCodec.findEntry(body, "E");
          String tagF = tagCodec.findEntry(body, "F");
          // The kind comes from the footer tags: H and B give 5, H alone gives 2, B alone 1,
          // otherwise E gives 4, and no tag gives 0. A body tagged only with B therefore has kind
          // 1.
          int kind = tagH != null && tagB != null ? 5 : tagH != null ? 2 : tagB != null ? 1 : tagE != null ? 4 : 0;
          if (isXmppEnabled() && isSendEnabled()) {
            // Without an E tag, the save-or-send bookkeeping goes to SendOrSaveMessageTask on the
            // Conversation queue. With E and an F tag, F is the _id of a stored row, which gets a
            // J entry with the current time. The chat send below runs in both cases.
            if (tagE == null) {
              String packetId = message.getPacketID();
              String subject = message.getSubject();
              ConversationList.getDisplayMode();
              com.ixvafen.Conversation.post(new SendOrSaveMessageTask(this, context, number, threadId, packetId, body, subject, kind));
            } else if (tagF != null) {
              DatabaseHelper dbHelper = new DatabaseHelper(context, DatabaseHelper.getDatabaseName("ect-msg"));
              SQLiteDatabase db = dbHelper.getWritableDatabase();
              long id = Long.parseLong(tagF);
              TagCodec storedCodec = new TagCodec();
              Cursor cursor = db.rawQuery("select * from sms where _id=" + id, null);
              String storedBody = null;
              if (cursor.moveToNext())
                storedBody = cursor.getString(cursor.getColumnIndex("body"));
              cursor.close();
              String updatedBody = storedCodec.addEntry(storedCodec.ensureFooter(storedBody), "J", "" + System.currentTimeMillis());
              ContentValues values = new ContentValues();
              values.put("body", updatedBody);
              db.update("sms", values, "_id=" + id, null);
              com.ixvafen.Conversation.notifyThreadUpdatedWithTime(threadId, 1, System.currentTimeMillis());
              db.close();
              dbHelper.close();
            }
            Reporter.log(context, "--------------------------------START_SEND_MESSAGE ID:" + message.getPacketID() + "--------------------------------", "");
            Reporter.log(context, "SEND_MESSAGE    MessageID:" + message.getPacketID() + "     TO:" + message.getTo() + "     SUBJECT:" + message.getSubject(), number);
            // chat is set in this branch, because the branch needs XMPP on and that is exactly
            // when a chat was fetched above.
            chat.sendMessage(message);
            ComposeMessageActivity.onMessageSent();
          } else {
            // Without XMPP or with sending off, the message is only stored. Untagged bodies are
            // saved as they are. E-tagged bodies are saved with type 4, and when F names a row,
            // that row gets this body with its footer rebuilt and a J time entry.
            if (tagE == null) {
              if (ConversationList.getDisplayMode() == 0)
                com.ixvafen.Conversation.saveMessagesForRecipients(context, threadId, message.getPacketID(), body, message.getSubject(), number, System.currentTimeMillis(), 9, 1, 0, 0);
              else
                SmsStore.insertMessageWithBody(context, number, message.getSubject(), body, message.getPacketID(), 4, 1, 0, 0);
            } else {
              if (ConversationList.getDisplayMode() == 0)
                com.ixvafen.Conversation.saveMessagesToRecipients(context, threadId, message.getPacketID(), body, message.getSubject(), number, System.currentTimeMillis(), 9, 1, 0, 4, 0);
              else
                SmsStore.insertMessageWithBody(context, number, message.getSubject(), body, message.getPacketID(), 4, 1, 0, 4);
              TagCodec storedCodec = new TagCodec();
              String updatedBody = storedCodec.addEntry(storedCodec.ensureFooter(TagCodec.stripFooter(body)), "J", "" + System.currentTimeMillis());
              ContentValues values = new ContentValues();
              values.put("body", updatedBody);
              if (tagF != null) {
                DatabaseHelper dbHelper = new DatabaseHelper(context, DatabaseHelper.getDatabaseName("ect-msg"));
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.update("sms", values, "_id=" + Long.parseLong(tagF), null);
                com.ixvafen.Conversation.notifyThreadUpdatedWithTime(threadId, 1, System.currentTimeMillis());
                db.close();
                dbHelper.close();
              }
            }
            Reporter.log(context, "SAVE_MESSAGE    MessageID:" + message.getPacketID() + "     TO:" + message.getTo() + "     SUBJECT:" + message.getSubject(), "");
          }
        } catch (Exception e) {
          // Any failure for this number is logged, and the loop continues with the next number.
          e.printStackTrace();
          Log.w("SEND_MESSAGE_ERROR", e.toString());
        }
      } else {
        new CustomDialogBuilder(context).setTitle(ect.emessager.main.R.string.cannot_send_message)
            .setMessage(ect.emessager.main.R.string.cannot_send_message_reason)
            .setNegativeButton(ect.emessager.main.R.string.ok, new DismissDialogListener(this)).create().show();
      }
    }
  }

  /**
   * Connects, then logs in with the stored account if the connection came up. When the name or
   * phone is empty or null, both are read from RegisterHelper's account info, [0] as name and [1]
   * as phone. DelayedInitTask is started on its own thread only if the login turned XMPP on. A
   * failed connect has already been reported by connectToServer, and no network means nothing
   * happens here.
   */
  public void connectAndLogin(Context context) {
    connectToServer(context);
    if ((this.xmppConnection != null) && (this.xmppConnection.isConnected())) {
      if ((getUserName() == null) || (getUserPhone() == null) || (getUserName().length() <= 0) || (getUserPhone().length() <= 0)) {
        String[] accountInfo = RegisterHelper.getAccountInfo(context);
        setUserName(accountInfo[0]);
        setUserPhone(accountInfo[1]);
      }
      LogHelper.info("login", "loginServer.....ing...3.");
      // Made before the login ends, so it keeps this login's connection and not a later one.
      DelayedInitTask delayedInit = new DelayedInitTask(this, context);
      loginServer(context, getUserName(), getUserPhone());
      if (isXmppEnabled())
        new Thread(delayedInit).start();
    }
  }

  /**
   * Keeps the recorder, path, recipients and stores in fields, then posts ResetRecordTimerTask to
   * the handler made by initTaskQueue.
   */
  public void postRecordTask(Context context, String path, MediaRecorder mediaRecorder, Map<String, Boolean> map, Account account, Conversation conversation) {
    this.chatContext = context;
    this.recorder = mediaRecorder;
    this.recordPath = path;
    this.friendsMap = map;
    this.attachmentStore = account;
    this.messageStore = conversation;
    this.handler.post(new ResetRecordTimerTask(this));
  }

  /**
   * Logs in on the current connection; a connection that is not connected counts as a failure. On
   * success it turns XMPP and sending on and takes the chat manager, service name and full user
   * JID. It then installs a PacketDispatcher with a null filter, so every packet reaches it,
   * announces presence and marks the fixed entry on-line. Any failure disconnects, reports with
   * the exception text and turns XMPP off.
   */
  public void loginServer(Context context, String user, String password) {
    LogHelper.info("login", "loginServer....ing...4.");
    try {
      if (!this.xmppConnection.isConnected())
        throw new Exception();
      LogHelper.info("login", "loginServer.....ing...5.username：" + user + " userpwd:****");
      this.xmppConnection.login(user, password);
      setXmppEnabled(true);
      setSendEnabled(true);
      this.xmppSession = this.xmppConnection.getChatManager();
      this.serverName = this.xmppConnection.getServiceName();
      this.resourceName = this.xmppConnection.getUser();
      this.xmppConnection.addPacketListener(new PacketDispatcher(this), null);
      // An empty number gives an available presence with no addressee.
      sendPresence(1, "", "");
      addLoginEntry("on-line");
      notifyLoginResult(context, true, "", "success");
    } catch (Exception e) {
      setReady(false);
      setDataSync(false);
      try {
        this.xmppConnection.disconnect();
      } catch (Exception e2) {
        Log.e("LOGOUT_ERROR", e2.toString());
      }
      notifyLoginResult(context, false, context.getString(ect.emessager.main.R.string.network_state_not_fine), e.toString());
      this.xmppEnabled = false;
      e.printStackTrace();
      LogHelper.info("login", "XMPP_NOT_LOGIN_TO_SERVICE_ERROR" + e.toString());
    }
  }

  /**
   * Runs SendAttachmentTask on a new thread for the file at path.
   */
  public void sendAttachment(Context context, String path, Map<String, Boolean> map, Account account, Conversation conversation) {
    new Thread(new SendAttachmentTask(this, path, context, map, conversation, account)).start();
  }

  /**
   * Copies address-book entries into friendStates with state "unknown" and [9] "Y", replacing any
   * entry under the same number. The source slots are reordered: [0] goes to [5], [1] to [7], [5]
   * to [8], [3] and [4] swap, and [2] and [6] stay; [10] gets the number's ContactInfo.
   */
  public void addFriends(Context context, Map<String, Object[]> map) {
    for (String number : map.keySet()) {
      Object[] info = map.get(number);
      this.friendStates.put(number, new Object[] { number, "unknown", (String) info[2], (String) info[4], (String) info[3], (String) info[0],
          (String) info[6], (String) info[1], (String) info[5], "Y", ContactInfo.get(number, false) });
    }
  }

  /**
   * Logout for a lost connection: the normal logout, then stateCallback.onSleep when one is set.
   * It is synchronized on the manager, like processPacket, so it does not interleave with packet
   * handling.
   */
  public synchronized void logoutAbnormal(Context context, boolean force) {
    LogHelper.print("-1.0--abnormal---logoutXmppService-----");
    logout(context, force);
    if (this.stateCallback != null)
      this.stateCallback.onSleep();
  }

  /**
   * Handles every packet from PacketDispatcher, checked in this order. A message from the server
   * with no type is a broadcast shown in a dialog. A chat message is stored once and acknowledged.
   * FRIEND_REGISTED updates friend states. MSG_RESP receipts move sent messages to their next
   * status. FILE_TRANS announces an attachment. Other packets are ignored, and pendingState is
   * reset to 0 for every packet.
   */
  public synchronized void processPacket(Packet packet) {
    MessageXmlHandler xml = parseXmlMessage(packet.toXML().toString());
    setPendingState(0);
    if ((xml.getFrom() != null) && (xml.getFrom().equals(getServerName())) && (xml.getType() == null)) {
      startMessagePlayerService(appContext);
      showSystemBroadcast(appContext, xml.getBody());
    } else if ((xml.getType() != null) && (xml.getType().equals("chat"))) {
      // A duplicate is not stored again, but the sender check and the receipt below still run for
      // it.
      if (markMessageSeen(xml.getMessageId())) {
        // Messages from the fixed number are saved with subject "msg", whatever subject they
        // carry.
        if (Pattern.compile("\\+8600000000000").matcher(xml.getFrom()).matches())
          saveIncomingMessage(appContext, xml.getMessageId(), "msg", xml.getFrom(), xml.getBody());
        else
          saveIncomingMessage(appContext, xml.getMessageId(), xml.getSubject(), xml.getFrom(), xml.getBody());
      }
      // Receives the full sender address; addStrangerToMemory cuts it to the number with its
      // pattern.
      addStrangerToMemory(appContext, xml.getFrom());
      sendMsgReceipt(appContext, xml.getMessageId());
    } else if ((xml.getSubject() != null) && (xml.getSubject().equals("FRIEND_REGISTED"))) {
      // The body holds ";"-separated "number-state" pairs. For "123-Y;456-on-line", 123 is stored
      // "off-line" and 456 "on-line", both after conversion to international form with the SIM
      // operator code; numbers that convert to null are skipped. The list is saved by
      // SaveFriendsTask and every listener hears "All". With threadSafe off, the packet is only
      // logged.
      if (isThreadSafe()) {
        List<ContentValues> list = new ArrayList<ContentValues>();
        String[] entries = xml.getBody().split(";");
        String countryCode = SimInfo.getOperatorCode(appContext);
        for (String entry : entries) {
          String[] parts = entry.split("\\-");
          // A piece without "-" has no parts[1], which would throw on the state check below.
          String number = NumberNormalizer.toInternationalNumber(countryCode, parts[0]);
          if (number != null) {
            ContentValues values = new ContentValues();
            values.put("number", number);
            if (parts[1].equals("Y"))
              values.put("state", "off-line");
            else
              values.put("state", parts[1]);
            list.add(values);
          }
        }
        saveFriends(list);
        notifyStatusAll(appContext);
        return;
      }
      Reporter.log(appContext, "RESPONSE FIRENDS STATE", "");
    } else if (("MSG_RESP".equals(xml.getSubject())) && (xml.getBody().equals("msgRecved"))) {
      // The stored message decides the meaning of the receipt: subject "msg" moves the row to 2
      // and then 10, "sms" to 2 only. A receipt for an id not in pendingMessages changes nothing,
      // for example a repeated receipt or one for the fixed number.
      org.jivesoftware.smack.packet.Message message = this.pendingMessages.get(xml.getMessageId());
      if (message != null) {
        if (message.getSubject().equals("msg")) {
          // Delivered (10) is taken only from sent (2), so the row is marked sent first.
          com.ixvafen.Conversation.updateSmsTypeByImId(appContext, xml.getMessageId(), 2);
          com.ixvafen.Conversation.updateSmsTypeByImId(appContext, xml.getMessageId(), 10);
        } else if (message.getSubject().equals("sms")) {
          com.ixvafen.Conversation.updateSmsTypeByImId(appContext, xml.getMessageId(), 2);
          Reporter.log(appContext, "SERVICE_BACK_MESSAGE_SUCCESS    MessageID:" + xml.getMessageId(), xml.getFrom());
        }
        // The same lock sendMessage holds when it adds the timer, so adding and cancelling cannot
        // interleave.
        synchronized (this.pendingTimers) {
          CountDownTimer timer = this.pendingTimers.get(xml.getMessageId());
          if (timer != null) {
            timer.cancel();
            this.pendingTimers.remove(xml.getMessageId());
          }
          this.pendingMessages.remove(xml.getMessageId());
          com.ixvafen.Conversation.notifyThreadByRecipient(appContext, xml.getMessageId());
        }
      }
    } else if (("MSG_RESP".equals(xml.getSubject())) && (xml.getBody().equals("sended"))) {
      // "sended" moves the row to 2 and then 10 without looking at pendingMessages.
      com.ixvafen.Conversation.updateSmsTypeByImId(appContext, xml.getMessageId(), 2);
      com.ixvafen.Conversation.updateSmsTypeByImId(appContext, xml.getMessageId(), 10);
      com.ixvafen.Conversation.notifyThreadByRecipient(appContext, xml.getMessageId());
      Reporter.log(appContext, "TACKOVERCLIENT_BACK_MESSAGE_SUCCESS    MessageID:" + xml.getMessageId(), xml.getFrom());
    } else if (("MSG_RESP".equals(xml.getSubject())) && (xml.getBody().equals("notSend"))) {
      // "notSend" marks the row 5 and notifies its thread.
      com.ixvafen.Conversation.updateSmsTypeByImId(appContext, xml.getMessageId(), 5);
      com.ixvafen.Conversation.notifyThreadByRecipient(appContext, xml.getMessageId());
    } else if ((xml.getSubject() != null) && (xml.getSubject().equals("FILE_TRANS")) && (markMessageSeen(xml.getMessageId()))) {
      // markMessageSeen sits in the branch condition, so a repeated FILE_TRANS packet matches no
      // branch and gets neither a row nor a receipt.
      String number = xml.getFrom().substring(0, xml.getFrom().indexOf("@"));
      String packetId = xml.getMessageId();
      // The body is split on ";" and slots 1 to 5 are used. Slot 4 is the file name, whose MIME
      // category picks the type 6, 7, 8 or 9; a body with fewer than six slots throws here.
      String[] segments = xml.getBody().split(";");
      String segment1 = segments[1];
      String segment2 = segments[2];
      String segment3 = segments[3];
      String fileName = segments[4];
      String segment5 = segments[5];
      int type;
      if (FileUtil.getMimeCategory(fileName).equals("image")) {
        type = 6;
      } else if (FileUtil.getMimeCategory(fileName).equals("audio")) {
        type = 7;
      } else if (FileUtil.getMimeCategory(fileName).equals("video")) {
        type = 8;
      } else {
        type = 9;
      }
      // Numbers in the contact list get the row put straight into their thread; others go through
      // sendAndRecordSms. Both then start the unread indicator update.
      if (ContactDao.isNumberInList(appContext, number)) {
        SmsStore.insertSmsIntoThread(appContext, System.currentTimeMillis(), number, "", xml.getBody(), packetId, 0, 1, 1, 0, type, true);
        MessagingNotification.startUpdateIndicatorThread(appContext, true, false);
      } else {
        com.ixvafen.Conversation.sendAndRecordSms(appContext, packetId, xml.getBody(), "", number, 1, 1, type);
        MessagingNotification.startUpdateIndicatorThread(appContext, true, false);
      }
      // The download starts right away only when pref_key_auto_download is set; it defaults to
      // off.
      if (PreferenceManager.getDefaultSharedPreferences(appContext).getBoolean("pref_key_auto_download", false))
        downloadAttachment(appContext, segment5, number, segment1, fileName, segment2, segment3, packetId);
      addStrangerToMemory(appContext, xml.getFrom());
      sendFileReceipt(appContext, xml.getMessageId());
    }
  }

  /**
   * Handles a presence. A status containing "|" is a batch, "online-m|a@x;b@y" or "offline-m|…".
   * Each listed number is set on-line or off-line (any other prefix gives an empty state),
   * off-line numbers lose their chat session, and listeners get one "All" notice at the end. A
   * status without "|" is one contact's state, taken from the sender's local part; presences from
   * the fixed number are ignored.
   */
  public void processPresence(Presence presence) {
    // from holds the local part of the presence's recipient, which the single-contact form
    // compares with the status.
    String from = presence.getTo().toString().split("@")[0];
    String number = "";
    if (presence.getFrom() != null) {
      if (presence.getFrom().toString().indexOf("@") > 0)
        number = presence.getFrom().toString().split("@")[0];
      else
        number = presence.getFrom().toString();
    }
    String status = presence.getStatus().toString();
    setPendingState(0);
    if (status.indexOf("|") > 0) {
      String[] parts = status.split("\\|");
      for (String entry : parts[1].split("\\;")) {
        String state = "";
        String entryNumber = entry.split("@")[0];
        if (parts[0].toString().trim().equals("online-m")) {
          state = "on-line";
        } else if (parts[0].toString().trim().equals("offline-m")) {
          state = "off-line";
          removeChatSession(entryNumber);
        }
        updateFriendState(entryNumber, state);
        // The credentials callback hears a batch entry only when the online-state map has exactly
        // one key and that key is this number.
        if ((this.credentialsCallback != null) && (getOnlineStatesCopy().size() == 1) && (getOnlineStatesCopy().keySet().iterator().next().equals(entryNumber)))
          this.credentialsCallback.onCredentialsReceived(entryNumber, state);
      }
      LogHelper.printTagged("notifyUpdateStatusMyFirendsMemory", "update contact");
      notifyStatusAll(appContext);
      return;
    }
    if (!number.equals("+8600000000000")) {
      // The single form maps on-line and FreeToChat to "on-line", ExtendedAway and DoNotDisturb to
      // "Favour", and keeps OnPhone. On an available presence, a status equal to the recipient's
      // own local part becomes "input", which is what sendPresence type 3 with empty text sends;
      // other texts pass through unchanged. "off-line" or an unavailable presence becomes
      // "off-line" and drops the chat. Only on-line, Favour, OnPhone and off-line update
      // friendStates, and the callback hears the final status in every case.
      if ((status.trim().equals("on-line")) || (status.trim().equals("FreeToChat"))) {
        status = "on-line";
        updateFriendStateAndNotify(number, "on-line");
      } else if ((status.trim().equals("ExtendedAway")) || (status.trim().equals("DoNotDisturb"))) {
        status = "Favour";
        updateFriendStateAndNotify(number, "Favour");
      } else if (status.trim().equals("OnPhone")) {
        status = "OnPhone";
        updateFriendStateAndNotify(number, "OnPhone");
      } else if (!status.trim().equals("off-line") && presence.getType() != Presence.Type.unavailable) {
        if (from.equals(status))
          status = "input";
      } else {
        status = "off-line";
        removeChatSession(number);
        updateFriendStateAndNotify(number, "off-line");
      }
      if (this.credentialsCallback != null)
        this.credentialsCallback.onCredentialsReceived(number, status);
    }
  }

  public void setCredentialsCallback(CredentialsCallback callback) {
    this.credentialsCallback = callback;
  }

  public void setStateCallback(StateCallback callback) {
    this.stateCallback = callback;
  }

  public void setStatusCallback(StatusCallback callback) {
    this.statusCallback = callback;
  }

  /**
   * Queues the task on the ThrottledTaskQueue; taskQueue is null until initTaskQueue has run.
   */
  public void runInBackground(Runnable paramRunnable) {
    this.taskQueue.enqueue(paramRunnable);
  }

  public void setCipherKey(String paramString) {
    this.cipherKey = paramString;
  }

  /**
   * Sets the state of a known number and tells each listener that number. Unknown numbers are
   * ignored, whereas updateFriendState creates an entry for them.
   */
  public void updateFriendStateAndNotify(String number, String state) {
    Object[] info = this.friendStates.get(number);
    if (info != null) {
      info[1] = state;
      this.friendStates.put(number, info);
      HashSet listeners;
      synchronized (statusListeners) {
        listeners = (HashSet) statusListeners.clone();
      }
      for (ValueCallback callback : (HashSet<ValueCallback>) listeners) {
        callback.onValue(number);
      }
    }
  }

  /**
   * Saves friend rows off the calling thread by queuing a SaveFriendsTask through runInBackground.
   */
  public void saveFriends(List<ContentValues> list) {
    SaveFriendsTask task = new SaveFriendsTask(this, list);
    if (task != null)
      runInBackground(task);
  }

  /**
   * Asks the server for the states of the map's keys, ignoring its values. It sends roster SET
   * packets of at most 100 items, each named by the number and addressed to number@serverName. Up
   * to 100 numbers go in one packet; larger maps are split into pages, and a page whose send fails
   * is logged while the remaining pages still go.
   */
  public void requestFriendStates(Map<String, Object[]> map) {
    List<String> numbers = new ArrayList<String>();
    for (String number : map.keySet()) {
      numbers.add(number);
    }
    int pages;
    if (numbers.size() != 100) {
      int fullPages = numbers.size() / 100;
      // Trace for 250 numbers: fullPages is 2, the remainder gives one more page, so pages is 3
      // and lastPage holds items 200 to 249. For 150, pages is 2 and lastPage holds items 100 to
      // 149.
      pages = (numbers.size() % 100 < 100 ? 1 : 2) + fullPages;
    } else {
      pages = 1;
    }
    List<String> lastPage = numbers.subList((pages - 1) * 100, numbers.size());
    if (pages > 1) {
      int index = 0;
      for (int page = 1; page <= pages; page++) {
        RosterSetIq request = new RosterSetIq();
        int end = index + 100;
        // From page 2 on, the start is (page − 1) × 100, e.g. 100 for page 2. end was computed
        // before this from the index left by the previous page (100 after page 1, so end is 200).
        // For 250 numbers the pages carry items 0–99, 100–199 and the last 50.
        if (page > 1)
          index = page * 100 - 100;
        while (index < end) {
          if (page != pages) {
            String number = numbers.get(index);
            request.addItem(new RosterPacket.Item(number + "@" + this.serverName, number));
            index++;
            continue;
          }
          for (int n = 0; n < lastPage.size(); n++) {
            String number = lastPage.get(n);
            request.addItem(new RosterPacket.Item(number + "@" + this.serverName, number));
          }
          break;
        }
        try {
          LogHelper.info("firend", "1_REQUEST:" + request.toXML());
          this.xmppConnection.sendPacket(request);
        } catch (Exception e) {
          e.printStackTrace();
          Log.e("1_SEND_FIRENDS_PACKET_ERROR", e.toString());
        }
      }
      return;
    }
    RosterSetIq request = new RosterSetIq();
    for (String number : numbers) {
      request.addItem(new RosterPacket.Item(number + "@" + this.serverName, number));
    }
    try {
      LogHelper.info("firend", "2_REQUEST:" + request.toXML());
      this.xmppConnection.sendPacket(request);
    } catch (Exception e) {
      e.printStackTrace();
      Log.e("2_SEND_FIRENDS_PACKET_ERROR", e.toString());
    }
  }

  public void setSendEnabled(boolean paramBoolean) {
    this.sendEnabled = paramBoolean;
  }

  public boolean isEncrypted() {
    return this.encryptionMode == 1;
  }

  /**
   * Asks the status callback to reset; without one set, nothing happens.
   */
  public void refreshConversations() {
    if (this.statusCallback != null)
      this.statusCallback.onReset();
  }

  public void clearChatSessions() {
    if (this.chatSessions.size() > 0)
      this.chatSessions.clear();
  }

  public void setRetryCount(int paramInt) {
    this.retryCount = paramInt;
  }

  /**
   * Follows sendMessage with three differences. Each number has its dashes removed and is
   * converted to international form with localPhone as the reference. A status 9 update is issued
   * for the new packet id before anything else. No send timeout is armed, so nothing enters
   * pendingTimers or pendingMessages, and the bookkeeping goes to SendMessageFallbackTask. A piece
   * that converts to an empty string shows the "cannot send" dialog.
   */
  public void sendNormalizedMessage(long threadId, Context context, String numbers, String text, String action) {
    String[] numberArray = numbers.split(",");
    int length = numberArray.length;
    for (int i = 0; i < length; i++) {
      String rawNumber = numberArray[i];
      // "12-34" becomes "1234" before the conversion.
      String number = NumberNormalizer.toInternationalNumber(this.localPhone, rawNumber.replace("-", ""));
      if (number.length() > 0) {
        Chat chat;
        if (isXmppEnabled()) {
          Chat cached = this.chatSessions.get(number);
          chat = cached == null ? getOrCreateChat(context, number) : cached;
        } else {
          chat = null;
        }
        new String();
        TagCodec prefixCodec = new TagCodec();
        String body;
        if (ComposeMessageActivity.isNamePrefixEnabled() && prefixCodec.findEntry(text, "E") == null && !ComposeMessageActivity.isEditing()) {
          if (!number.equals("+8600000000000") && !number.equals("00000000000")) {
            body = ContactInfo.get(number, true).getName() + ", " + text;
          } else {
            body = "小e秘书, " + text;
          }
        } else {
          body = text;
        }
        if (isEncrypted()) {
          TagCodec cipherCodec = new TagCodec();
          AesHexCipher cipher = new AesHexCipher("AES", "SHA1PRNG", 128);
          try {
            body = cipher.encryptString(this.cipherKey, body);
            body = cipherCodec.ensureFooter(body);
            body = cipherCodec.addEntry(body, "A", "1");
          } catch (Exception e) {
            e.printStackTrace();
            continue;
          }
        }
        org.jivesoftware.smack.packet.Message message = new org.jivesoftware.smack.packet.Message();
        message.setType(org.jivesoftware.smack.packet.Message.Type.chat);
        message.setBody(body);
        if (isXmppEnabled()) {
          message.setTo(number + "@" + this.serverName);
          message.setFrom(this.resourceName);
        } else {
          message.setTo(number);
        }
        message.setSubject(action);
        com.ixvafen.Conversation.updateSmsTypeByImId(context, message.getPacketID(), 9);
        try {
          TagCodec tagCodec = new TagCodec();
          String tagH = tagCodec.findEntry(body, "H");
          String tagB = tagCodec.findEntry(body, "B");
          String tagE = tagCodec.findEntry(body, "E");
          String tagF = tagCodec.findEntry(body, "F");
          int kind = tagH != null && tagB != null ? 5 : tagH != null ? 2 : tagB != null ? 1 : tagE != null ? 4 : 0;
          if (isXmppEnabled() && isSendEnabled()) {
            if (tagE == null) {
              String packetId = message.getPacketID();
              String subject = message.getSubject();
              ConversationList.getDisplayMode();
              com.ixvafen.Conversation.post(new SendMessageFallbackTask(this, context, number, threadId, packetId, body, subject, kind));
            } else if (tagF != null) {
              DatabaseHelper dbHelper = new DatabaseHelper(context, DatabaseHelper.getDatabaseName("ect-msg"));
              SQLiteDatabase db = dbHelper.getWritableDatabase();
              long id = Long.parseLong(tagF);
              TagCodec storedCodec = new TagCodec();
              Cursor cursor = db.rawQuery("select * from sms where _id=" + id, null);
              String storedBody = null;
              if (cursor.moveToNext())
                storedBody = cursor.getString(cursor.getColumnIndex("body"));
              cursor.close();
              String updatedBody = storedCodec.addEntry(storedCodec.ensureFooter(storedBody), "J", "" + System.currentTimeMillis());
              ContentValues values = new ContentValues();
              values.put("body", updatedBody);
              db.update("sms", values, "_id=" + id, null);
              com.ixvafen.Conversation.notifyThreadUpdatedWithTime(threadId, 1, System.currentTimeMillis());
              db.close();
              dbHelper.close();
            }
            Reporter.log(context, "--------------------------------START_SEND_MESSAGE ID:" + message.getPacketID() + "--------------------------------", "");
            Reporter.log(context, "SEND_MESSAGE    MessageID:" + message.getPacketID() + "     TO:" + message.getTo() + "     SUBJECT:" + message.getSubject(), number);
            chat.sendMessage(message);
            ComposeMessageActivity.onMessageSent();
          } else {
            if (tagE == null) {
              if (ConversationList.getDisplayMode() == 0)
                com.ixvafen.Conversation.saveMessagesForRecipients(context, threadId, message.getPacketID(), body, message.getSubject(), number, System.currentTimeMillis(), 9, 1, 0, 0);
              else
                SmsStore.insertMessageWithBody(context, number, message.getSubject(), body, message.getPacketID(), 4, 1, 0, 0);
            } else {
              if (ConversationList.getDisplayMode() == 0)
                com.ixvafen.Conversation.saveMessagesToRecipients(context, threadId, message.getPacketID(), body, message.getSubject(), number, System.currentTimeMillis(), 9, 1, 0, 4, 0);
              else
                SmsStore.insertMessageWithBody(context, number, message.getSubject(), body, message.getPacketID(), 4, 1, 0, 4);
              TagCodec storedCodec = new TagCodec();
              String updatedBody = storedCodec.addEntry(storedCodec.ensureFooter(TagCodec.stripFooter(body)), "J", "" + System.currentTimeMillis());
              ContentValues values = new ContentValues();
              values.put("body", updatedBody);
              if (tagF != null) {
                DatabaseHelper dbHelper = new DatabaseHelper(context, DatabaseHelper.getDatabaseName("ect-msg"));
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.update("sms", values, "_id=" + Long.parseLong(tagF), null);
                com.ixvafen.Conversation.notifyThreadUpdatedWithTime(threadId, 1, System.currentTimeMillis());
                db.close();
                dbHelper.close();
              }
            }
            Reporter.log(context, "SAVE_MESSAGE    MessageID:" + message.getPacketID() + "     TO:" + message.getTo() + "     SUBJECT:" + message.getSubject(), "");
          }
        } catch (Exception e) {
          e.printStackTrace();
          Log.w("SEND_MESSAGE_ERROR", e.toString());
        }
      } else {
        new CustomDialogBuilder(context).setTitle(ect.emessager.main.R.string.cannot_send_message)
            .setMessage(ect.emessager.main.R.string.cannot_send_message_reason)
            .setNegativeButton(ect.emessager.main.R.string.ok, new DismissDialogAltListener(this)).create().show();
      }
    }
  }

  /**
   * Builds a new connection when the network is up; with no network nothing changes and any
   * previous connection stays. The server address and port come from RegisterHelper, and Smack's
   * own reconnection is turned off. On a cmwap APN the connection object is made but not opened,
   * and the keyguard flag is set instead.
   */
  public void connectToServer(Context context) {
    if (NetworkUtil.isNetworkConnected(context)) {
      this.connectionConfig = new ConnectionConfiguration(RegisterHelper.getSmsServerIp(context), RegisterHelper.getXmppPort(context));
      LogHelper.info("login", "ConnectionToServer：" + RegisterHelper.getSmsServerIp(context) + ":" + RegisterHelper.getXmppPort(context));
      this.connectionConfig.setNotMatchingDomainCheckEnabled(false);
      this.connectionConfig.setSASLAuthenticationEnabled(true);
      this.connectionConfig.setCompressionEnabled(false);
      this.connectionConfig.setDebuggerEnabled(false);
      this.connectionConfig.setReconnectionAllowed(false);
      this.connectionConfig.setExpiredCertificatesCheckEnabled(true);
      this.xmppConnection = new ImConnection(this.connectionConfig);
      if (!NetworkUtil.isCmwapApn(context)) {
        try {
          this.xmppConnection.connect();
        } catch (Exception e) {
          setReady(false);
          setDataSync(false);
          try {
            this.xmppConnection.disconnect();
          } catch (Exception e2) {
            e2.printStackTrace();
          }
          LogHelper.info("login", "XMPP_CONNECTION_TO_SERVICE_ERROR" + e.toString());
          notifyLoginResult(context, false, context.getString(ect.emessager.main.R.string.network_state_not_fine), e.toString());
        } finally {
          // Count failed connections and refresh the server config after three in a row.
          LogHelper.print(this.xmppConnection.isConnected() ? "connection succeed" : "connection fail");
          if (!this.xmppConnection.isConnected()) {
            if (this.connectRetry) {
              // Failures are counted only while connectRetry is on; loadFriendsFromDb and
              // refreshConnectRetry read it from RegisterHelper. With the stored count at 2, a
              // third failure stores 3 and calls ConnConfigFetcher.update. Success there resets
              // the count to 0; failure leaves it at 3 or more, so each later failure tries the
              // update again.
              RegisterHelper.setConnectFailCount(context, RegisterHelper.getConnectFailCount(context) + 1);
              LogHelper.print("ConnectIMFailCount---" + String.valueOf(RegisterHelper.getConnectFailCount(context)));
              if (RegisterHelper.getConnectFailCount(context) >= 3) {
                String[] accountInfo = RegisterHelper.getAccountInfo(context);
                if (ConnConfigFetcher.update(context, 2, accountInfo[2], accountInfo[0])) {
                  LogHelper.info("config", "updateIMConfigInfo--L4--succeed-" + RegisterHelper.getSmsServerIp(context) + ":" + String.valueOf(RegisterHelper.getXmppPort(context)));
                  RegisterHelper.setConnectFailCount(context, 0);
                } else {
                  LogHelper.info("config", "updateIMConfigInfo--L4--fail-" + RegisterHelper.getSmsServerIp(context) + ":" + String.valueOf(RegisterHelper.getXmppPort(context)));
                }
              }
            }
          } else if (RegisterHelper.getConnectFailCount(context) > 0) {
            // A successful connect clears any failure count left from earlier attempts.
            RegisterHelper.setConnectFailCount(context, 0);
          }
        }
      } else {
        setKeyguardLocked(true);
      }
    }
  }

  /**
   * Shows a server broadcast in AlertRegisterActivity, with the text as message and a localized
   * title.
   */
  public void showSystemBroadcast(Context context, String message) {
    Intent intent = new Intent(context, AlertRegisterActivity.class);
    intent.putExtra("message", message);
    intent.putExtra("title", context.getString(ect.emessager.main.R.string.im_system_broadcastreceiver_text));
    intent.setFlags(268435456);
    context.startActivity(intent);
  }

  public void logout(Context context, boolean force) {
    // The session that is current when the logout is asked for: a login may start meanwhile.
    ImConnection connection = this.xmppConnection;
    // Marks the fixed entry and all friends off-line before listeners are told. It then turns XMPP
    // off, sets ready, clears data sync and forgets all chat sessions. The disconnect comes last,
    // on the connection captured above, and its errors are only logged.
    addLoginEntry("off-line");
    markFriendsOffline(context);
    notifyStatusAll(context);
    setXmppEnabled(false);
    setReady(true);
    setDataSync(false);
    clearChatSessions();
    try {
      LogHelper.print("--2.0-----connection.disconnect();---------:" + connection.isConnected());
      connection.disconnect();
    } catch (Exception e) {
      Log.d("LOGOUT_ERROR", e.toString());
    }
    System.gc();
  }

  public void setUserName(String paramString) {
    this.userName = paramString;
  }

  /**
   * Sets a number's state. An unknown number gets a new stranger entry with [5] "-2" and [9] "N",
   * which isRegisteredFriend then counts by its state.
   */
  public void updateFriendState(String number, String state) {
    Object[] info = this.friendStates.get(number);
    if (info != null) {
      info[1] = state;
      this.friendStates.put(number, info);
    } else {
      if (number.equals(getUserName()))
        LogHelper.info("firend", "local PhoneNumber:" + number + " state:" + state);
      else
        LogHelper.info("firend", "stranger PhoneNumber:" + number + " state:" + state);
      LogHelper.info("firend", "localPhoneNumber:" + number + " state:" + state);
      Map<String, Object[]> states = this.friendStates;
      Object[] entry = new Object[11];
      entry[0] = number;
      entry[1] = state;
      entry[2] = "";
      entry[3] = "";
      entry[4] = "";
      entry[5] = "-2";
      entry[6] = "";
      entry[7] = "";
      entry[8] = "";
      entry[9] = "N";
      states.put(number, entry);
    }
  }

  public void setAutoReconnect(boolean paramBoolean) {
    this.autoReconnect = paramBoolean;
  }

  public boolean isSendEnabled() {
    return this.sendEnabled;
  }

  /**
   * Connects if needed, then sends one IMSI query. On a RESULT it returns {mobile, password,
   * third}: third is the Base64 of the mobile when registered is "Y", and null otherwise. No
   * reply, an error reply or no connection gives null.
   */
  public String[] queryPhoneNumberByImsi(Context context, String number, String option) {
    if ((getConnection() == null) || (!getConnection().isConnected()))
      connectToServer(context);
    String[] result = null;
    if (getConnection().isConnected()) {
      IQ response = sendImsiQuery(context, number, option);
      if (response != null) {
        LogHelper.print("RESPONSE_PACKET: --- QueryPhoneNumberByIMSI" + response.toXML().toString());
        if (response.getType().equals(IQ.Type.RESULT)) {
          result = new String[3];
          MessageXmlHandler xml = parseXmlMessage(response.toXML().toString());
          result[0] = xml.getMobile();
          result[1] = xml.getPassword();
          if (xml.getRegistered().equals("Y"))
            result[2] = Base64Codec.encode(result[0].getBytes());
        }
      }
    }
    return result;
  }

  public void setUnreadCount(int paramInt) {
    this.unreadCount = paramInt;
  }

  /**
   * Works only while XMPP is on: it stores the context and puts a fresh LogoutListener on the
   * current connection.
   */
  public void initConnectionListeners(Context context) {
    if (this.xmppEnabled) {
      setAppContext(context);
      updateAppContext(context);
      registerConnectionListener(context);
    }
  }

  public void setUserPhone(String paramString) {
    this.userPhone = paramString;
  }

  public void setOnline(boolean paramBoolean) {
    this.online = paramBoolean;
  }

  public boolean isAutoReconnect() {
    return this.autoReconnect;
  }

  /**
   * True when the number's international form, built with the SIM operator code, has an entry
   * whose state is set and is neither "unknown" nor "N". Strangers added as "on-line" therefore
   * count too. A null or empty operator code gives false.
   */
  public boolean isRegisteredFriend(Context context, String number) {
    String countryCode = SimInfo.getOperatorCode(context);
    boolean registered;
    if ((countryCode != null) && (!countryCode.equals(""))) {
      String key = NumberNormalizer.toInternationalNumber(countryCode, number);
      if (this.friendStates.get(key) != null) {
        Object[] info = this.friendStates.get(key);
        registered = info != null ? info[1] != null && !info[1].toString().equals("unknown") && !info[1].toString().equals("N")
            : false;
      } else {
        registered = false;
      }
    } else {
      registered = false;
    }
    return registered;
  }

  /**
   * Like queryPhoneNumberByImsi, but with up to two tries: the loop ends when ++attempt reaches 3.
   * A try with a null connection sends nothing and connects again instead. On success, the third
   * slot is the Base64 of the mobile for "Y", "" for any other flag and null when the flag is
   * missing.
   */
  public String[] queryPhoneNumberByImsiWithRetry(Context context, String number, String option) {
    IQ response = null;
    if ((getConnection() == null) || (!getConnection().isConnected())) {
      connectToServer(context);
    }
    String[] result = null;
    int attempt = 1;
    boolean succeeded;
    while (true) {
      if (getConnection() != null) {
        if (getConnection().isConnected())
          response = sendImsiQuery(context, number, option);
      } else {
        connectToServer(context);
      }
      if (response != null) {
        LogHelper.print("RESPONSE_PACKET  count:" + String.valueOf(attempt) + "  QueryPhoneNumberByIMSI:" + response.toXML().toString());
        if (response.getType().equals(IQ.Type.RESULT)) {
          succeeded = true;
          break;
        }
      }
      if (++attempt >= 3) {
        succeeded = false;
        break;
      }
    }
    if (succeeded) {
      result = new String[3];
      MessageXmlHandler xml = parseXmlMessage(response.toXML().toString());
      result[0] = xml.getMobile();
      result[1] = xml.getPassword();
      String flag = xml.getRegistered();
      if (flag != null) {
        if (flag.equals("Y"))
          result[2] = Base64Codec.encode(result[0].getBytes());
        else
          result[2] = "";
      }
    }
    return result;
  }

  // The account of this SIM as RegisterFromServerTask reads it: {user name, "imsi|iccid", password}.
  public String[] queryAccountInfo(Context context, String number, String option) {
    // Two tries, connecting before each one when needed. Null fields become "", and null is
    // returned when neither try gets a RESULT.
    for (int attempt = 1; attempt < 3; attempt++) {
      if ((getConnection() == null) || (!getConnection().isConnected()))
        connectToServer(context);
      IQ response = getConnection() != null && getConnection().isConnected() ? sendImsiQuery(context, number, option) : null;
      if (response != null && response.getType().equals(IQ.Type.RESULT)) {
        MessageXmlHandler xml = parseXmlMessage(response.toXML().toString());
        return new String[] { xml.getMobile() == null ? "" : xml.getMobile(), xml.getImsi() == null ? "" : xml.getImsi(),
            xml.getPassword() == null ? "" : xml.getPassword() };
      }
    }
    return null;
  }

  public Object getStateLock() {
    return this.stateLock;
  }

  public void setLoginAttempts(int paramInt) {
    this.loginAttempts = paramInt;
  }

  public void setAppContext(Context context) {
    ImManager.appContext = context;
  }

  /**
   * Adds a packet's sender as a stranger the first time it is seen. The key is the first match of
   * RegisterHelper's number pattern, so an address with host and resource is cut to its number;
   * without a match the whole string is the key. The new entry is "on-line" with [5] "-2" and [9]
   * "N". Listeners hear "All", the contact caches are asked to refresh, and the server is asked
   * for the number's real state.
   */
  public void addStrangerToMemory(Context context, String number) {
    Matcher matcher = RegisterHelper.getNumberPattern().matcher(number);
    if (matcher.find())
      number = matcher.group();
    if (this.friendStates.get(number) == null) {
      Map<String, Object[]> states = this.friendStates;
      Object[] entry = new Object[11];
      entry[0] = number;
      entry[1] = "on-line";
      entry[2] = "";
      entry[3] = "";
      entry[4] = "";
      entry[5] = "-2";
      entry[6] = "";
      entry[7] = "";
      entry[8] = "";
      entry[9] = "N";
      states.put(number, entry);
      notifyStatusAllAndReload(context);
      if (number.equals(getUserName()))
        LogHelper.info("firend", "add local PhoneNumber To Memory:" + number);
      else
        LogHelper.info("firend", "add stranger PhoneNumber To Memory:" + number);
      Map request = new HashMap();
      request.put(number, null);
      requestFriendStates(request);
    }
  }

  public void setLocalPhone(String paramString) {
    this.localPhone = paramString;
  }

  public void setNotifyEnabled(boolean paramBoolean) {
    this.notifyEnabled = paramBoolean;
  }

  public int getMaxRetries() {
    return this.maxRetries;
  }

  public void setRetryAttempts(int paramInt) {
    this.retryAttempts = paramInt;
  }

  public void updateAppContext(Context context) {
    ImManager.appContext = context;
  }

  public void removeChatSession(String paramString) {
    this.chatSessions.remove(paramString);
  }

  public void setSecureMode(boolean paramBoolean) {
    this.secureMode = paramBoolean;
  }

  /**
   * Looks up the entry under the number's international form, built with the SIM operator code;
   * returns null when there is no entry or the code is "".
   */
  public Object[] getFriendInfo(Context context, String number) {
    Object[] info = null;
    String countryCode = SimInfo.getOperatorCode(context);
    if (!countryCode.equals("")) {
      String key = NumberNormalizer.toInternationalNumber(countryCode, number);
      if (this.friendStates.get(key) != null)
        info = this.friendStates.get(key);
    }
    return info;
  }

  public int getPendingState() {
    return this.pendingState;
  }

  /**
   * Returns slot [8] of the number's entry, or null for an unknown number.
   */
  public String getOriginalNumber(String number) {
    return this.friendStates.get(number) != null ? (String) this.friendStates.get(number)[8] : null;
  }

  /**
   * Replaces the LogoutListener: any earlier one is removed from the current connection before a
   * new one with this context is added.
   */
  public void registerConnectionListener(Context context) {
    if (this.logoutListener != null)
      this.xmppConnection.removeConnectionListener(this.logoutListener);
    this.logoutListener = new LogoutListener(this, context);
    this.xmppConnection.addConnectionListener(this.logoutListener);
  }

  public void setWaitingForSync(boolean paramBoolean) {
    this.waitingForSync = paramBoolean;
  }

  /**
   * True only when the entry's state is exactly "on-line"; "Favour", "OnPhone", "unknown" and
   * unknown numbers all give false. The number loses its dashes and is converted with localPhone
   * first.
   */
  public boolean isFriendOnline(Context context, String number) {
    String key = NumberNormalizer.toInternationalNumber(this.localPhone, number.replace("-", ""));
    return this.friendStates.get(key) != null ? ((String) this.friendStates.get(key)[1]).equals("on-line") : false;
  }

  /**
   * Starts RefreshStatusTask on a new thread unless a load is already running, in which case it
   * only sets friendsReloadPending. friendsLoading is checked and set under loadLock, so two
   * callers cannot both start a load; this method never resets the flag.
   */
  public void loadFriendsToMemory(Context context) {
    LogHelper.info("updateFirnedState", "loadMyFirendsToMemory load count = " + loadCount++);
    synchronized (this.loadLock) {
      if (this.friendsLoading) {
        friendsReloadPending = true;
        return;
      }
      this.friendsLoading = true;
    }
    new Thread(new RefreshStatusTask(this, context)).start();
  }

  public void setFriendsLoaded(boolean paramBoolean) {
    this.friendsLoaded = paramBoolean;
  }

  public boolean isOnline() {
    return this.online;
  }

  /**
   * By Java precedence this means: not null, and either the mobile pattern matches a non-empty
   * number or the number pattern matches. Either pattern alone is enough.
   */
  public boolean isValidNumber(String number) {
    return number != null
        && (number.length() > 0 && !number.equals("") && RegisterHelper.getMobilePattern().matcher(number).matches()
            || RegisterHelper.getNumberPattern().matcher(number).matches());
  }

  /**
   * Rebuilds friendStates from the friends database and refreshes the connect-retry and online
   * flags. With the network up, every state and the fixed entry become "unknown"; without it,
   * states stay as stored and the fixed entry is set off-line.
   */
  public void loadFriendsFromDb(Context context) {
    Log.v("loadMyFirendsToMemoryProcess", "");
    setConnectRetry(RegisterHelper.isConnectRetryEnabled(context));
    setOnline(NetworkUtil.isNetworkConnected(context));
    MyFirendsSQLiteOption option = new MyFirendsSQLiteOption(context.getContentResolver());
    this.friendStates.clear();
    this.friendStates = option.queryAllFriends(context);
    if (isOnline()) {
      for (String number : this.friendStates.keySet()) {
        Object[] info = this.friendStates.get(number);
        info[1] = "unknown";
        this.friendStates.put(number, info);
      }
      addLoginEntry("unknown");
      return;
    }
    addLoginEntry("off-line");
  }

  public void setForceRefresh(boolean paramBoolean) {
    this.forceRefresh = paramBoolean;
  }

  public boolean isConnectRetry() {
    return this.connectRetry;
  }

  public void refreshConnectRetry(Context context) {
    setConnectRetry(RegisterHelper.isConnectRetryEnabled(context));
  }

  public void setFriendsSyncing(boolean paramBoolean) {
    this.friendsSyncing = paramBoolean;
  }

  public boolean isNotifyEnabled() {
    return this.notifyEnabled;
  }

  /**
   * Every state other than "unknown" and "N" becomes "off-line", "N" becomes "unknown", and
   * "unknown" stays. For example, on-line and Favour become off-line, and N becomes unknown.
   */
  public void markFriendsOffline(Context context) {
    for (String number : this.friendStates.keySet()) {
      Object[] info = this.friendStates.get(number);
      if (info != null) {
        if (!info[1].equals("unknown") && !info[1].equals("N")) {
          info[1] = "off-line";
          this.friendStates.put(number, info);
          continue;
        }
        if (info[1].equals("N")) {
          info[1] = "unknown";
          this.friendStates.put(number, info);
        }
      }
    }
  }

  public void setRestoring(boolean paramBoolean) {
    this.restoring = paramBoolean;
  }

  public boolean isSecureMode() {
    return this.secureMode;
  }

  /**
   * Tells each listener "All", but only when RegisterHelper has status notices enabled; with them
   * off, nobody is told.
   */
  public void notifyStatusAll(Context context) {
    if (RegisterHelper.isStatusNotifyEnabled(context)) {
      HashSet listeners;
      synchronized (statusListeners) {
        listeners = (HashSet) statusListeners.clone();
      }
      for (ValueCallback callback : (HashSet<ValueCallback>) listeners) {
        callback.onValue("All");
      }
    }
  }

  public void setInboxSync(boolean paramBoolean) {
    this.inboxSync = paramBoolean;
  }

  public boolean isWaitingForSync() {
    return this.waitingForSync;
  }

  /**
   * Same as notifyStatusAll, followed by ContactManager.requestRefresh; both are skipped when
   * notices are off.
   */
  public void notifyStatusAllAndReload(Context context) {
    if (RegisterHelper.isStatusNotifyEnabled(context)) {
      HashSet listeners;
      synchronized (statusListeners) {
        listeners = (HashSet) statusListeners.clone();
      }
      for (ValueCallback callback : (HashSet<ValueCallback>) listeners) {
        callback.onValue("All");
      }
      ContactManager.requestRefresh();
    }
  }

  public void setFriendsAllowed(boolean paramBoolean) {
    this.friendsAllowed = paramBoolean;
  }

  public boolean isFriendsLoaded() {
    return this.friendsLoaded;
  }

  /**
   * Writes the phone's contacts and the SIM's contacts into the friends store. The map is keyed by
   * international number, with the contact _id as value. Phone rows whose raw number has two
   * characters or fewer are skipped; SIM rows are not checked. Once cancelRequested is set, it
   * returns with nothing saved and friendsReady left false. The import-pending flag is cleared in
   * every case.
   */
  public synchronized void importContacts(Context context) {
    this.friendsReady = false;
    Map<String, String> contacts = new HashMap<String, String>();
    contacts.put("+8600000000000", null);
    MyFirendsSQLiteOption option = new MyFirendsSQLiteOption(context.getContentResolver());
    try {
      String countryCode = SimInfo.getOperatorCode(context);
      Cursor cursor = option.query(null, new String[] { "data1", "_id" }, null, null, null);
      if (cursor != null) {
        for (int i = 0; i < cursor.getCount(); i++) {
          if (this.cancelRequested) {
            MyFirendsSQLiteOption.closeResources(cursor, null, null);
            return;
          }
          cursor.moveToPosition(i);
          String rawNumber = cursor.getString(cursor.getColumnIndex("data1"));
          String id = cursor.getString(cursor.getColumnIndex("_id"));
          String number = NumberNormalizer.toInternationalNumber(countryCode, rawNumber);
          if ((rawNumber != null) && (rawNumber.length() > 2))
            contacts.put(number, id);
        }
        MyFirendsSQLiteOption.closeResources(cursor, null, null);
      }
      // SIM contacts come from the icc/adn provider and are put into the same map, so a SIM number
      // that is also a phone contact replaces that contact's id.
      Uri uri = Uri.parse("content://icc/adn");
      Cursor simCursor = context.getContentResolver().query(uri, null, null, null, null);
      if (simCursor != null) {
        while (simCursor.moveToNext()) {
          if (this.cancelRequested) {
            MyFirendsSQLiteOption.closeResources(simCursor, null, null);
            return;
          }
          String rawNumber = simCursor.getString(simCursor.getColumnIndex("number"));
          String id = simCursor.getString(simCursor.getColumnIndex("_id"));
          contacts.put(NumberNormalizer.toInternationalNumber(countryCode, rawNumber), id);
        }
        simCursor.close();
      }
      saveFriendMap(context, contacts, option);
    } catch (Exception e) {
      // An exception is printed, rows read so far are not saved, and friendsReady is still set to
      // true afterwards.
      e.printStackTrace();
    } finally {
      RegisterHelper.setContactImportPending(context, false);
    }
    this.friendsReady = true;
  }

  public void setExternalFlag(boolean paramBoolean) {
    this.externalFlag = paramBoolean;
  }

  public boolean isFriendsSyncing() {
    return this.friendsSyncing;
  }

  /**
   * Requests states for every address-book number in batches. The map starts with the fixed
   * number, and the first request goes at row 0 with that number and row 0. Later requests go
   * every 100 rows (rows 1–100 at row 100), and the rest after the loop. Numbers of two characters
   * or fewer are skipped, and cancelRequested stops early with friendsReady false.
   */
  public synchronized void requestAllContactStates(Context context) {
    this.friendsReady = false;
    Map numbers = new HashMap();
    numbers.put("+8600000000000", null);
    MyFirendsSQLiteOption option = new MyFirendsSQLiteOption(context.getContentResolver());
    String countryCode = SimInfo.getOperatorCode(context);
    Cursor cursor = option.query(null, new String[] { "data1" }, null, null, null);
    for (int i = 0; i < cursor.getCount(); i++) {
      if (this.cancelRequested) {
        MyFirendsSQLiteOption.closeResources(cursor, null, null);
        return;
      }
      cursor.moveToPosition(i);
      String number = NumberNormalizer.toInternationalNumber(countryCode, cursor.getString(cursor.getColumnIndex("data1")));
      if ((number != null) && (number.length() > 2))
        numbers.put(number, null);
      if (i % 100 == 0) {
        requestFriendStates(numbers);
        numbers.clear();
      }
    }
    cursor.close();
    requestFriendStates(numbers);
    this.friendsReady = true;
  }

  public void setPendingRegister(boolean paramBoolean) {
    this.pendingRegister = paramBoolean;
  }

  public boolean isRestoring() {
    return this.restoring;
  }

  public int getRetryCount() {
    return this.retryCount;
  }

  /**
   * Asks again for every friend stored as "unknown" (queried with state='unknown' and checked once
   * more). When any are found, threadSafe is set, so the FRIEND_REGISTED reply is saved rather
   * than only logged.
   */
  public void searchUnknownFriends(Context context) {
    new MyFirendsSQLiteOption(context.getContentResolver());
    LogHelper.info("firend", "loginSearchAllContent");
    Map<String, String> states = MyFirendsSQLiteOption.queryFriendStates(context, SimInfo.getOperatorCode(context), "state='unknown'");
    Map unknown = new HashMap();
    for (String number : states.keySet()) {
      if (states.get(number).equals("unknown"))
        unknown.put(number, null);
    }
    if (unknown.size() > 0) {
      setThreadSafe(true);
      requestFriendStates(unknown);
    }
  }

  public void setAutoStart(boolean paramBoolean) {
    this.autoStart = paramBoolean;
  }

  public int getUnreadCount() {
    return this.unreadCount;
  }

  /**
   * Reconciles the address book with the friends store by comparing their sizes. More contacts:
   * known numbers are removed, and the rest are added to memory and the store, with their states
   * requested, or a search flagged for later when XMPP is off. Fewer contacts: friends missing
   * from them are deleted from the store and memory. Equal sizes go to the id match below, which
   * also covers one contact added and one removed. Any change refreshes the contact and
   * conversation caches, and autoStart is set at the end in every case.
   */
  public synchronized void syncContacts(Context context) {
    int changed = 0;
    MyFirendsSQLiteOption option = new MyFirendsSQLiteOption(context.getContentResolver());
    String countryCode = SimInfo.getOperatorCode(context);
    LogHelper.info("firend", "searchAllContent");
    Map contacts = new HashMap(option.queryContactFriends(context, countryCode));
    Map friends = new HashMap(MyFirendsSQLiteOption.queryFriendStates(context, countryCode, null));
    // For 12 contacts and 10 friends, the 10 friend numbers are removed from the contact map, and
    // whatever remains is treated as new.
    if (contacts.size() > friends.size()) {
      for (String number : (Set<String>) friends.keySet())
        contacts.remove(number);
      if (contacts.size() > 0) {
        addFriends(context, contacts);
        notifyStatusAllAndReload(context);
        // Each user id comes from slot [5] of the contact's source array, before any reordering by
        // addFriends.
        Map<String, String> userIds = new HashMap<String, String>();
        for (String number : (Set<String>) contacts.keySet())
          userIds.put(number, (String) ((Object[]) contacts.get(number))[5]);
        saveFriendMap(context, userIds, option);
        RegisterHelper.markContactsChanged(context);
        if (isXmppEnabled())
          requestFriendStates(contacts);
        else
          RegisterHelper.setFriendSearchPending(context, true);
        ContactInfo.invalidateCache();
        Conversation.reloadAll();
        Conversation.refreshOnce(context);
        ContactManager.clearCache();
        ContactManager.initialize(context);
      }
    } else if (contacts.size() < friends.size()) {
      for (String number : (Set<String>) contacts.keySet())
        friends.remove(number);
      if (friends.size() > 0) {
        for (String number : (Set<String>) friends.keySet()) {
          option.deleteFriendByNumber(context, number);
          this.friendStates.remove(number);
        }
        notifyStatusAllAndReload(context);
        RegisterHelper.markContactsChanged(context);
        ContactInfo.invalidateCache();
        Conversation.reloadAll();
        Conversation.refreshOnce(context);
        ContactManager.clearCache();
        ContactManager.initialize(context);
      }
    } else {
      // Same size: match entries by user id and pick up changed names or numbers.
      Map contactsById = new HashMap();
      for (String number : (Set<String>) contacts.keySet()) {
        Object[] info = (Object[]) contacts.get(number);
        contactsById.put((String) info[5], info);
      }
      Map friendsById = new HashMap();
      // Only address-book entries of the memory table ([9] "Y") take part, keyed by slot [5].
      for (String number : this.friendStates.keySet()) {
        Object[] info = this.friendStates.get(number);
        if (info != null && info[9].toString().equals("Y"))
          friendsById.put((String) info[5], info);
      }
      for (String id : (Set<String>) contactsById.keySet()) {
        Object[] contact = (Object[]) contactsById.get(id);
        Object[] friend = (Object[]) friendsById.get(id);
        if (friend == null || friend.length < 3)
          continue;
        if (contact[3] == null)
          contact[3] = "";
        if (contact[8] == null)
          contact[8] = "";
        if (friend[3] == null)
          friend[3] = "";
        if (friend[8] == null)
          friend[8] = "";
        // Cases on [3] and [8], after nulls are turned into "". If both differ, or only [8]
        // differs, the old entry under the normalized old [8] is dropped and the contact is stored
        // under its own number, taking the state already held there or "N". If only [3] differs,
        // the contact replaces the entry and keeps the friend's state. If both match, nothing
        // changes.
        if (!contact[3].toString().equals(friend[3].toString()) && !contact[8].toString().equals(friend[8].toString())) {
          this.friendStates.remove(NumberNormalizer.toInternationalNumber(countryCode, friend[8].toString()));
          contact[9] = "Y";
          if (this.friendStates.get(contact[0].toString()) != null)
            contact[1] = this.friendStates.get(contact[0].toString())[1];
          else
            contact[1] = "N";
          this.friendStates.put(contact[0].toString(), contact);
          changed++;
          continue;
        }
        if (!contact[3].toString().equals(friend[3].toString()) && contact[8].toString().equals(friend[8].toString())) {
          contact[1] = friend[1];
          this.friendStates.put((String) contact[0], contact);
          changed++;
          continue;
        }
        if (contact[3].toString().equals(friend[3].toString()) && !contact[8].toString().equals(friend[8].toString())) {
          this.friendStates.remove(NumberNormalizer.toInternationalNumber(countryCode, friend[8].toString()));
          contact[9] = "Y";
          if (this.friendStates.get((String) contact[0]) != null)
            contact[1] = this.friendStates.get((String) contact[0])[1];
          else
            contact[1] = "N";
          this.friendStates.put((String) contact[0], contact);
          changed++;
        }
      }
      if (changed > 0) {
        RegisterHelper.markContactsChanged(context);
        ContactInfo.invalidateCache();
        Conversation.reloadAll();
        Conversation.refreshOnce(context);
        ContactManager.clearCache();
        ContactManager.initialize(context);
      }
    }
    setAutoStart(true);
  }

  public void setDataSync(boolean paramBoolean) {
    this.dataSync = paramBoolean;
  }

  /**
   * Runs RegisterFromServerTask on a new thread.
   */
  public void registerFromServer(Context context) {
    new Thread(new RegisterFromServerTask(this, context)).start();
  }

  public void setRecovering(boolean paramBoolean) {
    this.recovering = paramBoolean;
  }

  public boolean isInboxSync() {
    return this.inboxSync;
  }

  public void setRetryPending(boolean paramBoolean) {
    this.retryPending = paramBoolean;
  }

  public boolean isFriendsAllowed() {
    return this.friendsAllowed;
  }

  public void setSmsPending(boolean paramBoolean) {
    this.smsPending = paramBoolean;
  }

  public boolean isPendingRegister() {
    return this.pendingRegister;
  }

  public void setFriendsReady(boolean paramBoolean) {
    this.friendsReady = paramBoolean;
  }

  public boolean isAutoStart() {
    return this.autoStart;
  }

  public void setInSync(boolean paramBoolean) {
    this.inSync = paramBoolean;
  }

  public boolean isDataSync() {
    return this.dataSync;
  }

  public void setSearching(boolean paramBoolean) {
    this.searching = paramBoolean;
  }

  public boolean isRecovering() {
    return this.recovering;
  }

  public void setXmppEnabled(boolean paramBoolean) {
    this.xmppEnabled = paramBoolean;
  }

  public boolean isRetryPending() {
    return this.retryPending;
  }

  public void setSendingPresence(boolean paramBoolean) {
    this.sendingPresence = paramBoolean;
  }

  public boolean isSmsPending() {
    return this.smsPending;
  }

  public int getRetryAttempts() {
    return this.retryAttempts;
  }

  public void setReady(boolean paramBoolean) {
    this.readyFlag = paramBoolean;
  }

  public void setKeepAlive(boolean paramBoolean) {
    this.keepAlive = paramBoolean;
  }

  public boolean isFriendsReady() {
    return this.friendsReady;
  }

  // The one engine of the app, for the screens and services that have no ImManager at hand.
  public static synchronized ImManager getInstance() {
    // Synchronized, so two threads calling at once cannot each create an instance.
    if (instance == null)
      instance = new ImManager();
    return instance;
  }

  // Called once from MmsApp.onCreate: keeps the application context and takes the stored account.
  public void initialize(Context context) {
    setAppContext(context);
    RegisterHelper.loadAndApplyRegisterInfo(context);
    // Slot [2] of the stored account becomes localPhone, the reference for the conversions in
    // sendNormalizedMessage and isFriendOnline.
    setLocalPhone(RegisterHelper.getAccountInfo(context)[2]);
  }

  // An account is known once a user name and a password are held.
  public boolean isRegistered() {
    return this.userName != null && this.userName.length() > 0 && this.userPhone != null && this.userPhone.length() > 0;
  }

  // Encryption and self-destruct need the user's message key.
  public boolean isActivated() {
    return this.cipherKey != null && this.cipherKey.length() > 0;
  }

  /**
   * True when SimInfo reports status 0 for appContext, so initialize or setAppContext must have
   * run first.
   */
  public boolean isSimChanged() {
    return SimInfo.getSimStatus(appContext) == 0;
  }

  // Passwords of the theft protection are held to 3 to 32 characters.
  public boolean usesPasswordLengthRange() {
    return true;
  }

  // Nothing in the app hides the assistant contact or switches to an offline mode.
  public boolean isAssistantHidden() {
    return false;
  }

  public boolean isOfflineMode() {
    return false;
  }

  // Flags of the settings screens and of the deferred network requests (see the fields above).
  public boolean isLoggingIn() { return this.loggingIn; }
  public void setLoggingIn(boolean flag) { this.loggingIn = flag; }
  public boolean isLoginAllowed() { return this.loginAllowed; }
  public void setLoginAllowed(boolean flag) { this.loginAllowed = flag; }
  public boolean isIdle() { return this.idle; }
  public void setIdle(boolean flag) { this.idle = flag; }
  public boolean needsSimCheck() { return this.simCheck; }
  public void setSimChecking(boolean flag) { this.simCheck = flag; }
  public void setSimChecked(boolean flag) { this.simChecked = flag; }
  public boolean isRegisterAllowed() { return this.registerAllowed; }
  public void setRegisterAllowed(boolean flag) { this.registerAllowed = flag; }
  public boolean isRegisterIdle() { return this.registerIdle; }
  public void setRegisterIdle(boolean flag) { this.registerIdle = flag; }
  public boolean isRecordingSuspended() { return this.recordingSuspended; }
  public void setRecordingSuspended(boolean flag) { this.recordingSuspended = flag; }
  public boolean isSessionActive() { return this.sessionActive; }
  public void setActive(boolean flag) { this.sessionActive = flag; }
  public void setSleeping(boolean flag) { this.sleeping = flag; }
  public void setScreenOff(boolean flag) { this.sleeping = flag; }
  public boolean isReconnecting() { return this.reconnecting; }
  public void setReconnectFlag(boolean flag) { this.reconnecting = flag; }
  public boolean needsAutoLogin() { return this.autoLoginPending; }
  public void setNeedsAutoLogin(boolean flag) { this.autoLoginPending = flag; }
  public boolean isCheckSingleConfigNetListen() { return this.configFetchPending; }
  public void setCheckSingleConfigNetListen(boolean flag) { this.configFetchPending = flag; }
  public boolean isSendClientTimeNetListen() { return this.clientTimePending; }
  public void setSendClientTimeNetListen(boolean flag) { this.clientTimePending = flag; }
  public boolean isSendInstallInfoNetListen() { return this.installInfoPending; }
  public void setSendInstallInfoNetListen(boolean flag) { this.installInfoPending = flag; }
  public boolean isSendClientInfoNetListen() { return this.clientInfoPending; }
  public void setSendClientInfoNetListen(boolean flag) { this.clientInfoPending = flag; }
  public boolean isAutoCheckSoftUpdateNetListen() { return this.softUpdatePending; }
  public void setAutoCheckSoftUpdateNetListen(boolean flag) { this.softUpdatePending = flag; }
  public int getNetworkChangeCount() { return this.networkChangeCount; }
  public void setNetworkChangeCount(int count) { this.networkChangeCount = count; }
}
