/*
 * Thirteen mutable static ints identify default dimension resources: two for the circle indicator,
 * three for the line indicator and eight for the title indicator. Each is an id to resolve through
 * resources, not a size in itself.
 */
package viewpager.indicator.ids;

/**
 * Dimension resource ids of ViewPager indicator
 */
public final class IndicatorDimenIds {

    public static int default_circle_indicator_radius = 2131165641;
    public static int default_circle_indicator_stroke_width = 2131165642;
    public static int default_line_indicator_line_width = 2131165645;
    public static int default_line_indicator_gap_width = 2131165644;
    public static int default_line_indicator_stroke_width = 2131165646;
    /**
     * Title-indicator footer ids, whose names match footerIndicatorHeight, footerLineHeight,
     * footerIndicatorUnderlinePadding and footerPadding in IndicatorAttrIds.
     */
    public static int default_title_indicator_footer_indicator_height = 2131165648;
    public static int default_title_indicator_footer_line_height = 2131165650;
    public static int default_title_indicator_footer_indicator_underline_padding = 2131165649;
    public static int default_title_indicator_footer_padding = 2131165651;
    public static int default_title_indicator_text_size = 2131165652;
    public static int default_title_indicator_title_padding = 2131165653;
    public static int default_title_indicator_clip_padding = 2131165647;
    public static int default_title_indicator_top_padding = 2131165654;
}
