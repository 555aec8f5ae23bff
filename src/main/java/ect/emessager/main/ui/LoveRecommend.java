/*
 * Lists the recommendation texts from RegisterHelper.getAppRecommendMap and opens the matching
 * link when one is picked. onCreate fills links and texts in one pass over the same map entries,
 * so a list position indexes both lists.
 */
package ect.emessager.main.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import ect.emessager.main.ui.chat.RegisterHelper;

import java.util.ArrayList;
import java.util.Map;

import security.Setting.Activity.ECTListActivity;

/**
 * App recommendations: the texts of the recommend list that the config server sent (link →
 * text); picking one opens its link.
 */
public class LoveRecommend extends ECTListActivity {
    /**
     * Link for each row, at the same index as the text the adapter shows.
     */
    private final ArrayList<String> links = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> texts = new ArrayList<String>();
        for (Map.Entry<String, String> entry : RegisterHelper.getAppRecommendMap(this).entrySet()) {
            links.add(entry.getKey());
            texts.add(entry.getValue());
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, texts));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // position comes from the adapter built on texts, so it always lies within links.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(links.get(position))));
    }
}
