/*
 * Supplies placeholder rows that can't be tapped, as both isEnabled and areAllItemsEnabled return
 * false. Mode 1 rows show a fixed message and mode 2 rows show empty text. The row count is the
 * character length of that mode's message literal, giving seven rows for mode 1, five for mode 2
 * and none otherwise.
 */
package com.ixvafen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class PlaceholderAdapter extends BaseAdapter {
    private Context context;
    private int mode;
    final ContactControl control;

    public PlaceholderAdapter(ContactControl contactcontrol,
            Context context, int i) {
        super();
        control = contactcontrol;
        this.context = context;
        mode = i;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getCount() {
        int i;
        if (mode == 1)
            i = "\u4F60\u7684\u8054\u7CFB\u4EBA\u4E3A\u7A7A".length();
        else if (mode == 2)
            i = "\u52A0\u8F7D\u8054\u7CFB\u4EBA".length();
        else
            i = 0;
        return i;
    }

    @Override
    public Object getItem(int i) {
        return Integer.valueOf(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        View view1;
        // simple_list_item_1 has a TextView as its root, which is what lets getView cast the row
        // to TextView below.
        if (view == null)
            view1 = LayoutInflater.from(context).inflate(
                    android.R.layout.simple_list_item_1, viewgroup, false);
        else
            view1 = view;

        if (mode == 1)
            ((TextView) view1).setText("\u4F60\u7684\u8054\u7CFB\u4EBA\u4E3A\u7A7A");
        else if (mode == 2) {
            ((TextView) view1).setText("");
        }
        return view1;
    }

    @Override
    public boolean isEnabled(int i) {
        return false;
    }
}
