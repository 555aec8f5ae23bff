/*
 * Supplies contact phone numbers to the recipient auto-complete field. For each typed filter it
 * queries the contacts phone filter URI in the background, and it puts a synthetic row first when
 * the text spells a number with keypad letters. bindView shows name, type label and number, and
 * convertToString turns a picked row into a name-and-number string whose annotation spans hold the
 * person id, label and number.
 */
package ect.emessager.main.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.PhoneNumberUtils;
import android.text.Annotation;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import ect.emessager.main.R;
import ect.emessager.main.data.ContactInfo;

import java.util.ArrayList;

/**
 *为地址编辑控件的自动完成功能提供所需要的游标适配器。
 */
public class RecipientAdapter extends ResourceCursorAdapter {

    /**
     * Columns are read by index throughout the class, and the synthetic keypad row must fill these
     * same six positions in this order.
     */
    private static final String[] PROJECTION = new String[] {
        Phone._ID,                  // 0
        Phone.CONTACT_ID,           // 1
        Phone.TYPE,                 // 2
        Phone.NUMBER,               // 3
        Phone.LABEL,                // 4
        Phone.DISPLAY_NAME          // 5
    };

    private final Context mContext;
    private final ContentResolver mContentResolver;

    /**
     * 构造函数
     * @param context 被关联的 {@link Context}.
     */
    public RecipientAdapter(Context context) {

        super(context, R.layout.recipient_filter_item, null, false);
        mContext = context;
        mContentResolver = context.getContentResolver();
    }

    /**
     * Accepts only digits, space, the characters -().+#* and ASCII letters, since letters may
     * stand for keypad digits. Any other character, such as a comma, rejects the text, and empty
     * text counts as a number.
     */
    private boolean isPhoneNumber(CharSequence cs) {
        int len = cs.length();
        for (int i = 0; i < len; i++) {
            char c = cs.charAt(i);
            if ((c < '0' || c > '9') && c != ' ' && c != '-' && c != '(' && c != ')' && c != '.' && c != '+' && c != '#'
                    && c != '*' && !(c >= 'A' && c <= 'Z') && !(c >= 'a' && c <= 'z')) { 
                return false;
            }
        }
        return true;
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {

        ((TextView) view.findViewById(R.id.name)).setText(cursor.getString(5));

        TextView labelView = (TextView) view.findViewById(R.id.label);
        final int type = cursor.getInt(2);
        CharSequence label = Phone.getDisplayLabel(mContext, type, cursor.getString(4));
        // An empty label, or one that is a single no-break space, hides the label view. The keypad
        // row stores exactly that space with type 0, so it shows no type.
        if (label.length() == 0 || label.length() == 1 && label.charAt(0) == '\u00A0') {
            labelView.setVisibility(View.GONE);
        } else {
            labelView.setText(label);
            labelView.setVisibility(View.VISIBLE);
        }

        ((TextView) view.findViewById(R.id.number)).setText(cursor.getString(3));
    }

    @Override
    public final CharSequence convertToString(Cursor cursor) {
        String name;
        String number;
        CharSequence label;
        SpannableString spannableString;

        number = cursor.getString(3);
        // A row without a number converts to an empty string.
        if (number == null) {
            return "";
        }
        number = number.trim();

        name = cursor.getString(5);
        final int type = cursor.getInt(2);
        final String customLabel = cursor.getString(4);

        label = Phone.getDisplayLabel(mContext, type, customLabel);

        if (name == null) {
            name = "";
        } else {
            // Commas are recipient separators, so they are replaced in names to keep one contact
            // from splitting into several tokens: "Smith, John" becomes "Smith John".
            name = name.replace(", ", " ").replace(",", " ");
        }

        String nameAndNumber = ContactInfo.formatNameAndNumber(name, number);
        spannableString = new SpannableString(nameAndNumber);

        int len = spannableString.length();

        if (!TextUtils.isEmpty(name)) {
            spannableString.setSpan(new Annotation("name", name), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new Annotation("name", number), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        String person_id = cursor.getString(1);

        // Each annotation covers the whole text, so the person id, label and number travel with
        // the token.
        spannableString.setSpan(new Annotation("person_id", person_id), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new Annotation("label", label.toString()), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new Annotation("number", number), 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        
        return spannableString;
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        Cursor phonesLookupCursor = null;
        String phoneNumberKeypad = "";
        String filter = null;

        // In list mode 1 no query runs, and the null cursor leaves the auto-complete with no rows.
        if (ConversationList.getListMode() == 1) {
            return phonesLookupCursor;
        }

        if (constraint != null) {
            filter = constraint.toString();
            // Example: "1-800-FLOWERS" converts to "1-800-3569377", which differs from the input
            // and so becomes an extra row; "555-1234" converts to itself and adds none.
            if (isPhoneNumber(filter)) {
                String accumulator = PhoneNumberUtils.convertKeypadLettersToDigits(filter);
                if (accumulator.equals(filter)) { 
                    phoneNumberKeypad = "";
                } else {
                    phoneNumberKeypad = accumulator.trim();
                }
            } else {
                phoneNumberKeypad = "";
            }
        }

        Uri uri = Uri.withAppendedPath(Phone.CONTENT_FILTER_URI, Uri.encode(filter));
        // Sorts by contact frequency, most contacted first, then by display name, then by data2,
        // the phone type column.
        phonesLookupCursor = mContentResolver.query(uri, PROJECTION, null, null,
                "times_contacted DESC,display_name,data2");

        Cursor digitMatchCursor = null;
        if (phoneNumberKeypad.length() > 0) {
            // 将按键字母转换成的号码作为额外的一行放在结果的最前面
            ArrayList<Object> rowlet = new ArrayList<Object>();
            // The synthetic row holds _ID -1, CONTACT_ID -1, TYPE 0, the converted digits as
            // NUMBER, a no-break space as LABEL and the typed text as DISPLAY_NAME.
            rowlet.add(Integer.valueOf(-1));
            rowlet.add(Long.valueOf(-1L));
            rowlet.add(Integer.valueOf(0));
            rowlet.add(phoneNumberKeypad);
            rowlet.add("\u00A0");
            rowlet.add(filter);

            MatrixCursor rowCursor = new MatrixCursor(PROJECTION);
            rowCursor.addRow(rowlet);
            digitMatchCursor = rowCursor;

        }

        if (digitMatchCursor == null) {
            return phonesLookupCursor;
        }
        // The merge keeps the keypad row at position 0, ahead of every contact match.
        return new MergeCursor(new Cursor[] {digitMatchCursor, phonesLookupCursor});
    }
}
