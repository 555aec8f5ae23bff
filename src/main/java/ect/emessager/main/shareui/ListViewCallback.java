/*
 * Callback that receives a ListView once that list is ready for use.
 */
package ect.emessager.main.shareui;

import android.widget.ListView;

public interface ListViewCallback {
    public abstract void onListReady(ListView listView);
}
