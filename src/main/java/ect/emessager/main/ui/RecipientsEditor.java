/*
 * Recipient field for composing messages, built on MultiAutoCompleteTextView with a
 * RecipientTokenizer that splits the text into separate addresses. Contacts are inserted as chips,
 * which are spans carrying a "number" Annotation with the normalized number; typed text is parsed
 * as name<number> or as a bare address. Every query method asks the tokenizer to split the current
 * text again. A touch records the character offset under the finger, which getContextMenuInfo
 * later turns into the contact for that token.
 */
package ect.emessager.main.ui;

import android.content.Context;
import android.provider.Telephony;
import android.telephony.PhoneNumberUtils;
import android.text.Annotation;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.MultiAutoCompleteTextView;

import ect.emessager.main.DeleteLimits;
import ect.emessager.main.data.ContactInfo;
import ect.emessager.main.data.RecipientList;

import java.util.Iterator;
import java.util.List;

/**
 * Provide UI for editing the recipients of multi-media messages.
 */
public class RecipientsEditor extends MultiAutoCompleteTextView{
    /**
     * Character offset of the last ACTION_DOWN, or -1 before any touch or when no layout existed
     * at that time.
     */
    private int touchOffset = -1;
    private final RecipientTokenizer tokenizer;
    char separator = ',';
    ImageButton expandButton = null;

    public RecipientsEditor(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.autoCompleteTextViewStyle);

        // Installed as the view's tokenizer, so autocompletion and all recipient lookups share the
        // same split rules.
        tokenizer = new RecipientTokenizer(this, context, this);
        setTokenizer(tokenizer);
        setImeOptions(EditorInfo.IME_ACTION_NEXT);
        addTextChangedListener(new RecipientsTextWatcher(this));
    }
    
    private int offsetForPosition(int x, int y) {
        int curX = x;
        int curY = y;
        // Moves the touch point into text coordinates by removing the left compound padding and
        // top extended padding and adding the scroll offsets; the layout then maps line and x
        // position to a character offset.
        curX -= getCompoundPaddingLeft();
        curY -= getExtendedPaddingTop();
        curX += getScrollX();
        curY += getScrollY();
        Layout layout = this.getLayout();
        // Before the first layout pass there is no Layout, so -1 is returned and
        // getContextMenuInfo yields no menu info.
        if (layout == null) {
            return -1;
        } else {
            int line = layout.getLineForVertical(curY);
            return layout.getOffsetForHorizontal(line, curX);
        }

    }
    
    public static CharSequence createChip(ContactInfo contact) {
        CharSequence nameAndNumber = contact.getNameAndNumber();
        SpannableString chipText = new SpannableString(nameAndNumber);
        int end = chipText.length();
        // An empty name-and-number string gets no span; otherwise the annotation covers the whole
        // chip, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of it.
        if (end != 0) {
            Annotation annotation = new Annotation("number", contact.getNormalizedNumber());
            chipText.setSpan(annotation, 0, end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return chipText;
    }
    /**
     * 匹配格式：name<phone number> 以及 phone number
     * @param text 当前文本的内容
     * @return 尖括号中的号码，没有尖括号时返回原文本
     */
    private static String extractAddress(String text) {
		int startIndex = 0;
		int endIndex = 0;
		String number = new String();
		// Uses the first '<' and the first '>' after it. For example, "Li<13800>" gives "13800".
		if(text.contains("<") && text.indexOf(">", text.indexOf("<")) >= 0){
			startIndex = text.indexOf("<");
			endIndex = text.indexOf(">", startIndex);
			// The array length is the count of characters strictly between the brackets, so "<>"
			// yields an empty string; text with no '>' after its first '<' is returned unchanged.
			char[] desChars = new char[endIndex - startIndex - 1];
			text.getChars(startIndex + 1, endIndex, desChars, 0);
			number = String.copyValueOf(desChars);
			return number;
		} else {
			return text;
		}
    }
    
    
    private static String getNumberForRange(String number, Spanned text, int start, int end, Context context) {
        Annotation[] annotations = text.getSpans(start, end, Annotation.class);
        String numberAnnotation = findAnnotationValue(annotations, number);
        // An annotation wins over the visible text: a chip yields its stored number, while typed
        // text without one falls back to the name<number> parsing.
        if (TextUtils.isEmpty(numberAnnotation)) {
			numberAnnotation = extractAddress(TextUtils.substring(text, start, end));
        }
        return (numberAnnotation);
    }

    /**
     * 匹配指定annotation的值
     * @param anoArray 含有所有annotation的列表
     * @param key 要匹配的annotation的key
     * @return 匹配到的值，没有匹配时返回空字符串
     */
    private static String findAnnotationValue(Annotation[] anoArray, String key) {
		for (int index = 0; index < anoArray.length; index++) {
			// The first annotation whose key matches is used.
			if (anoArray[index].getKey().equals(key)) {
				return anoArray[index].getValue();
			}
		}
		return "";
    }
    /**
     * 判断当前number格式是否符合短信或彩信的要求
     */
    private boolean isValidRecipient(String number, boolean doCheckAddress) {
    	if (doCheckAddress) {
			// With doCheckAddress set, validity is left to ErrorDialogs.isValidAddress; otherwise
			// a global phone number or an email address passes.
			return ErrorDialogs.isValidAddress(number);
		} else {
			return (PhoneNumberUtils.isGlobalPhoneNumber(number) || Telephony.Mms
					.isEmailAddress(number));
		}
    }
    /**
     * 收件人string结构：contact name&num,联系人num
     * 从text的startPos到endPos格式化出有效的number
     */
    static String getNumberAt(Spanned spanned, int start, int end, Context context) {
        // The key "number" matches the annotation createChip attaches, so chips resolve to their
        // stored number.
        return getNumberForRange("number", spanned, start, end, context);
    }
    /**
     * 得到范围内第一个annotation的结束位置，没有时返回0
     */
    static int findSpanEnd(Spanned text, int start, int end,Context context) {
        Annotation[] annotations = text.getSpans(start, end, Annotation.class);
        // Only the first annotation in the range counts, and 0 is returned when none overlaps it.
        return (annotations.length > 0 ? text.getSpanEnd(annotations[0]) : 0);
    }
    /**
     * 获得收件人的数量
     * @return 收件人的数量
     */
    public int getRecipientCount() {
    	// Splits the current text on each call, so the count reflects any edits since the last
    	// call.
    	return tokenizer.splitRecipients().size();
    }
    /**
     * 设置展开按钮
     */
    public void setExpandButton(ImageButton b) {
        expandButton = b;
    }
    /**
     * 设置收件人的列表
     */
    public void setRecipients(RecipientList list) {
        SpannableStringBuilder recipients = new SpannableStringBuilder();

        for (ContactInfo info : list) {
            // A separator goes only between chips, so two contacts A and B become "A, B" with no
            // trailing separator.
            if (recipients.length() != 0) {
                recipients.append(", ");
            }
            recipients.append(createChip(info));
        }
        setText(recipients);
    }
    
    /**
     * 判断是否存在有效收件人
     */
    public boolean hasValidRecipient(boolean doCheckAddress) {
        // Stops at the first recipient that passes; an empty field gives false.
        for (String r : tokenizer.splitRecipients()) {
            if (isValidRecipient(r, doCheckAddress)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 获得收件人号码列表
     */
    public List<String> getRecipientNumbers() {
        return tokenizer.splitRecipients();
    }
    /**
     * 判断是否存在无效收件人
     */
    public boolean hasInvalidRecipient(boolean doCheckAddress) {
        for (String item : tokenizer.splitRecipients()) {
			if (!isValidRecipient(item, doCheckAddress)) {
				// A recipient that fails isValidRecipient counts as invalid at once when no
				// DeleteLimits instance exists; otherwise it is invalid only if
				// ErrorDialogs.isValidNumber rejects it as well.
				if (DeleteLimits.getInstance() == null) {
					return true;
				}
				if (!ErrorDialogs.isValidNumber(item)) {
					return true;
				}
			}
        }
        return false;
    }
    
    /**
     * The first recipient's number, or null when there is none.
     */
    public String getAddress() {
        List<String> numbers = tokenizer.splitRecipients();
        return numbers.isEmpty() ? null : numbers.get(0);
    }

    public String getRecipientsString() {
    	StringBuffer result = new StringBuffer();
    	  // Every recipient is followed by a comma, so recipients a and b give "a,b," and an empty
    	  // field gives an empty string.
    	  for (String item : tokenizer.splitRecipients()) {
    		// 收件人string结构：contact name&num,联系人num
    		result.append(item).append(",");
    	  }
    	return result.toString();
    }
    
    /**
     * 得到输入的无效收件人
     * @param emailCheck 是否支持邮件地址
     */
    public String getInvalidRecipients(boolean emailCheck) {
        StringBuilder invalidList = new StringBuilder();

        for (String item : tokenizer.splitRecipients()) {
            // emailCheck is passed on as doCheckAddress, and the invalid entries are joined with
            // ", ".
            if (!isValidRecipient(item, emailCheck)) {
                if (invalidList.length() != 0) {
                    invalidList.append(", ");
                }
                invalidList.append(item);
            }
        }

        return invalidList.toString();
    }
    /**
     * 获得所有收件人的列表
     */
    public RecipientList getRecipientList() {
        List<String> addrs = tokenizer.splitRecipients();

		RecipientList items = new RecipientList();

		for (String addr : addrs) {
			ContactInfo contact = ContactInfo.get(addr, false);
			// The address from the text is set on the contact after the lookup, so each item keeps
			// the number as it appears in the field.
			contact.setNumber(addr);
			items.add(contact);
		}
        return items;
    }
    
    /**
     * Returns true if any of the recipients is an email address.
     */

    public boolean hasEmailAddress() {
        Spanned text = getText();
        // We search for the '@' first, since searching for Mms.isEmailAddres is
        // expensive. We only need to check for isEmailAddress if this function
        // returns true. If that's the case, we can optimize by just splitting the
        // addresses once, and not having isEmailAddress do it over and over.
        if (TextUtils.indexOf(text, '@') != -1) {
            List<String> recipients = tokenizer.splitRecipients();
            Iterator<String> typeIterator = recipients.iterator();
            while (typeIterator.hasNext()) {
                String type = typeIterator.next();
                if (Telephony.Mms.isEmailAddress(type)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean enoughToFilter() {
        // Suggestions are filtered only while the cursor is at the very end of the text, so
        // editing an earlier recipient does not open the list.
        return super.enoughToFilter() && (getSelectionEnd() == getText().length());
    }
    
    @Override
    protected ContextMenu.ContextMenuInfo getContextMenuInfo(){
        // Menu info is returned only when a touch was recorded inside the text and the token
        // around that offset is non-empty; that token's number is then resolved to a contact.
        if (touchOffset >= 0) {
            Spanned text = getText();
            if (touchOffset <= text.length()) {
                int start = tokenizer.findTokenStart(text, touchOffset);
                int end = tokenizer.findTokenEnd(text, start);
                if (end != start) {
                    String number = RecipientsEditor.getNumberAt(getText(), start, end, getContext());
                    ContactInfo contact = ContactInfo.get(number, false);
                    return new MessageContextInfo(contact);
                }
            }
        }
        return null;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        int x = (int) event.getX();
        int y = (int) event.getY();

        if (action == MotionEvent.ACTION_DOWN) {
            // Only the press position is recorded; the rest of the gesture is left to the
            // superclass.
            touchOffset = offsetForPosition(x, y);
        }
        return super.onTouchEvent(event);
    }
}
