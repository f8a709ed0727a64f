/*
 * Pairs each widget's attribute-id array with index constants that name positions in it, so
 * ArrayName[ArrayName_attr] yields that attribute's id. App ids match fields of IndicatorAttrIds,
 * and where framework ids from android.R.attr are used, they come first. Within every array the
 * values rise in ascending order and the indices run from 0 to length minus one. Inserting an id
 * therefore shifts every later index, and each of those constants must be renumbered to match.
 */
package viewpager.indicator.ids;

/**
 * Styleable resource ids of ViewPager indicator and sliding tab layouts
 */
public final class IndicatorStyleableIds {

    /**
     * The index constants below follow these values, so Tab (2130970308) is 3 and Title is 4, even
     * though IndicatorAttrIds declares Title first.
     */
    public static int[] ViewPagerIndicator = {
            2130970305,
            2130970306,
            2130970307,
            2130970308,
            2130970309,
            2130970310
    };

    public static int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
    public static int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
    public static int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
    public static int ViewPagerIndicator_vpiTabPageIndicatorStyle = 3;
    public static int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 4;
    public static int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;

    /**
     * Holds tabFontStyle, tabSideBorderThickness and tabTitleOffset from IndicatorAttrIds, at
     * indices 0 to 2.
     */
    public static int[] AbsSlidingTabLayout = {
            2130970042, 2130970064, 2130970068};

    public static int AbsSlidingTabLayout_tabFontStyle = 0;
    public static int AbsSlidingTabLayout_tabSideBorderThickness = 1;
    public static int AbsSlidingTabLayout_tabTitleOffset = 2;

    /**
     * Only the last entry, at index 2, has a field in IndicatorAttrIds (tabTitleSpace). The
     * constants below list index 2 first, but the array order is left, right, then tabTitleSpace.
     */
    public static int[] ActionBarSlidingTabLayout =
            {2130969481, 2130969845, 2130970069};

    public static int ActionBarSlidingTabLayout_tabTitleSpace = 2;
    public static int ActionBarSlidingTabLayout_leftTabTitleSpace = 0;
    public static int ActionBarSlidingTabLayout_rightTabTitleSpace = 1;

    /**
     * A single entry equal to IndicatorAttrIds.nrTabViewTextColor, so its only index is 0.
     */
    public static int[] NRSlidingTabLayout =
            {2130969710};

    public static int NRSlidingTabLayout_nrTabViewTextColor = 0;

    /**
     * 44 entries: 8 bottomBorder values, then 11 tabView values, then 25 tl_ values that have no
     * field in IndicatorAttrIds.
     */
    public static int[] SlidingTabLayout = {2130968710,
            2130968711, 2130968712,
            2130968713, 2130968714,
            2130968715, 2130968716, 2130968717,
            2130970071, 2130970072, 2130970073, 2130970074,
            2130970075, 2130970076,
            2130970077, 2130970078, 2130970079,
            2130970080, 2130970081, 2130970204,
            2130970205, 2130970206, 2130970210,
            2130970211, 2130970212,
            2130970213, 2130970214,
            2130970215, 2130970216,
            2130970217, 2130970218,
            2130970219, 2130970220,
            2130970221, 2130970223, 2130970224,
            2130970225, 2130970226, 2130970227,
            2130970228, 2130970229, 2130970230,
            2130970231, 2130970232};

    /**
     * Indices 0 to 18 follow the bottomBorder and tabView values of IndicatorAttrIds in ascending
     * numeric order. For example, bottomBorderThickness is 2130968715, the sixth entry, hence
     * index 5.
     */
    public static int SlidingTabLayout_bottomBorderColor = 0;
    public static int SlidingTabLayout_bottomBorderSelectedColor = 1;
    public static int SlidingTabLayout_bottomBorderSelectedPadding = 2;
    public static int SlidingTabLayout_bottomBorderSelectedThickness = 3;
    public static int SlidingTabLayout_bottomBorderShowByOne = 4;
    public static int SlidingTabLayout_bottomBorderThickness = 5;
    public static int SlidingTabLayout_bottomBorderWidth = 6;
    public static int SlidingTabLayout_bottomBorderWidthPercent = 7;
    public static int SlidingTabLayout_tabViewAverage = 8;
    public static int SlidingTabLayout_tabViewEndMargin = 9;
    public static int SlidingTabLayout_tabViewGap = 10;
    public static int SlidingTabLayout_tabViewMode = 11;
    public static int SlidingTabLayout_tabViewPadding = 12;
    public static int SlidingTabLayout_tabViewPaddingTop = 13;
    public static int SlidingTabLayout_tabViewStartMargin = 14;
    public static int SlidingTabLayout_tabViewStyle = 15;
    public static int SlidingTabLayout_tabViewTextBg = 16;
    public static int SlidingTabLayout_tabViewTextColor = 17;
    public static int SlidingTabLayout_tabViewTextSize = 18;
    /**
     * Indices 19 to 43 cover the tl_ entries from 2130970204 to 2130970232. The values are not
     * contiguous (2130970207 to 2130970209 and 2130970222 are absent), so an index cannot be found
     * by subtracting the first value.
     */
    public static int SlidingTabLayout_tl_divider_color = 19;
    public static int SlidingTabLayout_tl_divider_padding = 20;
    public static int SlidingTabLayout_tl_divider_width = 21;
    public static int SlidingTabLayout_tl_indicator_color = 22;
    public static int SlidingTabLayout_tl_indicator_corner_radius = 23;
    public static int SlidingTabLayout_tl_indicator_gravity = 24;
    public static int SlidingTabLayout_tl_indicator_height = 25;
    public static int SlidingTabLayout_tl_indicator_margin_bottom = 26;
    public static int SlidingTabLayout_tl_indicator_margin_left = 27;
    public static int SlidingTabLayout_tl_indicator_margin_right = 28;
    public static int SlidingTabLayout_tl_indicator_margin_top = 29;
    public static int SlidingTabLayout_tl_indicator_style = 30;
    public static int SlidingTabLayout_tl_indicator_width = 31;
    public static int SlidingTabLayout_tl_indicator_width_equal_title = 32;
    public static int SlidingTabLayout_tl_tab_padding = 33;
    public static int SlidingTabLayout_tl_tab_space_equal = 34;
    public static int SlidingTabLayout_tl_tab_width = 35;
    public static int SlidingTabLayout_tl_textAllCaps = 36;
    public static int SlidingTabLayout_tl_textBold = 37;
    public static int SlidingTabLayout_tl_textSelectColor = 38;
    public static int SlidingTabLayout_tl_textUnselectColor = 39;
    public static int SlidingTabLayout_tl_textsize = 40;
    public static int SlidingTabLayout_tl_underline_color = 41;
    public static int SlidingTabLayout_tl_underline_gravity = 42;
    public static int SlidingTabLayout_tl_underline_height = 43;

    /**
     * Entries 0 and 1 are framework ids. For example,
     * CirclePageIndicator[CirclePageIndicator_radius] is index 5, value 2130969822, the same as
     * IndicatorAttrIds.radius.
     */
    public static int[] CirclePageIndicator = {
            android.R.attr.orientation, android.R.attr.background, 2130968778,
            2130969100, 2130969743, 2130969822, 2130969952,
            2130970015, 2130970016
    };

    public static int CirclePageIndicator_android_orientation = 0;
    public static int CirclePageIndicator_android_background = 1;
    public static int CirclePageIndicator_centered = 2;
    public static int CirclePageIndicator_fillColor = 3;
    public static int CirclePageIndicator_pageColor = 4;
    public static int CirclePageIndicator_radius = 5;
    public static int CirclePageIndicator_snap = 6;
    public static int CirclePageIndicator_strokeColor = 7;
    public static int CirclePageIndicator_strokeWidth = 8;

    /**
     * Background comes first, then six app ids. centered and strokeWidth share values with
     * CirclePageIndicator but sit at different indices here (1 and 5, against 2 and 8 there).
     */
    public static int[] LinePageIndicator = {
            android.R.attr.background, 2130968778, 2130969175, 2130969489,
            2130969909, 2130970016, 2130970286
    };

    public static int LinePageIndicator_android_background = 0;
    public static int LinePageIndicator_centered = 1;
    public static int LinePageIndicator_gapWidth = 2;
    public static int LinePageIndicator_lineWidth = 3;
    public static int LinePageIndicator_selectedColor = 4;
    public static int LinePageIndicator_strokeWidth = 5;
    public static int LinePageIndicator_unselectedColor = 6;

    /**
     * Three framework ids come first (textSize, textColor, background), so the first app id,
     * clipPadding, lands at index 3.
     */
    public static int[] TitlePageIndicator = {
            android.R.attr.textSize, android.R.attr.textColor,
            android.R.attr.background, 2130968825, 2130969145,
            2130969146, 2130969147,
            2130969148, 2130969149,
            2130969150, 2130969487, 2130969908,
            2130969909, 2130970200, 2130970240
    };

    public static int TitlePageIndicator_android_textSize = 0;
    public static int TitlePageIndicator_android_textColor = 1;
    public static int TitlePageIndicator_android_background = 2;
    public static int TitlePageIndicator_clipPadding = 3;
    public static int TitlePageIndicator_footerColor = 4;
    public static int TitlePageIndicator_footerIndicatorHeight = 5;
    public static int TitlePageIndicator_footerIndicatorStyle = 6;
    public static int TitlePageIndicator_footerIndicatorUnderlinePadding = 7;
    public static int TitlePageIndicator_footerLineHeight = 8;
    public static int TitlePageIndicator_footerPadding = 9;
    public static int TitlePageIndicator_linePosition = 10;
    public static int TitlePageIndicator_selectedBold = 11;
    public static int TitlePageIndicator_selectedColor = 12;
    public static int TitlePageIndicator_titlePadding = 13;
    public static int TitlePageIndicator_topPadding = 14;

    /**
     * Background comes first. selectedColor at index 4 has the same value as in LinePageIndicator
     * and TitlePageIndicator, where it sits at 4 and 12.
     */
    public static int[] UnderlinePageIndicator = {
            android.R.attr.background, 2130969081, 2130969083, 2130969084,
            2130969909
    };

    public static int UnderlinePageIndicator_android_background = 0;
    public static int UnderlinePageIndicator_fadeDelay = 1;
    public static int UnderlinePageIndicator_fadeLength = 2;
    public static int UnderlinePageIndicator_fades = 3;
    public static int UnderlinePageIndicator_selectedColor = 4;
}
