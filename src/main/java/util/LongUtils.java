package util;

/**
 * Parses numbers from text that may be empty or malformed.
 */
public class LongUtils {

    public static long parseLong(String text, long defValue) {
        if (text == null) {
            return defValue;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
