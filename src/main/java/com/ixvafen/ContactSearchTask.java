/*
 * Runs one contact search for a keyword and posts the result for display. It first posts
 * ShowSearchDialogTask to show a cancelable progress dialog, then picks a source by
 * ContactControl.listMode: mode 10 asks the contacts provider's phone filter, mode 14 queries
 * email data, and any other mode filters the contactList already loaded. Each branch replaces
 * ContactControl.contactList with its matches and posts a result task that installs an adapter or
 * shows the empty view and dismisses the dialog. The provider loops stop once searchPending is
 * true, which cancelling the dialog or tapping a row sets.
 */
package com.ixvafen;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import ect.emessager.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class ContactSearchTask implements Runnable {
    final ContactControl control;
    /**
     * Used as given: mode 10 URI-encodes it, mode 14 binds it inside % wildcards, and the
     * in-memory branch looks for it in the upper-cased name or the raw number.
     */
    private final String keyword;

    ContactSearchTask(ContactControl contactcontrol, String s) {
        super();
        control = contactcontrol;
        keyword = s;
    }

    @Override
    public void run() {
        // Posted before any query so the dialog can appear on the UI side while this thread does
        // the work.
        control.uiHandler.post(new ShowSearchDialogTask(this));
        List list = new ArrayList();
        String s;
        String s1;
        Uri uri;
        Cursor cursor = null;
        Cursor cursor1 = null;
        if (ContactControl.listMode == 10) {
            String s2 = "display_name like '%" + keyword
                    + "%' or sort_key like '%" + keyword + "%'";
            String s3 = "display_name like ? or sort_key like ? or data1 like ?";
            String pattern = "%" + keyword + "%";
            // Appending the encoded keyword to Phone.CONTENT_FILTER_URI lets the provider do the
            // matching, so this query passes no selection.
            uri = Uri.withAppendedPath(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_FILTER_URI,
                    Uri.encode(keyword));
            Map map1;
            try {
                cursor = control.getContentResolver().query(uri, null, null,
                        null, null);
                cursor1 = control
                        .getContentResolver()
                        .query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                                null, s3, new String[] { pattern, pattern, pattern }, null);
                // The update clause appends map1 after the body fills it, and the condition is
                // checked before each row. A set searchPending therefore stops the loop, and the
                // rows read so far stay in list.
                for (; cursor.moveToNext() && !ContactControl.searchPending; list.add(map1)) {
                    HashMap hashmap1 = new HashMap();
                    int i1 = cursor
                            .getColumnIndex("display_name");
                    int j1 = cursor.getColumnIndex("photo_id");
                    hashmap1.put("username", cursor.getString(i1));
                    hashmap1.put("userphoto", cursor.getString(j1));
                    hashmap1.put("phone_id", Long.valueOf(cursor.getLong(cursor
                            .getColumnIndex("_id"))));
                    hashmap1.put("userid", (new StringBuilder(String
                            .valueOf(cursor.getInt(cursor.getColumnIndex("contact_id")))))
                            .toString());
                    // Contact-level fields go into hashmap1 first; the per-number fields are then
                    // written into a copy of it.
                    Map map2 = (Map) ((HashMap) hashmap1).clone();
                    s = cursor.getString(cursor
                            .getColumnIndex("data1"));
                    int j2 = cursor.getInt(cursor
                            .getColumnIndex("data2"));
                    int k2 = cursor.getInt(cursor
                            .getColumnIndexOrThrow("is_super_primary"));
                    boolean flag2;
                    String s6;
                    String s7;
                    // A value of 1 in is_super_primary marks the default number, which gets the
                    // default_number_describe text in front.
                    if (k2 == 1)
                        flag2 = true;
                    else
                        flag2 = false;
                    s6 = "";
                    // data2 holds the phone type: 1 maps to the home label, 2 to mobile, 3 to
                    // work, and every other value to other.
                    switch (j2) {
                    default:
                        s7 = control
                                .getString(R.string.contact_type_other);
                        break;

                    case 1: // '\001'
                        s7 = control
                                .getString(R.string.contact_type_home);
                        break;

                    case 2: // '\002'
                        s7 = control
                                .getString(R.string.contact_type_mobile);
                        break;

                    case 3: // '\003'
                        s7 = control
                                .getString(R.string.contact_type_work);
                        break;
                    }
                    String s8 = "";
                    if (flag2)
                        s8 = (new StringBuilder(String.valueOf(s8)))
                                .append(
                                        control.getResources().getString(
                                                R.string.default_number_describe))
                                .toString();
                    // shownum is the default prefix if any, then the type label, then the number,
                    // joined with no separator; a default mobile number reads default text, mobile
                    // label, number.
                    String s9 = (new StringBuilder(String.valueOf(s8)))
                            .append(s7).toString();
                    String s10 = (new StringBuilder(String.valueOf(s9)))
                            .append(s).toString();
                    map2.remove("shownum");
                    map2.remove("usernum");
                    map2.put("shownum", s10);
                    map2.put("usernum", s);
                    // Every search row starts unselected as the string "false", which
                    // ContactItemClickListener compares against.
                    map2.put("islocal", Boolean.valueOf(false));
                    map2.put("status", Integer.valueOf(3));
                    map2.put("isselected", "false");
                    map2.put("stale", Boolean.valueOf(true));
                    map1 = map2;
                }

                // Cursors are closed both here and on the failure path below.
                if (cursor != null)
                    cursor.close();
                if (cursor1 != null)
                    cursor1.close();
            } catch (Exception exception2) {
                // A failure ends the search here, leaving contactList unchanged and posting no
                // result task.
                if (cursor != null)
                    cursor.close();
                if (cursor1 != null)
                    cursor1.close();
                return;
            }
            // The shared list is replaced before the result task is posted because
            // ShowSearchResult reads ContactControl.contactList when it runs.
            ContactControl.contactList = list;
            synchronized (ContactControl.contactList) {
                control.uiHandler.post(new ShowSearchResult(this));
                return;
            }
        } else if (ContactControl.listMode == 14) {
            String as[] = {
                    "data4", "data1", "contact_id", "photo_id",
                    "data2", "is_super_primary"
            };
            String s_3 = "display_name like ? or sort_key like ? or data1 like ?";
            // The keyword is bound into all three placeholders with % on each side, so "ann"
            // matches any display name, sort key or address containing "ann".
            String pattern = "%" + keyword + "%";
            Cursor cursor_ = control
                    .getContentResolver()
                    .query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                            null, s_3, new String[] { pattern, pattern, pattern }, null);
            Map map1_;
            // This branch has no catch, so a query or column error propagates out of run.
            try {
            // Same loop shape as the phone branch; these rows carry no "phone_id" key.
            for (; cursor_.moveToNext() && !ContactControl.searchPending; list.add(map1_)) {
                HashMap hashmap = new HashMap();
                int i = cursor_.getColumnIndex("display_name");
                int j = cursor_.getColumnIndex("photo_id");
                hashmap.put("username", cursor_.getString(i));
                hashmap.put("userphoto", cursor_.getString(j));
                hashmap.put("userid", (new StringBuilder(String
                        .valueOf(cursor_.getInt(cursor_.getColumnIndex("contact_id")))))
                        .toString());
                map1_ = (Map) ((HashMap) hashmap).clone();
                s1 = cursor_.getString(cursor_
                        .getColumnIndex("data1"));
                int k = cursor_.getInt(cursor_
                        .getColumnIndex("data2"));
                int l = cursor_.getInt(cursor_
                        .getColumnIndexOrThrow("is_super_primary"));

                boolean flag1;
                String s2_1;
                String s3_1;
                if (l == 1)
                    flag1 = true;
                else
                    flag1 = false;
                s2_1 = "";
                // For email rows data2 maps differently: 1 home, 2 work, 4 mobile, anything else
                // other.
                switch (k) {
                default:
                    s3_1 = control
                            .getString(R.string.contact_type_other);
                    break;

                case 1: // '\001'
                    s3_1 = control
                            .getString(R.string.contact_type_home);
                    break;

                case 2: // '\002'
                    s3_1 = control
                            .getString(R.string.contact_type_work);
                    break;

                case 4: // '\004'
                    s3_1 = control
                            .getString(R.string.contact_type_mobile);
                    break;
                }
                String s4_1 = "";
                if (flag1)
                    s4_1 = (new StringBuilder(String.valueOf(s4_1)))
                            .append(
                                    control.getResources().getString(
                                            R.string.default_number_describe))
                            .toString();
                String s5_1 = (new StringBuilder(String.valueOf(s4_1)))
                        .append(s3_1).toString();
                String s6_1 = (new StringBuilder(String.valueOf(s5_1)))
                        .append(s1).toString();
                // The email address takes the place of the number in both shownum and usernum.
                map1_.remove("shownum");
                map1_.remove("usernum");
                map1_.put("shownum", s6_1);
                map1_.put("usernum", s1);
                map1_.put("islocal", Boolean.valueOf(false));
                map1_.put("status", Integer.valueOf(3));
                map1_.put("isselected", "false");
                map1_.put("stale", Boolean.valueOf(true));
            }

            } finally {
            if (cursor_ != null)
                cursor_.close();
            }
            ContactControl.contactList = list;
            synchronized (ContactControl.contactList) {
                control.uiHandler.post(new ShowSearchResultAlt(this));
                return;
            }
        } else {
            // Other list modes search the loaded list in memory instead of querying the provider.
            List list1 = ContactControl.contactList;
            synchronized (ContactControl.contactList) {
                ArrayList arraylist1 = new ArrayList();
                for (Iterator iterator1 = list1.iterator(); iterator1.hasNext();) {
                    Map map = (Map) iterator1.next();
                    // A row matches if the keyword occurs in its upper-cased username or in its
                    // usernum, so keyword "AN" matches a row named "Joanna". Rows need both keys,
                    // since a null value throws here.
                    String s12 = ((String) map.get("username")).toUpperCase();
                    String s11 = (String) map.get("usernum");
                    if (s12.indexOf(keyword) < 0 && s11.indexOf(keyword) < 0)
                        continue;
                    arraylist1.add(map);
                }

                // The filtered list replaces the shared one while shown, as the row clicks index
                // it; filterContacts restores the full list before the next search.
                ContactControl.contactList = arraylist1;
                control.uiHandler.post(new ShowSearchResultLast(this));
                return;
            }
        }
    }
}
