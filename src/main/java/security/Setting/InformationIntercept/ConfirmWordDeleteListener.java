/*
 * Positive-button handler for the word-delete confirmation dialog. It saves the checkbox choice,
 * removes the chosen word from both lists, shows a toast with its key and refreshes the list.
 */
package security.Setting.InformationIntercept;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.Toast;

import security.Setting.data.Record;

class ConfirmWordDeleteListener implements DialogInterface.OnClickListener {

    final InterceptWords words;
    private final CheckBox checkBox;

    ConfirmWordDeleteListener(InterceptWords words, CheckBox checkBox) {
        this.words = words;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag is static, so once the box is checked, later WordDeleteClickListener clicks
        // delete at once and skip this dialog.
        InterceptWords.skipDeleteConfirm = checkBox.isChecked();
        // selectedPosition was set by WordDeleteClickListener before showDialog(2). It indexes
        // shownWords, not allWords.
        Record r = (Record) words.shownWords.get(words.selectedPosition);
        words.allWords.remove(r);
        words.shownWords.remove(r);
        Toast.makeText(words.context, "成功删除拦截词：" + r.getKey(), 2000).show();
        words.refreshList();
    }

}
