/*
 * Maps dimension resource names to integer identifiers through one public static int field per
 * resource, each with its matching @dimen reference in Javadoc. The class has no methods, so
 * callers read or assign these fields directly. Fields are not declared in numeric order. For
 * example, disabled_alpha_material_dark (2131165708) sits between
 * abc_dialog_title_divider_material (2131165346) and abc_disabled_alpha_material_dark
 * (2131165347). Code that needs the identifiers in sorted order must sort them itself.
 */
package app.res2;

/**
 * Declared final, so it cannot be subclassed. With no constructor written, Java supplies a public
 * no-argument one, though an instance adds nothing because all state is static. The fields are
 * static but not final, so they are not compile-time constants. Java does not inline them into
 * calling classes, and they cannot serve as switch case labels. An assignment anywhere changes the
 * value for every later reader. Every value here lies between 2131165308 and 2131166119, below all
 * values in the drawable table of this package.
 */
public final class DimenResources {

    /**
     * @dimen/abc_action_bar_content_inset_material
     */
    public static int abc_action_bar_content_inset_material = 2131165308;

    /**
     * @dimen/abc_action_bar_content_inset_with_nav
     */
    public static int abc_action_bar_content_inset_with_nav = 2131165309;

    /**
     * @dimen/abc_action_bar_default_height_material
     */
    public static int abc_action_bar_default_height_material = 2131165310;

    /**
     * @dimen/abc_action_bar_default_padding_end_material
     */
    public static int abc_action_bar_default_padding_end_material = 2131165311;

    /**
     * @dimen/abc_action_bar_default_padding_start_material
     */
    public static int abc_action_bar_default_padding_start_material = 2131165312;

    /**
     * @dimen/abc_action_bar_elevation_material
     */
    public static int abc_action_bar_elevation_material = 2131165313;

    /**
     * @dimen/abc_action_bar_icon_vertical_padding_material
     */
    public static int abc_action_bar_icon_vertical_padding_material = 2131165314;

    /**
     * @dimen/abc_action_bar_overflow_padding_end_material
     */
    public static int abc_action_bar_overflow_padding_end_material = 2131165315;

    /**
     * @dimen/abc_action_bar_overflow_padding_start_material
     */
    public static int abc_action_bar_overflow_padding_start_material = 2131165316;

    /**
     * @dimen/abc_action_bar_stacked_max_height
     */
    public static int abc_action_bar_stacked_max_height = 2131165317;

    /**
     * @dimen/abc_action_bar_stacked_tab_max_width
     */
    public static int abc_action_bar_stacked_tab_max_width = 2131165318;

    /**
     * @dimen/abc_action_bar_subtitle_bottom_margin_material
     */
    public static int abc_action_bar_subtitle_bottom_margin_material = 2131165319;

    /**
     * @dimen/abc_action_bar_subtitle_top_margin_material
     */
    public static int abc_action_bar_subtitle_top_margin_material = 2131165320;

    /**
     * @dimen/abc_action_button_min_height_material
     */
    public static int abc_action_button_min_height_material = 2131165321;

    /**
     * @dimen/abc_action_button_min_width_material
     */
    public static int abc_action_button_min_width_material = 2131165322;

    /**
     * @dimen/abc_action_button_min_width_overflow_material
     */
    public static int abc_action_button_min_width_overflow_material = 2131165323;

    /**
     * @dimen/abc_alert_dialog_button_bar_height
     */
    public static int abc_alert_dialog_button_bar_height = 2131165324;

    /**
     * @dimen/abc_alert_dialog_button_dimen
     */
    public static int abc_alert_dialog_button_dimen = 2131165325;

    /**
     * @dimen/abc_button_inset_horizontal_material
     */
    public static int abc_button_inset_horizontal_material = 2131165326;

    /**
     * @dimen/abc_button_inset_vertical_material
     */
    public static int abc_button_inset_vertical_material = 2131165327;

    /**
     * @dimen/abc_button_padding_horizontal_material
     */
    public static int abc_button_padding_horizontal_material = 2131165328;

    /**
     * @dimen/abc_button_padding_vertical_material
     */
    public static int abc_button_padding_vertical_material = 2131165329;

    /**
     * @dimen/abc_cascading_menus_min_smallest_width
     */
    public static int abc_cascading_menus_min_smallest_width = 2131165330;

    /**
     * @dimen/abc_config_prefDialogWidth
     */
    public static int abc_config_prefDialogWidth = 2131165331;

    /**
     * @dimen/abc_control_corner_material
     */
    public static int abc_control_corner_material = 2131165332;

    /**
     * @dimen/abc_control_inset_material
     */
    public static int abc_control_inset_material = 2131165333;

    /**
     * @dimen/abc_control_padding_material
     */
    public static int abc_control_padding_material = 2131165334;

    /**
     * @dimen/abc_dialog_corner_radius_material
     */
    public static int abc_dialog_corner_radius_material = 2131165335;

    /**
     * @dimen/abc_dialog_fixed_height_major
     */
    public static int abc_dialog_fixed_height_major = 2131165336;

    /**
     * @dimen/abc_dialog_fixed_height_minor
     */
    public static int abc_dialog_fixed_height_minor = 2131165337;

    /**
     * @dimen/abc_dialog_fixed_width_major
     */
    public static int abc_dialog_fixed_width_major = 2131165338;

    /**
     * @dimen/abc_dialog_fixed_width_minor
     */
    public static int abc_dialog_fixed_width_minor = 2131165339;

    /**
     * @dimen/abc_dialog_list_padding_bottom_no_buttons
     */
    public static int abc_dialog_list_padding_bottom_no_buttons = 2131165340;

    /**
     * @dimen/abc_dialog_list_padding_top_no_title
     */
    public static int abc_dialog_list_padding_top_no_title = 2131165341;

    /**
     * @dimen/abc_dialog_min_width_major
     */
    public static int abc_dialog_min_width_major = 2131165342;

    /**
     * @dimen/abc_dialog_min_width_minor
     */
    public static int abc_dialog_min_width_minor = 2131165343;

    /**
     * @dimen/abc_dialog_padding_material
     */
    public static int abc_dialog_padding_material = 2131165344;

    /**
     * @dimen/abc_dialog_padding_top_material
     */
    public static int abc_dialog_padding_top_material = 2131165345;

    /**
     * @dimen/abc_dialog_title_divider_material
     */
    public static int abc_dialog_title_divider_material = 2131165346;

    /**
     * @dimen/disabled_alpha_material_dark
     */
    public static int disabled_alpha_material_dark = 2131165708;

    /**
     * @dimen/disabled_alpha_material_light
     */
    public static int disabled_alpha_material_light = 2131165709;

    /**
     * @dimen/abc_disabled_alpha_material_dark
     */
    public static int abc_disabled_alpha_material_dark = 2131165347;

    /**
     * @dimen/abc_disabled_alpha_material_light
     */
    public static int abc_disabled_alpha_material_light = 2131165348;

    /**
     * @dimen/abc_dropdownitem_icon_width
     */
    public static int abc_dropdownitem_icon_width = 2131165349;

    /**
     * @dimen/abc_dropdownitem_text_padding_left
     */
    public static int abc_dropdownitem_text_padding_left = 2131165350;

    /**
     * @dimen/abc_dropdownitem_text_padding_right
     */
    public static int abc_dropdownitem_text_padding_right = 2131165351;

    /**
     * @dimen/abc_edit_text_inset_bottom_material
     */
    public static int abc_edit_text_inset_bottom_material = 2131165352;

    /**
     * @dimen/abc_edit_text_inset_horizontal_material
     */
    public static int abc_edit_text_inset_horizontal_material = 2131165353;

    /**
     * @dimen/abc_edit_text_inset_top_material
     */
    public static int abc_edit_text_inset_top_material = 2131165354;

    /**
     * @dimen/abc_floating_window_z
     */
    public static int abc_floating_window_z = 2131165355;

    /**
     * @dimen/abc_list_item_height_large_material
     */
    public static int abc_list_item_height_large_material = 2131165356;

    /**
     * @dimen/abc_list_item_height_material
     */
    public static int abc_list_item_height_material = 2131165357;

    /**
     * @dimen/abc_list_item_height_small_material
     */
    public static int abc_list_item_height_small_material = 2131165358;

    /**
     * @dimen/abc_list_item_padding_horizontal_material
     */
    public static int abc_list_item_padding_horizontal_material = 2131165359;

    /**
     * @dimen/abc_panel_menu_list_width
     */
    public static int abc_panel_menu_list_width = 2131165360;

    /**
     * @dimen/abc_progress_bar_height_material
     */
    public static int abc_progress_bar_height_material = 2131165361;

    /**
     * @dimen/abc_search_view_preferred_height
     */
    public static int abc_search_view_preferred_height = 2131165362;

    /**
     * @dimen/abc_search_view_preferred_width
     */
    public static int abc_search_view_preferred_width = 2131165363;

    /**
     * @dimen/abc_seekbar_track_background_height_material
     */
    public static int abc_seekbar_track_background_height_material = 2131165364;

    /**
     * @dimen/abc_seekbar_track_progress_height_material
     */
    public static int abc_seekbar_track_progress_height_material = 2131165365;

    /**
     * @dimen/abc_select_dialog_padding_start_material
     */
    public static int abc_select_dialog_padding_start_material = 2131165366;

    /**
     * @dimen/item_touch_helper_max_drag_scroll_per_frame
     */
    public static int item_touch_helper_max_drag_scroll_per_frame = 2131165736;

    /**
     * @dimen/item_touch_helper_swipe_escape_max_velocity
     */
    public static int item_touch_helper_swipe_escape_max_velocity = 2131165737;

    /**
     * @dimen/item_touch_helper_swipe_escape_velocity
     */
    public static int item_touch_helper_swipe_escape_velocity = 2131165738;

    /**
     * @dimen/abc_switch_padding
     */
    public static int abc_switch_padding = 2131165370;

    /**
     * @dimen/abc_text_size_body_1_material
     */
    public static int abc_text_size_body_1_material = 2131165371;

    /**
     * @dimen/abc_text_size_body_2_material
     */
    public static int abc_text_size_body_2_material = 2131165372;

    /**
     * @dimen/abc_text_size_button_material
     */
    public static int abc_text_size_button_material = 2131165373;

    /**
     * @dimen/abc_text_size_caption_material
     */
    public static int abc_text_size_caption_material = 2131165374;

    /**
     * @dimen/abc_text_size_display_1_material
     */
    public static int abc_text_size_display_1_material = 2131165375;

    /**
     * @dimen/abc_text_size_display_2_material
     */
    public static int abc_text_size_display_2_material = 2131165376;

    /**
     * @dimen/abc_text_size_display_3_material
     */
    public static int abc_text_size_display_3_material = 2131165377;

    /**
     * @dimen/abc_text_size_display_4_material
     */
    public static int abc_text_size_display_4_material = 2131165378;

    /**
     * @dimen/abc_text_size_headline_material
     */
    public static int abc_text_size_headline_material = 2131165379;

    /**
     * @dimen/abc_text_size_large_material
     */
    public static int abc_text_size_large_material = 2131165380;

    /**
     * @dimen/abc_text_size_medium_material
     */
    public static int abc_text_size_medium_material = 2131165381;

    /**
     * @dimen/abc_text_size_menu_header_material
     */
    public static int abc_text_size_menu_header_material = 2131165382;

    /**
     * @dimen/abc_text_size_menu_material
     */
    public static int abc_text_size_menu_material = 2131165383;

    /**
     * @dimen/abc_text_size_small_material
     */
    public static int abc_text_size_small_material = 2131165384;

    /**
     * @dimen/abc_text_size_subhead_material
     */
    public static int abc_text_size_subhead_material = 2131165385;

    /**
     * @dimen/abc_text_size_subtitle_material_toolbar
     */
    public static int abc_text_size_subtitle_material_toolbar = 2131165386;

    /**
     * @dimen/abc_text_size_title_material
     */
    public static int abc_text_size_title_material = 2131165387;

    /**
     * @dimen/abc_text_size_title_material_toolbar
     */
    public static int abc_text_size_title_material_toolbar = 2131165388;

    /**
     * @dimen/highlight_alpha_material_colored
     */
    public static int highlight_alpha_material_colored = 2131165718;

    /**
     * @dimen/highlight_alpha_material_dark
     */
    public static int highlight_alpha_material_dark = 2131165719;

    /**
     * @dimen/highlight_alpha_material_light
     */
    public static int highlight_alpha_material_light = 2131165720;

    /**
     * @dimen/hint_alpha_material_dark
     */
    public static int hint_alpha_material_dark = 2131165721;

    /**
     * @dimen/hint_alpha_material_light
     */
    public static int hint_alpha_material_light = 2131165722;

    /**
     * @dimen/hint_pressed_alpha_material_dark
     */
    public static int hint_pressed_alpha_material_dark = 2131165723;

    /**
     * @dimen/hint_pressed_alpha_material_light
     */
    public static int hint_pressed_alpha_material_light = 2131165724;

    /**
     * @dimen/compat_button_inset_horizontal_material
     */
    public static int compat_button_inset_horizontal_material = 2131165633;

    /**
     * @dimen/compat_button_inset_vertical_material
     */
    public static int compat_button_inset_vertical_material = 2131165634;

    /**
     * @dimen/compat_button_padding_horizontal_material
     */
    public static int compat_button_padding_horizontal_material = 2131165635;

    /**
     * @dimen/compat_button_padding_vertical_material
     */
    public static int compat_button_padding_vertical_material = 2131165636;

    /**
     * @dimen/compat_control_corner_material
     */
    public static int compat_control_corner_material = 2131165637;

    /**
     * @dimen/compat_notification_large_icon_max_height
     */
    public static int compat_notification_large_icon_max_height = 2131165638;

    /**
     * @dimen/compat_notification_large_icon_max_width
     */
    public static int compat_notification_large_icon_max_width = 2131165639;

    /**
     * @dimen/notification_action_icon_size
     */
    public static int notification_action_icon_size = 2131166017;

    /**
     * @dimen/notification_action_text_size
     */
    public static int notification_action_text_size = 2131166018;

    /**
     * @dimen/notification_big_circle_margin
     */
    public static int notification_big_circle_margin = 2131166019;

    /**
     * @dimen/notification_content_margin_start
     */
    public static int notification_content_margin_start = 2131166020;

    /**
     * @dimen/notification_large_icon_height
     */
    public static int notification_large_icon_height = 2131166021;

    /**
     * @dimen/notification_large_icon_width
     */
    public static int notification_large_icon_width = 2131166022;

    /**
     * @dimen/notification_main_column_padding_top
     */
    public static int notification_main_column_padding_top = 2131166023;

    /**
     * @dimen/notification_media_narrow_margin
     */
    public static int notification_media_narrow_margin = 2131166024;

    /**
     * @dimen/notification_right_icon_size
     */
    public static int notification_right_icon_size = 2131166025;

    /**
     * @dimen/notification_right_side_padding_top
     */
    public static int notification_right_side_padding_top = 2131166026;

    /**
     * @dimen/notification_small_icon_background_padding
     */
    public static int notification_small_icon_background_padding = 2131166027;

    /**
     * @dimen/notification_small_icon_size_as_large
     */
    public static int notification_small_icon_size_as_large = 2131166028;

    /**
     * @dimen/notification_subtext_size
     */
    public static int notification_subtext_size = 2131166029;

    /**
     * @dimen/notification_top_pad
     */
    public static int notification_top_pad = 2131166030;

    /**
     * @dimen/notification_top_pad_large_text
     */
    public static int notification_top_pad_large_text = 2131166031;

    /**
     * @dimen/tooltip_corner_radius
     */
    public static int tooltip_corner_radius = 2131166104;

    /**
     * @dimen/tooltip_horizontal_padding
     */
    public static int tooltip_horizontal_padding = 2131166105;

    /**
     * @dimen/tooltip_margin
     */
    public static int tooltip_margin = 2131166106;

    /**
     * @dimen/tooltip_precise_anchor_extra_offset
     */
    public static int tooltip_precise_anchor_extra_offset = 2131166107;

    /**
     * @dimen/tooltip_precise_anchor_threshold
     */
    public static int tooltip_precise_anchor_threshold = 2131166108;

    /**
     * @dimen/tooltip_vertical_padding
     */
    public static int tooltip_vertical_padding = 2131166109;

    /**
     * @dimen/tooltip_y_offset_non_touch
     */
    public static int tooltip_y_offset_non_touch = 2131166110;

    /**
     * @dimen/tooltip_y_offset_touch
     */
    public static int tooltip_y_offset_touch = 2131166111;

    /**
     * @dimen/ucrop_default_crop_frame_stoke_width
     */
    public static int ucrop_default_crop_frame_stoke_width = 2131166114;

    /**
     * @dimen/ucrop_default_crop_grid_stoke_width
     */
    public static int ucrop_default_crop_grid_stoke_width = 2131166115;

    /**
     * @dimen/ucrop_default_crop_logo_size
     */
    public static int ucrop_default_crop_logo_size = 2131166116;

    /**
     * @dimen/ucrop_default_crop_rect_corner_touch_area_line_length
     */
    public static int ucrop_default_crop_rect_corner_touch_area_line_length = 2131166117;

    /**
     * @dimen/ucrop_default_crop_rect_corner_touch_threshold
     */
    public static int ucrop_default_crop_rect_corner_touch_threshold = 2131166118;

    /**
     * @dimen/ucrop_default_crop_rect_min_size
     */
    public static int ucrop_default_crop_rect_min_size = 2131166119;

    /**
     * @dimen/fastscroll_default_thickness
     */
    public static int fastscroll_default_thickness = 2131165711;

    /**
     * @dimen/fastscroll_margin
     */
    public static int fastscroll_margin = 2131165712;

    /**
     * @dimen/fastscroll_minimum_range
     */
    public static int fastscroll_minimum_range = 2131165713;
}
