/*
 * Finds, splits and terminates recipient tokens in a MultiAutoCompleteTextView, using comma and
 * semicolon as separators. findTokenStart and findTokenEnd bound the token around the cursor for
 * auto-complete, and terminateToken appends the editor's current separator. splitRecipients walks
 * the whole text and asks RecipientsEditor for each token's number and for the end of any span
 * covering it.
 */
package ect.emessager.main.ui;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.MultiAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

class RecipientTokenizer implements
        MultiAutoCompleteTextView.Tokenizer {
    private final Context context;
    private final MultiAutoCompleteTextView textView; 
    final RecipientsEditor editor;
    /**
     * 构造函数，用来为收件人文本编辑控件创建一个新的Tokenizer
     * @param context 将被关联的 {@link Context}.
     */
    RecipientTokenizer(RecipientsEditor editor, Context context, MultiAutoCompleteTextView textView) {
        this.editor = editor;
        this.textView = textView;
        this.context = context;
    }

    /**
     * @return 返回一个包含了输入框中的全部收件人的号码(按分隔符分开)
     */
    public List<String> splitRecipients() {
        int start = 0;
        int i = 0;
        Spanned spanned = textView.getText();
        int length = spanned.length();
        List<String> numbers = new ArrayList<String>();
        // The loop runs through i == length so that the last token, which has no trailing
        // separator, is still collected; charAt is only read while i < length.
        while (i < length + 1) {
            if (i == length || spanned.charAt(i) == ',' || spanned.charAt(i) == ';') {
                if (i > start) {
                    String number = RecipientsEditor.getNumberAt(spanned, start, i, context);
                    numbers.add(number);

                    // find the next start position
                    int spanEnd = RecipientsEditor.findSpanEnd(spanned, start, i, context);
                    if (spanEnd > i) {
                        i = spanEnd;
                    } 
                }
                i++;
                // Spaces after a separator are skipped. Empty tokens between adjacent separators
                // are dropped because i > start then fails.
                while ((i < length) && (spanned.charAt(i) == ' ')) {
                    i++;
                }
                start = i;
            } else {
                i++;
            }
        }
        return numbers;
    }

    /**
     * 从给出的位置向后寻找第一个出现的地址分隔符(分号或逗号)
     *
     * @param text 待搜索的字符序列
     * @param cursor 开始搜索的位置。
     * @return 分隔符出现的位置. 如果没有，则返回text.length()
     */
    @Override
    public int findTokenEnd(CharSequence text, int cursor) {
        int tokenEnd;
        int length = text.length();
        tokenEnd = cursor;  
        int e;
        for (e = tokenEnd; e < length; e++) {
            char c = text.charAt(e);
            // Example: in "a, b", cursor 1 returns the comma at 1, and cursor 2 finds no separator
            // and returns 4.
            if (c == ';' 
                    || c == ',') {
                return e;
            }
        }
        return length; 
    }

    /**
     * 从给出的光标位置向前寻找第一个出现的地址分隔符(逗号或分号)
     * 
     * @param text 待搜索的字符序列
     * @param cursor 开始搜索的位置。
     * @return 分隔符之后第一个非空格字符的位置. 如果没有分隔符，则从 0 开始
     */
    @Override
    public int findTokenStart(CharSequence text, int cursor) {
        int i;  
        for (i = cursor; i > 0; i--) {
            char c = text.charAt(i - 1);
            if (c == ',' 
                    || c == ';') {
                break;
            } 
        }
        // Example: "a, b" with cursor 4 scans back to the comma, so i is 2. The space is then
        // skipped and 3 is returned; skipping never passes the cursor.
        for (; i < cursor; i++) {
            if (text.charAt(i) != ' ') {
                break; 
            }
        }
        return i; 
    }

    /**
     * 在待处理的字符序列后加一个收件人分隔符和空格。 
     * 如果序列中的文本已经以收件人分隔符结尾，则原来的字符序列将被返回。 
     * @param text 终止标记的文本
     * @return 已终止的文本
     */
    @Override
    public CharSequence terminateToken(CharSequence text) {
        int i = text.length();
        // Trailing spaces are ignored when checking for a separator, so "a, " is returned
        // unchanged.
        while (i > 0 && text.charAt(i -  1) == ' ') {
            i--;
        }
        if (i > 0) {
            char c = text.charAt(i -  1);
            if (c == ',' 
                    || c == ';') {
                return text;
            }
        }

        //将分隔符加到待处理字符序列的后面
        String separator = editor.separator + " ";

        // The input's spans, such as those set by RecipientAdapter.convertToString, are copied so
        // they survive the appended separator.
        if (text instanceof Spanned) {
            SpannableString spannableString = new SpannableString(text + separator); 
            TextUtils.copySpansFrom((Spanned) text, 0, text.length(),
                                        Object.class, spannableString, 0);
            
            return spannableString; 
        } else {
            return text + separator;
        }
    }
}
