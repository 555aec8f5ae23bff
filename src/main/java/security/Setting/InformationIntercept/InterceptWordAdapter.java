/*
 * Feeds the intercept-word ListView from InterceptWords.shownWords, binding each row's key text
 * and a delete button. Row views are reused through a WordViewHolder stored as the view's tag.
 * Each bind attaches a new WordDeleteClickListener that carries that row's position.
 */
package security.Setting.InformationIntercept;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import ect.emessager.main.R;

import security.Setting.data.Record;

class InterceptWordAdapter extends BaseAdapter {

    LayoutInflater inflater;
    final InterceptWords words;
    WordViewHolder holder;

    InterceptWordAdapter(InterceptWords words) {
        this.words = words;
        inflater = LayoutInflater.from(words.context);
    }

    @Override
    public int getCount() {
        return words.shownWords.size();
    }

    @Override
    public Object getItem(int position) {
        return words.shownWords.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so it shifts when an earlier word is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is built on every call, but for a recycled view it is replaced by the one
        // stored in the tag.
        holder = new WordViewHolder(words);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.private_interceptwordslist,
                    null);
            holder.text = (TextView) convertView
                    .findViewById(R.id.tv_intercept_words);
            holder.deleteButton = (Button) convertView
                    .findViewById(R.id.btn_delete_words);
            convertView.setTag(holder);
        } else {
            holder = (WordViewHolder) convertView.getTag();
        }
        Record r = (Record) getItem(position);
        holder.text.setText(r.getKey());
        // A new listener on each bind keeps the captured position right when a row view is
        // recycled for another word.
        holder.deleteButton.setOnClickListener(new WordDeleteClickListener(
                this, position));
        return convertView;
    }

}
