/*
 * Renders one conversation row from a ConversationHeader: name line, subject, backgrounds, unread
 * and error markers, a status button and an avatar badge. Static drawables are loaded by the first
 * row constructed and then shared by every row. onFinishInflate looks up the child views, so bind
 * must run only after inflation. bind stores the header, fills the views, registers this row with
 * ContactInfo and ImManager, then calls updateAvatarAndIndicators. ImManager values reach onValue,
 * which posts a refresh task to the row's handler. unregisterListeners undoes that registration.
 */
package ect.emessager.main.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldevo.common.QuickContactBadge;
import com.zaldevo.common.TagCodec;

import ect.emessager.main.R;
import ect.emessager.main.data.ContactInfo;
import ect.emessager.main.data.RecipientList;
import ect.emessager.main.data.ResultCallback;
import ect.emessager.main.ui.chat.ImManager;
import ect.emessager.main.ui.chat.ValueCallback;
import ect.emessager.main.util.NumberNormalizer;
import ect.emessager.main.util.SimInfo;

import security.Setting.Activity.ChoiceAvatar;

public class ConversationListItem extends RelativeLayout
  implements ResultCallback, ValueCallback
{
  private ConversationHeader conversation;
  /**
   * A single bold span object is shared by every row and applied to each unread name line.
   */
  private static final StyleSpan boldSpan = new StyleSpan(1);
  private static int cachedWidth = 0;
  private static int cachedHeight = 0;
  private static int cachedPadding = 0;
  private TextView fromView;
  private TextView subjectView;
  private TextView draftView;
  private TextView dateView;
  private ImageView unreadIndicator;
  private View attachmentView;
  private View errorView;
  private QuickContactBadge avatarBadge;
  private ImageButton statusButton;
  /**
   * Created on the thread that constructs the row, so posts from onValue run there.
   */
  private Handler handler = new Handler();
  private static Drawable groupIcon;
  private static Drawable contactIcon;
  private static Drawable emailIcon;
  private static Drawable defaultAvatar;

  public ConversationListItem(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    // Each static drawable is loaded only while still null, so the avatar chosen when the first
    // row is built is the one every later row uses.
    if (defaultAvatar == null)
    {
      Bitmap avatarBitmap = BitmapFactory.decodeResource(getResources(), ChoiceAvatar.getOtherAvatarResId(this.mContext));
      defaultAvatar = new BitmapDrawable(this.mContext.getResources(), avatarBitmap);
    }
    if (groupIcon == null)
      groupIcon = context.getResources().getDrawable(R.drawable.group_msg_icon);
    if (contactIcon == null)
      contactIcon = context.getResources().getDrawable(R.drawable.e_contact);
    if (emailIcon == null)
      emailIcon = context.getResources().getDrawable(R.drawable.email_conversation_icon);
  }

  private void setConversation(ConversationHeader header)
  {
    this.conversation = header;
  }

  /**
   * Builds the name line from the recipients text. The value from getDate() is appended in
   * parentheses only when it is above 1, at size 15 px. Example: "Alice" with a value of 3 becomes
   * "Alice (3) ", with the size span over " (3) ", and the whole text in bold when the
   * conversation is unread.
   */
  private CharSequence buildFromText(ConversationHeader header)
  {
    String str = header.getRecipientsText();
    CharSequence result;
    if (str == null)
    {
      // A missing recipients text gives an empty line with no styling.
      result = "";
    }
    else
    {
      // The mailbox thread is stored under a reserved pseudo-number
      if (str.equals("+8600000000001"))
        str = "晨光邮箱";
      // The span bounds are measured from str after any replacement, so the count suffix starts
      // right after the shown name.
      SpannableStringBuilder builder = new SpannableStringBuilder(str);
      if (header.getDate() > 1)
      {
        builder.append(" (" + header.getDate() + ") ");
        builder.setSpan(new AbsoluteSizeSpan(15), str.length(), builder.length(), 17);
      }
      if (!header.isRead())
        builder.setSpan(boldSpan, 0, builder.length(), 17);
      result = builder;
    }
    return result;
  }

  /**
   * Sets the avatar and indicator views from the stored header and does nothing if it has no
   * recipients. A single recipient starts with an avatar chosen by number, either one of the two
   * reserved numbers or the contact's own picture with defaultAvatar as fallback. Later steps may
   * replace it. A group always shows the group icon with no contact link.
   */
  final void updateAvatarAndIndicators()
  {
    ConversationHeader header = this.conversation;
    ContactInfo contact = null;
    if (header.getRecipients() != null)
    {
      Drawable avatar;
      if (header.getRecipients().size() == 1)
      {
        contact = header.getRecipients().get(0);
        Drawable contactAvatar = contact.getAvatar(this.mContext, defaultAvatar);
        avatar = contact.getNormalizedNumber().equals("+8600000000000") ? contactIcon
            : contact.getNormalizedNumber().equals("+8600000000001")
            ? getResources().getDrawable(R.drawable.email_conversation_icon) : contactAvatar;
        if (!header.isSpam())
          findViewById(R.id.user_indicator).setVisibility(View.INVISIBLE);
        else
          findViewById(R.id.user_indicator).setVisibility(View.VISIBLE);
        // A zero message count overrides the spam choice above; the indicator then depends only on
        // IM registration and XMPP being enabled.
        if (header.getMessageCount() == 0)
        {
          if (ImManager.getInstance().isRegistered() && ImManager.getInstance().isXmppEnabled())
            findViewById(R.id.user_indicator).setVisibility(View.INVISIBLE);
          else
            findViewById(R.id.user_indicator).setVisibility(View.VISIBLE);
        }
        if (header.getStatus() != 0)
          findViewById(R.id.online).setVisibility(View.GONE);
        else
          findViewById(R.id.online).setVisibility(View.GONE);
        // The mailbox thread always hides the indicator, whatever the earlier checks decided.
        if (header.getRecipients().get(0).getNormalizedNumber().equals("+8600000000001"))
          findViewById(R.id.user_indicator).setVisibility(View.INVISIBLE);
        // Converts the number to international form using the SIM's subscriber id. When the result
        // is null, the badge link and the avatar chosen above are left as they are.
        String number = NumberNormalizer.toInternationalNumber(SimInfo.subscriberId, contact.getNormalizedNumber());
        if (number != null)
        {
          if ((!number.equals("+8600000000000")) && (!number.equals("+8600000000001")))
          {
            // For ordinary numbers this replaces the avatar chosen above: a known person links the
            // badge to the contact and uses the generic avatar resource, and an unknown number
            // offers adding the contact and shows the add-contact icon.
            if (contact.hasPerson())
            {
              this.avatarBadge.setContactUri(contact.getUri());
              avatar = getResources().getDrawable(ChoiceAvatar.getOtherAvatarResId(this.mContext));
            }
            else
            {
              this.avatarBadge.assignContactFromPhone(contact.getNormalizedNumber(), true);
              avatar = getResources().getDrawable(R.drawable.ic_contact_add);
            }
          }
          else
          {
            this.avatarBadge.setContactUri(null);
          }
        }
      }
      else
      {
        findViewById(R.id.online).setVisibility(View.GONE);
        findViewById(R.id.user_indicator).setVisibility(View.INVISIBLE);
        avatar = groupIcon;
        this.avatarBadge.setBackgroundResource(ChoiceAvatar.getOtherAvatarResId(this.mContext));
        this.avatarBadge.setContactUri(null);
        this.avatarBadge.setVisibility(View.VISIBLE);
        if (0 != 0)
          contact.setFlagged(true);
      }
      // Every path through the branches above assigns an avatar before it is used here.
      this.avatarBadge.setImageDrawable(avatar);
      this.avatarBadge.setVisibility(View.VISIBLE);
      // Only the single-recipient path sets contact, so groups never flag a contact.
      if (contact != null)
        contact.setFlagged(true);
    }
  }

  /**
   * bind registers this row with both ContactInfo and ImManager each time it runs; this removes
   * the row from both.
   */
  public final void unregisterListeners()
  {
    ContactInfo.removeListener(this);
    ImManager.removeStatusListener(this);
  }

  /**
   * The header's recipients must be non-null and non-empty, because get(0) is read before the
   * later null check. Call after onFinishInflate so the child views have been looked up.
   */
  public final void bind(Context context, ConversationHeader header)
  {
    setConversation(header);
    Drawable background;
    if (header.getRecipients().get(0).getNormalizedNumber().equals("+8600000000001"))
    {
      background = this.mContext.getResources().getDrawable(R.drawable.email_thread_bg);
    }
    else
    {
      findViewById(R.id.user_frame_1).setVisibility(View.VISIBLE);
      // The read background is used only when the conversation is read and its message count is
      // not exactly 1000; otherwise the unread background is shown.
      background = header.isRead() && header.getMessageCount() != 1000
          ? this.mContext.getResources().getDrawable(R.drawable.conversation_item_background_read)
          : this.mContext.getResources().getDrawable(R.drawable.conversation_item_background_unread);
    }
    setBackgroundDrawable(background);
    if (header.isRead())
      this.unreadIndicator.setVisibility(View.GONE);
    else
      this.unreadIndicator.setVisibility(View.VISIBLE);
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.attachmentView.getLayoutParams();
    boolean delivered = header.isDelivered();
    header.isLocked();
    this.attachmentView.setVisibility(View.GONE);
    this.dateView.setText(header.getFromName());
    this.fromView.setText(buildFromText(header));
    RecipientList recipients = header.getRecipients();
    // Registering here lets later IM value changes refresh this row through onValue.
    ContactInfo.addListener(this);
    ImManager.addStatusListener(this);
    if (recipients == null)
      Log.v("conversation bind error", "contacts = null");
    if (this.subjectView != null)
    {
      // The mailbox thread shows a fixed subject string; other threads have their subject passed
      // through TagCodec.stripFooter first.
      if (header.getRecipients().get(0).getNormalizedNumber().equals("+8600000000001"))
        this.subjectView.setText(getResources().getString(R.string.e_email_init_string));
      else
      {
        String subjectWithTag = header.getSubject();
        this.subjectView.setText(TagCodec.stripFooter(subjectWithTag));
      }
    }
    if (this.draftView != null)
    {
      // The draft view is shown for secure conversations and hidden for all others.
      if (header.isSecure())
        this.draftView.setVisibility(View.VISIBLE);
      else
        this.draftView.setVisibility(View.GONE);
    }
    // The error view is shown exactly when header.isDelivered() returns true.
    this.errorView.setVisibility(delivered ? View.VISIBLE : View.GONE);
    // The status button background changes only when IM is registered and offline; when online,
    // only a log line is written.
    if (ImManager.getInstance().isRegistered())
    {
      if (ImManager.getInstance().isOnline())
      {
        if (findViewById(R.id.statusBtn) != null)
          Log.v("self status", "btn_online2");
      }
      else if (findViewById(R.id.statusBtn) != null)
      {
        ((ImageButton)findViewById(R.id.statusBtn))
            .setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_offline2));
        Log.v("self status", "btn_offline2");
      }
    }
    updateAvatarAndIndicators();
  }

  /**
   * Does nothing with the contact it receives; rows refresh only through onValue.
   */
  @Override
  public void onResult(ContactInfo contact)
  {
  }

  @Override
  public void onValue(String value)
  {
    // Posting to the handler makes the refresh run on the row's own thread instead of inside the
    // caller.
    this.handler.post(new ConversationItemRefreshTask(this));
  }

  @Override
  protected void onFinishInflate()
  {
    // Looks up the child views once; bind and updateAvatarAndIndicators rely on these fields being
    // set.
    super.onFinishInflate();
    this.fromView = ((TextView)findViewById(R.id.from));
    this.subjectView = ((TextView)findViewById(R.id.subject));
    this.draftView = ((TextView)findViewById(R.id.draft));
    this.dateView = ((TextView)findViewById(R.id.date));
    this.attachmentView = findViewById(R.id.attachment);
    this.errorView = findViewById(R.id.error);
    this.avatarBadge = ((QuickContactBadge)findViewById(R.id.avatar));
    this.statusButton = ((ImageButton)findViewById(R.id.statusBtn));
    this.unreadIndicator = ((ImageView)findViewById(R.id.unread_indicator));
  }
}
