/*
 * Adapter over TrashBox.shownItems that draws each entry with a checkbox and wires the row, touch
 * and check listeners. On a recycled row it detaches the old check listener first, then sets the
 * checkbox from selectedItems. That keeps a reused view from showing, or writing back, another
 * position's state.
 */
package security.Setting.InformationIntercept;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import ect.emessager.main.R;

import security.Setting.data.ValueBean;

class TrashBoxAdapter extends BaseAdapter {

    final TrashBox box;
    LayoutInflater inflater;
    /**
     * Holds the holder of the most recent bind and is overwritten on every getView.
     */
    TrashViewHolder holder;

    TrashBoxAdapter(TrashBox box) {
        this.box = box;
        inflater = LayoutInflater.from(box.context);
    }

    @Override
    public int getCount() {
        return box.shownItems.size();
    }

    @Override
    public Object getItem(int position) {
        return box.shownItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new TrashViewHolder(box);
            convertView = inflater.inflate(R.layout.private_intercepttrashbox,
                    null);
            holder.checkBox = (CheckBox) convertView
                    .findViewById(R.id.cbk_delete_trashbox_restoration);
            holder.text = (TextView) convertView
                    .findViewById(R.id.tv_intercept_trashbox_list);
            convertView.setTag(holder);
        } else {
            holder = (TrashViewHolder) convertView.getTag();
            // With the listener detached, the setChecked calls below cannot reach the previous
            // position's listener and change selectedItems.
            holder.checkBox.setOnCheckedChangeListener(null);
            // The box is checked only if this position is a key of selectedItems. An empty map
            // unchecks every recycled row.
            if (!box.selectedItems.isEmpty()) {
                if (box.selectedItems.containsKey(position)) {
                    if (!holder.checkBox.isChecked()) {
                        holder.checkBox.setChecked(true);
                    }
                } else {
                    if (holder.checkBox.isChecked()) {
                        holder.checkBox.setChecked(false);
                    }
                }
            } else if (box.selectedItems.isEmpty()) {
                if (holder.checkBox.isChecked()) {
                    holder.checkBox.setChecked(false);
                }
            }
        }
        // New listeners on each bind. The check listener captures the current position as its
        // selectedItems key.
        convertView.setOnClickListener(new TrashRowClickListener(this));
        ValueBean s = (ValueBean) getItem(position);
        holder.text.setText(s.getValue());
        holder.checkBox.setOnTouchListener(new TrashRowTouchListener(this));
        CompoundButton.OnCheckedChangeListener listener = new TrashCheckChangeListener(this,
                position);
        holder.checkBox.setOnCheckedChangeListener(listener);
        return convertView;
    }

}
