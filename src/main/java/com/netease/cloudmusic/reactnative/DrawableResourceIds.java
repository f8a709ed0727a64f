/*
 * Holds packed Android resource identifiers as named integer fields, so other code can refer to a
 * drawable through a Java field instead of a literal number. Each value follows the standard
 * 0xPPTTEEEE layout: the top byte is the package, the next byte the resource type, and the low
 * sixteen bits the entry index within that type. Every field here shares package 0x7f and type
 * 0x08, so only the entry index differs between them. There are no methods or shared state;
 * callers simply read the fields.
 */
package com.netease.cloudmusic.reactnative;

/**
 * The class is final, so it cannot be subclassed, and every member is static, so no instance is
 * ever needed to read a value.
 */
public final class DrawableResourceIds {
    /**
     * The fields are static but not final, so they are not compile-time constants: readers fetch
     * the current value at run time instead of having it inlined, and any code with access can
     * reassign a field and change what later readers see. Decoding this value gives package 0x7f,
     * type 0x08 and entry 0x0007, which is index 7.
     */
    public static int abc_ab_share_pack_mtrl_alpha = 0x7f080007;
    public static int abc_action_bar_item_background_material = 0x7f080008;
    public static int abc_btn_borderless_material = 0x7f080009;
    public static int abc_btn_check_material = 0x7f08000a;
    public static int abc_btn_check_material_anim = 0x7f08000b;
    /**
     * Because none of these fields is a constant expression, none can serve as a case label in a
     * Java switch statement, so comparisons against them have to be written as if-else chains.
     */
    public static int abc_btn_check_to_on_mtrl_000 = 0x7f08000c;
    public static int abc_btn_check_to_on_mtrl_015 = 0x7f08000d;
    public static int abc_btn_colored_material = 0x7f08000e;
    public static int abc_btn_default_mtrl_shape = 0x7f08000f;
    public static int abc_btn_radio_material = 0x7f080010;
    public static int abc_btn_radio_material_anim = 0x7f080011;
    public static int abc_btn_radio_to_on_mtrl_000 = 0x7f080012;
    public static int abc_btn_radio_to_on_mtrl_015 = 0x7f080013;
    /**
     * Field names run in ascending alphabetical order throughout the class, and the values rise
     * strictly with them, so sorting the fields by name or by value gives the same sequence.
     */
    public static int abc_btn_switch_to_on_mtrl_00001 = 0x7f080014;
    public static int abc_btn_switch_to_on_mtrl_00012 = 0x7f080015;
    public static int abc_cab_background_internal_bg = 0x7f080016;
    public static int abc_cab_background_top_material = 0x7f080017;
    public static int abc_cab_background_top_mtrl_alpha = 0x7f080018;
    public static int abc_control_background_material = 0x7f080019;
    public static int abc_dialog_material_background = 0x7f08001a;
    public static int abc_edit_text_material = 0x7f08001b;
    /**
     * Underscores sort before lowercase letters in this ordering, which is why, further down,
     * names beginning with abc_text_ come before those beginning with abc_textfield_.
     */
    public static int abc_ic_ab_back_material = 0x7f08001c;
    public static int abc_ic_arrow_drop_right_black_24dp = 0x7f08001d;
    public static int abc_ic_clear_material = 0x7f08001e;
    public static int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001f;
    public static int abc_ic_go_search_api_material = 0x7f080020;
    public static int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080021;
    public static int abc_ic_menu_cut_mtrl_alpha = 0x7f080022;
    public static int abc_ic_menu_overflow_material = 0x7f080023;
    public static int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080024;
    public static int abc_ic_menu_selectall_mtrl_alpha = 0x7f080025;
    public static int abc_ic_menu_share_mtrl_alpha = 0x7f080026;
    public static int abc_ic_search_api_material = 0x7f080027;
    public static int abc_ic_voice_search_api_material = 0x7f080028;
    public static int abc_item_background_holo_dark = 0x7f080029;
    public static int abc_item_background_holo_light = 0x7f08002a;
    public static int abc_list_divider_material = 0x7f08002b;
    public static int abc_list_divider_mtrl_alpha = 0x7f08002c;
    public static int abc_list_focused_holo = 0x7f08002d;
    public static int abc_list_longpressed_holo = 0x7f08002e;
    public static int abc_list_pressed_holo_dark = 0x7f08002f;
    public static int abc_list_pressed_holo_light = 0x7f080030;
    public static int abc_list_selector_background_transition_holo_dark = 0x7f080031;
    public static int abc_list_selector_background_transition_holo_light = 0x7f080032;
    public static int abc_list_selector_disabled_holo_dark = 0x7f080033;
    public static int abc_list_selector_disabled_holo_light = 0x7f080034;
    public static int abc_list_selector_holo_dark = 0x7f080035;
    public static int abc_list_selector_holo_light = 0x7f080036;
    public static int abc_menu_hardkey_panel_mtrl_mult = 0x7f080037;
    public static int abc_popup_background_mtrl_mult = 0x7f080038;
    public static int abc_ratingbar_indicator_material = 0x7f080039;
    public static int abc_ratingbar_material = 0x7f08003a;
    public static int abc_ratingbar_small_material = 0x7f08003b;
    /**
     * Alphabetical order decides the position even within one prefix, so a name ending in off
     * comes before one ending in to_pressed, and each is one index above the field before it.
     */
    public static int abc_scrubber_control_off_mtrl_alpha = 0x7f08003c;
    public static int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003d;
    public static int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08003e;
    public static int abc_scrubber_primary_mtrl_alpha = 0x7f08003f;
    public static int abc_scrubber_track_mtrl_alpha = 0x7f080040;
    public static int abc_seekbar_thumb_material = 0x7f080041;
    public static int abc_seekbar_tick_mark_material = 0x7f080042;
    public static int abc_seekbar_track_material = 0x7f080043;
    public static int abc_spinner_mtrl_am_alpha = 0x7f080044;
    public static int abc_spinner_textfield_background_material = 0x7f080045;
    public static int abc_star_black_48dp = 0x7f080046;
    public static int abc_star_half_black_48dp = 0x7f080047;
    public static int abc_switch_thumb_material = 0x7f080048;
    public static int abc_switch_track_mtrl_alpha = 0x7f080049;
    public static int abc_tab_indicator_material = 0x7f08004a;
    public static int abc_tab_indicator_mtrl_alpha = 0x7f08004b;
    public static int abc_text_cursor_material = 0x7f08004c;
    public static int abc_text_select_handle_left_mtrl = 0x7f08004d;
    public static int abc_text_select_handle_middle_mtrl = 0x7f08004e;
    public static int abc_text_select_handle_right_mtrl = 0x7f08004f;
    public static int abc_textfield_activated_mtrl_alpha = 0x7f080050;
    public static int abc_textfield_default_mtrl_alpha = 0x7f080051;
    public static int abc_textfield_search_activated_mtrl_alpha = 0x7f080052;
    public static int abc_textfield_search_default_mtrl_alpha = 0x7f080053;
    public static int abc_textfield_search_material = 0x7f080054;
    public static int abc_vector_test = 0x7f080055;
    /**
     * The entry index jumps here from 0x0055 (85) to 0x0085 (133), so the values are not
     * contiguous; adding one to an identifier from this class can land on a number that no field
     * here declares.
     */
    public static int avd_hide_password = 0x7f080085;
    public static int avd_show_password = 0x7f080086;
    /**
     * Another jump, from 0x0086 (134) to 0x0559 (1369), shows that the gaps between neighbouring
     * entries can span well over a thousand indices.
     */
    public static int btn_checkbox_checked_mtrl = 0x7f080559;
    public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08055a;
    public static int btn_checkbox_unchecked_mtrl = 0x7f08055b;
    public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08055c;
    public static int btn_radio_off_mtrl = 0x7f08055d;
    public static int btn_radio_off_to_on_mtrl_animation = 0x7f08055e;
    public static int btn_radio_on_mtrl = 0x7f08055f;
    public static int btn_radio_on_to_off_mtrl_animation = 0x7f080560;
    public static int design_bottom_navigation_item_background = 0x7f0805e0;
    public static int design_fab_background = 0x7f0805e1;
    public static int design_ic_visibility = 0x7f0805e2;
    public static int design_ic_visibility_off = 0x7f0805e3;
    public static int design_password_eye = 0x7f0805e4;
    public static int design_snackbar_background = 0x7f0805e5;
    /**
     * The gap can also fall between prefixes that sit side by side alphabetically, here from
     * 0x05e5 to 0x0601.
     */
    public static int error_icon = 0x7f080601;
    public static int ic_dialog_close = 0x7f080677;
    public static int ic_dropdown = 0x7f08067b;
    public static int ic_mtrl_checked_circle = 0x7f08069f;
    public static int ic_mtrl_chip_checked_black = 0x7f0806a0;
    public static int ic_mtrl_chip_checked_circle = 0x7f0806a1;
    public static int ic_mtrl_chip_close_circle = 0x7f0806a2;
    public static int info_bg = 0x7f0807d6;
    public static int info_icon = 0x7f0807d7;
    public static int material_ic_calendar_black_24dp = 0x7f0807f0;
    public static int material_ic_clear_black_24dp = 0x7f0807f1;
    public static int material_ic_edit_black_24dp = 0x7f0807f2;
    public static int material_ic_keyboard_arrow_left_black_24dp = 0x7f0807f3;
    /**
     * Within one name group the indices can still skip: this value follows 0x07f3 directly and
     * jumps over 0x07f4 and 0x07f5.
     */
    public static int material_ic_keyboard_arrow_right_black_24dp = 0x7f0807f6;
    public static int material_ic_menu_arrow_down_black_24dp = 0x7f0807f7;
    public static int material_ic_menu_arrow_up_black_24dp = 0x7f0807f8;
    /**
     * Names that differ only by a trailing suffix, such as a plain name and the same name with a
     * suffix appended, sit next to each other and differ in value by one.
     */
    public static int md_btn_selected = 0x7f0807f9;
    public static int md_btn_selected_dark = 0x7f0807fa;
    public static int md_btn_selector = 0x7f0807fb;
    public static int md_btn_selector_dark = 0x7f0807fc;
    public static int md_btn_selector_ripple = 0x7f0807fd;
    public static int md_btn_selector_ripple_dark = 0x7f0807fe;
    public static int md_btn_shape = 0x7f0807ff;
    public static int md_item_selected = 0x7f080800;
    public static int md_item_selected_dark = 0x7f080801;
    public static int md_login_input_bg = 0x7f080802;
    public static int md_login_ipt = 0x7f080803;
    public static int md_login_ipt_focus = 0x7f080804;
    public static int md_selector = 0x7f080805;
    public static int md_selector_dark = 0x7f080806;
    public static int md_transparent = 0x7f080807;
    public static int mtrl_dialog_background = 0x7f08080c;
    public static int mtrl_dropdown_arrow = 0x7f08080d;
    public static int mtrl_ic_arrow_drop_down = 0x7f08080e;
    public static int mtrl_ic_arrow_drop_up = 0x7f08080f;
    public static int mtrl_ic_cancel = 0x7f080810;
    public static int mtrl_ic_error = 0x7f080811;
    public static int mtrl_popupmenu_background = 0x7f080812;
    public static int mtrl_popupmenu_background_dark = 0x7f080813;
    public static int mtrl_tabs_default_indicator = 0x7f080814;
    public static int navigation_empty_icon = 0x7f080817;
    /**
     * The preceding entry is 0x0817, so the notification group starts 151 indices later at 0x08ae.
     */
    public static int notification_action_background = 0x7f0808ae;
    public static int notification_bg = 0x7f0808af;
    public static int notification_bg_low = 0x7f0808b0;
    public static int notification_bg_low_normal = 0x7f0808b1;
    public static int notification_bg_low_pressed = 0x7f0808b2;
    public static int notification_bg_normal = 0x7f0808b3;
    public static int notification_bg_normal_pressed = 0x7f0808b4;
    public static int notification_icon_background = 0x7f0808b5;
    /**
     * The index skips 0x08b6 here, another gap that lies inside a single prefix group.
     */
    public static int notification_template_icon_bg = 0x7f0808b7;
    public static int notification_template_icon_low_bg = 0x7f0808b8;
    public static int notification_tile_bg = 0x7f0808b9;
    public static int notify_panel_notification_icon_bg = 0x7f0808bf;
    /**
     * Decoding the low sixteen bits gives 0x092c, which is entry 2348 of the type.
     */
    public static int redbox_top_border_background = 0x7f08092c;
    public static int rn_debug_fab = 0x7f080932;
    public static int spinner_dropdown_background = 0x7f080963;
    public static int success_icon = 0x7f08097b;
    public static int test_custom_background = 0x7f080982;
    public static int test_level_drawable = 0x7f080983;
    /**
     * The last two entries are the highest values in the class; every field lies between
     * 0x7f080007 and 0x7f08098a, so a low-sixteen-bit range check from 7 to 2442 accepts every
     * field here but also accepts the undeclared gaps between them.
     */
    public static int tooltip_frame_dark = 0x7f080989;
    public static int tooltip_frame_light = 0x7f08098a;
}
