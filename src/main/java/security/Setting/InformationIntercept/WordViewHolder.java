/*
 * Row view references that InterceptWordAdapter keeps as a row view's tag for reuse.
 */
package security.Setting.InformationIntercept;

import android.widget.Button;
import android.widget.TextView;

class WordViewHolder {
    public TextView text;
    public Button deleteButton;

    final InterceptWords words;

    WordViewHolder(InterceptWords words) {
        this.words = words;
    }
}
