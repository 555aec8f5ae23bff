/*
 * Draws each contact row as a ContactListItem bound from one map of the list the adapter was built
 * with. Count and row data are read from that list on every call, so a caller that changes the
 * list and then calls notifyDataSetChanged sees the new rows. Each bind also queues a
 * LoadContactPhotoTask through ContactInfo.post, so the avatar is filled in after getView returns.
 */
package com.ixvafen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import ect.emessager.main.R;
import ect.emessager.main.disposal.LogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContactAdapter extends SimpleAdapter {
    final Context context;
    private static ArrayList<Map<String, Object>> sharedItems = new ArrayList<Map<String, Object>>();
    private final LayoutInflater inflater;
    private ArrayList<Map<String, Object>> items;
    int size;

    public ContactAdapter(Context context, List<? extends Map<String, ?>> list, int i, String[] as,
            int j[]) {
        super(context, list, i, as, j);
        size = 0;
        this.context = context;
        // The caller's list is kept by reference and must be an ArrayList for this cast to pass.
        items = (ArrayList<Map<String, Object>>) list;
        inflater = LayoutInflater.from(context);
        if (list == null)
            size = 0;
        else
            size = list.size();
    }

    @Override
    public int getCount() {
        LogHelper.logVerbose("Secure Data Count", (new StringBuilder("size = "))
                .append(items.size()).toString());
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed position rather than the row's map; click handling reads the map from
        // ContactControl.contactList by the same index.
        return Integer.valueOf(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        ContactListItem contactlistitem;
        // A recycled view is cast straight back, so every view given to this adapter must come
        // from contact_list_item.
        if (view == null)
            contactlistitem = (ContactListItem) inflater.inflate(
                    R.layout.contact_list_item, viewgroup, false);
        else
            contactlistitem = (ContactListItem) view;
        Map<String, Object> map = items.get(i);
        ContactInfo contactinfo = new ContactInfo(context, map);
        contactinfo.setType(ContactControl.listMode);
        // List mode 12 gives the row a remove action, and every other mode an add action.
        if (ContactControl.listMode == 12)
            contactlistitem.showRemoveUsually();
        else
            contactlistitem.showAddUsually();
        contactlistitem.bindContact(context, contactinfo);
        ect.emessager.main.data.ContactInfo photoRequest = contactinfo.getNumberInfo();
        ect.emessager.main.data.ContactInfo.post(new LoadContactPhotoTask(this, i,
                photoRequest, contactlistitem));
        return contactlistitem;
    }
}
