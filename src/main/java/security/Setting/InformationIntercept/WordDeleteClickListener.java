/*
 * Delete-button handler for one intercept-word row. It opens the confirm dialog, or, when
 * skipDeleteConfirm is set, deletes the word from both lists at once with a toast and a refresh.
 */
package security.Setting.InformationIntercept;

import android.view.View;
import android.widget.Toast;

import security.Setting.data.Record;

class WordDeleteClickListener implements View.OnClickListener {

    final InterceptWordAdapter adapter;
    private final int position;

    WordDeleteClickListener(InterceptWordAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (!InterceptWords.skipDeleteConfirm) {
            // Saved so ConfirmWordDeleteListener knows which shownWords row to remove once dialog
            // 2 is confirmed.
            adapter.words.selectedPosition = position;
            adapter.words.showDialog(2);
        } else if (InterceptWords.skipDeleteConfirm) {
            Record r = (Record) adapter.words.shownWords.get(position);
            adapter.words.allWords.remove(r);
            adapter.words.shownWords.remove(r);
            Toast.makeText(adapter.words.context, "成功删除拦截词：" + r.getKey(), 2000).show();
            adapter.words.refreshList();
        }
    }

}
