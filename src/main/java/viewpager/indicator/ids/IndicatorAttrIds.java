/*
 * Holds attribute ids as mutable static ints. Each value reappears in the arrays of
 * IndicatorStyleableIds. There, a value's position comes from that class's index constants, not
 * from the order declared here, so a changed value must be changed in both places.
 */
package viewpager.indicator.ids;

/**
 * Attribute ids of ViewPager indicator and sliding tab layouts
 */
public final class IndicatorAttrIds {

    /**
     * Shared by two layouts: it sits at index 2 of CirclePageIndicator and at index 1 of
     * LinePageIndicator.
     */
    public static int centered = 2130968778;
    public static int snap = 2130969952;
    public static int clipPadding = 2130968825;
    public static int gapWidth = 2130969175;
    public static int lineWidth = 2130969489;
    /**
     * This, tabSideBorderThickness and tabTitleOffset are the three entries of
     * AbsSlidingTabLayout, in that order.
     */
    public static int tabFontStyle = 2130970042;
    public static int fades = 2130969084;
    public static int selectedBold = 2130969908;
    public static int fadeDelay = 2130969081;
    public static int fadeLength = 2130969083;
    public static int unselectedColor = 2130970286;
    /**
     * Appears in three arrays: LinePageIndicator, TitlePageIndicator and UnderlinePageIndicator.
     */
    public static int selectedColor = 2130969909;
    public static int footerColor = 2130969145;
    public static int footerLineHeight = 2130969149;
    public static int footerIndicatorStyle = 2130969147;
    public static int footerIndicatorHeight = 2130969146;
    public static int footerIndicatorUnderlinePadding = 2130969148;
    public static int footerPadding = 2130969150;
    public static int linePosition = 2130969487;
    public static int topPadding = 2130970240;
    public static int titlePadding = 2130970200;
    public static int pageColor = 2130969743;
    public static int radius = 2130969822;
    public static int fillColor = 2130969100;
    /**
     * Shared by CirclePageIndicator at index 8 and LinePageIndicator at index 5.
     */
    public static int strokeWidth = 2130970016;
    public static int strokeColor = 2130970015;
    /**
     * The eleven tabView values fill SlidingTabLayout indices 8 to 18 in ascending numeric order,
     * so tabViewAverage is index 8 and tabViewTextSize is index 18.
     */
    public static int tabViewStyle = 2130970078;
    public static int tabViewTextSize = 2130970081;
    public static int tabViewMode = 2130970074;
    public static int tabViewPadding = 2130970075;
    public static int tabViewPaddingTop = 2130970076;
    public static int tabViewTextColor = 2130970080;
    public static int tabSideBorderThickness = 2130970064;
    public static int tabTitleOffset = 2130970068;
    public static int tabTitleSpace = 2130970069;
    public static int tabViewStartMargin = 2130970077;
    public static int tabViewEndMargin = 2130970072;
    /**
     * The sole entry of NRSlidingTabLayout.
     */
    public static int nrTabViewTextColor = 2130969710;
    /**
     * The eight bottomBorder values fill SlidingTabLayout indices 0 to 7.
     */
    public static int bottomBorderThickness = 2130968715;
    public static int bottomBorderColor = 2130968710;
    public static int bottomBorderWidth = 2130968716;
    public static int bottomBorderSelectedPadding = 2130968712;
    public static int bottomBorderSelectedThickness = 2130968713;
    public static int bottomBorderSelectedColor = 2130968711;
    public static int tabViewTextBg = 2130970079;
    public static int tabViewGap = 2130970073;
    public static int tabViewAverage = 2130970071;
    public static int bottomBorderShowByOne = 2130968714;
    public static int bottomBorderWidthPercent = 2130968717;
    /**
     * The six vpi style values make up ViewPagerIndicator. There, Tab comes before Title (indices
     * 3 and 4) because its value is lower, unlike the order declared here.
     */
    public static int vpiCirclePageIndicatorStyle = 2130970305;
    public static int vpiIconPageIndicatorStyle = 2130970306;
    public static int vpiLinePageIndicatorStyle = 2130970307;
    public static int vpiTitlePageIndicatorStyle = 2130970309;
    public static int vpiTabPageIndicatorStyle = 2130970308;
    public static int vpiUnderlinePageIndicatorStyle = 2130970310;
}
