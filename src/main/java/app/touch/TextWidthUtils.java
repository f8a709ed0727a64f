/*
 * Estimates a text's display width in units where a char in the CJK, kana, Hangul, emoji-range or
 * punctuation blocks counts 1 and any other char counts 0.5. getCeilTextWidth rounds that estimate
 * up.
 */
package app.touch;

import android.text.TextUtils;

import org.jetbrains.annotations.NotNull;

public class TextWidthUtils {

    public static double getTextWidth(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        double w = 0;
        // Each char is counted on its own: "ab中" gives 0.5 + 0.5 + 1 = 2.0. A supplementary
        // character is two surrogate chars outside every listed range, so it adds 0.5 twice.
        for (int j = 0; j < text.length(); j++) {
            final char c = text.charAt(j);
            final boolean isCjk = isCjkChar(c);
            final boolean isPunctuation = isCjkPunctuation(c);
            w += isCjk || isPunctuation ? 1 : 0.5;
        }
        return w;
    }

    public static int getCeilTextWidth(CharSequence text) {
        // Rounds up, so "a中" at 1.5 becomes 2.
        return (int) Math.ceil(getTextWidth(text));
    }

    private static boolean isCjkPunctuation(char c) {
        return (c >= 0x3000 && c <= 0x303f) || (c >= 0xff00 && c <= 0xffef) || (c >= 0x2000 && c <= 0x206f);
    }

    private static boolean isCjkChar(char c) {
        return (c >= 0x4e00 && c <= 0x9fff) || (c >= 0xac00 && c <= 0xd7af) || (c >= 0x3040 && c <= 0x309f) || (c >= 0x30a0 && c <= 0x30ff) || isEmojiChar(c);
    }


    public static boolean isCountableChar(char c) {
        // None of the listed ranges overlaps the surrogate block, so this is false exactly for a
        // surrogate half.
        return isCjkPunctuation(c) || isCjkChar(c) || !Character.isSurrogate(c);
    }

    public static boolean isSurrogateAt(@NotNull CharSequence string, int index) {
        char c = string.charAt(index);
        return Character.isSurrogate(c);
    }

    public static boolean isEmojiChar(char c) {
        return (c >= 0x1F600 && c <= 0x1F64F) ||  // 表情符号
                (c >= 0x1F300 && c <= 0x1F5FF) ||  // 符号和图标
                (c >= 0x1F680 && c <= 0x1F6FF) ||  // 交通和地图符号
                (c >= 0x2600 && c <= 0x26FF) ||   // 其他符号
                (c >= 0x2700 && c <= 0x27BF) ||   // 装饰符号
                (c >= 0xFE00 && c <= 0xFE0F);     // 变体选择符
    }

}
