/*
 * Holds a flat table of 508 Android custom attribute ids, one public static int field per
 * attribute name, with no methods and no logic. Callers read a field by name to get the integer id
 * for that attribute. Two orders hold across the whole table. Names run in ASCII order, so
 * uppercase letters sort before lowercase ones and before the underscore. Values strictly increase
 * in declaration order, so no two fields share an id. Each field is static but not final, so no
 * value is a compile-time constant: reads happen at run time, a field cannot be used as a switch
 * case label, and a write to a field is seen by every later reader.
 */
package app.res;

/**
 * Android自定义属性Id
 */
public final class AttributeIds {

    /**
     * This is the first entry because its name starts with an uppercase L, which sorts before
     * every lowercase name in ASCII. It also holds the smallest value in the table, 2130968577.
     * The next id, 2130968628, is 51 higher, so ids are not dense and numbers between them are
     * unused here.
     */
    public static int LPosition = 2130968577;
    public static int allowHorizontalScroll = 2130968628;
    /**
     * In ASCII order, animDuration comes before animationDuration because 'D' (0x44) sorts before
     * 'a' (0x61). Their values follow the same order, 2130968633 then 2130968636, so the gap of
     * three is between names that differ only in case.
     */
    public static int animDuration = 2130968633;
    public static int animationDuration = 2130968636;
    public static int arrowDirect = 2130968643;
    public static int arrowSize = 2130968646;
    public static int auth_img_offset = 2130968648;
    public static int auth_img_size = 2130968649;
    /**
     * autoShadowEnable sorts ahead of auto_play_anim_after_visible because 'S' comes before '_' in
     * ASCII. Their values, 2130968654 and 2130968661, keep that order.
     */
    public static int autoShadowEnable = 2130968654;
    public static int auto_play_anim_after_visible = 2130968661;
    public static int avatar_border_color = 2130968662;
    public static int avatar_border_size = 2130968663;
    public static int avatar_size = 2130968664;
    public static int backColor = 2130968665;
    public static int backDrawable = 2130968666;
    public static int backRadius = 2130968667;
    /**
     * background, backgroundColor, background_color and background_radius follow the rule that a
     * bare prefix sorts first and uppercase sorts before underscore. Their values are 2130968668,
     * 2130968669, 2130968680 and 2130968681.
     */
    public static int background = 2130968668;
    public static int backgroundColor = 2130968669;
    public static int background_color = 2130968680;
    public static int background_radius = 2130968681;
    public static int border_color = 2130968706;
    public static int bottom_occlusion_height = 2130968721;
    public static int bubbleHeight = 2130968734;
    public static int bubblePaddingHorizontal = 2130968735;
    public static int card_border_color = 2130968758;
    public static int card_border_width = 2130968759;
    /**
     * The eight cdt fields hold eight consecutive ids, from 2130968770 to 2130968777, so no id is
     * free between them for a new cdt attribute.
     */
    public static int cdtColonColor = 2130968770;
    public static int cdtCountMargin = 2130968771;
    public static int cdtPrefixText = 2130968772;
    public static int cdtSuffixText = 2130968773;
    public static int cdtTextBg = 2130968774;
    public static int cdtTextColor = 2130968775;
    public static int cdtTextPadding = 2130968776;
    public static int cdtTextSize = 2130968777;
    public static int circle_width = 2130968814;
    public static int columnCount = 2130968866;
    /**
     * cornerRadius at 2130968898 sorts before corner_size at 2130968907 because 'R' sorts before
     * '_'.
     */
    public static int cornerRadius = 2130968898;
    public static int corner_size = 2130968907;
    public static int corner_x_offset = 2130968910;
    public static int corner_y_offset = 2130968911;
    /**
     * The eleven cpv fields run without a gap from 2130968926 to 2130968936. The two crf fields
     * continue at 2130968937 and 2130968938, and cropImageStyle and crop_type follow at 2130968939
     * and 2130968940.
     */
    public static int cpv_imgsrc = 2130968926;
    public static int cpv_imgsrc_gravity = 2130968927;
    public static int cpv_imgsrc_padding = 2130968928;
    public static int cpv_imgsrc_size = 2130968929;
    public static int cpv_support_long_click = 2130968930;
    public static int cpv_text_color = 2130968931;
    public static int cpv_text_hint = 2130968932;
    public static int cpv_text_max_w = 2130968933;
    public static int cpv_text_min_w = 2130968934;
    public static int cpv_text_size = 2130968935;
    public static int cpv_type = 2130968936;
    public static int crf_border_color = 2130968937;
    public static int crf_border_width = 2130968938;
    public static int cropImageStyle = 2130968939;
    public static int crop_type = 2130968940;
    public static int cut_type = 2130968954;
    /**
     * defaultBgColor at 2130968961 comes before default_text at 2130968965 because 'B' sorts
     * before '_'.
     */
    public static int defaultBgColor = 2130968961;
    public static int default_text = 2130968965;
    public static int desc = 2130968969;
    public static int direction = 2130968974;
    public static int disable_night_theme = 2130968976;
    /**
     * The nineteen donut fields take nineteen consecutive ids, 2130968985 to 2130969003. The run
     * ends exactly where the last field, donut_unfinished_stroke_width, sits.
     */
    public static int donut_background_color = 2130968985;
    public static int donut_cap_round = 2130968986;
    public static int donut_circle_starting_degree = 2130968987;
    public static int donut_finished_color = 2130968988;
    public static int donut_finished_stroke_width = 2130968989;
    public static int donut_inner_bottom_text = 2130968990;
    public static int donut_inner_bottom_text_color = 2130968991;
    public static int donut_inner_bottom_text_size = 2130968992;
    public static int donut_inner_drawable = 2130968993;
    public static int donut_max = 2130968994;
    public static int donut_prefix_text = 2130968995;
    public static int donut_progress = 2130968996;
    public static int donut_show_text = 2130968997;
    public static int donut_suffix_text = 2130968998;
    public static int donut_text = 2130968999;
    public static int donut_text_color = 2130969000;
    public static int donut_text_size = 2130969001;
    public static int donut_unfinished_color = 2130969002;
    public static int donut_unfinished_stroke_width = 2130969003;
    /**
     * The six drawable compat ids are not all adjacent: Right is 2130969012, Start is 2130969014
     * and Top is 2130969017. Alphabetical neighbours here are not always one apart.
     */
    public static int drawableBottomCompat = 2130969009;
    public static int drawableEndCompat = 2130969010;
    public static int drawableLeftCompat = 2130969011;
    public static int drawableRightCompat = 2130969012;
    public static int drawableStartCompat = 2130969014;
    public static int drawableTopCompat = 2130969017;
    /**
     * The five dstp fields run from 2130969021 to 2130969025. duration follows at 2130969026,
     * since "dst" sorts before "dur".
     */
    public static int dstp_is_cycle = 2130969021;
    public static int dstp_now = 2130969022;
    public static int dstp_support_day = 2130969023;
    public static int dstp_support_month = 2130969024;
    public static int dstp_support_year = 2130969025;
    public static int duration = 2130969026;
    public static int edit_convert_traditional = 2130969030;
    public static int edit_font_type = 2130969031;
    public static int edit_limit_number = 2130969032;
    public static int edit_single_line = 2130969033;
    public static int eftvExpandMaxLine = 2130969034;
    public static int eftvSuffixScale = 2130969035;
    public static int exitOffset = 2130969060;
    public static int expanded = 2130969062;
    public static int fadeBack = 2130969080;
    /**
     * The eight fg fields take 2130969092 through 2130969099 in a single run. fg_blurRadius comes
     * before fg_borderColor because "bl" sorts before "bo".
     */
    public static int fg_blurRadius = 2130969092;
    public static int fg_borderColor = 2130969093;
    public static int fg_borderWidth = 2130969094;
    public static int fg_cornerRadius = 2130969095;
    public static int fg_fallbackTintColor = 2130969096;
    public static int fg_shadowColor = 2130969097;
    public static int fg_shadowRadius = 2130969098;
    public static int fg_tintColor = 2130969099;
    public static int flexbox_divider_height = 2130969105;
    public static int flexbox_divider_width = 2130969106;
    public static int follow_style = 2130969127;
    public static int font_max_scale = 2130969140;
    public static int font_min_scale = 2130969141;
    public static int font_scale_type = 2130969142;
    public static int font_style = 2130969143;
    public static int font_type = 2130969144;
    /**
     * The thirteen ftv fields take 2130969154 to 2130969166 with no gap. ftvExpandable sorts after
     * ftvExpandText because 'T' (0x54) is below 'a' (0x61). The six fv fields continue straight on
     * at 2130969167.
     */
    public static int ftvExpandBold = 2130969154;
    public static int ftvExpandColor = 2130969155;
    public static int ftvExpandShow = 2130969156;
    public static int ftvExpandText = 2130969157;
    public static int ftvExpandable = 2130969158;
    public static int ftvFoldColor = 2130969159;
    public static int ftvFoldShow = 2130969160;
    public static int ftvFoldText = 2130969161;
    public static int ftvFoldable = 2130969162;
    public static int ftvIgnoreWordsPerLine = 2130969163;
    public static int ftvMaxLine = 2130969164;
    public static int ftvMaxWordsPerLine = 2130969165;
    public static int ftvRangeMaxLine = 2130969166;
    public static int fv_imgsrc = 2130969167;
    public static int fv_imgsrc_left = 2130969168;
    public static int fv_imgsrc_padding = 2130969169;
    public static int fv_imgsrc_size = 2130969170;
    public static int fv_text_color = 2130969171;
    public static int fv_text_size = 2130969172;
    public static int gap = 2130969173;
    public static int gif_reload_height = 2130969178;
    public static int gif_reload_width = 2130969179;
    public static int gif_tag_height = 2130969180;
    public static int gif_tag_width = 2130969181;
    public static int highlightColor = 2130969199;
    public static int ib_text_gravity = 2130969208;
    /**
     * iconHeight at 2130969212 and iconWidth at 2130969218 differ by six even though they are
     * adjacent in the table. The icon_ fields then run from 2130969219 to 2130969225.
     */
    public static int iconHeight = 2130969212;
    public static int iconWidth = 2130969218;
    public static int icon_border_color = 2130969219;
    public static int icon_down = 2130969220;
    public static int icon_down_done = 2130969221;
    public static int icon_size = 2130969222;
    public static int icon_up = 2130969223;
    public static int icon_up_done = 2130969224;
    public static int icon_wh_size = 2130969225;
    /**
     * The fourteen ie fields span 2130969227 to 2130969240. The thirteen iecv fields continue from
     * 2130969241 to 2130969253, because every uppercase letter after "ie" sorts before the
     * lowercase 'c'.
     */
    public static int ieBackground = 2130969227;
    public static int ieLeftImageSrc = 2130969228;
    public static int ieLengthLimit = 2130969229;
    public static int ieLengthLimitMin = 2130969230;
    public static int ieLengthShow = 2130969231;
    public static int iePaddingHorizontal = 2130969232;
    public static int iePaddingVertical = 2130969233;
    public static int ieSingleLine = 2130969234;
    public static int ieTextColor = 2130969235;
    public static int ieTextCountColor = 2130969236;
    public static int ieTextCountSize = 2130969237;
    public static int ieTextHint = 2130969238;
    public static int ieTextHintColor = 2130969239;
    public static int ieTextSize = 2130969240;
    public static int iecv_aspect_ratio_x = 2130969241;
    public static int iecv_aspect_ratio_y = 2130969242;
    public static int iecv_circle_dimmed_layer = 2130969243;
    public static int iecv_dimmed_color = 2130969244;
    public static int iecv_frame_color = 2130969245;
    public static int iecv_frame_stroke_size = 2130969246;
    public static int iecv_grid_color = 2130969247;
    public static int iecv_grid_column_count = 2130969248;
    public static int iecv_grid_row_count = 2130969249;
    public static int iecv_grid_stroke_size = 2130969250;
    public static int iecv_show_frame = 2130969251;
    public static int iecv_show_grid = 2130969252;
    public static int iecv_show_oval_crop_frame = 2130969253;
    /**
     * imageSpan, image_height and img_gap take 2130969260, 2130969262 and 2130969263. "ima" sorts
     * before "img", and 'S' sorts before '_'.
     */
    public static int imageSpan = 2130969260;
    public static int image_height = 2130969262;
    public static int img_gap = 2130969263;
    public static int immersive = 2130969264;
    public static int includeEdge = 2130969265;
    public static int indexBarPressBackground = 2130969268;
    public static int indexBarTextBold = 2130969269;
    public static int indexBarTextSize = 2130969270;
    public static int indexPadding = 2130969271;
    public static int indexTextColor = 2130969272;
    public static int indexTextSize = 2130969273;
    /**
     * interceptPlayer at 2130969283 precedes interval at 2130969284 because "interc" sorts before
     * "interv".
     */
    public static int interceptPlayer = 2130969283;
    public static int interval = 2130969284;
    /**
     * The is fields run from 2130969285 to 2130969288, skip to 2130969293, and end with
     * isSupportExit at 2130969295.
     */
    public static int isIconCircle = 2130969285;
    public static int isImmersive = 2130969286;
    public static int isInterceptedSystem = 2130969287;
    public static int isLandScape = 2130969288;
    public static int isShowTagNew = 2130969293;
    public static int isSimple = 2130969294;
    public static int isSupportExit = 2130969295;
    /**
     * The eighteen it_ fields occupy 2130969299 to 2130969316. They sort before item_icon_bg
     * because '_' (0x5F) is below 'e' (0x65).
     */
    public static int it_imgsrc = 2130969299;
    public static int it_imgsrc_border = 2130969300;
    public static int it_imgsrc_border_color = 2130969301;
    public static int it_imgsrc_left = 2130969302;
    public static int it_imgsrc_padding = 2130969303;
    public static int it_imgsrc_radius = 2130969304;
    public static int it_imgsrc_size = 2130969305;
    public static int it_text = 2130969306;
    public static int it_text_bold = 2130969307;
    public static int it_text_color = 2130969308;
    public static int it_text_gravity = 2130969309;
    public static int it_text_max_scale = 2130969310;
    public static int it_text_max_w = 2130969311;
    public static int it_text_min_scale = 2130969312;
    public static int it_text_min_w = 2130969313;
    public static int it_text_scale_type = 2130969314;
    public static int it_text_size = 2130969315;
    public static int it_tint_color = 2130969316;
    public static int item_icon_bg = 2130969341;
    public static int item_icon_src = 2130969342;
    public static int item_text = 2130969343;
    public static int item_text_color = 2130969344;
    /**
     * The eighteen iv_ fields take 2130969345 to 2130969362, directly after item_text_color at
     * 2130969344.
     */
    public static int iv_border_color = 2130969345;
    public static int iv_border_width = 2130969346;
    public static int iv_corner_bottom_left_radius = 2130969347;
    public static int iv_corner_bottom_right_radius = 2130969348;
    public static int iv_corner_radius = 2130969349;
    public static int iv_corner_top_left_radius = 2130969350;
    public static int iv_corner_top_right_radius = 2130969351;
    public static int iv_foreground_color = 2130969352;
    public static int iv_inner_border_color = 2130969353;
    public static int iv_inner_border_width = 2130969354;
    public static int iv_is_circle = 2130969355;
    public static int iv_is_cover_src = 2130969356;
    public static int iv_is_drawable_alpha_anim_enable = 2130969357;
    public static int iv_is_pressed_reset_alpha_enable = 2130969358;
    public static int iv_is_xfermode_off = 2130969359;
    public static int iv_night_theme_alpha = 2130969360;
    public static int iv_tint_color = 2130969361;
    public static int iv_transfor = 2130969362;
    /**
     * layoutResID is 2130969377 and layout_expandable is 2130969434. These two neighbours are 57
     * apart, the widest jump between adjacent fields in this stretch.
     */
    public static int layoutResID = 2130969377;
    public static int layout_expandable = 2130969434;
    /**
     * The sixteen lb fields run from 2130969464 to 2130969479. lcwll_position, leftTabTitleSpace
     * and lge_radius then continue at 2130969480, 2130969481 and 2130969482.
     */
    public static int lbDrawable = 2130969464;
    public static int lbDrawablePadding = 2130969465;
    public static int lbDrawableSize = 2130969466;
    public static int lbDrawableUnable = 2130969467;
    public static int lbEnable = 2130969468;
    public static int lbLoading = 2130969469;
    public static int lbLottie = 2130969470;
    public static int lbLottieSize = 2130969471;
    public static int lbText = 2130969472;
    public static int lbTextColor = 2130969473;
    public static int lbTextIsBold = 2130969474;
    public static int lbTextMaxLines = 2130969475;
    public static int lbTextMaxScale = 2130969476;
    public static int lbTextMinScale = 2130969477;
    public static int lbTextScaleType = 2130969478;
    public static int lbTextSize = 2130969479;
    public static int lcwll_position = 2130969480;
    public static int leftTabTitleSpace = 2130969481;
    public static int lge_radius = 2130969482;
    public static int link_enable_click = 2130969491;
    public static int link_text_color = 2130969492;
    public static int link_text_night_color = 2130969493;
    /**
     * The seven llt fields take 2130969519 through 2130969525 without a gap.
     */
    public static int llt_autoPlay = 2130969519;
    public static int llt_loop = 2130969520;
    public static int llt_lottie_asset = 2130969521;
    public static int llt_lottie_marginEnd = 2130969522;
    public static int llt_lottie_rawRes = 2130969523;
    public static int llt_lottie_size = 2130969524;
    public static int llt_repeatCount = 2130969525;
    public static int marqueeIn = 2130969556;
    public static int marqueeOut = 2130969557;
    /**
     * The mav fields end at 2130969593 and max follows at 2130969594, because "mav" sorts before
     * "max".
     */
    public static int mav_icon = 2130969587;
    public static int mav_icon_size = 2130969588;
    public static int mav_icon_tint_color = 2130969589;
    public static int mav_icon_title_gap = 2130969590;
    public static int mav_padding_horizontal = 2130969591;
    public static int mav_padding_vertical = 2130969592;
    public static int mav_title = 2130969593;
    /**
     * max sorts before maxNum because a bare prefix comes first. maxRatio is 2130969605 and
     * maxWidth is 2130969607, and maxWidth precedes max_height at 2130969608 because 'W' sorts
     * before '_'.
     */
    public static int max = 2130969594;
    public static int maxNum = 2130969603;
    public static int maxOffset = 2130969604;
    public static int maxRatio = 2130969605;
    public static int maxWidth = 2130969607;
    public static int max_height = 2130969608;
    public static int max_progress = 2130969609;
    public static int max_select = 2130969610;
    public static int md_line_spacing_extra = 2130969628;
    public static int md_text_size = 2130969636;
    public static int measurePriority = 2130969640;
    public static int media_type = 2130969642;
    public static int messageFontStyle = 2130969644;
    public static int metv_maxLines = 2130969646;
    public static int middleDividerHeight = 2130969647;
    public static int minOffset = 2130969651;
    public static int minTextSize = 2130969653;
    public static int ml_first_ratio_height = 2130969656;
    public static int ml_max_height = 2130969657;
    public static int ml_max_height_ratio = 2130969658;
    public static int mt_tint_color = 2130969682;
    /**
     * The six mv_ fields take 2130969685 to 2130969690. mwfl_maxWidth, mwll_maxWidth and the four
     * name_ fields then continue the run up to 2130969696.
     */
    public static int mv_backgroundColor = 2130969685;
    public static int mv_cornerRadius = 2130969686;
    public static int mv_isRadiusHalfHeight = 2130969687;
    public static int mv_isWidthHeightEqual = 2130969688;
    public static int mv_strokeColor = 2130969689;
    public static int mv_strokeWidth = 2130969690;
    public static int mwfl_maxWidth = 2130969691;
    public static int mwll_maxWidth = 2130969692;
    public static int name_font_style = 2130969693;
    public static int name_max_width = 2130969694;
    public static int name_text_color = 2130969695;
    public static int name_text_size = 2130969696;
    public static int needHardware = 2130969703;
    public static int night_progress_alpha = 2130969707;
    public static int night_start_alpha = 2130969708;
    public static int night_type = 2130969709;
    public static int nrTabViewTextColor = 2130969710;
    /**
     * The three nsl fields hold 2130969711, 2130969712 and 2130969713, directly after
     * nrTabViewTextColor at 2130969710.
     */
    public static int nslContentViewId = 2130969711;
    public static int nslStickViewId = 2130969712;
    public static int nslTopViewId = 2130969713;
    public static int order = 2130969724;
    /**
     * orientation at 2130969725 precedes originHeight at 2130969726 because "orie" sorts before
     * "orig".
     */
    public static int orientation = 2130969725;
    public static int originHeight = 2130969726;
    public static int pageType = 2130969744;
    public static int perTimeGap = 2130969761;
    /**
     * The four place_holder fields take 2130969768 to 2130969771. The order is bg, no_bg, no_src,
     * then src, since "bg" sorts before "no" and "no" sorts before "src".
     */
    public static int place_holder_bg = 2130969768;
    public static int place_holder_no_bg = 2130969769;
    public static int place_holder_no_src = 2130969770;
    public static int place_holder_src = 2130969771;
    public static int precision = 2130969792;
    public static int pressed_state = 2130969799;
    /**
     * progressWidth at 2130969812 comes before progress_color at 2130969813 because 'W' sorts
     * before '_'. progressMarginTop precedes progressMax because "Mar" sorts before "Max".
     */
    public static int progressAnimDuration = 2130969800;
    public static int progressColor = 2130969806;
    public static int progressMarginBottom = 2130969807;
    public static int progressMarginTop = 2130969808;
    public static int progressMax = 2130969809;
    public static int progressTextColor = 2130969810;
    public static int progressTextSize = 2130969811;
    public static int progressWidth = 2130969812;
    public static int progress_color = 2130969813;
    public static int progress_radius = 2130969814;
    public static int radiusSize = 2130969823;
    public static int rank_text_color = 2130969825;
    public static int rectangle_radius = 2130969833;
    public static int rectangle_radius_all = 2130969834;
    public static int reversePointing = 2130969844;
    public static int rightTabTitleSpace = 2130969845;
    /**
     * The twelve riv fields span 2130969847 to 2130969858, right after rightTabTitleSpace at
     * 2130969845, because "rig" sorts before "riv".
     */
    public static int riv_border_color = 2130969847;
    public static int riv_border_width = 2130969848;
    public static int riv_corner_bottom_left_radius = 2130969849;
    public static int riv_corner_bottom_right_radius = 2130969850;
    public static int riv_corner_radius = 2130969851;
    public static int riv_corner_top_left_radius = 2130969852;
    public static int riv_corner_top_right_radius = 2130969853;
    public static int riv_inner_border_color = 2130969854;
    public static int riv_inner_border_width = 2130969855;
    public static int riv_is_circle = 2130969856;
    public static int riv_is_cover_src = 2130969857;
    public static int riv_mask_color = 2130969858;
    /**
     * The round fields are 2130969866, 2130969867, 2130969868, 2130969870 and 2130969875. Within
     * the same prefix, gaps of one, two and five all occur.
     */
    public static int roundColor = 2130969866;
    public static int roundNightColor = 2130969867;
    public static int roundNightProgressColor = 2130969868;
    public static int roundProgressColor = 2130969870;
    public static int roundWidth = 2130969875;
    public static int scale_type = 2130969896;
    public static int searchStyle = 2130969902;
    public static int sectorColor = 2130969904;
    public static int shadowColor = 2130969913;
    public static int shadowDx = 2130969914;
    public static int shadowDy = 2130969915;
    public static int shadowRadius = 2130969916;
    public static int showHandles = 2130969930;
    /**
     * showThirds at 2130969934 precedes showTipAlways at 2130969935 because "Th" sorts before
     * "Ti". Both sort ahead of show_tag_gif_image at 2130969938 because 'T' sorts before '_'.
     */
    public static int showThirds = 2130969934;
    public static int showTipAlways = 2130969935;
    public static int show_tag_gif_image = 2130969938;
    public static int show_tag_long_image = 2130969939;
    public static int shrinkChild = 2130969940;
    public static int simpleIndicatorGap = 2130969942;
    public static int sizeToFit = 2130969947;
    public static int spacing = 2130969954;
    public static int src = 2130969982;
    /**
     * The seven srp fields take 2130969984 to 2130969990 consecutively.
     */
    public static int srp_max = 2130969984;
    public static int srp_progressColor = 2130969985;
    public static int srp_progressWidth = 2130969986;
    public static int srp_roundColor = 2130969987;
    public static int srp_roundWidth = 2130969988;
    public static int srp_startAngle = 2130969989;
    public static int srp_style = 2130969990;
    /**
     * The five star fields run 2130969993 to 2130969997. static_text_padding follows at 2130970010
     * because "star" sorts before "stat".
     */
    public static int star_click_mode = 2130969993;
    public static int star_score = 2130969994;
    public static int star_show_num = 2130969995;
    public static int star_style = 2130969996;
    public static int star_type = 2130969997;
    public static int static_text_padding = 2130970010;
    public static int strokeColor = 2130970015;
    public static int strokeWidth = 2130970016;
    /**
     * The nine sv fields fill 2130970027 to 2130970035 without a gap.
     */
    public static int sv_close_icon = 2130970027;
    public static int sv_close_icon_size = 2130970028;
    public static int sv_image_init_scale = 2130970029;
    public static int sv_image_min_size_scale = 2130970030;
    public static int sv_max_count = 2130970031;
    public static int sv_outline_color = 2130970032;
    public static int sv_outline_width = 2130970033;
    public static int sv_rotate_icon = 2130970034;
    public static int sv_rotate_icon_size = 2130970035;
    public static int tabFontStyle = 2130970042;
    public static int tabSideBorderThickness = 2130970064;
    public static int tabTitleOffset = 2130970068;
    public static int tabTitleSpace = 2130970069;
    public static int tabViewStyle = 2130970078;
    public static int tag_gravity = 2130970082;
    public static int tag_v_size = 2130970083;
    /**
     * textAdjust, textExtra, textOff, textOn and textThumbInset all precede text_auto_resize
     * because every uppercase letter sorts before '_'. The fourteen text_ fields then take
     * 2130970138 to 2130970151.
     */
    public static int textAdjust = 2130970090;
    public static int textExtra = 2130970123;
    public static int textOff = 2130970128;
    public static int textOn = 2130970129;
    public static int textThumbInset = 2130970136;
    public static int text_auto_resize = 2130970138;
    public static int text_bold = 2130970139;
    public static int text_color = 2130970140;
    public static int text_color_down = 2130970141;
    public static int text_color_normal = 2130970142;
    public static int text_color_up = 2130970143;
    public static int text_height = 2130970144;
    public static int text_padding = 2130970145;
    public static int text_padding_bottom = 2130970146;
    public static int text_padding_left = 2130970147;
    public static int text_padding_right = 2130970148;
    public static int text_padding_top = 2130970149;
    public static int text_size = 2130970150;
    public static int text_width = 2130970151;
    public static int themeTextColor = 2130970158;
    public static int themeTextHintColor = 2130970159;
    public static int themeTintColor = 2130970160;
    /**
     * thumbColor is 2130970162 and thumbDrawable is 2130970163, but thumbHeight skips to
     * 2130970165. thumbWidth, the last of these fields, jumps from 2130970172 to 2130970178.
     */
    public static int thumbColor = 2130970162;
    public static int thumbDrawable = 2130970163;
    public static int thumbHeight = 2130970165;
    public static int thumbMargin = 2130970166;
    public static int thumbMarginBottom = 2130970167;
    public static int thumbMarginLeft = 2130970168;
    public static int thumbMarginRight = 2130970169;
    public static int thumbMarginTop = 2130970170;
    public static int thumbRadius = 2130970171;
    public static int thumbRangeRatio = 2130970172;
    public static int thumbWidth = 2130970178;
    public static int tig_preview_wh = 2130970186;
    public static int tig_select_list_height = 2130970187;
    public static int tig_select_title = 2130970188;
    public static int tintColor = 2130970190;
    /**
     * The twenty-nine tl_ fields form the longest unbroken run in the table, 2130970204 to
     * 2130970232.
     */
    public static int tl_divider_color = 2130970204;
    public static int tl_divider_padding = 2130970205;
    public static int tl_divider_width = 2130970206;
    public static int tl_indicator_anim_duration = 2130970207;
    public static int tl_indicator_anim_enable = 2130970208;
    public static int tl_indicator_bounce_enable = 2130970209;
    public static int tl_indicator_color = 2130970210;
    public static int tl_indicator_corner_radius = 2130970211;
    public static int tl_indicator_gravity = 2130970212;
    public static int tl_indicator_height = 2130970213;
    public static int tl_indicator_margin_bottom = 2130970214;
    public static int tl_indicator_margin_left = 2130970215;
    public static int tl_indicator_margin_right = 2130970216;
    public static int tl_indicator_margin_top = 2130970217;
    public static int tl_indicator_style = 2130970218;
    public static int tl_indicator_width = 2130970219;
    public static int tl_indicator_width_equal_title = 2130970220;
    public static int tl_tab_padding = 2130970221;
    public static int tl_tab_space = 2130970222;
    public static int tl_tab_space_equal = 2130970223;
    public static int tl_tab_width = 2130970224;
    public static int tl_textAllCaps = 2130970225;
    public static int tl_textBold = 2130970226;
    public static int tl_textSelectColor = 2130970227;
    public static int tl_textUnselectColor = 2130970228;
    /**
     * tl_textsize sorts after tl_textUnselectColor because lowercase 's' (0x73) is above uppercase
     * 'U' (0x55). Its value, 2130970229, follows 2130970228.
     */
    public static int tl_textsize = 2130970229;
    public static int tl_underline_color = 2130970230;
    public static int tl_underline_gravity = 2130970231;
    public static int tl_underline_height = 2130970232;
    public static int totalTime = 2130970241;
    public static int touchedColor = 2130970245;
    /**
     * The eight tr_ fields take 2130970246 to 2130970253, right after touchedColor at 2130970245.
     */
    public static int tr_biz_type = 2130970246;
    public static int tr_image_padding = 2130970247;
    public static int tr_image_size = 2130970248;
    public static int tr_immersive = 2130970249;
    public static int tr_star_padding = 2130970250;
    public static int tr_text = 2130970251;
    public static int tr_text_color = 2130970252;
    public static int tr_text_size = 2130970253;
    public static int v_outside_margin_bottom = 2130970291;
    public static int v_outside_margin_right = 2130970292;
    /**
     * vi_text at 2130970295 precedes video_height at 2130970296 because '_' (0x5F) is below 'd'
     * (0x64).
     */
    public static int vi_text = 2130970295;
    public static int video_height = 2130970296;
    /**
     * The five vpi fields take 2130970311 to 2130970315 consecutively.
     */
    public static int vpi_cornerRadius = 2130970311;
    public static int vpi_indicatorHeight = 2130970312;
    public static int vpi_indicatorSpacing = 2130970313;
    public static int vpi_selectedColor = 2130970314;
    public static int vpi_unselectedColor = 2130970315;
    public static int whRatio = 2130970323;
    public static int wrapByCustom = 2130970347;
    /**
     * The nine xray fields take 2130970348 to 2130970356, directly after wrapByCustom at
     * 2130970347.
     */
    public static int xrayCardCount = 2130970348;
    public static int xrayCardHeight = 2130970349;
    public static int xrayCardSpacing = 2130970350;
    public static int xrayCardWidth = 2130970351;
    public static int xrayGravity = 2130970352;
    public static int xrayMarginBottom = 2130970353;
    public static int xrayMarginTop = 2130970354;
    public static int xrayPaddingEnd = 2130970355;
    /**
     * This is the last entry and holds the largest value. The table spans 2130968577 to
     * 2130970356, a range of 1780 integers, of which 508 appear here. Any field added past this
     * point must carry a name that sorts after xrayPaddingStart and a value above 2130970356 to
     * keep both orders.
     */
    public static int xrayPaddingStart = 2130970356;

}
