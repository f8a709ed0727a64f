package text.escape;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.netease.newsreader.support.utils.encrypt.EncryptUtils;

/**
 * Text helpers for response bodies, sign values and server-marked text.
 */
public class DecryptUtils {

    private static final String HIGHLIGHT_START = "<em>";
    private static final String HIGHLIGHT_END = "</em>";

    private DecryptUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * Text sent in the clear (a JSON body, a bridge value) comes back unchanged; null stays null.
     * This build decodes no hidden text.
     */
    public static String decrypt(String text) {
        return text;
    }

    /**
     * Lower-case hex MD5 of the text; "" for empty text.
     */
    public static String digest(String text) {
        return EncryptUtils.getMd5Code(text);
    }

    /**
     * 0 when the text is empty or no number.
     */
    public static long parseLong(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0L;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * Turns URLEncoder output into RFC 3986 form: a space is "%20", not "+"; "*" is "%2A" and
     * "~" stays as it is.
     */
    public static String escapeEncoded(String encoded) {
        if (TextUtils.isEmpty(encoded)) {
            return encoded;
        }
        return encoded.replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }

    /**
     * Drops the &lt;em&gt; marks the server puts around matched words and shows those words in
     * the given color.
     */
    public static CharSequence escapeWithColor(String text, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (TextUtils.isEmpty(text)) {
            return builder;
        }
        int cursor = 0;
        while (cursor < text.length()) {
            int open = text.indexOf(HIGHLIGHT_START, cursor);
            if (open < 0) {
                break;
            }
            int close = text.indexOf(HIGHLIGHT_END, open + HIGHLIGHT_START.length());
            if (close < 0) {
                break;
            }
            builder.append(text, cursor, open);
            int start = builder.length();
            builder.append(text, open + HIGHLIGHT_START.length(), close);
            builder.setSpan(new ForegroundColorSpan(color), start, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            cursor = close + HIGHLIGHT_END.length();
        }
        builder.append(text, cursor, text.length());
        return builder;
    }
}
