/*
 * Maps drawable resource names to integer identifiers, one public static int per resource with its
 * @drawable reference in Javadoc, and offers no methods. Many names come in families sharing a
 * stem. ratio_1_1, ratio_16_9, ratio_free, ratio_2_1, ratio_3_4, ratio_4_3 and ratio_9_16 each
 * have a plain, _btn and _selected field, while mosaic and frosted_glass have _effect_btn, _normal
 * and _selected ones. Within these families the numbers rise with the alphabetical order of the
 * names, not with declaration order. For example, ratio_1_1 is 2131233039, ratio_1_1_btn
 * 2131233040 and ratio_1_1_selected 2131233041, yet the last two are declared in reverse.
 */
package app.res2;

/**
 * Final, with only the implicit public constructor. As in the dimen table, the fields are static
 * and non-final, so they are never inlined into readers, cannot be switch case labels, and change
 * for every later reader once assigned. Values run from 2131230727 (abc_ab_share_pack_mtrl_alpha)
 * to 2131233171 (undo_btn), all above the dimen table's range. They are declared out of numeric
 * order: ic_cancel (2131232339) follows sticker_8 (2131233144). The notification_bg group also
 * runs alphabetically by number, from notification_bg at 2131232943 up to
 * notification_bg_normal_pressed at 2131232948.
 */
public final class DrawableResources {

    /**
     * @drawable/abc_ab_share_pack_mtrl_alpha
     */
    public static int abc_ab_share_pack_mtrl_alpha = 2131230727;

    /**
     * @drawable/abc_action_bar_item_background_material
     */
    public static int abc_action_bar_item_background_material = 2131230728;

    /**
     * @drawable/abc_btn_borderless_material
     */
    public static int abc_btn_borderless_material = 2131230729;

    /**
     * @drawable/abc_btn_check_material
     */
    public static int abc_btn_check_material = 2131230730;

    /**
     * @drawable/abc_btn_check_material_anim
     */
    public static int abc_btn_check_material_anim = 2131230731;

    /**
     * @drawable/abc_btn_check_to_on_mtrl_000
     */
    public static int abc_btn_check_to_on_mtrl_000 = 2131230732;

    /**
     * @drawable/abc_btn_check_to_on_mtrl_015
     */
    public static int abc_btn_check_to_on_mtrl_015 = 2131230733;

    /**
     * @drawable/abc_btn_colored_material
     */
    public static int abc_btn_colored_material = 2131230734;

    /**
     * @drawable/abc_btn_default_mtrl_shape
     */
    public static int abc_btn_default_mtrl_shape = 2131230735;

    /**
     * @drawable/abc_btn_radio_material
     */
    public static int abc_btn_radio_material = 2131230736;

    /**
     * @drawable/abc_btn_radio_material_anim
     */
    public static int abc_btn_radio_material_anim = 2131230737;

    /**
     * @drawable/abc_btn_radio_to_on_mtrl_000
     */
    public static int abc_btn_radio_to_on_mtrl_000 = 2131230738;

    /**
     * @drawable/abc_btn_radio_to_on_mtrl_015
     */
    public static int abc_btn_radio_to_on_mtrl_015 = 2131230739;

    /**
     * @drawable/abc_btn_switch_to_on_mtrl_00001
     */
    public static int abc_btn_switch_to_on_mtrl_00001 = 2131230740;

    /**
     * @drawable/abc_btn_switch_to_on_mtrl_00012
     */
    public static int abc_btn_switch_to_on_mtrl_00012 = 2131230741;

    /**
     * @drawable/abc_cab_background_internal_bg
     */
    public static int abc_cab_background_internal_bg = 2131230742;

    /**
     * @drawable/abc_cab_background_top_material
     */
    public static int abc_cab_background_top_material = 2131230743;

    /**
     * @drawable/abc_cab_background_top_mtrl_alpha
     */
    public static int abc_cab_background_top_mtrl_alpha = 2131230744;

    /**
     * @drawable/abc_control_background_material
     */
    public static int abc_control_background_material = 2131230745;

    /**
     * @drawable/abc_dialog_material_background
     */
    public static int abc_dialog_material_background = 2131230746;

    /**
     * @drawable/abc_edit_text_material
     */
    public static int abc_edit_text_material = 2131230747;

    /**
     * @drawable/abc_ic_ab_back_material
     */
    public static int abc_ic_ab_back_material = 2131230748;

    /**
     * @drawable/abc_ic_arrow_drop_right_black_24dp
     */
    public static int abc_ic_arrow_drop_right_black_24dp = 2131230749;

    /**
     * @drawable/abc_ic_clear_material
     */
    public static int abc_ic_clear_material = 2131230750;

    /**
     * @drawable/abc_ic_commit_search_api_mtrl_alpha
     */
    public static int abc_ic_commit_search_api_mtrl_alpha = 2131230751;

    /**
     * @drawable/abc_ic_go_search_api_material
     */
    public static int abc_ic_go_search_api_material = 2131230752;

    /**
     * @drawable/abc_ic_menu_copy_mtrl_am_alpha
     */
    public static int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;

    /**
     * @drawable/abc_ic_menu_cut_mtrl_alpha
     */
    public static int abc_ic_menu_cut_mtrl_alpha = 2131230754;

    /**
     * @drawable/abc_ic_menu_overflow_material
     */
    public static int abc_ic_menu_overflow_material = 2131230755;

    /**
     * @drawable/abc_ic_menu_paste_mtrl_am_alpha
     */
    public static int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;

    /**
     * @drawable/abc_ic_menu_selectall_mtrl_alpha
     */
    public static int abc_ic_menu_selectall_mtrl_alpha = 2131230757;

    /**
     * @drawable/abc_ic_menu_share_mtrl_alpha
     */
    public static int abc_ic_menu_share_mtrl_alpha = 2131230758;

    /**
     * @drawable/abc_ic_search_api_material
     */
    public static int abc_ic_search_api_material = 2131230759;

    /**
     * @drawable/abc_ic_voice_search_api_material
     */
    public static int abc_ic_voice_search_api_material = 2131230760;

    /**
     * @drawable/abc_item_background_holo_dark
     */
    public static int abc_item_background_holo_dark = 2131230761;

    /**
     * @drawable/abc_item_background_holo_light
     */
    public static int abc_item_background_holo_light = 2131230762;

    /**
     * @drawable/abc_list_divider_material
     */
    public static int abc_list_divider_material = 2131230763;

    /**
     * @drawable/abc_list_divider_mtrl_alpha
     */
    public static int abc_list_divider_mtrl_alpha = 2131230764;

    /**
     * @drawable/abc_list_focused_holo
     */
    public static int abc_list_focused_holo = 2131230765;

    /**
     * @drawable/abc_list_longpressed_holo
     */
    public static int abc_list_longpressed_holo = 2131230766;

    /**
     * @drawable/abc_list_pressed_holo_dark
     */
    public static int abc_list_pressed_holo_dark = 2131230767;

    /**
     * @drawable/abc_list_pressed_holo_light
     */
    public static int abc_list_pressed_holo_light = 2131230768;

    /**
     * @drawable/abc_list_selector_background_transition_holo_dark
     */
    public static int abc_list_selector_background_transition_holo_dark = 2131230769;

    /**
     * @drawable/abc_list_selector_background_transition_holo_light
     */
    public static int abc_list_selector_background_transition_holo_light = 2131230770;

    /**
     * @drawable/abc_list_selector_disabled_holo_dark
     */
    public static int abc_list_selector_disabled_holo_dark = 2131230771;

    /**
     * @drawable/abc_list_selector_disabled_holo_light
     */
    public static int abc_list_selector_disabled_holo_light = 2131230772;

    /**
     * @drawable/abc_list_selector_holo_dark
     */
    public static int abc_list_selector_holo_dark = 2131230773;

    /**
     * @drawable/abc_list_selector_holo_light
     */
    public static int abc_list_selector_holo_light = 2131230774;

    /**
     * @drawable/abc_menu_hardkey_panel_mtrl_mult
     */
    public static int abc_menu_hardkey_panel_mtrl_mult = 2131230775;

    /**
     * @drawable/abc_popup_background_mtrl_mult
     */
    public static int abc_popup_background_mtrl_mult = 2131230776;

    /**
     * @drawable/abc_ratingbar_indicator_material
     */
    public static int abc_ratingbar_indicator_material = 2131230777;

    /**
     * @drawable/abc_ratingbar_material
     */
    public static int abc_ratingbar_material = 2131230778;

    /**
     * @drawable/abc_ratingbar_small_material
     */
    public static int abc_ratingbar_small_material = 2131230779;

    /**
     * @drawable/abc_scrubber_control_off_mtrl_alpha
     */
    public static int abc_scrubber_control_off_mtrl_alpha = 2131230780;

    /**
     * @drawable/abc_scrubber_control_to_pressed_mtrl_000
     */
    public static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230781;

    /**
     * @drawable/abc_scrubber_control_to_pressed_mtrl_005
     */
    public static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230782;

    /**
     * @drawable/abc_scrubber_primary_mtrl_alpha
     */
    public static int abc_scrubber_primary_mtrl_alpha = 2131230783;

    /**
     * @drawable/abc_scrubber_track_mtrl_alpha
     */
    public static int abc_scrubber_track_mtrl_alpha = 2131230784;

    /**
     * @drawable/abc_seekbar_thumb_material
     */
    public static int abc_seekbar_thumb_material = 2131230785;

    /**
     * @drawable/abc_seekbar_tick_mark_material
     */
    public static int abc_seekbar_tick_mark_material = 2131230786;

    /**
     * @drawable/abc_seekbar_track_material
     */
    public static int abc_seekbar_track_material = 2131230787;

    /**
     * @drawable/abc_spinner_mtrl_am_alpha
     */
    public static int abc_spinner_mtrl_am_alpha = 2131230788;

    /**
     * @drawable/abc_spinner_textfield_background_material
     */
    public static int abc_spinner_textfield_background_material = 2131230789;

    /**
     * @drawable/abc_switch_thumb_material
     */
    public static int abc_switch_thumb_material = 2131230792;

    /**
     * @drawable/abc_switch_track_mtrl_alpha
     */
    public static int abc_switch_track_mtrl_alpha = 2131230793;

    /**
     * @drawable/abc_tab_indicator_material
     */
    public static int abc_tab_indicator_material = 2131230794;

    /**
     * @drawable/abc_tab_indicator_mtrl_alpha
     */
    public static int abc_tab_indicator_mtrl_alpha = 2131230795;

    /**
     * @drawable/abc_text_cursor_material
     */
    public static int abc_text_cursor_material = 2131230796;

    /**
     * @drawable/abc_textfield_activated_mtrl_alpha
     */
    public static int abc_textfield_activated_mtrl_alpha = 2131230800;

    /**
     * @drawable/abc_textfield_default_mtrl_alpha
     */
    public static int abc_textfield_default_mtrl_alpha = 2131230801;

    /**
     * @drawable/abc_textfield_search_activated_mtrl_alpha
     */
    public static int abc_textfield_search_activated_mtrl_alpha = 2131230802;

    /**
     * @drawable/abc_textfield_search_default_mtrl_alpha
     */
    public static int abc_textfield_search_default_mtrl_alpha = 2131230803;

    /**
     * @drawable/abc_textfield_search_material
     */
    public static int abc_textfield_search_material = 2131230804;

    /**
     * @drawable/abc_vector_test
     */
    public static int abc_vector_test = 2131230805;

    /**
     * @drawable/btn_checkbox_checked_mtrl
     */
    public static int btn_checkbox_checked_mtrl = 2131232089;

    /**
     * @drawable/btn_checkbox_checked_to_unchecked_mtrl_animation
     */
    public static int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131232090;

    /**
     * @drawable/btn_checkbox_unchecked_mtrl
     */
    public static int btn_checkbox_unchecked_mtrl = 2131232091;

    /**
     * @drawable/btn_checkbox_unchecked_to_checked_mtrl_animation
     */
    public static int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131232092;

    /**
     * @drawable/btn_radio_off_mtrl
     */
    public static int btn_radio_off_mtrl = 2131232093;

    /**
     * @drawable/btn_radio_off_to_on_mtrl_animation
     */
    public static int btn_radio_off_to_on_mtrl_animation = 2131232094;

    /**
     * @drawable/btn_radio_on_mtrl
     */
    public static int btn_radio_on_mtrl = 2131232095;

    /**
     * @drawable/btn_radio_on_to_off_mtrl_animation
     */
    public static int btn_radio_on_to_off_mtrl_animation = 2131232096;

    /**
     * @drawable/ic_check
     */
    public static int ic_check = 2131232346;

    /**
     * @drawable/ic_clip
     */
    public static int ic_clip = 2131232363;

    /**
     * @drawable/ic_rotate
     */
    public static int ic_rotate = 2131232457;

    /**
     * @drawable/ic_sticker
     */
    public static int ic_sticker = 2131232468;

    /**
     * @drawable/ic_text
     */
    public static int ic_text = 2131232481;

    /**
     * @drawable/ic_undo
     */
    public static int ic_undo = 2131232482;

    /**
     * @drawable/ic_undo_grey
     */
    public static int ic_undo_grey = 2131232483;

    /**
     * @drawable/sticker_1
     */
    public static int sticker_1 = 2131233137;

    /**
     * @drawable/sticker_2
     */
    public static int sticker_2 = 2131233138;

    /**
     * @drawable/sticker_3
     */
    public static int sticker_3 = 2131233139;

    /**
     * @drawable/sticker_4
     */
    public static int sticker_4 = 2131233140;

    /**
     * @drawable/sticker_5
     */
    public static int sticker_5 = 2131233141;

    /**
     * @drawable/sticker_6
     */
    public static int sticker_6 = 2131233142;

    /**
     * @drawable/sticker_7
     */
    public static int sticker_7 = 2131233143;

    /**
     * @drawable/sticker_8
     */
    public static int sticker_8 = 2131233144;

    /**
     * @drawable/ic_cancel
     */
    public static int ic_cancel = 2131232339;

    /**
     * @drawable/ic_paint
     */
    public static int ic_paint = 2131232420;

    /**
     * @drawable/ic_filter
     */
    public static int ic_filter = 2131232387;

    /**
     * @drawable/ic_mosaic
     */
    public static int ic_mosaic = 2131232409;

    /**
     * @drawable/livephoto_icon_open
     */
    public static int livephoto_icon_open = 2131232738;

    /**
     * @drawable/livephoto_mask
     */
    public static int livephoto_mask = 2131232739;

    /**
     * @drawable/mosaic_selected
     */
    public static int mosaic_selected = 2131232779;

    /**
     * @drawable/mosaic_normal
     */
    public static int mosaic_normal = 2131232778;

    /**
     * @drawable/ic_switch
     */
    public static int ic_switch = 2131232475;

    /**
     * @drawable/ic_switch_pressed
     */
    public static int ic_switch_pressed = 2131232480;

    /**
     * @drawable/save_btn_bg
     */
    public static int save_btn_bg = 2131233078;

    /**
     * @drawable/undo_btn
     */
    public static int undo_btn = 2131233171;

    /**
     * @drawable/mosaic_effect_btn
     */
    public static int mosaic_effect_btn = 2131232777;

    /**
     * @drawable/frosted_glass_effect_btn
     */
    public static int frosted_glass_effect_btn = 2131232268;

    /**
     * @drawable/frosted_glass_selected
     */
    public static int frosted_glass_selected = 2131232270;

    /**
     * @drawable/frosted_glass_normal
     */
    public static int frosted_glass_normal = 2131232269;

    /**
     * @drawable/ratio_1_1
     */
    public static int ratio_1_1 = 2131233039;

    /**
     * @drawable/ratio_1_1_selected
     */
    public static int ratio_1_1_selected = 2131233041;

    /**
     * @drawable/ratio_1_1_btn
     */
    public static int ratio_1_1_btn = 2131233040;

    /**
     * @drawable/ratio_16_9
     */
    public static int ratio_16_9 = 2131233036;

    /**
     * @drawable/ratio_16_9_btn
     */
    public static int ratio_16_9_btn = 2131233037;

    /**
     * @drawable/ratio_16_9_selected
     */
    public static int ratio_16_9_selected = 2131233038;

    /**
     * @drawable/ratio_free
     */
    public static int ratio_free = 2131233054;

    /**
     * @drawable/ratio_free_btn
     */
    public static int ratio_free_btn = 2131233055;

    /**
     * @drawable/ratio_free_selected
     */
    public static int ratio_free_selected = 2131233056;

    /**
     * @drawable/ratio_2_1
     */
    public static int ratio_2_1 = 2131233042;

    /**
     * @drawable/ratio_2_1_btn
     */
    public static int ratio_2_1_btn = 2131233043;

    /**
     * @drawable/ratio_2_1_selected
     */
    public static int ratio_2_1_selected = 2131233044;

    /**
     * @drawable/ratio_3_4
     */
    public static int ratio_3_4 = 2131233045;

    /**
     * @drawable/ratio_3_4_btn
     */
    public static int ratio_3_4_btn = 2131233046;

    /**
     * @drawable/ratio_3_4_selected
     */
    public static int ratio_3_4_selected = 2131233047;

    /**
     * @drawable/ratio_4_3
     */
    public static int ratio_4_3 = 2131233048;

    /**
     * @drawable/ratio_4_3_btn
     */
    public static int ratio_4_3_btn = 2131233049;

    /**
     * @drawable/ratio_4_3_selected
     */
    public static int ratio_4_3_selected = 2131233050;

    /**
     * @drawable/ratio_9_16
     */
    public static int ratio_9_16 = 2131233051;

    /**
     * @drawable/ratio_9_16_btn
     */
    public static int ratio_9_16_btn = 2131233052;

    /**
     * @drawable/ratio_9_16_selected
     */
    public static int ratio_9_16_selected = 2131233053;

    /**
     * @drawable/ic_delete_sticker
     */
    public static int ic_delete_sticker = 2131232372;

    /**
     * @drawable/delete_sticker_bg_normal
     */
    public static int delete_sticker_bg_normal = 2131232222;

    /**
     * @drawable/delete_sticker_bg_selected
     */
    public static int delete_sticker_bg_selected = 2131232223;

    /**
     * @drawable/notification_bg
     */
    public static int notification_bg = 2131232943;

    /**
     * @drawable/notification_bg_normal
     */
    public static int notification_bg_normal = 2131232947;

    /**
     * @drawable/notification_bg_normal_pressed
     */
    public static int notification_bg_normal_pressed = 2131232948;

    /**
     * @drawable/notification_bg_low
     */
    public static int notification_bg_low = 2131232944;

    /**
     * @drawable/notification_bg_low_normal
     */
    public static int notification_bg_low_normal = 2131232945;

    /**
     * @drawable/notification_bg_low_pressed
     */
    public static int notification_bg_low_pressed = 2131232946;

    /**
     * @drawable/notification_icon_background
     */
    public static int notification_icon_background = 2131232949;

    /**
     * @drawable/notification_template_icon_bg
     */
    public static int notification_template_icon_bg = 2131232951;

    /**
     * @drawable/notification_template_icon_low_bg
     */
    public static int notification_template_icon_low_bg = 2131232952;

    /**
     * @drawable/notification_tile_bg
     */
    public static int notification_tile_bg = 2131232953;

    /**
     * @drawable/notification_action_background
     */
    public static int notification_action_background = 2131232942;

    /**
     * @drawable/notify_panel_notification_icon_bg
     */
    public static int notify_panel_notification_icon_bg = 2131232959;

    /**
     * @drawable/dialog_hint_bg
     */
    public static int dialog_hint_bg = 2131232232;

    /**
     * @drawable/seek_bar_thumb
     */
    public static int seek_bar_thumb = 2131233090;

    /**
     * @drawable/edit_text_switch_bg
     */
    public static int edit_text_switch_bg = 2131232250;

    /**
     * @drawable/edit_text_switch_normal
     */
    public static int edit_text_switch_normal = 2131232251;

    /**
     * @drawable/edit_text_dialog_bg
     */
    public static int edit_text_dialog_bg = 2131232249;

    /**
     * @drawable/tooltip_frame_dark
     */
    public static int tooltip_frame_dark = 2131233161;

    /**
     * @drawable/tooltip_frame_light
     */
    public static int tooltip_frame_light = 2131233162;

    /**
     * @drawable/bottom_mask
     */
    public static int bottom_mask = 2131232082;

    /**
     * @drawable/bottom_mask_noradius
     */
    public static int bottom_mask_noradius = 2131232083;
}
