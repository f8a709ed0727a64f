/*
 * Static factory for LabelSpan: its arguments go unchanged to the constructor, and nulls are left
 * for the span to handle.
 */
package ui.tag;

import ui.label.BorderSpec;
import ui.label.LabelItem;
import ui.label.LabelLayout;
import ui.span.LabelSpan;

/**
 * Builds the tag spans of labelled text.
 */
public final class LabelSpanFactory {

    private LabelSpanFactory() {
    }

    public static LabelSpan create(LabelItem item, BorderSpec border, LabelLayout layout) {
        return new LabelSpan(item, border, layout);
    }
}
