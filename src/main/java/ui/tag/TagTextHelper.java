/*
 * Builder that keeps the last text and label given, then writes them into a TextView in one step;
 * each into call builds a new spannable.
 */
package ui.tag;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.widget.TextView;

import ui.span.LabelSpan;

/**
 * Puts a tag span in front of a text: create().text(t).label(span).into(textView). Without a label
 * the text is set alone.
 */
public class TagTextHelper {

    private CharSequence text;
    private LabelSpan label;

    public static TagTextHelper create() {
        return new TagTextHelper();
    }

    public TagTextHelper text(CharSequence text) {
        this.text = text;
        return this;
    }

    public TagTextHelper label(LabelSpan label) {
        this.label = label;
        return this;
    }

    public void into(TextView textView) {
        if (textView == null) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (label != null) {
            // The single space is the character the ReplacementSpan replaces; EXCLUSIVE_EXCLUSIVE
            // keeps the appended text outside the span.
            builder.append(" ");
            builder.setSpan(label, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // With neither text nor label the view gets empty text.
        if (text != null) {
            builder.append(text);
        }
        textView.setText(builder);
    }
}
