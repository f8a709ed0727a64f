/*
 * Mirrors entries of the app.R string table as static int fields in this package, so code here can
 * name a string id through AppStrings instead of importing app.R. Each field copies one id when
 * the class is initialized, and each field name matches the R.string name on its right. The values
 * are resource ids, not text: turning one into a string needs Android Resources or a Context, for
 * example context.getString(AppStrings.app_name). No method or shared state ties the fields
 * together, so each line stands alone.
 */
package com.netease.cloudmusic.reactnative;

import app.R;

/**
 * The class holds only fields, and final stops subclassing, yet it keeps the implicit public
 * constructor. Instances can still be created, though they carry no state because every member is
 * static.
 */
public final class AppStrings {
    /**
     * No field is final, so none is a compile-time constant: they cannot serve as switch case
     * labels or annotation values, and any code may assign a new int that every later reader then
     * sees. Each gets its value in textual order during class initialization, but each right side
     * reads only R.string, so reordering these lines changes nothing.
     */
    public static int exposed_dropdown_menu_content_description = R.string.exposed_dropdown_menu_content_description;
    /**
     * Removing or renaming a string resource drops its R.string field, and the matching line here
     * then stops compiling. Delete or rename both together, and keep the left name equal to the
     * right one so a reader can map each field to its resource.
     */
    public static int fab_transformation_scrim_behavior = R.string.fab_transformation_scrim_behavior;
    public static int fab_transformation_sheet_behavior = R.string.fab_transformation_sheet_behavior;
    public static int hide_fab = R.string.hide_fab;
    public static int hide_menu = R.string.hide_menu;
    public static int icon_content_description = R.string.icon_content_description;
    public static int item_view_role_description = R.string.item_view_role_description;
    public static int appbar_scrolling_view_behavior = R.string.appbar_scrolling_view_behavior;
    public static int state_expanded_description = R.string.state_expanded_description;
    public static int state_collapsed_description = R.string.state_collapsed_description;
    public static int search_menu_title = R.string.search_menu_title;
    /**
     * Resource ids are assigned when the app is built and may differ between builds. Resolve these
     * ints at run time, and do not save them to storage or send them elsewhere as lasting keys.
     */
    public static int material_slider_range_start = R.string.material_slider_range_start;
    public static int material_slider_range_end = R.string.material_slider_range_end;
    public static int bottom_sheet_behavior = R.string.bottom_sheet_behavior;
    public static int character_counter_content_description = R.string.character_counter_content_description;
    public static int character_counter_overflowed_content_description = R.string.character_counter_overflowed_content_description;
    public static int character_counter_pattern = R.string.character_counter_pattern;
    public static int chip_text = R.string.chip_text;
    public static int clear_text_end_icon_content_description = R.string.clear_text_end_icon_content_description;
    public static int error_icon_content_description = R.string.error_icon_content_description;
    public static int hide_bottom_view_on_scroll_behavior = R.string.hide_bottom_view_on_scroll_behavior;
    /**
     * Reading any one field makes AppStrings initialize first, which runs all of these assignments
     * at once. Each is a plain static read of R.string, so this step adds no failure of its own
     * beyond whatever R.string's own initialization does.
     */
    public static int mtrl_badge_numberless_content_description = R.string.mtrl_badge_numberless_content_description;
    public static int mtrl_chip_close_icon_content_description = R.string.mtrl_chip_close_icon_content_description;
    public static int mtrl_exceed_max_badge_number_content_description = R.string.mtrl_exceed_max_badge_number_content_description;
    public static int mtrl_exceed_max_badge_number_suffix = R.string.mtrl_exceed_max_badge_number_suffix;
    /**
     * Grouping by prefix, as in the mtrl_picker_ block below, is only textual. A field's position
     * here says nothing about its value, and neighbouring lines need not hold consecutive ids, so
     * no arithmetic on these ints is meaningful.
     */
    public static int mtrl_picker_a11y_next_month = R.string.mtrl_picker_a11y_next_month;
    public static int mtrl_picker_a11y_prev_month = R.string.mtrl_picker_a11y_prev_month;
    public static int mtrl_picker_announce_current_selection = R.string.mtrl_picker_announce_current_selection;
    public static int mtrl_picker_cancel = R.string.mtrl_picker_cancel;
    public static int mtrl_picker_confirm = R.string.mtrl_picker_confirm;
    public static int mtrl_picker_date_header_selected = R.string.mtrl_picker_date_header_selected;
    public static int mtrl_picker_date_header_title = R.string.mtrl_picker_date_header_title;
    public static int mtrl_picker_date_header_unselected = R.string.mtrl_picker_date_header_unselected;
    public static int mtrl_picker_day_of_week_column_header = R.string.mtrl_picker_day_of_week_column_header;
    public static int mtrl_picker_invalid_format = R.string.mtrl_picker_invalid_format;
    public static int mtrl_picker_invalid_format_example = R.string.mtrl_picker_invalid_format_example;
    public static int mtrl_picker_invalid_format_use = R.string.mtrl_picker_invalid_format_use;
    public static int mtrl_picker_invalid_range = R.string.mtrl_picker_invalid_range;
    public static int mtrl_picker_navigate_to_year_description = R.string.mtrl_picker_navigate_to_year_description;
    public static int mtrl_picker_out_of_range = R.string.mtrl_picker_out_of_range;
    public static int mtrl_picker_range_header_only_end_selected = R.string.mtrl_picker_range_header_only_end_selected;
    public static int mtrl_picker_range_header_only_start_selected = R.string.mtrl_picker_range_header_only_start_selected;
    public static int mtrl_picker_range_header_selected = R.string.mtrl_picker_range_header_selected;
    public static int mtrl_picker_range_header_title = R.string.mtrl_picker_range_header_title;
    public static int mtrl_picker_range_header_unselected = R.string.mtrl_picker_range_header_unselected;
    public static int mtrl_picker_save = R.string.mtrl_picker_save;
    public static int mtrl_picker_text_input_date_hint = R.string.mtrl_picker_text_input_date_hint;
    public static int mtrl_picker_text_input_date_range_end_hint = R.string.mtrl_picker_text_input_date_range_end_hint;
    public static int mtrl_picker_text_input_date_range_start_hint = R.string.mtrl_picker_text_input_date_range_start_hint;
    public static int mtrl_picker_text_input_day_abbr = R.string.mtrl_picker_text_input_day_abbr;
    public static int mtrl_picker_text_input_month_abbr = R.string.mtrl_picker_text_input_month_abbr;
    public static int mtrl_picker_text_input_year_abbr = R.string.mtrl_picker_text_input_year_abbr;
    public static int mtrl_picker_toggle_to_calendar_input_mode = R.string.mtrl_picker_toggle_to_calendar_input_mode;
    public static int mtrl_picker_toggle_to_day_selection = R.string.mtrl_picker_toggle_to_day_selection;
    public static int mtrl_picker_toggle_to_text_input_mode = R.string.mtrl_picker_toggle_to_text_input_mode;
    public static int mtrl_picker_toggle_to_year_selection = R.string.mtrl_picker_toggle_to_year_selection;
    public static int password_toggle_content_description = R.string.password_toggle_content_description;
    /**
     * The four path_password_ entries are plain R.string ids like the rest, and nothing here
     * checks what kind of text each resource holds.
     */
    public static int path_password_eye = R.string.path_password_eye;
    public static int path_password_eye_mask_strike_through = R.string.path_password_eye_mask_strike_through;
    public static int path_password_eye_mask_visible = R.string.path_password_eye_mask_visible;
    public static int path_password_strike_through = R.string.path_password_strike_through;
    public static int state_unselected_description = R.string.state_unselected_description;
    public static int timer_description = R.string.timer_description;
    /**
     * Both AppStrings.x and R.string.x give the same int once the class is loaded, so code may use
     * either. If an AppStrings field is reassigned, the two start to differ and code that mixes
     * them will disagree.
     */
    public static int abc_action_bar_home_description = R.string.abc_action_bar_home_description;
    public static int abc_action_bar_up_description = R.string.abc_action_bar_up_description;
    public static int abc_action_menu_overflow_description = R.string.abc_action_menu_overflow_description;
    public static int abc_action_mode_done = R.string.abc_action_mode_done;
    public static int abc_activity_chooser_view_see_all = R.string.abc_activity_chooser_view_see_all;
    public static int abc_activitychooserview_choose_application = R.string.abc_activitychooserview_choose_application;
    public static int abc_capital_off = R.string.abc_capital_off;
    public static int abc_capital_on = R.string.abc_capital_on;
    public static int abc_menu_alt_shortcut_label = R.string.abc_menu_alt_shortcut_label;
    public static int abc_menu_ctrl_shortcut_label = R.string.abc_menu_ctrl_shortcut_label;
    public static int abc_menu_delete_shortcut_label = R.string.abc_menu_delete_shortcut_label;
    public static int abc_menu_enter_shortcut_label = R.string.abc_menu_enter_shortcut_label;
    public static int abc_menu_function_shortcut_label = R.string.abc_menu_function_shortcut_label;
    public static int abc_menu_meta_shortcut_label = R.string.abc_menu_meta_shortcut_label;
    public static int abc_menu_shift_shortcut_label = R.string.abc_menu_shift_shortcut_label;
    public static int abc_menu_space_shortcut_label = R.string.abc_menu_space_shortcut_label;
    public static int abc_menu_sym_shortcut_label = R.string.abc_menu_sym_shortcut_label;
    public static int abc_prepend_shortcut_label = R.string.abc_prepend_shortcut_label;
    public static int abc_search_hint = R.string.abc_search_hint;
    public static int abc_searchview_description_clear = R.string.abc_searchview_description_clear;
    public static int abc_searchview_description_query = R.string.abc_searchview_description_query;
    public static int abc_searchview_description_search = R.string.abc_searchview_description_search;
    public static int abc_searchview_description_submit = R.string.abc_searchview_description_submit;
    public static int abc_searchview_description_voice = R.string.abc_searchview_description_voice;
    public static int abc_shareactionprovider_share_with = R.string.abc_shareactionprovider_share_with;
    public static int abc_shareactionprovider_share_with_application = R.string.abc_shareactionprovider_share_with_application;
    public static int abc_toolbar_collapse_description = R.string.abc_toolbar_collapse_description;
    /**
     * A wrong id surfaces only at lookup time, not here: Resources.getString throws
     * Resources.NotFoundException when the id has no resource, for example if a field was
     * reassigned to an arbitrary int.
     */
    public static int alert_description = R.string.alert_description;
    /**
     * Resolve these with a Context of this app, since ids from app.R mean nothing to another
     * package's Resources.
     */
    public static int app_name = R.string.app_name;
    public static int combobox_description = R.string.combobox_description;
    public static int header_description = R.string.header_description;
    public static int image_description = R.string.image_description;
    public static int imagebutton_description = R.string.imagebutton_description;
    public static int link_description = R.string.link_description;
    public static int menu_description = R.string.menu_description;
    public static int menubar_description = R.string.menubar_description;
    public static int menuitem_description = R.string.menuitem_description;
    public static int progressbar_description = R.string.progressbar_description;
    public static int radiogroup_description = R.string.radiogroup_description;
    public static int scrollbar_description = R.string.scrollbar_description;
    public static int spinbutton_description = R.string.spinbutton_description;
    public static int state_busy_description = R.string.state_busy_description;
    public static int state_mixed_description = R.string.state_mixed_description;
    public static int state_off_description = R.string.state_off_description;
    public static int state_on_description = R.string.state_on_description;
    public static int status_bar_notification_info_overflow = R.string.status_bar_notification_info_overflow;
    public static int summary_description = R.string.summary_description;
    public static int tablist_description = R.string.tablist_description;
    public static int toolbar_description = R.string.toolbar_description;
    /**
     * Several catalyst_ entries come in pairs, such as catalyst_debug with catalyst_debug_stop, or
     * catalyst_perf_monitor with catalyst_perf_monitor_stop. Each half of a pair is a separate id,
     * so a label that flips between two states must pick one field per state.
     */
    public static int catalyst_change_bundle_location = R.string.catalyst_change_bundle_location;
    public static int catalyst_copy_button = R.string.catalyst_copy_button;
    public static int catalyst_debug = R.string.catalyst_debug;
    public static int catalyst_debug_chrome = R.string.catalyst_debug_chrome;
    public static int catalyst_debug_chrome_stop = R.string.catalyst_debug_chrome_stop;
    public static int catalyst_debug_connecting = R.string.catalyst_debug_connecting;
    public static int catalyst_debug_error = R.string.catalyst_debug_error;
    public static int catalyst_debug_open = R.string.catalyst_debug_open;
    public static int catalyst_debug_stop = R.string.catalyst_debug_stop;
    public static int catalyst_devtools_open = R.string.catalyst_devtools_open;
    public static int catalyst_dismiss_button = R.string.catalyst_dismiss_button;
    public static int catalyst_heap_capture = R.string.catalyst_heap_capture;
    public static int catalyst_hot_reloading = R.string.catalyst_hot_reloading;
    public static int catalyst_hot_reloading_auto_disable = R.string.catalyst_hot_reloading_auto_disable;
    public static int catalyst_hot_reloading_auto_enable = R.string.catalyst_hot_reloading_auto_enable;
    public static int catalyst_hot_reloading_stop = R.string.catalyst_hot_reloading_stop;
    public static int catalyst_inspector = R.string.catalyst_inspector;
    public static int catalyst_inspector_stop = R.string.catalyst_inspector_stop;
    public static int catalyst_loading_from_url = R.string.catalyst_loading_from_url;
    public static int catalyst_open_flipper_error = R.string.catalyst_open_flipper_error;
    public static int catalyst_perf_monitor = R.string.catalyst_perf_monitor;
    public static int catalyst_perf_monitor_stop = R.string.catalyst_perf_monitor_stop;
    public static int catalyst_reload = R.string.catalyst_reload;
    public static int catalyst_reload_button = R.string.catalyst_reload_button;
    public static int catalyst_reload_error = R.string.catalyst_reload_error;
    public static int catalyst_report_button = R.string.catalyst_report_button;
    public static int catalyst_sample_profiler_disable = R.string.catalyst_sample_profiler_disable;
    public static int catalyst_sample_profiler_enable = R.string.catalyst_sample_profiler_enable;
    public static int catalyst_settings = R.string.catalyst_settings;
    public static int catalyst_settings_title = R.string.catalyst_settings_title;
    public static int md_back_label = R.string.md_back_label;
    public static int md_cancel_label = R.string.md_cancel_label;
    public static int md_done_label = R.string.md_done_label;
    /**
     * Every field is public, static and not volatile, so a write from any thread changes the value
     * for all code, with no ordering guarantee for readers on other threads.
     */
    public static int rn_debug_cancel = R.string.rn_debug_cancel;
    public static int rn_debug_des = R.string.rn_debug_des;
    public static int rn_host_info = R.string.rn_host_info;
    public static int rn_tab_description = R.string.rn_tab_description;
    /**
     * The entries from disable_debug to clear_success are unrelated ids like the others. A new
     * string needs both the resource and a new line here before AppStrings can name it.
     */
    public static int disable_debug = R.string.disable_debug;
    public static int enable_bundle_cache = R.string.enable_bundle_cache;
    public static int enable_debug_success = R.string.enable_debug_success;
    public static int enable_lcp = R.string.enable_lcp;
    public static int enable_rn = R.string.enable_rn;
    public static int enable_rn_debug_title = R.string.enable_rn_debug_title;
    public static int enable_success = R.string.enable_success;
    public static int show_bundle_version = R.string.show_bundle_version;
    public static int clear_cache = R.string.clear_cache;
    public static int clear_success = R.string.clear_success;
}
