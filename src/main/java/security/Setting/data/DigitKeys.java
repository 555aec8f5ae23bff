package security.Setting.data;

/**
 * Characters the NumberKeyListener subclasses accept: plain digits for passwords and numbers,
 * digits and '+' for phone numbers.
 */
public class DigitKeys {

    public static final char[] digits = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

    public static final char[] acceptedChars = digits;
    public static final char[] ACCEPTED_CHARS = digits;
    public static final char[] numberChars = digits;

    public static final char[] phoneChars = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+' };

    public static final char[] PHONE_NUMBER_CHARS = phoneChars;
}
