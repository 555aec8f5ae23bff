/*
 * Copies one schedule row into plain fields at construction, reading columns by fixed index, so
 * later cursor moves do not change it.
 */
package ect.emessager.main.ui;

import android.content.Context;
import android.database.Cursor;

import com.zaldevo.common.TagCodec;

public class ScheduleMessageData {

    private String personId;
    private int scheduleId;
    private String title;
    private long timestamp;
    private int repeatType;
    private int sendType;

    public ScheduleMessageData(Context context, Cursor cursor) {

        // Columns read: 0 schedule id, 1 person id, 2 title with its footer stripped by TagCodec,
        // 4 repeat type, 7 timestamp and 8 send type. These positions must match the query that
        // produced the cursor.
        setPersonId(cursor.getString(1));
        setTitle(TagCodec.stripFooter(cursor.getString(2)));
        setTimestamp(cursor.getLong(7));
        setSendType(cursor.getInt(8));
        setRepeatType(cursor.getInt(4));
        setScheduleId(cursor.getInt(0));
    }

    public String getPersonId() {
        return personId;
    }

    public void setSendType(int type) {
        this.sendType = type;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setPersonId(String person_id) {
        this.personId = person_id;
    }

    public String getTitle() {
        return title;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setScheduleId(int scheduleId) {
        this.scheduleId = scheduleId;
    }

    public int getSendType() {
        return sendType;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public int getScheduleId() {
        return scheduleId;
    }
}
