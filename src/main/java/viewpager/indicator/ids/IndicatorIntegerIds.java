/*
 * Five mutable static ints identify integer default resources: circle orientation, title footer
 * style and line position, and underline fade delay and fade length.
 */
package viewpager.indicator.ids;

/**
 * Integer resource ids of ViewPager indicator
 */
public final class IndicatorIntegerIds {

    public static int default_circle_indicator_orientation = 2131361802;
    public static int default_title_indicator_footer_indicator_style = 2131361805;
    public static int default_title_indicator_line_position = 2131361806;
    public static int default_underline_indicator_fade_delay = 2131361807;
    public static int default_underline_indicator_fade_length = 2131361808;
}
