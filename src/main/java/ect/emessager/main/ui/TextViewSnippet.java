package ect.emessager.main.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextViewSnippet extends TextView
{
    private static String ellipsis = "\u2026";
    private static int boldStyle = Typeface.BOLD;

    private String query;
    private String text;
    private Pattern queryPattern;

    public TextViewSnippet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewSnippet(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSnippet(String text, String query) {
        /*
         * Case-insensitive pattern matching the query at a word boundary.
         * Quoting keeps characters such as "(" in the query from breaking
         * the regular expression.
         */

        queryPattern = Pattern.compile("\\b" + Pattern.quote(query), Pattern.CASE_INSENSITIVE);
        this.text = text;
        this.query = query;
        // Forces onLayout(), which rebuilds the snippet for the new text and query at the current
        // width.
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        /*
         * Find where the query occurs in the text, then build a snippet
         * around it that fits into the view.
         */
        String lowerCaseSnippet = this.text.toLowerCase();
        String lowerCaseQuery = this.query.toLowerCase();
        int queryLength = lowerCaseQuery.length();
        int textLength = lowerCaseSnippet.length();

        int start = 0;

        // If the query does not occur, start stays 0 and the snippet is built from the beginning
        // of the text.
        Matcher m = queryPattern.matcher(text);
        if (m.find(start)) {
            start = m.start();
        }

        String processedSnippet = null;

        // First we measure how much width it takes to draw the search term
        // and the ellipsis characters.
        TextPaint tp = getPaint();
        float queryWidth = tp.measureText(query);
        float layoutWidth = getWidth();

        if (queryWidth > layoutWidth) {
            // If the search term is wider than the layout, we'll just show
            // the search term.
            processedSnippet = text.substring(start, start + queryLength);
        } else {
            // We have room for more than just the search term, so we'll
            // create a substring around it that fits in the layout (as
            // closely centered on the search term as possible).

            float ellipsisWidth = tp.measureText(ellipsis) * 2;
            String temp = null;
            int lastEnd = -1;
            int lastStart = -1;

            // Each step widens the window by one character on each side. For a 20-character text
            // with a 3-character match at 5: offset 0 gives [5,8), offset 5 gives [0,13), and
            // offset 12 gives [0,20). The next step changes nothing and the loop ends.
            for (int offset = 0; true; ++offset) {
                int snippetStart = Math.max(0, start - offset);
                int end = Math.min(textLength, start + queryLength + offset);

                // Check to see if we've already covered the full length of
                // the string. Once our start and end values stop changing,
                // we've got the longest string we can from this item.
                if ((end == lastEnd) && (snippetStart == lastStart)) {
                    break;
                }

                temp = text.substring(snippetStart, end);

                float w = tp.measureText(temp);
                if (w > layoutWidth - ellipsisWidth) {
                    // if the result is too wide, break out. the previous
                    // value of processedSnippet is valid; without one, we
                    // show just the search term
                    if (processedSnippet == null) {
                        processedSnippet = temp;
                    }
                    break;
                }
                processedSnippet = String.format("%s%s%s",
                        // #1 leading ellipsis, if it's needed
                        (snippetStart == 0) ? "" : ellipsis,
                        // #2 the text
                        temp,
                        // #3 trailing ellipsis, if it's needed
                        (end == textLength) ? "" : ellipsis);

                lastStart = snippetStart;
                lastEnd = end;
            }
        }

        Spannable sp = new SpannableString(processedSnippet);

        /* Here we parse out the query and display it as bold */
        m = queryPattern.matcher(processedSnippet);
        start = 0;
        // Each search resumes at the previous match's end, so every match is bolded once and spans
        // never overlap.
        while (m.find(start)) {
            sp.setSpan(new StyleSpan(boldStyle),
                    m.start(),
                    m.end(),
                    0);
            start = m.end();
        }

        setText(sp);

        super.onLayout(changed, left, top, right, bottom);
    }
}
