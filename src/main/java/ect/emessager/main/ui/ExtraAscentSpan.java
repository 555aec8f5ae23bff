/*
 * Line height span that lowers the font ascent by 10 for each line it covers, adding that much
 * space above the text.
 */
package ect.emessager.main.ui;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

class ExtraAscentSpan
    implements LineHeightSpan
{

    final MessageListItem item;

    ExtraAscentSpan(MessageListItem messagelistitem)
    {
        super();
        item = messagelistitem;
    }

    public void chooseHeight(CharSequence charsequence, int i, int j, int k, int l, Paint.FontMetricsInt fontmetricsint)
    {
        // Ascent is negative, so -8 becomes -18.
        fontmetricsint.ascent = fontmetricsint.ascent - 10;
    }
}
