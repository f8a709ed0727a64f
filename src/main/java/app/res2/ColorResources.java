/*
 * Maps colour names to int values through public static fields, grouped by name prefix and listed
 * in ascending numeric order. The fields are not final, so the compiler does not copy their values
 * into other classes. Each read sees the current value, and any code in the process may assign a
 * new one, which then holds for every reader.
 */
package app.res2;

/**
 * 颜色资源
 */
public final class ColorResources {

    // Color resources.
    public static int abc_background_cache_hint_selector_material_dark=0x7f060000;
    /**
     * The values are not contiguous. This run goes from 0x7f060000 to 0x7f060004 and then skips to
     * 0x7f060007, so no field may be computed from another by adding an offset.
     */
    public static int abc_background_cache_hint_selector_material_light=0x7f060001;
    public static int abc_btn_colored_borderless_text_material=0x7f060002;
    public static int abc_btn_colored_text_material=0x7f060003;
    public static int abc_color_highlight_material=0x7f060004;
    /**
     * Each name ending in _dark has its _light partner on the very next value, with dark first.
     * For this pair that is 0x7f060007 and 0x7f060008, and the same holds for every such pair
     * below.
     */
    public static int abc_hint_foreground_material_dark=0x7f060007;
    public static int abc_hint_foreground_material_light=0x7f060008;
    public static int abc_primary_text_disable_only_material_dark=0x7f060009;
    public static int abc_primary_text_disable_only_material_light=0x7f06000a;
    public static int abc_primary_text_material_dark=0x7f06000b;
    public static int abc_primary_text_material_light=0x7f06000c;
    public static int abc_search_url_text=0x7f06000d;
    public static int abc_search_url_text_normal=0x7f06000e;
    public static int abc_search_url_text_pressed=0x7f06000f;
    public static int abc_search_url_text_selected=0x7f060010;
    public static int abc_secondary_text_material_dark=0x7f060011;
    public static int abc_secondary_text_material_light=0x7f060012;
    /**
     * The abc_tint_ names have no dark or light variant; one field covers both.
     */
    public static int abc_tint_btn_checkable=0x7f060013;
    public static int abc_tint_default=0x7f060014;
    public static int abc_tint_edittext=0x7f060015;
    public static int abc_tint_seek_thumb=0x7f060016;
    public static int abc_tint_spinner=0x7f060017;
    public static int abc_tint_switch_track=0x7f060018;
    /**
     * Values jump from 0x7f060021 to 0x7f06005c here, so the numbers say nothing about how far
     * apart two names sit in the list.
     */
    public static int accent_material_dark=0x7f060020;
    public static int accent_material_light=0x7f060021;
    public static int background_floating_material_dark=0x7f06005c;
    public static int background_floating_material_light=0x7f06005d;
    public static int background_material_dark=0x7f06005e;
    public static int background_material_light=0x7f06005f;
    /**
     * The plain black sits apart from its numbered variants, with black10 starting at 0x7f06015c.
     */
    public static int black=0x7f06014c;
    /**
     * The black10 to black90 values are not evenly spaced. black10 and black20 are consecutive,
     * black30 and black40 each jump five ahead, and black40 to black90 are consecutive again.
     */
    public static int black10=0x7f06015c;
    public static int black20=0x7f06015d;
    public static int black30=0x7f060162;
    public static int black40=0x7f060167;
    public static int black50=0x7f060168;
    public static int black60=0x7f060169;
    public static int black70=0x7f06016a;
    public static int black80=0x7f06016b;
    public static int black90=0x7f06016c;
    /**
     * blue, gray, green and red are single entries, each with no shaded or dark/light variants.
     */
    public static int blue=0x7f060178;
    public static int bright_foreground_disabled_material_dark=0x7f060179;
    public static int bright_foreground_disabled_material_light=0x7f06017a;
    public static int bright_foreground_inverse_material_dark=0x7f06017b;
    public static int bright_foreground_inverse_material_light=0x7f06017c;
    public static int bright_foreground_material_dark=0x7f06017d;
    public static int bright_foreground_material_light=0x7f06017e;
    public static int button_material_dark=0x7f060183;
    public static int button_material_light=0x7f060184;
    public static int dim_foreground_disabled_material_dark=0x7f0601db;
    public static int dim_foreground_disabled_material_light=0x7f0601dc;
    public static int dim_foreground_material_dark=0x7f0601dd;
    public static int dim_foreground_material_light=0x7f0601de;
    public static int error_color_material_dark=0x7f0601e4;
    public static int error_color_material_light=0x7f0601e5;
    /**
     * The three filter_name_ fields sit on consecutive values 0x7f0601e6 to 0x7f0601e8.
     */
    public static int filter_name_color=0x7f0601e6;
    public static int filter_name_normal=0x7f0601e7;
    public static int filter_name_selected=0x7f0601e8;
    public static int foreground_material_dark=0x7f0601e9;
    public static int foreground_material_light=0x7f0601ea;
    public static int gray=0x7f0601ef;
    public static int green=0x7f0601f0;
    public static int highlighted_text_material_dark=0x7f0601f1;
    public static int highlighted_text_material_light=0x7f0601f2;
    /**
     * Entries follow string sort order, not numeric grade. This puts material_grey_50 (0x7f060203)
     * after material_grey_300 (0x7f060202).
     */
    public static int material_blue_grey_800=0x7f0601fb;
    public static int material_blue_grey_900=0x7f0601fc;
    public static int material_blue_grey_950=0x7f0601fd;
    public static int material_deep_teal_200=0x7f0601ff;
    public static int material_deep_teal_500=0x7f060200;
    public static int material_grey_100=0x7f060201;
    public static int material_grey_300=0x7f060202;
    public static int material_grey_50=0x7f060203;
    public static int material_grey_600=0x7f060204;
    public static int material_grey_800=0x7f060205;
    public static int material_grey_850=0x7f060206;
    public static int material_grey_900=0x7f060207;
    /**
     * ne_red is a separate field from red (0x7f060344), and the two hold different values.
     */
    public static int ne_red=0x7f0602a4;
    public static int notification_action_color_filter=0x7f06031c;
    public static int notification_icon_bg_color=0x7f06031d;
    public static int primary_dark_material_dark=0x7f060330;
    public static int primary_dark_material_light=0x7f060331;
    public static int primary_material_dark=0x7f060332;
    public static int primary_material_light=0x7f060333;
    public static int primary_text_default_material_dark=0x7f060334;
    public static int primary_text_default_material_light=0x7f060335;
    public static int primary_text_disabled_material_dark=0x7f060336;
    public static int primary_text_disabled_material_light=0x7f060337;
    public static int red=0x7f060344;
    public static int ripple_material_dark=0x7f060350;
    public static int ripple_material_light=0x7f060351;
    public static int secondary_text_default_material_dark=0x7f060353;
    public static int secondary_text_default_material_light=0x7f060354;
    public static int secondary_text_disabled_material_dark=0x7f060355;
    public static int secondary_text_disabled_material_light=0x7f060356;
    /**
     * seek_bar_background and text_color have no partner fields.
     */
    public static int seek_bar_background=0x7f060357;
    public static int switch_thumb_disabled_material_dark=0x7f060363;
    public static int switch_thumb_disabled_material_light=0x7f060364;
    public static int switch_thumb_material_dark=0x7f060365;
    public static int switch_thumb_material_light=0x7f060366;
    public static int switch_thumb_normal_material_dark=0x7f060367;
    public static int switch_thumb_normal_material_light=0x7f060368;
    public static int text_color=0x7f06036e;
    public static int tooltip_background_dark=0x7f060375;
    public static int tooltip_background_light=0x7f060376;
    public static int transparent=0x7f060378;
    /**
     * The four ucrop_color_default_ fields sit on consecutive values 0x7f060379 to 0x7f06037c.
     */
    public static int ucrop_color_default_crop_frame=0x7f060379;
    public static int ucrop_color_default_crop_grid=0x7f06037a;
    public static int ucrop_color_default_dimmed=0x7f06037b;
    public static int ucrop_color_default_logo=0x7f06037c;
    public static int white=0x7f060398;
    /**
     * Unlike the black series, white10 to white90 occupy nine consecutive values directly after
     * white (0x7f060398), running from 0x7f060399 to 0x7f0603a1.
     */
    public static int white10=0x7f060399;
    public static int white20=0x7f06039a;
    public static int white30=0x7f06039b;
    public static int white40=0x7f06039c;
    public static int white50=0x7f06039d;
    public static int white60=0x7f06039e;
    public static int white70=0x7f06039f;
    public static int white80=0x7f0603a0;
    public static int white90=0x7f0603a1;
}
