package ect.emessager.main.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;

import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.PduHeaders;
import com.google.android.mms.pdu.PduPersister;

/**
 * Reads the sender of a stored MMS from its address rows.
 */
public class MmsAddressResolver
{
    /**
     * The decoded "from" address of the message at msgUri (content://mms/<id>), or null when it
     * has none.
     */
    public static String resolve(Context context, Uri msgUri)
    {
        Uri addrUri = msgUri.buildUpon().appendPath("addr").build();
        Cursor cursor = context.getContentResolver().query(addrUri,
                new String[] { Telephony.Mms.Addr.ADDRESS, Telephony.Mms.Addr.CHARSET },
                Telephony.Mms.Addr.TYPE + " = ?", new String[] { String.valueOf(PduHeaders.FROM) }, null);
        if (cursor == null)
            return null;
        try
        {
            if (cursor.moveToFirst())
            {
                String address = cursor.getString(0);
                if (address == null || address.length() == 0)
                    return address;
                return new EncodedStringValue(cursor.getInt(1), PduPersister.getBytes(address)).getString();
            }
        }
        finally
        {
            cursor.close();
        }
        return null;
    }
}
