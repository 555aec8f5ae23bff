/*
 * Fills a list row from a MessageItem and reacts to taps on it. onFinishInflate finds the child
 * views and attaches most listeners once. bind then sets the views' text, icons and visibility for
 * the current item, and stores the item so performAction and handleClick can act on it later.
 * handleClick chooses between the receipt and self-destruct dialogs, voice playback, opening a
 * picture and a link chooser. The link chooser reads the URLSpans that bind's Linkify left in the
 * body view, so it has links only after bind. Voice playback uses a static MediaPlayer and an
 * isPlaying flag shared by every row.
 */
package ect.emessager.main.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Handler;
import android.provider.Telephony;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldevo.common.CustomDialogBuilder;
import com.zaldevo.common.TagCodec;

import ect.emessager.main.R;

import java.util.ArrayList;
import java.util.regex.Matcher;

/**
 * One row of a thread's message list, the root of R.layout.message_list_item. bind shows a
 * MessageItem: avatar, body (footer stripped, links and highlight marked), date, lock and
 * delivery icons, and the decrypt, MMS download and voice views; the row's taps are served here.
 */
public class MessageListItem extends LinearLayout {
    /** The one voice player of all rows. */
    static MediaPlayer mediaPlayer;
    /**
     * Set true only after start succeeds in performAction, and cleared there before the player is
     * released.
     */
    static boolean isPlaying;
    /**
     * Set by the screen showing the list: 1 send the return-receipt text, 2 put it into the
     * editor, 3 a self-destructing message was opened.
     */
    public static ResultCallback resultCallback;

    Context mContext;
    /**
     * The item from the last bind, null before the first bind; performAction and handleClick
     * return early while it is null.
     */
    MessageItem messageItem;
    /**
     * Reset to an empty string on every bind.
     */
    String decryptKey;
    Handler messageHandler;
    final Handler leftSoundHandler = new LeftSoundHandler(this);
    final Handler rightSoundHandler = new RightSoundHandler(this);
    ImageView avatarView;
    TextView bodyText;
    TextView dateText;
    ImageView leftSoundImage;
    ImageView rightSoundImage;
    View decryptView;
    View downloadButton;
    View downloadingLabel;
    ImageView lockedIndicator;
    ImageView deliveredIndicator;

    public MessageListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Used for string lookups in bind and for the dialogs in performAction.
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        // The child lookups must wait until inflation has added the children, so they cannot run
        // in the constructor. The listeners set here stay for every later bind, unlike the
        // download button's click listener, which bind replaces because it carries the item.
        super.onFinishInflate();
        avatarView = (ImageView) findViewById(R.id.avatar);
        bodyText = (TextView) findViewById(R.id.text_message);
        dateText = (TextView) findViewById(R.id.date);
        leftSoundImage = (ImageView) findViewById(R.id.left_layout);
        rightSoundImage = (ImageView) findViewById(R.id.right_layout);
        decryptView = findViewById(R.id.btn_full_decrypt);
        downloadButton = findViewById(R.id.btn_load);
        downloadingLabel = findViewById(R.id.tvLoaded);
        lockedIndicator = (ImageView) findViewById(R.id.locked_indicator);
        deliveredIndicator = (ImageView) findViewById(R.id.delivered_indicator);
        decryptView.setOnClickListener(new DecryptClickListener(this));
        // A long press on the row's buttons still opens the list's menu for the row.
        decryptView.setOnCreateContextMenuListener(new EmptyContextMenuListener(this));
        downloadButton.setOnCreateContextMenuListener(new EmptyContextMenuListener(this));
        // Both voice icons behave the same; bind shows at most one of them, the left for a
        // received voice message and the right for a sent one.
        View[] sounds = { leftSoundImage, rightSoundImage };
        for (View sound : sounds) {
            sound.setOnClickListener(new ActionClickListener(this));
            sound.setOnLongClickListener(new ContextMenuLongClickListener(this));
        }
    }

    public MessageItem getMessageItem() {
        return messageItem;
    }

    public void setHandler(Handler handler) {
        messageHandler = handler;
    }

    /**
     * Shows the item; in a conversation with several members (memberCount &gt; 1) each body is
     * led by its address.
     */
    public void bind(ContactCache contactCache, MessageItem item, int memberCount) {
        // Each view state below is set on every call, so nothing shown for an earlier item remains
        // on the row.
        messageItem = item;
        decryptKey = "";
        boolean outgoing = item.isOutgoing();
        // The avatar choice tests the item's boxId folder, not isOutgoing: sent-folder items take
        // the local number's avatar, all others take the address's avatar.
        avatarView.setImageDrawable(contactCache.getEntry(Telephony.Sms.isOutgoingFolder(item.boxId)
                ? ErrorDialogs.getLocalNumber() : item.address).getAvatar());

        // errorType 7 is the voice case here, and errorType 6 to 9 select the attachment labels
        // below.
        boolean voice = item.errorType == 7;
        SpannableStringBuilder text = new SpannableStringBuilder();
        // The sender prefix appears only with more than one member and a non-null address; for
        // example, 3 members and address 555 give "555: ".
        if (memberCount > 1 && item.address != null) {
            text.append(item.address).append(": ");
        }
        if (!TextUtils.isEmpty(item.subject)) {
            text.append(item.subject).append('\n');
        }
        // The footer is stripped before any use, so the highlight offsets below are measured on
        // the text actually shown.
        String body = TagCodec.stripFooter(item.body);
        // For errorType 6 to 9 the body holds a path, possibly followed by '&'-separated parts,
        // and only the first part is used. The label index is errorType - 6, so 8 selects the
        // video label. A voice item shows only the label; the others add the file name after the
        // last '/', so "a/b/pic.jpg&x" shows "pic.jpg".
        if (item.errorType >= 6 && item.errorType <= 9 && body != null) {
            int[] labels = { R.string.attachment_imageType_text, R.string.message_type_audio,
                    R.string.attachment_videoType_text, R.string.attachment_otherType_text };
            String path = body.split("&")[0];
            text.append(mContext.getString(labels[item.errorType - 6]));
            body = voice ? null : path.substring(path.lastIndexOf('/') + 1);
        }
        if (body != null) {
            // start is the body's offset after any address and subject prefix, and each match is
            // shifted by it. With the prefix "555: " (5 chars), a match at 0..3 in the body is
            // bolded at 5..8.
            int start = text.length();
            text.append(body);
            if (item.highlight != null) {
                Matcher m = item.highlight.matcher(body);
                while (m.find()) {
                    text.setSpan(new StyleSpan(Typeface.BOLD), start + m.start(), start + m.end(), 0);
                }
            }
        }
        // Linkify scans the whole text, prefix included, and the URLSpans it adds are what getUrls
        // later reads back from bodyText.
        Linkify.addLinks(text, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        bodyText.setText(text);

        // A null timestamp shows as an empty date; ExtraAscentSpan covers the whole string.
        SpannableString date = new SpannableString(item.timestamp == null ? "" : item.timestamp);
        date.setSpan(new ExtraAscentSpan(this), 0, date.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        dateText.setText(date);

        leftSoundImage.setVisibility(voice && !outgoing ? View.VISIBLE : View.GONE);
        rightSoundImage.setVisibility(voice && outgoing ? View.VISIBLE : View.GONE);
        decryptView.setVisibility(item.isEncrypted() ? View.VISIBLE : View.GONE);
        // The downloading label is hidden on every bind, whatever the item.
        downloadingLabel.setVisibility(View.GONE);
        // Only an MMS whose mmsType is 130 gets the download button. Its listener is created per
        // bind with this item, so a reused row never downloads the previous item.
        if (item.isMms() && item.mmsType == 130) {
            downloadButton.setVisibility(View.VISIBLE);
            downloadButton.setOnClickListener(new StartTransactionListener(this, item));
        } else {
            downloadButton.setVisibility(View.GONE);
        }
        lockedIndicator.setVisibility(item.locked ? View.VISIBLE : View.GONE);

        // The listener and clickability are cleared first, so a listener from an earlier failed
        // item does not stay on a row that now shows another state.
        deliveredIndicator.setOnClickListener(null);
        deliveredIndicator.setClickable(false);
        deliveredIndicator.setVisibility(View.VISIBLE);
        // An error detail takes priority over any delivery status. The checks run in the order
        // error, received, pending, then info or read report; in every other case the icon is
        // hidden.
        if (item.errorDetail != null) {
            deliveredIndicator.setImageResource(R.drawable.ic_list_alert_sms_failed);
            // A failed sent message goes back to the screen (1 MMS, 2 SMS); other failures
            // show their detail.
            deliveredIndicator.setOnClickListener(outgoing
                    ? new MessageSendListener(this, item.isMms() ? 1 : 2, item)
                    : new AttachmentClickListener(this, item));
        } else if (item.deliveryStatus == DeliveryStatus.RECEIVED) {
            deliveredIndicator.setImageResource(android.R.drawable.checkbox_on_background);
        } else if (item.deliveryStatus == DeliveryStatus.PENDING) {
            deliveredIndicator.setImageResource(android.R.drawable.presence_away);
        } else if (item.deliveryStatus == DeliveryStatus.INFO || item.hasReadReport) {
            deliveredIndicator.setImageResource(android.R.drawable.ic_menu_info_details);
        } else {
            deliveredIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * The voice icon's action: starts or stops playing the voice file. For other messages it
     * offers the body's links.
     */
    void performAction() {
        if (messageItem == null) {
            return;
        }
        // A non-voice item offers its links instead, and shows no dialog when the body has none.
        if (messageItem.errorType != 7) {
            ArrayList<String> urls = getUrls();
            if (!urls.isEmpty()) {
                showLinks(mContext, new LinkIconAdapter(this, mContext, android.R.layout.select_dialog_item, urls),
                        new OpenUrlListener(this, urls), new DismissListener(this));
            }
            return;
        }
        // A running player is stopped first, even one started by another row, and the tap then
        // returns. For example, a tap on row A starts A; a tap on row B only stops A; a second tap
        // on B starts B.
        boolean wasPlaying = mediaPlayer != null;
        if (wasPlaying) {
            isPlaying = false;
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // With a null body there is nothing to play.
        if (wasPlaying || messageItem.body == null) {
            return;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
            // The data source is the first '&'-separated part of the raw body, which is not
            // footer-stripped here.
            mediaPlayer.setDataSource(messageItem.body.split("&")[0]);
            mediaPlayer.prepare();
            mediaPlayer.start();
            isPlaying = true;
            // The animation thread starts only after playback has begun, and is told whether the
            // item is outgoing.
            new SoundAnimationThread(this, 300, messageItem.isOutgoing()).start();
        } catch (Exception e) {
            // On any failure the half-built player is released and cleared, so the next tap starts
            // fresh instead of being taken as a stop.
            e.printStackTrace();
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * A tap on the row: a received message asking for a return receipt or a self-destructing one
     * asks first; a voice message plays; other messages offer their links.
     */
    public void handleClick(Cursor cursor, Context context) {
        MessageItem item = messageItem;
        if (item == null) {
            return;
        }
        // The receipt text is the footer-stripped body; a null body skips the receipt branch.
        String text = TagCodec.stripFooter(item.body);
        // Order matters: a received message that wants a receipt gets the receipt dialog even if
        // it is also self-destructing or voice.
        if (!item.isOutgoing() && item.wantsReceipt() && text != null) {
            new CustomDialogBuilder(context).setTitle(R.string.youHaveReturnReceiptMessage)
                    .setPositiveButton(R.string.yes_send, new ReturnReceiptListener(this, text))
                    .setNeutralButton(R.string.edit, new ReturnReceiptDialogListener(this, text))
                    .setNegativeButton(R.string.no, new DismissListener2(this)).show();
        } else if (!item.isOutgoing() && item.isSelfDestruct()) {
            new CustomDialogBuilder(context).setTitle(R.string.youHaveSelfDestroyMessage)
                    .setPositiveButton(R.string.ok, new ConfirmActionListener(this))
                    .setNegativeButton(R.string.cancel, new DismissListener2(this)).show();
        } else if (item.errorType == 7) {
            performAction();
        } else if (item.errorType == 6 && text != null) {
            // A picture message: its body is the path of the picture.
            context.startActivity(new Intent(context, OpenImage.class).putExtra("path", text.split("&")[0]));
        } else {
            // This fallback uses a different adapter and click listener from performAction's link
            // chooser.
            ArrayList<String> urls = getUrls();
            if (!urls.isEmpty()) {
                showLinks(context, new ContactActionAdapter(this, context, android.R.layout.select_dialog_item, urls),
                        new UrlClickListener(this, urls), new DismissListener(this));
            }
        }
    }

    /**
     * The list is read from the spans currently on bodyText, so it reflects the last bind; it is
     * empty when Linkify found no links.
     */
    private ArrayList<String> getUrls() {
        ArrayList<String> urls = new ArrayList<String>();
        for (URLSpan span : bodyText.getUrls()) {
            urls.add(span.getURL());
        }
        return urls;
    }

    /**
     * Both link paths share this dialog: it is cancelable, a tap on an adapter row goes to open,
     * and the Cancel button goes to cancel.
     */
    private void showLinks(Context context, ArrayAdapter<String> adapter,
            DialogInterface.OnClickListener open, DialogInterface.OnClickListener cancel) {
        new CustomDialogBuilder(context).setTitle(R.string.select_link_title).setCancelable(true)
                .setAdapter(adapter, open).setNegativeButton(R.string.cancel, cancel).show();
    }
}
