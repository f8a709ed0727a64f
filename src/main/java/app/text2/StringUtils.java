/*
 * Static text helpers for URL and Base64 encoding, truncation, integer parsing, pulling the
 * content out of simple paired tags, and shortening large counts with 万 or 亿 units. Several
 * helpers swallow failures and return a fallback such as an empty string, zero, the input or null,
 * so callers must check for that value. findTagContents builds its regex through tagPattern and
 * buildTagRegex. formatCountFromString passes through formatCountString into formatCount.
 */
package app.text2;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.newsreader.support.api.base64.IBase64Api;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sdk.toggle.ModuleLoader;

import text.escape.DecryptUtils;

public class StringUtils {

    public static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Matches one character in the range U+4E00 to U+9FA5 of the CJK Unified Ideographs block.
     */
    private static String chineseRegex = "[\\u4e00-\\u9fa5]";
    private static Pattern chinesePattern = Pattern.compile(chineseRegex);

    /**
     * 编码, 默认UTF-8
     *
     * @param url 编码前的地址
     * @return 编码后的地址
     */
    public static String urlEncode(String url) {
        // Null or empty input yields "" rather than an encoded value, and any encoding exception
        // yields "" too. URLEncoder turns spaces into '+'.
        if (!TextUtils.isEmpty(url)) {
            try {
                return URLEncoder.encode(url, UTF8.name());
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * base64编码
     *
     * @param string 待编码字符串
     * @param charset 字符集
     * @return 编码后字符串
     */
    public static String base64Encode(String string, String charset) {
        try {
            // Null gives "". A RuntimeException from the Base64 module instead returns the raw
            // input, so callers can get unencoded text back.
            if (string == null) {
                return "";
            }
            return ModuleLoader.getInstance(IBase64Api.class).encode(string, charset);
        } catch (RuntimeException ignored) {
        }

        return string;
    }

    /**
     * base64然后再url编码
     *
     * @param string 待编码字符串
     * @return base64+url编码后字符串
     */
    public static String base64UrlEncode(String string) {
        try {
            // Base64 output can contain '+', '/' and '=', and the URL step percent-encodes them so
            // the result fits in a query string.
            string = base64Encode(string, "utf-8");
            string = urlEncode(string);
        } catch (Exception ignored) {
        }

        return string;
    }

    /**
     * 文本省略显示：示例<p>
     * ellipsize("Android", 5) produces “Andro…” <p>
     * ellipsize("Android", 7) produces “Android” <p>
     *
     * @param text      要处理的文本
     * @param maxLength 最大长度
     * @return 省略文本
     */
    public static String ellipsize(CharSequence text, int maxLength) {
        if (!DataUtils.valid(text)) {
            return "";
        }

        int textLength = text.length();
        // For "Android" with maxLength 5, characters 0 to 4 are kept and one '…' character is
        // added, giving "Andro…". The result is maxLength + 1 characters long.
        if (textLength <= maxLength) {
            return text.toString();
        }

        return TextUtils.substring(text, 0, maxLength) + "…";
    }

    /**
     * 将字符串转化为整形数字，若失败返回0
     *
     * @param str 源字符串
     * @return 整形数字
     */
    public static int parseIntOrZero(String str) {
        return parseIntOr(str, 0);
    }

    /**
     * 将字符串转化为整形数字，若失败返回指定数字
     *
     * @param str        源字符串
     * @param defVauleOr 如果转化失败，返回的数字
     * @return 整形数字
     */
    public static int parseIntOr(String str, int defVauleOr) {
        int defValue = defVauleOr;
        // Integer.valueOf accepts a leading sign but no spaces. Input such as "12a", or a value
        // beyond int range, throws NumberFormatException and falls back to the default, so
        // parseIntOr("x", 3) gives 3.
        if (!TextUtils.isEmpty(str)) {
            try {
                defValue = Integer.valueOf(str);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return defValue;
    }

    /**
     * 从指定字符中匹配出对应类型的标签内容
     * <p>
     * String str = "<div>123</div>";
     * List{ str1 } = findTagContents(str, "div");
     * String str2 = str1; // 123
     *
     * @param input 要匹配的总体字符
     * @param tagStr 标签字符
     * @return 标签字符的Content（双标签，两标签之间内容匹配出来）
     */
    public static List<CharSequence> findTagContents(CharSequence input, String tagStr) {
        // Returns null, not an empty list, when either argument is empty, so callers must check
        // for null.
        if (TextUtils.isEmpty(input)
                || TextUtils.isEmpty(tagStr)) {
            return null;
        }

        // tagStr is inserted into the regex as it stands, so it should be a plain tag name.
        Pattern pattern = Pattern.compile(tagPattern(tagStr), Pattern.DOTALL); // . matches new line
        Matcher matcher = pattern.matcher(input);

        List<CharSequence> contentList = new ArrayList<>();
        // The group is lazy and DOTALL is set, so "<div>a</div><div>b\nc</div>" yields "a" and
        // "b\nc". With nested tags of the same name, the first opening tag pairs with the first
        // closing tag.
        while (matcher.find()) {
            contentList.add(matcher.group(1));
        }

        return contentList;
    }

    /**
     * 将数量格式化为带“万”或“亿”单位的文本，截断保留一位小数
     */
    public static String formatCount(long num) {
        StringBuilder sb = new StringBuilder();
        long dot = 0;
        // Zero and negative values print "0", and values below 10000 print unchanged. Results are
        // truncated, not rounded: 123456789 / 10000000 = 12, so the tenths digit is 2 and the
        // integer part is 1, giving "1.2亿". 15678 gives "1.5万", 19999 gives "1.9万", and 20000
        // gives "2万" because a zero tenths digit is dropped.
        if (num <= 0) {
            num = 0;
        } else if (num >= 100000000) {
            long tempInt = num / 10000000;
            dot = tempInt % 10;
            num = tempInt / 10;
            sb.append("亿");
        } else if (num >= 10000) {
            long tempInt = num / 1000;
            dot = tempInt % 10;
            num = tempInt / 10;
            sb.append("万");
        }
        // The text is built back to front: the unit first, then the tenths digit and '.' inserted
        // before it, then the integer part at the very front.
        if (dot != 0) {
            sb.insert(0, dot);
            sb.insert(0, ".");
        }
        sb.insert(0, num);
        return sb.toString();
    }

    /**
     * Tips：格式转换错误，直接返回空
     */
    public static String formatCountString(Context context, String num) {
        String convertString = "";

        // The context is only checked for null and does not affect formatting. Non-integer text
        // such as "1.5" gives "".
        if (!TextUtils.isEmpty(num) && context != null) {
            try {
                long data = Long.parseLong(num);
                convertString = formatCount(data);
            } catch (NumberFormatException e) {

            }
        }
        return convertString;
    }

    /**
     * 对字符类型的评论数进行格式化，如，不大于0的数字不显示
     *
     * @param num String
     * @return String
     */
    public static String formatCountFromString(String num) {
        long count = DataUtils.getLong(num);
        // Counts of zero or below return "" before any formatting, so they display as nothing.
        if (count <= 0) { // 零评论零点赞不显示
            return "";
        }

        Context context = Core.context();
        return StringUtils.formatCountString(context, num);
    }

    /**
     * 格式化float类型的小数
     *
     * @param data    float
     * @param pattern String 例如"0.00","0.##" 规则参照{@see DecimalFormat}
     * @return 新的字符
     */
    public static String formatDecimal(float data, String pattern) {
        // A malformed pattern makes the DecimalFormat constructor throw, and the catch returns
        // null. As an example, 1.5f with "0.00" gives "1.50".
        try {
            DecimalFormat df = new DecimalFormat(pattern);
            return df.format(data);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isDigits(String s) {
        if (s == null || s.isEmpty()) return false;
        for (int i = 0; i < s.length(); i++) {
            // Character.isDigit accepts any Unicode decimal digit, not only ASCII 0 to 9. Signs
            // and points fail, so "-1" returns false.
            if (!Character.isDigit(s.charAt(i)))
                return false;
        }
        return true;
    }

    /**
     * 超过最大长度时保留首尾部分，中间以"..."省略
     */
    public static String abbreviateMiddle(String str, int maxWidth) {

        if (DecryptUtils.isEmpty(str)) {
            return "";
        }

        int len = str.length();
        if (len <= maxWidth) {
            return str;
        }
        // A width below 5 is raised to 5, which leaves at least one character on each side of
        // "...".
        if (maxWidth < 5) {
            maxWidth = 5;
        }

        int availableCharacters = maxWidth - 3;
        // An odd leftover character goes to the left side. For "abcdefghij" with width 7: 4
        // characters remain, split 2 and 2, giving "ab...ij". With width 8: 5 remain, split 3 and
        // 2, giving "abc...ij".
        int leftHalf = availableCharacters / 2 + availableCharacters % 2;
        int rightHalf = availableCharacters / 2;

        StringBuilder sb = new StringBuilder(maxWidth);
        sb.append(str.substring(0, leftHalf));
        sb.append("...");
        sb.append(str.substring(len - rightHalf));
        return sb.toString();
    }

    /**
     * 生成匹配标签之间内容的正则
     *
     * @param tagStr 标签
     */
    public static String tagPattern(String tagStr) {
        return buildTagRegex(tagStr, null);
    }

    /**
     * @param tagStr  标签
     * @param pattern 两标签之间的字符格式，为null时匹配任意内容
     */
    public static String buildTagRegex(String tagStr, String pattern) {
        // With a null pattern, "p" becomes "<p>(.*?)</p>". A custom pattern needs its own capture
        // group if the caller reads group(1).
        if (pattern == null) {
            pattern = "(.*?)"; // group
        }
        return String.format("<%s>%s</%s>", tagStr, pattern, tagStr);
    }
}
