/*
 * Copies every span of a Spanned source onto another character sequence, keeping each span's
 * start, end and flags. If the source carries no spans, or if copying throws, the target text is
 * returned unchanged.
 */
package app.text2;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * 将{@link Spanned}上的Span内容者copy到指定文本上
 */
public class SpannedCopier {

    /**
     * 将{@link Spanned}中的span内容copy到指定文本上
     *
     * @param spanned 具有span的文本
     * @param text    copy到指定文本的内容
     * @return 包含span部分的text
     */
    public static CharSequence copySpans(CharSequence spanned, CharSequence text) {
        if (!(spanned instanceof Spanned)) {
            return text;
        }

        try {
            SpannableStringBuilder result = new SpannableStringBuilder(text);
            Spanned specText = (Spanned) spanned;

            // Span offsets are taken from the source as they are. If an offset runs past the
            // target's length, setSpan throws and the catch below returns the plain text.
            int end = specText.length();
            Object[] spans = specText.getSpans(0, end, Object.class);
            for (Object span : spans) {
                int start = specText.getSpanStart(span);
                end = specText.getSpanEnd(span);
                result.setSpan(span, start, end, specText.getSpanFlags(span));
            }
            return result;
        } catch (Exception e) {
            return text;
        }
    }
}
