/*
 * Holds a fixed list of named int values, one public static field per name, with no methods;
 * callers read them as StringIds.name. The names are sorted in character order, and each value is
 * larger than the one before it. As a result, no two names share a value, and a name's place in
 * the list predicts the order of values but not the exact number, since the numbers skip in
 * places.
 */
package com.netease.loginapi;

/**
 * Declared final, so the class can't be subclassed. It declares no constructor, so Java supplies a
 * default one, though every member is static and an instance holds nothing.
 */
public final class StringIds {
    /**
     * The leading underscore is needed because new is a reserved word in Java and can't name a
     * field. Like every field here, it is public, static and not final. A read fetches the current
     * value at run time, any code can assign a new one, and none of these names can serve as a
     * case label in a switch, which needs constant expressions.
     */
    public static int _new=2131755123;
    /**
     * The 27 names starting abc_ hold consecutive values, 2131755124 through 2131755150, between
     * _new at 2131755123 and add at 2131755151. Within this run, each value is one more than the
     * name above it.
     */
    public static int abc_action_bar_home_description=2131755124;
    public static int abc_action_bar_up_description=2131755125;
    public static int abc_action_menu_overflow_description=2131755126;
    public static int abc_action_mode_done=2131755127;
    public static int abc_activity_chooser_view_see_all=2131755128;
    public static int abc_activitychooserview_choose_application=2131755129;
    public static int abc_capital_off=2131755130;
    public static int abc_capital_on=2131755131;
    public static int abc_menu_alt_shortcut_label=2131755132;
    public static int abc_menu_ctrl_shortcut_label=2131755133;
    public static int abc_menu_delete_shortcut_label=2131755134;
    public static int abc_menu_enter_shortcut_label=2131755135;
    public static int abc_menu_function_shortcut_label=2131755136;
    public static int abc_menu_meta_shortcut_label=2131755137;
    public static int abc_menu_shift_shortcut_label=2131755138;
    public static int abc_menu_space_shortcut_label=2131755139;
    public static int abc_menu_sym_shortcut_label=2131755140;
    public static int abc_prepend_shortcut_label=2131755141;
    public static int abc_search_hint=2131755142;
    public static int abc_searchview_description_clear=2131755143;
    public static int abc_searchview_description_query=2131755144;
    public static int abc_searchview_description_search=2131755145;
    public static int abc_searchview_description_submit=2131755146;
    public static int abc_searchview_description_voice=2131755147;
    public static int abc_shareactionprovider_share_with=2131755148;
    public static int abc_shareactionprovider_share_with_application=2131755149;
    public static int abc_toolbar_collapse_description=2131755150;
    public static int add=2131755151;
    /**
     * Here the run breaks: add is 2131755151 but app_name is 2131755231, a step of 80. Values
     * can't be computed from a name's position, so read each field by name.
     */
    public static int app_name=2131755231;
    public static int appbar_scrolling_view_behavior=2131755250;
    public static int back=2131755257;
    /**
     * Another jump: back is 2131755257 and bottom_sheet_behavior is 2131756739.
     */
    public static int bottom_sheet_behavior=2131756739;
    public static int bottomsheet_action_expand_halfway=2131756740;
    public static int button_login=2131756749;
    public static int button_ok=2131756751;
    public static int cancel=2131756774;
    public static int character_counter_content_description=2131756808;
    public static int character_counter_overflowed_content_description=2131756809;
    public static int character_counter_pattern=2131756810;
    public static int chip_text=2131756812;
    public static int clear=2131756845;
    public static int clear_text_end_icon_content_description=2131756848;
    public static int close=2131756849;
    public static int confirm=2131756874;
    public static int cpb_default_rotation_speed=2131756885;
    public static int cpb_default_sweep_speed=2131756886;
    public static int delete=2131756899;
    public static int dialog_width_scale=2131756901;
    public static int error_icon_content_description=2131756931;
    public static int exit=2131756935;
    public static int exposed_dropdown_menu_content_description=2131756948;
    /**
     * The 26 names starting fa_ hold consecutive values, 2131756949 through 2131756974, and fab_
     * continues the run at 2131756975 and 2131756976. fa_credit_card and its numbered variants 1,
     * 2 and 3 are four separate fields with four separate values.
     */
    public static int fa_bell=2131756949;
    public static int fa_cash=2131756950;
    public static int fa_category=2131756951;
    public static int fa_chevron_down=2131756952;
    public static int fa_chevron_up=2131756953;
    public static int fa_credit_card=2131756954;
    public static int fa_credit_card1=2131756955;
    public static int fa_credit_card2=2131756956;
    public static int fa_credit_card3=2131756957;
    public static int fa_edit=2131756958;
    public static int fa_instagram=2131756959;
    public static int fa_list_alt=2131756960;
    public static int fa_minus_sign=2131756961;
    public static int fa_ok=2131756962;
    public static int fa_order=2131756963;
    public static int fa_pencil=2131756964;
    public static int fa_plus=2131756965;
    public static int fa_plus_sign=2131756966;
    public static int fa_remove=2131756967;
    public static int fa_search=2131756968;
    public static int fa_star=2131756969;
    public static int fa_star_empty=2131756970;
    public static int fa_thumbs_up=2131756971;
    public static int fa_time=2131756972;
    public static int fa_weixin=2131756973;
    public static int fa_zhifubao=2131756974;
    public static int fab_transformation_scrim_behavior=2131756975;
    public static int fab_transformation_sheet_behavior=2131756976;
    /**
     * font_fa sits at 2131757008, well past the fa_ run, because ordering follows the full name
     * rather than the fa prefix.
     */
    public static int font_fa=2131757008;
    public static int hide_bottom_view_on_scroll_behavior=2131757024;
    public static int icon_content_description=2131757070;
    public static int item_view_role_description=2131757100;
    /**
     * The 15 names starting material_ run consecutively from 2131757108 to 2131757122.
     */
    public static int material_clock_display_divider=2131757108;
    public static int material_clock_toggle_content_description=2131757109;
    public static int material_hour_selection=2131757110;
    public static int material_hour_suffix=2131757111;
    public static int material_minute_selection=2131757112;
    public static int material_minute_suffix=2131757113;
    public static int material_slider_range_end=2131757114;
    public static int material_slider_range_start=2131757115;
    public static int material_timepicker_am=2131757116;
    public static int material_timepicker_clock_mode_description=2131757117;
    public static int material_timepicker_hour=2131757118;
    public static int material_timepicker_minute=2131757119;
    public static int material_timepicker_pm=2131757120;
    public static int material_timepicker_select_time=2131757121;
    public static int material_timepicker_text_input_mode_description=2131757122;
    /**
     * The msg_ names are not consecutive. msg_auth_error is 2131757136 and
     * msg_camera_framework_bug is 2131757138, so no field holds 2131757137. Likewise, no field
     * holds 2131757141 to 2131757143, between msg_capture_tip and msg_default_status.
     */
    public static int msg_auth_error=2131757136;
    public static int msg_camera_framework_bug=2131757138;
    public static int msg_camera_permission_denied=2131757139;
    public static int msg_capture_tip=2131757140;
    public static int msg_default_status=2131757144;
    public static int msg_login_tip=2131757153;
    public static int msg_login_tip_without_username=2131757154;
    public static int msg_no_network_on_capture=2131757155;
    public static int msg_no_token=2131757156;
    public static int msg_offline=2131757157;
    public static int msg_qr_decoded=2131757158;
    public static int msg_uuid_expired=2131757171;
    public static int msg_verified=2131757172;
    public static int msg_verify_error=2131757173;
    public static int msg_verifying=2131757174;
    /**
     * The 35 names starting mtrl_ run consecutively from 2131757175 to 2131757209.
     */
    public static int mtrl_badge_numberless_content_description=2131757175;
    public static int mtrl_chip_close_icon_content_description=2131757176;
    public static int mtrl_exceed_max_badge_number_content_description=2131757177;
    public static int mtrl_exceed_max_badge_number_suffix=2131757178;
    public static int mtrl_picker_a11y_next_month=2131757179;
    public static int mtrl_picker_a11y_prev_month=2131757180;
    public static int mtrl_picker_announce_current_selection=2131757181;
    public static int mtrl_picker_cancel=2131757182;
    public static int mtrl_picker_confirm=2131757183;
    public static int mtrl_picker_date_header_selected=2131757184;
    public static int mtrl_picker_date_header_title=2131757185;
    public static int mtrl_picker_date_header_unselected=2131757186;
    public static int mtrl_picker_day_of_week_column_header=2131757187;
    public static int mtrl_picker_invalid_format=2131757188;
    public static int mtrl_picker_invalid_format_example=2131757189;
    public static int mtrl_picker_invalid_format_use=2131757190;
    public static int mtrl_picker_invalid_range=2131757191;
    public static int mtrl_picker_navigate_to_year_description=2131757192;
    public static int mtrl_picker_out_of_range=2131757193;
    public static int mtrl_picker_range_header_only_end_selected=2131757194;
    public static int mtrl_picker_range_header_only_start_selected=2131757195;
    public static int mtrl_picker_range_header_selected=2131757196;
    public static int mtrl_picker_range_header_title=2131757197;
    public static int mtrl_picker_range_header_unselected=2131757198;
    public static int mtrl_picker_save=2131757199;
    public static int mtrl_picker_text_input_date_hint=2131757200;
    public static int mtrl_picker_text_input_date_range_end_hint=2131757201;
    public static int mtrl_picker_text_input_date_range_start_hint=2131757202;
    public static int mtrl_picker_text_input_day_abbr=2131757203;
    public static int mtrl_picker_text_input_month_abbr=2131757204;
    public static int mtrl_picker_text_input_year_abbr=2131757205;
    public static int mtrl_picker_toggle_to_calendar_input_mode=2131757206;
    public static int mtrl_picker_toggle_to_day_selection=2131757207;
    public static int mtrl_picker_toggle_to_text_input_mode=2131757208;
    public static int mtrl_picker_toggle_to_year_selection=2131757209;
    public static int no=2131757276;
    public static int ok=2131757290;
    public static int password_toggle_content_description=2131757293;
    /**
     * The four path_password_ names hold 2131757294 through 2131757297, and pause continues at
     * 2131757298.
     */
    public static int path_password_eye=2131757294;
    public static int path_password_eye_mask_strike_through=2131757295;
    public static int path_password_eye_mask_visible=2131757296;
    public static int path_password_strike_through=2131757297;
    public static int pause=2131757298;
    public static int retry=2131757418;
    public static int save=2131757424;
    public static int search_menu_title=2131757432;
    public static int set=2131757444;
    public static int spb_default_speed=2131757464;
    public static int start=2131757477;
    public static int status_bar_notification_info_overflow=2131757488;
    public static int stop=2131757489;
    public static int submit=2131757493;
    public static int text_account_selection=2131757521;
    public static int text_auth=2131757522;
    public static int text_scan=2131757523;
    public static int wdp=2131757603;
    /**
     * The six yd_tip_ names hold 2131757634 through 2131757639, right before yes.
     */
    public static int yd_tip_close=2131757634;
    public static int yd_tip_init_timeout=2131757635;
    public static int yd_tip_load_failed=2131757636;
    public static int yd_tip_loading=2131757637;
    public static int yd_tip_no_network=2131757638;
    public static int yd_tip_validate_timeout=2131757639;
    /**
     * Last by name and largest by value, at 2131757640.
     */
    public static int yes=2131757640;
}
