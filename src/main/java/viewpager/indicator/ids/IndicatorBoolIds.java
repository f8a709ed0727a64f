/*
 * Five mutable static ints identify boolean default resources for the circle, line, underline and
 * title indicators. Their names mirror attribute fields such as centered, snap, fades and
 * selectedBold.
 */
package viewpager.indicator.ids;

/**
 * Boolean resource ids of ViewPager indicator
 */
public final class IndicatorBoolIds {

    public static int default_circle_indicator_centered = 2131034114;
    public static int default_circle_indicator_snap = 2131034115;
    public static int default_line_indicator_centered = 2131034116;
    public static int default_underline_indicator_fades = 2131034118;
    public static int default_title_indicator_selected_bold = 2131034117;
}
