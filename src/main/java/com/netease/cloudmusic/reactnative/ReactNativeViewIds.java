/*
 * Holds named int identifiers as public static fields, read by name wherever such an id is needed.
 * The class has no methods and no logic. The fields are listed in ASCII order of their names, so
 * uppercase letters sort before underscores and underscores before lowercase letters. Their values
 * strictly increase down that order, so no two fields share a value, and sorting the values gives
 * back the declaration order. None of the fields is final, so any code can reassign one at
 * runtime, and later reads then return the new value instead of the one written here.
 */
package com.netease.cloudmusic.reactnative;

/**
 * No constructor is declared, so Java supplies a public no-argument constructor; an instance
 * carries no state, because every member is static. The fields are not constant variables because
 * they lack final. They therefore cannot serve as switch case labels or annotation values, and
 * other classes do not get them inlined at compile time, so each read fetches the current value
 * from this class, and the first read triggers class initialization. There is no volatile or
 * locking here, so a write made on one thread has no happens-before edge to reads on another
 * thread unless callers synchronize themselves.
 */
public final class ReactNativeViewIds {
    /**
     * Uppercase names sort ahead of every lowercase name, so these four corner fields come first
     * and hold the smallest values, 2131296260 through 2131296291. BOTTOM_END is therefore nowhere
     * near the lowercase bottom field, which holds 2131296876, in either position or value.
     */
    public static int BOTTOM_END = 2131296260;
    public static int BOTTOM_START = 2131296261;
    public static int TOP_END = 2131296290;
    public static int TOP_START = 2131296291;
    public static int accessibility_action_clickable_span = 2131296296;
    public static int accessibility_actions = 2131296297;
    public static int accessibility_collection = 2131296298;
    public static int accessibility_collection_item = 2131296299;
    /**
     * The numbered custom actions are sorted as strings, not as numbers: _0 and _1 are followed by
     * _10 through _19, and only then by _2. Deriving an id as _0 plus n fails: 2131296300 plus 2
     * gives 2131296302, which is the value of _10, not of _2.
     */
    public static int accessibility_custom_action_0 = 2131296300;
    public static int accessibility_custom_action_1 = 2131296301;
    public static int accessibility_custom_action_10 = 2131296302;
    public static int accessibility_custom_action_11 = 2131296303;
    public static int accessibility_custom_action_12 = 2131296304;
    public static int accessibility_custom_action_13 = 2131296305;
    public static int accessibility_custom_action_14 = 2131296306;
    public static int accessibility_custom_action_15 = 2131296307;
    public static int accessibility_custom_action_16 = 2131296308;
    public static int accessibility_custom_action_17 = 2131296309;
    public static int accessibility_custom_action_18 = 2131296310;
    public static int accessibility_custom_action_19 = 2131296311;
    /**
     * _2 holds 2131296312, one more than _19 at 2131296311. This confirms that numeric order of
     * the suffix does not match value order anywhere past _1.
     */
    public static int accessibility_custom_action_2 = 2131296312;
    public static int accessibility_custom_action_20 = 2131296313;
    public static int accessibility_custom_action_21 = 2131296314;
    public static int accessibility_custom_action_22 = 2131296315;
    public static int accessibility_custom_action_23 = 2131296316;
    public static int accessibility_custom_action_24 = 2131296317;
    public static int accessibility_custom_action_25 = 2131296318;
    public static int accessibility_custom_action_26 = 2131296319;
    public static int accessibility_custom_action_27 = 2131296320;
    public static int accessibility_custom_action_28 = 2131296321;
    public static int accessibility_custom_action_29 = 2131296322;
    public static int accessibility_custom_action_3 = 2131296323;
    public static int accessibility_custom_action_30 = 2131296324;
    public static int accessibility_custom_action_31 = 2131296325;
    public static int accessibility_custom_action_4 = 2131296326;
    public static int accessibility_custom_action_5 = 2131296327;
    public static int accessibility_custom_action_6 = 2131296328;
    public static int accessibility_custom_action_7 = 2131296329;
    public static int accessibility_custom_action_8 = 2131296330;
    public static int accessibility_custom_action_9 = 2131296331;
    public static int accessibility_hint = 2131296332;
    public static int accessibility_label = 2131296333;
    public static int accessibility_links = 2131296334;
    public static int accessibility_role = 2131296336;
    public static int accessibility_state = 2131296337;
    public static int accessibility_value = 2131296338;
    /**
     * Values in the action bar group are not consecutive. action_bar is 2131296355,
     * action_bar_activity_content is 2131296356, and then action_bar_container jumps to
     * 2131296359. So one field cannot be reached from another by a fixed offset.
     */
    public static int action_bar = 2131296355;
    public static int action_bar_activity_content = 2131296356;
    public static int action_bar_container = 2131296359;
    public static int action_bar_root = 2131296368;
    public static int action_bar_spinner = 2131296370;
    public static int action_bar_subtitle = 2131296371;
    public static int action_bar_title = 2131296372;
    public static int action_container = 2131296375;
    public static int action_context_bar = 2131296376;
    public static int action_divider = 2131296377;
    public static int action_image = 2131296383;
    public static int action_menu_divider = 2131296388;
    public static int action_menu_presenter = 2131296389;
    public static int action_mode_bar = 2131296390;
    public static int action_mode_bar_stub = 2131296391;
    public static int action_mode_close_button = 2131296392;
    public static int action_text = 2131296400;
    public static int actions = 2131296407;
    public static int activity_chooser_view_content = 2131296420;
    public static int add = 2131296426;
    public static int alertTitle = 2131296492;
    public static int async = 2131296534;
    public static int auto = 2131296571;
    public static int automatic = 2131296575;
    public static int backup_bundle_view = 2131296599;
    public static int blocking = 2131296862;
    public static int bottom = 2131296876;
    public static int buttonDefaultNegative = 2131296990;
    public static int buttonDefaultNeutral = 2131296991;
    public static int buttonDefaultPositive = 2131296992;
    public static int buttonPanel = 2131296993;
    public static int cancel_button = 2131297004;
    public static int catalyst_redbox_title = 2131297057;
    public static int center = 2131297062;
    public static int centerCrop = 2131297066;
    public static int centerInside = 2131297067;
    public static int checkBoxContainer = 2131297105;
    /**
     * checkBoxContainer, at 2131297105, comes before checkbox, at 2131297113, because capital B
     * sorts before lowercase b. Names that differ only in letter case are separate fields with
     * different values.
     */
    public static int checkbox = 2131297113;
    public static int checked = 2131297114;
    /**
     * chip, chip1, chip2, chip3 and chip_group hold the consecutive values 2131297116 through
     * 2131297120. Here chip plus n equals chipN for n from 1 to 3, but only while none of these
     * fields has been reassigned.
     */
    public static int chip = 2131297116;
    public static int chip1 = 2131297117;
    public static int chip2 = 2131297118;
    public static int chip3 = 2131297119;
    public static int chip_group = 2131297120;
    public static int chronometer = 2131297121;
    public static int clear_text = 2131297147;
    public static int confirm_button = 2131297309;
    public static int container = 2131297317;
    public static int content = 2131297325;
    public static int contentContainer = 2131297327;
    public static int contentListView = 2131297331;
    public static int contentListViewFrame = 2131297332;
    public static int contentPanel = 2131297334;
    public static int contentScrollView = 2131297335;
    public static int control = 2131297359;
    public static int coordinator = 2131297360;
    public static int custom = 2131297436;
    public static int customPanel = 2131297437;
    public static int customViewFrame = 2131297438;
    public static int cut = 2131297442;
    public static int date_picker_actions = 2131297448;
    public static int debug_info_view = 2131297470;
    public static int decor_content_parent = 2131297476;
    public static int default_activity_button = 2131297479;
    public static int design_bottom_sheet = 2131297506;
    public static int design_menu_item_action_area = 2131297507;
    public static int design_menu_item_action_area_stub = 2131297508;
    public static int design_menu_item_text = 2131297509;
    public static int design_navigation_view = 2131297510;
    public static int dialog_button = 2131297534;
    public static int dropdown_background = 2131297685;
    public static int dropdown_icon = 2131297686;
    public static int dropdown_menu = 2131297687;
    public static int edit_query = 2131297708;
    public static int end = 2131297784;
    public static int expand_activities_button = 2131297852;
    public static int expanded_menu = 2131297858;
    public static int fab = 2131297874;
    public static int fade = 2131297875;
    public static int fill = 2131297928;
    public static int filled = 2131297931;
    public static int fitBottomStart = 2131297939;
    public static int fitCenter = 2131297940;
    public static int fitEnd = 2131297941;
    public static int fitStart = 2131297942;
    public static int fitXY = 2131297944;
    public static int fixed = 2131297946;
    public static int floating = 2131297961;
    public static int focusCrop = 2131297966;
    public static int forever = 2131297996;
    public static int fps_text = 2131297999;
    public static int fragment_container_view_tag = 2131298002;
    public static int ghost_view = 2131298051;
    public static int ghost_view_holder = 2131298052;
    public static int gone = 2131298095;
    public static int group_divider = 2131298148;
    public static int hardware = 2131298184;
    public static int home = 2131298281;
    public static int icon = 2131298309;
    public static int icon_group = 2131298312;
    public static int image = 2131298330;
    public static int info = 2131298413;
    public static int italic = 2131298460;
    public static int item_touch_helper_previous_elevation = 2131298509;
    public static int label = 2131298635;
    public static int labeled = 2131298658;
    public static int labelled_by = 2131298659;
    public static int largeLabel = 2131298662;
    public static int left = 2131298690;
    public static int line1 = 2131298710;
    public static int line3 = 2131298711;
    public static int listMode = 2131298729;
    public static int list_item = 2131298742;
    public static int lottie_layer_name = 2131298820;
    public static int masked = 2131298873;
    public static int md_dialog_cm_close_btn = 2131298896;
    public static int menuCover = 2131298931;
    public static int menuHintRight = 2131298932;
    public static int menuIcon = 2131298933;
    public static int menuSelectedIcon = 2131298934;
    public static int menuTitle = 2131298935;
    public static int message = 2131298946;
    public static int minMax = 2131299000;
    public static int mini = 2131299002;
    public static int month_grid = 2131299015;
    public static int month_navigation_bar = 2131299017;
    public static int month_navigation_fragment_toggle = 2131299018;
    public static int month_navigation_next = 2131299019;
    public static int month_navigation_previous = 2131299020;
    public static int month_title = 2131299022;
    /**
     * From mtrl_calendar_day_selector_frame down to mtrl_picker_title_text, the 21 fields hold the
     * unbroken run 2131299055 through 2131299075. A range test against the two ends matches
     * exactly these fields as long as their values stay as written.
     */
    public static int mtrl_calendar_day_selector_frame = 2131299055;
    public static int mtrl_calendar_days_of_week = 2131299056;
    public static int mtrl_calendar_frame = 2131299057;
    public static int mtrl_calendar_main_pane = 2131299058;
    public static int mtrl_calendar_months = 2131299059;
    public static int mtrl_calendar_selection_frame = 2131299060;
    public static int mtrl_calendar_text_input_frame = 2131299061;
    public static int mtrl_calendar_year_selector_frame = 2131299062;
    public static int mtrl_card_checked_layer_id = 2131299063;
    public static int mtrl_child_content_container = 2131299064;
    public static int mtrl_internal_children_alpha_tag = 2131299065;
    public static int mtrl_motion_snapshot_view = 2131299066;
    public static int mtrl_picker_fullscreen = 2131299067;
    public static int mtrl_picker_header = 2131299068;
    public static int mtrl_picker_header_selection_text = 2131299069;
    public static int mtrl_picker_header_title_and_selection = 2131299070;
    public static int mtrl_picker_header_toggle = 2131299071;
    public static int mtrl_picker_text_input_date = 2131299072;
    public static int mtrl_picker_text_input_range_end = 2131299073;
    public static int mtrl_picker_text_input_range_start = 2131299074;
    public static int mtrl_picker_title_text = 2131299075;
    public static int multiply = 2131299079;
    public static int navigation_header_container = 2131299119;
    public static int none = 2131299187;
    public static int normal = 2131299189;
    public static int notification_background = 2131299210;
    public static int notification_main_column = 2131299212;
    public static int notification_main_column_container = 2131299213;
    public static int off = 2131299266;
    public static int on = 2131299268;
    public static int outline = 2131299295;
    public static int parallax = 2131299328;
    public static int parentPanel = 2131299330;
    public static int parent_matrix = 2131299332;
    public static int password_toggle = 2131299334;
    public static int pin = 2131299388;
    /**
     * Each pointer event name is directly followed by its _capture variant, and the six values run
     * without a break from 2131299425 to 2131299430. So each capture field equals its base plus
     * one: for example, pointer_enter at 2131299425 plus 1 gives pointer_enter_capture at
     * 2131299426.
     */
    public static int pointer_enter = 2131299425;
    public static int pointer_enter_capture = 2131299426;
    public static int pointer_leave = 2131299427;
    public static int pointer_leave_capture = 2131299428;
    public static int pointer_move = 2131299429;
    public static int pointer_move_capture = 2131299430;
    public static int pre_api_view = 2131299463;
    public static int pre_bundle_view = 2131299464;
    public static int progress_circular = 2131299512;
    public static int progress_horizontal = 2131299516;
    public static int radio = 2131299654;
    public static int react_test_id = 2131299705;
    public static int restart = 2131299871;
    public static int reverse = 2131299885;
    public static int right = 2131299900;
    public static int right_icon = 2131299922;
    public static int right_side = 2131299925;
    /**
     * The rn_ fields hold the nine consecutive values 2131299934 through 2131299942. root, at
     * 2131299944, follows them because n sorts before o.
     */
    public static int rn_frame_file = 2131299934;
    public static int rn_frame_method = 2131299935;
    public static int rn_redbox_dismiss_button = 2131299936;
    public static int rn_redbox_line_separator = 2131299937;
    public static int rn_redbox_loading_indicator = 2131299938;
    public static int rn_redbox_reload_button = 2131299939;
    public static int rn_redbox_report_button = 2131299940;
    public static int rn_redbox_report_label = 2131299941;
    public static int rn_redbox_stack = 2131299942;
    public static int root = 2131299944;
    public static int rounded = 2131299953;
    public static int row_index_key = 2131299957;
    public static int save_non_transition_alpha = 2131299983;
    public static int save_overlay_view = 2131299992;
    public static int scale = 2131299994;
    public static int screen = 2131300057;
    public static int scrollIndicatorDown = 2131300059;
    public static int scrollIndicatorUp = 2131300060;
    public static int scrollView = 2131300062;
    public static int scrollable = 2131300065;
    public static int search_badge = 2131300083;
    public static int search_bar = 2131300084;
    public static int search_button = 2131300086;
    public static int search_close_btn = 2131300089;
    public static int search_edit_frame = 2131300093;
    public static int search_go_btn = 2131300101;
    public static int search_mag_icon = 2131300116;
    public static int search_plate = 2131300118;
    public static int search_src_text = 2131300152;
    public static int search_voice_btn = 2131300159;
    /**
     * select_dialog_listview precedes selected because the underscore sorts below lowercase e. Its
     * value, 2131300190, is correspondingly lower than selected at 2131300218.
     */
    public static int select_dialog_listview = 2131300190;
    public static int selected = 2131300218;
    public static int shortcut = 2131300342;
    public static int slide = 2131300360;
    public static int smallLabel = 2131300362;
    public static int snackbar_action = 2131300377;
    public static int snackbar_text = 2131300378;
    public static int software = 2131300394;
    public static int spacer = 2131300406;
    public static int special_effects_controller_view_tag = 2131300413;
    public static int split_action_bar = 2131300425;
    public static int split_bundle_view = 2131300426;
    public static int src_atop = 2131300434;
    public static int src_in = 2131300435;
    public static int src_over = 2131300436;
    public static int start = 2131300443;
    public static int stretch = 2131300490;
    public static int submenuarrow = 2131300535;
    public static int submit_area = 2131300537;
    public static int tabMode = 2131300580;
    /**
     * The tag_ fields are consecutive only in stretches. Values run 2131300601 to 2131300604, then
     * jump to 2131300610, so offset arithmetic across the group lands on no field or on the wrong
     * one.
     */
    public static int tag_accessibility_actions = 2131300601;
    public static int tag_accessibility_clickable_spans = 2131300602;
    public static int tag_accessibility_heading = 2131300603;
    public static int tag_accessibility_pane_title = 2131300604;
    public static int tag_on_apply_window_listener = 2131300610;
    public static int tag_on_receive_content_listener = 2131300611;
    public static int tag_on_receive_content_mime_types = 2131300612;
    public static int tag_screen_reader_focusable = 2131300613;
    public static int tag_state_description = 2131300614;
    public static int tag_transition_group = 2131300616;
    public static int tag_unhandled_key_event_manager = 2131300617;
    public static int tag_unhandled_key_listeners = 2131300618;
    public static int tag_window_insets_animation_callback = 2131300620;
    /**
     * The four test_ tint fields hold the consecutive values 2131300639 to 2131300642. text, at
     * 2131300643, follows directly because s sorts before x.
     */
    public static int test_checkbox_android_button_tint = 2131300639;
    public static int test_checkbox_app_button_tint = 2131300640;
    public static int test_radiobutton_android_button_tint = 2131300641;
    public static int test_radiobutton_app_button_tint = 2131300642;
    /**
     * text and text2 are consecutive, 2131300643 and 2131300644. After them comes
     * textSpacerNoButtons at 2131300655, ahead of text_input_end_icon, because capital S sorts
     * below the underscore.
     */
    public static int text = 2131300643;
    public static int text2 = 2131300644;
    public static int textSpacerNoButtons = 2131300655;
    public static int textSpacerNoTitle = 2131300656;
    public static int text_input_end_icon = 2131300671;
    public static int text_input_start_icon = 2131300673;
    public static int textinput_counter = 2131300682;
    public static int textinput_error = 2131300683;
    public static int textinput_helper_text = 2131300684;
    public static int textinput_placeholder = 2131300685;
    public static int textinput_prefix_text = 2131300686;
    public static int textinput_suffix_text = 2131300687;
    public static int time = 2131300698;
    public static int title = 2131300718;
    public static int titleDividerNoCustom = 2131300722;
    public static int titleFrame = 2131300724;
    public static int title_template = 2131300742;
    public static int top = 2131300758;
    public static int topPanel = 2131300773;
    public static int touch_outside = 2131300847;
    public static int transition_current_scene = 2131300858;
    public static int transition_layout_save = 2131300860;
    public static int transition_position = 2131300861;
    public static int transition_scene_layoutid_cache = 2131300862;
    public static int transition_transform = 2131300863;
    /**
     * The jump from transition_transform, at 2131300863, to unchecked, at 2131301065, is 202. The
     * size of a gap between neighbours carries no meaning here, only the order of values does.
     */
    public static int unchecked = 2131301065;
    public static int uniform = 2131301070;
    public static int unlabeled = 2131301075;
    public static int up = 2131301077;
    public static int view_offset_helper = 2131301210;
    public static int view_tag_instance_handle = 2131301221;
    public static int view_tag_native_id = 2131301222;
    public static int view_tree_lifecycle_owner = 2131301225;
    public static int view_tree_saved_state_registry_owner = 2131301227;
    public static int view_tree_view_model_store_owner = 2131301228;
    /**
     * visible precedes visible_removing_fragment_view_tag because a name sorts before any longer
     * name that begins with it. The values 2131301233 and 2131301248 follow the same order.
     */
    public static int visible = 2131301233;
    public static int visible_removing_fragment_view_tag = 2131301248;
    public static int withinBounds = 2131301335;
    public static int wrap_content = 2131301340;
    /**
     * zero_corner_chip is last and holds the largest value, 2131301357; BOTTOM_END holds the
     * smallest, 2131296260. Any int outside that range matches no field. Because the values ascend
     * in declaration order, a binary search over them in that order finds a field by value,
     * provided no field has been reassigned out of order.
     */
    public static int zero_corner_chip = 2131301357;
}
