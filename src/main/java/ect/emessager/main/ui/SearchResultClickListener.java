/*
 * Opens ComposeMessageActivity for a clicked search result. The extras carry the thread id, the
 * query text to highlight and the id of the matching message. The activity is reached through the
 * adapter's query handler.
 */
package ect.emessager.main.ui;

import android.content.Intent;
import android.view.View;

class SearchResultClickListener implements View.OnClickListener {
    final SearchResultAdapter adapter;

    private final long threadId;
    private final String highlight;
    private final long selectId;

    SearchResultClickListener(SearchResultAdapter adapter, long threadId, String highlight, long selectId) {
        this.adapter = adapter;
        this.threadId = threadId;
        this.highlight = highlight;
        this.selectId = selectId;
    }

    @Override
    public void onClick(View v) {
        // The activity is used both as the Intent's context and to start the activity.
        Intent intent = new Intent(adapter.handler.activity, ComposeMessageActivity.class);
        intent.putExtra("thread_id", threadId);
        intent.putExtra("highlight", highlight);
        intent.putExtra("select_id", selectId);

        adapter.handler.activity.startActivity(intent);
    }
}
