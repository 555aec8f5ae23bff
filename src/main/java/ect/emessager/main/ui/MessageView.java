/*
 * Shows one incoming message as a page inside the popup's flipper. The two message constructors
 * store sender, body, date, receipt flag and ids, then build the page in initViews. One
 * constructor takes a thread id and derives the SMS URI from the message id; the other takes a URI
 * and marks the thread as -1. initViews fills the sender name, the body with its tag footer
 * stripped, the time and a position counter. It also routes touch and click events to Popup's
 * shared gesture handling and previous/next listeners.
 */
package ect.emessager.main.ui;

import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.Telephony;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldevo.common.CustomDialogBuilder;
import com.zaldevo.common.TagCodec;

import ect.emessager.main.R;
import ect.emessager.main.data.ContactInfo;

public class MessageView extends LinearLayout {
	private Context context;

	private String address;

	private long threadId;

	/**
	 * Threads URI carrying the query parameter simple=true, paired with the columns listed in
	 * threadProjection.
	 */
	private static final Uri threadsUri = Telephony.Threads.CONTENT_URI.buildUpon()
			.appendQueryParameter("simple", "true").build();

	private static final String[] threadProjection = { "_id",
			"date", "message_count", "recipient_ids",
			"snippet", "snippet_cs", "read",
			"error", "has_attachment" };

	Uri attachmentUri;

	private String body;

	private Long date;

	private String receiptRequest;

	private long messageId;

	MessageViewQueryHandler queryHandler;

	/**
	 * Inflation from XML carries no message, so the views are built only by the message
	 * constructors.
	 */
	public MessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public MessageView(Context context, String address, String body,
			long threadId, Long date, String receiptRequest, long messageId) {
		super(context);
		this.messageId = messageId;
		this.context = context;
		this.address = address;
		this.body = body;
		this.date = date;
		this.threadId = threadId;
		// For messageId 42 this yields the SMS content URI ending in /42; zero or negative ids
		// give null.
		this.attachmentUri = messageId > 0 ? ContentUris.withAppendedId(Telephony.Sms.CONTENT_URI, messageId) : null;
		this.receiptRequest = receiptRequest;
		this.queryHandler = new MessageViewQueryHandler(this, context
				.getContentResolver());
		initViews(context);

	}

	public MessageView(Context context, String address, String body,
			Uri attachmentUri, Long date, String receiptRequest, long messageId) {
		super(context);
		this.context = context;
		this.address = address;
		this.body = body;
		this.date = date;
		this.attachmentUri = attachmentUri;
		// -1 marks a view that has a URI but no thread.
		this.threadId = -1;
		this.receiptRequest = receiptRequest;
		this.queryHandler = new MessageViewQueryHandler(this, context
				.getContentResolver());
		this.messageId = messageId;
		initViews(context);
	}
	/**
	 * The image and layout fields below are assigned only in initViews, so they stay null for
	 * XML-inflated instances.
	 */
	private ImageView preViewImage;
	private ImageView nextViewImage;
	private void initViews(Context context) {
		// Inflates into this view itself, so the findViewById lookups that follow search the new
		// children.
		inflate(context, R.layout.message, this);

		TextView fromTextView = (TextView) findViewById(R.id.FromTextView);
		TextView messageTextView = (TextView) findViewById(R.id.MessageTextView);
		messageTextView.setOnCreateContextMenuListener(new ContextMenuListener(
				this));
		TextView dateTimeTextView = (TextView) findViewById(R.id.HeaderTextView);
		TextView currentTextView = (TextView) findViewById(R.id.currentTextView);

		FriendlyScrollView friendlyScrollView = (FriendlyScrollView) findViewById(R.id.friendlyScrollView);

		// Pass off any touch events to the gesture detector.
		friendlyScrollView.setGestureDetector(Popup.gestureDetector);
		// Popup's static detector and listener must exist before any MessageView is built.
		friendlyScrollView.setOnTouchListener(Popup.touchListener);

		// Need a receipt.
		if (receiptRequest != null) {
			// Any non-null receiptRequest, even an empty one, shows the receipt icon.
			findViewById(R.id.needReturnReceiptImageView).setVisibility(
					View.VISIBLE);

		}

		// Wraps the contact's display name in underline tags, which Html.fromHtml renders as
		// underlined text.
		String d = "<U>"
				+ ContactInfo.get(address, true)
						.getDisplayName() + "</u>";
		fromTextView.setText(Html.fromHtml(d));
		// Overwrites the field, so later reads of body see the text without its footer.
		body = TagCodec.stripFooter(body);
		messageTextView.setText(body);
		// date is a boxed Long and must not be null, or unboxing throws.
		dateTimeTextView.setText(DateUtils.formatDateTime(context, date
				.longValue(), DateUtils.FORMAT_SHOW_TIME));
		// Counted before this view joins the flipper, so both sides are count+1. With two pages
		// already present this shows "3/3".
		currentTextView.setText(Popup.viewFlipper.getChildCount() + 1 + "/"
				+ (Popup.viewFlipper.getChildCount() + 1));

		fromTextView.setOnClickListener(new MessageViewNoOpClick(this));
		slideLeftIn = AnimationUtils.loadAnimation(context,
				R.anim.slide_left_in);
		slideLeftOut = AnimationUtils.loadAnimation(context,
				R.anim.slide_left_out);
		slideRightIn = AnimationUtils.loadAnimation(context,
				R.anim.slide_right_in);
		slideRightOut = AnimationUtils.loadAnimation(context,
				R.anim.slide_right_out);

		preViewImage = (ImageView) findViewById(R.id.pre_view);
		leftLayout = (LinearLayout) findViewById(R.id.left_layout);
		leftLayout.setOnClickListener(new MessageViewPreviousClick(this));
		rightLayout = (LinearLayout) findViewById(R.id.right_layout);
		nextViewImage = (ImageView) findViewById(R.id.next_view);
		rightLayout.setOnClickListener(new MessageViewNextClick(this));

	}

	int swipeThreshold = 100;
	private LinearLayout leftLayout;
	private LinearLayout rightLayout;

	/**
	 * Builds a cancelable delete confirmation; only the positive button runs the given listener.
	 */
	final void showConfirmDialog(DialogInterface.OnClickListener listener, boolean b) {
		CustomDialogBuilder dialog = new CustomDialogBuilder(context);
		dialog.setTitle(R.string.confirm_dialog_title);
		dialog.setIcon(android.R.drawable.ic_dialog_alert);
		dialog.setCancelable(true);
		dialog.setMessage(R.string.confirm_delete_message);
		dialog.setPositiveButton(R.string.delete, listener);
		dialog.setNegativeButton(R.string.no, null);
		dialog.show();
	}

	/**
	 * The four slide animations are loaded in initViews and remain null for XML-inflated
	 * instances.
	 */
	Animation slideLeftIn;

	Animation slideLeftOut;

	Animation slideRightIn;

	Animation slideRightOut;

	public String getAddress() {
		return address;
	}

	public long getThreadId() {
		return threadId;
	}

	public Uri getAttachmentUri() {
		return attachmentUri;
	}

	public long getMessageId() {
		return messageId;
	}
}
