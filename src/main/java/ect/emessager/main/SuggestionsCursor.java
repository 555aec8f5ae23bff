package ect.emessager.main;

import android.app.SearchManager;
import android.database.Cursor;
import android.database.MatrixCursor;

import java.util.HashSet;
import java.util.Locale;

/**
 * The search suggestions for a pattern: each distinct word of the matched message texts that
 * starts with the pattern, once. A suggestion runs a search for its word. The source cursor is
 * read at once and closed.
 */
class SuggestionsCursor extends MatrixCursor {
    private static final String[] columns = { "_id", SearchManager.SUGGEST_COLUMN_TEXT_1,
            SearchManager.SUGGEST_COLUMN_QUERY };

    SuggestionsCursor(Cursor source, String pattern) {
        super(columns);
        String prefix = pattern.toLowerCase(Locale.getDefault());
        int textColumn = source.getColumnIndex("index_text");
        if (textColumn < 0) {
            textColumn = source.getColumnCount() > 1 ? 1 : 0;
        }
        HashSet<String> seen = new HashSet<String>();
        try {
            while (source.moveToNext()) {
                String text = source.getString(textColumn);
                if (text == null) {
                    continue;
                }
                for (String word : text.split("\\s+")) {
                    if (word.toLowerCase(Locale.getDefault()).startsWith(prefix) && seen.add(word)) {
                        addRow(new Object[] { seen.size(), word, word });
                    }
                }
            }
        } finally {
            source.close();
        }
    }
}
