/*
 * Shows incoming messages in a popup window with one page per message inside a flipper, and lets
 * the user reply or answer a return-receipt request from there. onCreate wires the buttons to
 * listener classes and fills a one-line link banner from a shared static list. It then calls
 * loadIntentExtras to add the message carried by the launching intent. onNewIntent repeats the
 * intent and banner steps, so later messages are appended to the same window. Static fields expose
 * the live popup and its flipper to the listener classes and static helpers, so they are usable
 * only after onCreate has run; sendReply sends to the address of the current page and, on success,
 * removes that page or closes the window.
 */
package ect.emessager.main.ui;

import android.content.ContentUris;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.provider.Telephony;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.stats.agent.Analytics;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.R;
import ect.emessager.main.data.Conversation;
import ect.emessager.main.data.RecipientList;
import ect.emessager.main.disposal.ClientStatistics;
import ect.emessager.main.disposal.LogHelper;
import ect.emessager.main.network.NetworkUtil;
import ect.emessager.main.transaction.MessageSender;
import ect.emessager.main.transaction.Transaction;
import ect.emessager.main.ui.chat.RegisterHelper;
import ect.emessager.main.ui.chat.SoftUpdateChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Popup extends ECTActivity {
    private static String TAG = "popup";
    /**
     * Receipt text from the latest intent. loadIntentExtras overwrites the empty string set in
     * onCreate, so a missing extra leaves null, which makes onCreate pick the reply layout; any
     * non-null value, even empty, picks the receipt layout.
     */
    private String returnReceipt;
    /**
     * Replaced on every onCreate; onTouchEvent forwards all touches on the activity to it.
     */
    public static GestureDetector gestureDetector;
    public static View.OnTouchListener touchListener;
    Animation slideLeftIn;
    Animation slideLeftOut;
    Animation slideRightIn;
    Animation slideRightOut;
    /**
     * Holds one MessageView page per message. It is static so the static getReplyText and
     * toggleReturnReceipt can reach the current page.
     */
    public static MyViewFlipper viewFlipper;
    private Button deleteButton;
    private Uri messageUri;
    private Button holdMsgButton;
    private Button readMsgButton;
    private Button viewMessageButton;
    /**
     * The most recently created popup; sendReply and toggleReturnReceipt look up views through it
     * rather than through this.
     */
    public static Popup instance;
    private String sender;
    private String messageBody;
    private long timeMillis;
    private TextView receiptTextView;
    private Button sendReceiptButton;
    private Button editReceiptButton;
    private Button notSendReceiptButton;
    EditText replyText;
    static ImageButton replyButton;
    private ImageView closeImageView;
    static Button cancelReplyButton;
    private TextView adView;
    /**
     * Banner entries, each a one-entry map from link URL to link text. The list is shared by every
     * popup instance and is guarded by synchronizing on the list itself.
     */
    private static ArrayList<Map<String, String>> adMaps = new ArrayList<Map<String, String>>();
    /**
     * Position of the next banner entry, advanced once per onCreate or onNewIntent and wrapped to
     * 0 past the end. Example: with 3 entries and adIndex 3, it resets to 0, entry 0 is shown, and
     * it becomes 1.
     */
    private static int adIndex = 0;
    /**
     * Built in onCreate with a 4000 ms total and 1000 ms ticks.
     */
    CountDownTimer countDownTimer;
    public String smsUriPrefix = "smsto:";

    /**
     * The reply box is searched only inside the page currently shown, so each page keeps its own
     * draft. With no flipper or null text, the empty string is returned. The current view must be
     * a non-null MessageView, or the cast or lookup fails.
     */
    public static String getReplyText() {
        String replyText = "";
        if (viewFlipper != null) {
            MessageView currentMessageView = (MessageView) viewFlipper
                    .getCurrentView();
            EditText replyEditText = null;
            replyEditText = (EditText) currentMessageView
                    .findViewById(R.id.replyText);
            if (replyEditText != null && replyEditText.getText() != null) {
                return replyEditText.getText().toString();
            }

        }
        return replyText;
    }

    /**
     * When body is null, the text comes from the first replyText view found in the whole window
     * through instance. The recipient is the address stored on the current MessageView, not the
     * name displayed on it.
     */
    final void sendReply(String body, String draftsId) {
        TextView replyEditText = (TextView) instance
                .findViewById(R.id.replyText);
        if (body == null) {
            body = replyEditText.getText().toString();
        }
        TextView nameTV = (TextView) viewFlipper.getCurrentView()
                .findViewById(R.id.FromTextView);
        TextView messageTV = (TextView) viewFlipper.getCurrentView()
                .findViewById(R.id.MessageTextView);
        final String name = ((MessageView) viewFlipper.getCurrentView())
                .getAddress();
        @SuppressWarnings("unused")
        final String snippet = messageTV.getText().toString();

        final String[] dests = new String[1];
        final String number = dests[0] = name;
        RecipientList recipients = RecipientList.from(number, false, false);

        // A conversation of kind 0 gets a platform thread id for the number, and mergeThreads is
        // called with the old id and then the new one. Other kinds keep their own thread id. With
        // no conversation, the platform id is looked up or created for the number.
        final Conversation conversation = Conversation.getForRecipients(instance,
                recipients, ConversationList.getMode(), true);
        long id = -1;
        final long oldId;
        if (conversation != null) {
            if (conversation.getKind() == 0) {
                oldId = conversation.getThreadId();
                id = Telephony.Threads.getOrCreateThreadId(instance, number);
                com.ixvafen.Conversation.mergeThreads(instance, oldId, id);
            } else {
                id = conversation.getThreadId();
            }
        } else {
            id = Telephony.Threads.getOrCreateThreadId(instance, number);
        }

        // A single-destination array is passed; the remaining arguments are fixed zeros, false and
        // nulls.
        Transaction sendTransaction = new MessageSender(instance, dests, body, 0,
                id, false, (byte) 0, null, null, null, null);
		/*
		 * 容错处理
		 */
        try {
            sendTransaction.send(id);
        } catch (Exception e) {
            Log.e(TAG, "Failed to send SMS message, threadId=" + id, e);
            return;
        }
        // The page is removed, or the activity finished, only after the send succeeds. A send
        // failure is logged and leaves the page and the reply text in place.
        replyEditText.setText("");
        // The counter reads "position/total". Example: with three pages, removing the shown one
        // leaves two, and the counter is rewritten against the new page, such as "1/2" or "2/2".
        if (viewFlipper.getChildCount() > 1) {
            viewFlipper.removeViewAt(viewFlipper.getDisplayedChild());
            TextView counter = (TextView) viewFlipper.getCurrentView()
                    .findViewById(R.id.currentTextView);
            counter.setText((viewFlipper.getDisplayedChild() + 1) + "/"
                    + (viewFlipper.getChildCount()));
        } else if (viewFlipper.getChildCount() == 1) {
            instance.finish();
        }

    }

    /**
     * The receipt marker image on the current page decides the layout. A VISIBLE marker shows the
     * receipt prompt and its three buttons and hides the reply box; a GONE marker does the
     * reverse. An INVISIBLE marker changes nothing. The other controls are looked up in the whole
     * window through instance.
     */
    public static void toggleReturnReceipt() {
        ImageView returnReceiptImageView = (ImageView) viewFlipper
                .getCurrentView().findViewById(R.id.needReturnReceiptImageView);
        TextView needReturnReceiptTextView = (TextView) instance
                .findViewById(R.id.needReturnReceiptTextView);
        Button buttonSendReturnReceipt = (Button) instance
                .findViewById(R.id.buttonSendReturnReceipt);
        Button buttonEditReturnReceipt = (Button) instance
                .findViewById(R.id.buttonEditReturnReceipt);
        Button buttonNotSendReturnReceipt = (Button) instance
                .findViewById(R.id.buttonNotSendReturnReceipt);

        EditText replyText = (EditText) instance.findViewById(R.id.replyText);
        ImageButton reply = (ImageButton) instance.findViewById(R.id.reply);

        if (returnReceiptImageView.getVisibility() == View.VISIBLE) {
            /** 显示只有返回回执的view */
            needReturnReceiptTextView.setVisibility(View.VISIBLE);

            buttonSendReturnReceipt.setVisibility(View.VISIBLE);
            buttonEditReturnReceipt.setVisibility(View.VISIBLE);
            buttonNotSendReturnReceipt.setVisibility(View.VISIBLE);

            replyText.setVisibility(View.GONE);
            reply.setVisibility(View.GONE);

        } else if (returnReceiptImageView.getVisibility() == View.GONE) {
            /** 显示只有回复信息的view */
            needReturnReceiptTextView.setVisibility(View.GONE);

            buttonSendReturnReceipt.setVisibility(View.GONE);
            buttonEditReturnReceipt.setVisibility(View.GONE);
            buttonNotSendReturnReceipt.setVisibility(View.GONE);

            replyText.setVisibility(View.VISIBLE);
            reply.setVisibility(View.VISIBLE);
        }
    }

    private void loadIntentExtras() {
        sender = getIntent().getStringExtra("smsSender");
        messageBody = getIntent().getStringExtra("smsMessageBody");
        timeMillis = getIntent().getLongExtra("timeMillis", 0);
        returnReceipt = getIntent().getStringExtra("returnReceipt");
        // Only a positive threadId extra is used; zero, negative or missing values leave -1.
        long threadId = -1;
        if (getIntent().getLongExtra("threadId", -1) > 0)
            threadId = getIntent().getLongExtra("threadId", -1);

        // A positive smsId adds the page by id. Otherwise the page is added by messageUri, with
        // its trailing numeric segment parsed as the message id. With neither, messageUri is
        // cleared and no page is added or counted. returnReceipt was already assigned above, so
        // the layout choice still reflects this intent.
        if (getIntent().getLongExtra("smsId", -1) > 0) {
            long smsId = getIntent().getLongExtra("smsId", -1);

            viewFlipper.addMessage(sender, messageBody, threadId,
                    Long.valueOf(timeMillis), returnReceipt, smsId);
        } else if (getIntent().getStringExtra("messageUri") != null) {
            messageUri = Uri.parse(getIntent().getStringExtra("messageUri"));

            viewFlipper.addMessageWithUri(sender, messageBody, messageUri,
                    Long.valueOf(timeMillis), returnReceipt, ContentUris.parseId(messageUri));

        } else {
            messageUri = null;
            return;
        }

        // Example: the first of three pages displayed (index 0) shows "1/3".
        if (viewFlipper != null && viewFlipper.getCurrentView() != null) {
            TextView counter = (TextView) viewFlipper.getCurrentView()
                    .findViewById(R.id.currentTextView);
            counter.setText((viewFlipper.getDisplayedChild() + 1) + "/"
                    + (viewFlipper.getChildCount()));
        }

    }

    /**
     * Mirrors the GONE branch of toggleReturnReceipt, but uses the fields assigned in onCreate, so
     * it must run after they are set.
     */
    final void showReplyView() {
        receiptTextView.setVisibility(View.GONE);
        sendReceiptButton.setVisibility(View.GONE);
        editReceiptButton.setVisibility(View.GONE);
        notSendReceiptButton.setVisibility(View.GONE);
        replyText.setVisibility(View.VISIBLE);
        replyButton.setVisibility(View.VISIBLE);
    }

    /**
     * The reverse of showReplyView, used when the intent carried a non-null receipt.
     */
    private void showReceiptView() {
        receiptTextView.setVisibility(View.VISIBLE);
        sendReceiptButton.setVisibility(View.VISIBLE);
        editReceiptButton.setVisibility(View.VISIBLE);
        notSendReceiptButton.setVisibility(View.VISIBLE);
        replyText.setVisibility(View.GONE);
        replyButton.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ClientStatistics().sendStartUseIfNeeded(this);
        LogHelper.logInfo("MobclickAgent", "popup_Create");
        Analytics.onEvent(this, "popup_Create");

        // The platform requires window features to be requested before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.popup);
        returnReceipt = new String("");

        // Set before any listener is built, because the listeners and the static helpers reach the
        // activity through it.
        instance = this;

        // Registering Gesture Recognizers
        gestureDetector = new GestureDetector(new MyGestureDetector(this));
        touchListener = new PopupTouchListener(this);
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(this);
        // The background AdFetchTask is started only when the KSAR_3020 value is blank and a
        // network is connected. The banner below does not wait for it and uses whatever
        // RegisterHelper returns now.
        String lastupdate = sp.getString("KSAR_3020", "");
        if (lastupdate.trim().equals("") && NetworkUtil.isNetworkConnected(this)) {
            // 第一次更新广告列表
            new Thread(new AdFetchTask(Popup.this)).start();
        }

        adView = (TextView) findViewById(R.id.popup_ad_view);
        synchronized (adMaps) {
            Map<String, String> adRecords = RegisterHelper
                    .getAppRecommendMap(this);
            // An empty list is always rebuilt from the records. A non-empty list is replaced only
            // when the records are non-empty and not equal to it. Each record becomes its own
            // one-entry map, in key-set order.
            if (adMaps == null || adMaps.size() == 0) {
                adMaps.clear();
                Iterator<String> m = adRecords.keySet().iterator();
                for (; m.hasNext(); ) {
                    String url = m.next();
                    String ad = adRecords.get(url);
                    Map<String, String> record = new HashMap<String, String>();
                    record.put(url, ad);
                    adMaps.add(record);
                }
            } else {
                if (!adMaps.equals(adRecords) && adRecords != null && adRecords.keySet().size() != 0) {
                    adMaps.clear();
                    Iterator<String> m = adRecords.keySet().iterator();
                    for (; m.hasNext(); ) {
                        String url = m.next();
                        String ad = adRecords.get(url);
                        Map<String, String> record = new HashMap<String, String>();
                        record.put(url, ad);
                        adMaps.add(record);
                    }
                }
            }


            // The entry is rendered as an HTML anchor, and LinkMovementMethod makes the link
            // respond to taps.
            if (adMaps != null && adMaps.size() != 0) {
                // size != 0
                if (adIndex >= adMaps.size()) {
                    adIndex = 0;
                }
                Iterator<String> s = adMaps.get(adIndex).keySet().iterator();
                String url = s.next();
                String ad = adMaps.get(adIndex).get(url);
                String text = String.format("<a href=\"%s\">%s</a>", url, ad);
                adIndex++;
                adView.setText(Html.fromHtml(text));
                adView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                // size == 0
                int adHeight = ((LinearLayout.LayoutParams) adView
                        .getLayoutParams()).height;
                RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.MainLayout);
                FrameLayout.LayoutParams mainLayoutParams = (android.widget.FrameLayout.LayoutParams) mainLayout
                        .getLayoutParams();
                mainLayoutParams.height -= adHeight;
                mainLayout.setLayoutParams(mainLayoutParams);
                adView.setVisibility(View.GONE);
            }
        }


        this.deleteButton = (Button) this.findViewById(R.id.delete_message);
        this.deleteButton.setOnClickListener(new DeleteClickListener(this));

        // Assigned before loadIntentExtras, which adds pages to it.
        viewFlipper = (MyViewFlipper) this.findViewById(R.id.myViewFlipper);
        slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
        slideLeftOut = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
        slideRightIn = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
        slideRightOut = AnimationUtils
                .loadAnimation(this, R.anim.slide_right_out);

        closeImageView = (ImageView) findViewById(R.id.closeImageView);
        receiptTextView = (TextView) findViewById(R.id.needReturnReceiptTextView);
        sendReceiptButton = (Button) findViewById(R.id.buttonSendReturnReceipt);
        editReceiptButton = (Button) findViewById(R.id.buttonEditReturnReceipt);
        notSendReceiptButton = (Button) findViewById(R.id.buttonNotSendReturnReceipt);
        replyText = (EditText) findViewById(R.id.replyText);

        closeImageView.setOnClickListener(new CloseClickListener(this));

        replyButton = (ImageButton) findViewById(R.id.reply);
        cancelReplyButton = (Button) findViewById(R.id.cancelReply);

        replyButton.setOnClickListener(new ReplyClickListener(this));

        viewMessageButton = (Button) findViewById(R.id.viewMessage);
        if (viewMessageButton != null)
            viewMessageButton.setOnClickListener(new ViewMessageClickListener(
                    this));
        holdMsgButton = (Button) findViewById(R.id.hold_msg);
        if (holdMsgButton != null)
            holdMsgButton.setOnClickListener(new HoldClickListener(this));
        readMsgButton = (Button) findViewById(R.id.read_msg);
        if (readMsgButton != null)
            readMsgButton.setOnClickListener(new ReadClickListener(this));
        cancelReplyButton.setOnClickListener(new CancelReplyClickListener(this));

        countDownTimer = new PopupCountdownTimer(this, 4000L, 1000L);

        // Runs after the flipper and the receipt and reply fields are assigned, because it adds
        // pages and the layout choice below reads the returnReceipt it sets.
        loadIntentExtras();

        if (returnReceipt != null) {
            showReceiptView();
        } else {
            showReplyView();
        }

        sendReceiptButton.setOnClickListener(new PopupReturnReceiptClick(this));
        editReceiptButton.setOnClickListener(new PopupReturnReceiptTextClick(this));
        notSendReceiptButton.setOnClickListener(new NotSendReceiptClickListener(this));

        (new SoftUpdateChecker()).scheduleCheck(this);
        LogHelper.logInfo("softupdate", "AutoCheckSoftUpdate L:Popup");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes loadIntentExtras read this intent's extras, appending a page instead of
        // replacing the window.
        setIntent(intent);
        loadIntentExtras();
        synchronized (adMaps) {
            Map<String, String> adRecords = RegisterHelper
                    .getAppRecommendMap(this);
            if (adMaps == null || adMaps.size() == 0) {
                adMaps.clear();
                Iterator<String> m = adRecords.keySet().iterator();
                for (; m.hasNext(); ) {
                    String url = m.next();
                    String ad = adRecords.get(url);
                    Map<String, String> record = new HashMap<String, String>();
                    record.put(url, ad);
                    adMaps.add(record);
                }
            } else {
                if (!adMaps.equals(adRecords) && adRecords != null && adRecords.keySet().size() != 0) {
                    adMaps.clear();
                    Iterator<String> m = adRecords.keySet().iterator();
                    for (; m.hasNext(); ) {
                        String url = m.next();
                        String ad = adRecords.get(url);
                        Map<String, String> record = new HashMap<String, String>();
                        record.put(url, ad);
                        adMaps.add(record);
                    }
                }
            }


            if (adMaps != null && adMaps.size() != 0) {
                // size != 0
                if (adIndex >= adMaps.size()) {
                    adIndex = 0;
                }
                Iterator<String> s = adMaps.get(adIndex).keySet().iterator();
                String url = s.next();
                String ad = adMaps.get(adIndex).get(url);
                String text = String.format("<a href=\"%s\">%s</a>", url, ad);
                adIndex++;
                adView.setText(Html.fromHtml(text));
                adView.setMovementMethod(LinkMovementMethod.getInstance());
            } else if (adView.getVisibility() != View.GONE) {
                // size == 0
                int adHeight = ((LinearLayout.LayoutParams) adView
                        .getLayoutParams()).height;
                RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.MainLayout);
                FrameLayout.LayoutParams mainLayoutParams = (android.widget.FrameLayout.LayoutParams) mainLayout
                        .getLayoutParams();
                mainLayoutParams.height -= adHeight;
                mainLayout.setLayoutParams(mainLayoutParams);
                adView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The result of the shared detector is returned as the activity's touch result.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

}
