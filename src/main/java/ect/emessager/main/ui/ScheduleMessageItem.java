/*
 * Row view for one scheduled message. onFinishInflate finds the child views and hooks up the
 * remove icon. bind then fills them from a ScheduleMessageData: a formatted send time, the first
 * recipient's avatar, all recipient names, a repeat label and the title. bind relies on
 * onFinishInflate having run, since it writes to the views found there.
 */
package ect.emessager.main.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ect.emessager.main.R;
import ect.emessager.main.data.ContactInfo;
import ect.emessager.main.data.RecipientList;

public class ScheduleMessageItem extends RelativeLayout {
    Context context;
    TextView dateView;
    TextView typeView;
    TextView fromView;
    ImageView avatarView;
    ImageView removeButton;
    TextView subjectView;
    ScheduleMessageData scheduleData;

    public ScheduleMessageItem(Context context,AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * A time on today's date shows only the clock, in 24-hour form such as 14:05. Any other day
     * shows only the date, with no time.
     */
    private String formatScheduleTime(long time) {
        if (DateUtils.isToday(time)) {
            return DateUtils.formatDateTime(
                    context,
                    time,
                    DateUtils.FORMAT_SHOW_TIME
                    | DateUtils.FORMAT_24HOUR
                    );
        } else {
            return DateUtils.formatDateTime(
                    context,
                    time,
                    DateUtils.FORMAT_SHOW_DATE
                    );
        }
    }

    public void bind(Context context,ScheduleMessageData scheduleData) {
        this.scheduleData = scheduleData;
        dateView.setText(formatScheduleTime(scheduleData.getTimestamp()));
        // With no recipients the default contact picture is shown. Otherwise only the first
        // contact's avatar is used, with that same picture as its fallback.
        RecipientList list = RecipientList.parse(scheduleData.getPersonId(),false,false);
        if (list.size() == 0) {
            avatarView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_contact_picture));
        } else {
            ContactInfo person = list.get(0);
            Drawable avatarDrawable = person.getAvatar(
                    context,
                    context.getResources().getDrawable(R.drawable.ic_contact_picture));
            avatarView.setImageDrawable(avatarDrawable);
        }
        // Joins the names of all recipients with commas, so a two-person schedule shows both
        // names.
        fromView.setText(list.formatNames(","));
        String[] repeatArrays = context.getResources().getStringArray(R.array.schedule_message_select_repeat_entry);
        // Type 0 uses the dedicated once string. Any other value indexes the repeat entries array
        // directly, so type 2 shows the third entry, and a value past the array end throws.
        switch (scheduleData.getRepeatType()) {
        case 0:
            typeView.setText(R.string.schedule_message_once);
            break;
        default:
            typeView.setText(repeatArrays[scheduleData.getRepeatType()]);
        }
        if (scheduleData.getSendType() == 1) {
            subjectView.setText(scheduleData.getTitle());
        } else {
            subjectView.setText(scheduleData.getTitle());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        fromView = (TextView) findViewById(R.id.schedule_message_from);
        dateView = (TextView) findViewById(R.id.schedule_message_date);
        typeView = (TextView) findViewById(R.id.scheduleMessageType);
        avatarView = (ImageView) findViewById(R.id.contact_avatar);
        removeButton = (ImageView) findViewById(R.id.remove_task);
        // The remove icon's listener is given this item, whose scheduleData field holds the row
        // last passed to bind.
        removeButton.setOnClickListener(new DeleteClickListener2(this));
        subjectView = (TextView) findViewById(R.id.schedule_message_subject);
    }
}
