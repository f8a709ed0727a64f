/*
 * Maps 1148 names to int values through public static fields of one final class that has no
 * methods, so the only behaviour here is which number each name carries. The values rise strictly
 * in declaration order, from 2131492892 to 2131494210, so no two fields share a value. Most fields
 * sit exactly one above the field before them, but gaps are scattered through the list. The
 * initializers run once, when the class is initialized. Because no field is final, any later
 * assignment replaces a value for every reader that shares the loaded class.
 */
package res;

/**
 * Declared final, so no subclass can add or shadow entries, and it has no explicit constructor,
 * method or instance field of its own, so callers reach every entry through the class name. None
 * of the fields is final, so none is a compile-time constant. Each read fetches the current value
 * at run time. An entry therefore cannot serve as a switch case label or an annotation element
 * value, and a changed initializer takes effect without recompiling the code that reads it.
 */
public final class AppLayouts {
  /**
   * Smallest value in the class. The entries that follow do not yet step by one: they climb by
   * three, two, two and two (2131492895, 2131492897, 2131492899, 2131492901). That leaves
   * 2131492893, 2131492894, 2131492896, 2131492898 and 2131492900 with no field, so each value
   * must be read by its name and never computed from this one.
   */
  public static int activity_component_showcase = 2131492892;

  public static int activity_image_card_preview = 2131492895;

  public static int activity_main = 2131492897;

  public static int activity_splash = 2131492899;

  /**
   * From here the values rise by exactly one per field through album_publish_edit_fragment at
   * 2131492931, a run of thirty-one entries. For example, adapter_list_footer is 2131492904 and
   * the next entry, adapter_list_footer_group_file, is 2131492905.
   */
  public static int adapter_headline_guide_list_mode = 2131492901;

  public static int adapter_horizontal_list_footer = 2131492902;

  public static int adapter_list_empty_header = 2131492903;

  /**
   * adapter_list_footer and the later list_footer hold different numbers, 2131492904 and
   * 2131493921, which are 1017 apart. Using one name where the other was meant compiles without
   * complaint and silently yields the other value, so similar names need checking against the
   * exact declaration.
   */
  public static int adapter_list_footer = 2131492904;

  public static int adapter_list_footer_group_file = 2131492905;

  public static int adapter_list_footer_manual_refresh = 2131492906;

  public static int adapter_list_search_header = 2131492907;

  public static int album_activity_album = 2131492908;

  public static int album_activity_album_gallery = 2131492909;

  /**
   * The _new suffix makes a separate entry, not an alias. album_activity_album is 2131492908 and
   * album_activity_album_new is 2131492910, and album_activity_album_gallery takes 2131492909
   * between them. Swapping the base name for the suffixed one changes the value by two.
   */
  public static int album_activity_album_new = 2131492910;

  public static int album_activity_crop = 2131492911;

  public static int album_activity_null = 2131492912;

  public static int album_dialog_loading = 2131492913;

  public static int album_fragment_album_gallery = 2131492914;

  public static int album_fragment_album_list = 2131492915;

  public static int album_fragment_album_tab = 2131492916;

  public static int album_gallery_preview_fragment_new = 2131492917;

  /**
   * The three album_item_content_ entries hold consecutive values, 2131492918, 2131492919 and
   * 2131492920. Code that picks one by a kind should map each kind to its name explicitly. A
   * base-plus-index scheme would depend on these three initializers staying adjacent.
   */
  public static int album_item_content_button = 2131492918;

  public static int album_item_content_image = 2131492919;

  public static int album_item_content_video = 2131492920;

  public static int album_item_dialog_camera_holder = 2131492921;

  public static int album_item_dialog_folder = 2131492922;

  public static int album_layout_action_bar = 2131492923;

  public static int album_layout_album_list = 2131492924;

  public static int album_layout_album_page = 2131492925;

  public static int album_layout_bottom_bar = 2131492926;

  public static int album_layout_bottom_sheet_dialog = 2131492927;

  public static int album_layout_layer = 2131492928;

  /**
   * An entry and its _add companion take adjacent values here, 2131492929 and 2131492930. The same
   * pairing recurs for biz_input_pic_horiz_list_item at 2131493090 and 2131493091. In each pair
   * the plain name sorts first and holds the lower number.
   */
  public static int album_layout_preview_list_item = 2131492929;

  public static int album_layout_preview_list_item_add = 2131492930;

  public static int album_publish_edit_fragment = 2131492931;

  /**
   * 2131492932 has no field. album_publish_edit_fragment ends the earlier run at 2131492931 and
   * this entry starts at 2131492933. Its value also differs from
   * common_player_single_tap_pause_control_layout, 2131493397, by 464, although the two names
   * share the single_tap_pause_control_layout ending.
   */
  public static int audio_player_single_tap_pause_control_layout = 2131492933;

  /**
   * An unbroken run starts here. Every field from this one, at 2131492934, through
   * biz_paster_at_user_view, at 2131493138, is exactly one above its predecessor, for 205
   * consecutive entries.
   */
  public static int base_bottom_menu_list_dialog_item = 2131492934;

  /**
   * The footer, header and layout entries of this dialog group take three adjacent values,
   * 2131492935 to 2131492937. The biz_corner_dialog_ and biz_text_corner_dialog_ groups repeat the
   * same footer, header, layout order at 2131493013 to 2131493015 and 2131493285 to 2131493287. In
   * every trio the layout entry is two above the footer.
   */
  public static int base_dialog_footer = 2131492935;

  public static int base_dialog_header = 2131492936;

  /**
   * Several dialog entries with overlapping names hold separate values: base_dialog_layout is
   * 2131492937, base_simple_dialog_layout 2131492953, biz_corner_dialog_layout 2131493015,
   * biz_custom_corner_dialog_layout 2131493017 and biz_text_corner_dialog_layout 2131493287. A
   * lookup must match the whole name.
   */
  public static int base_dialog_layout = 2131492937;

  public static int base_dot_indicator_item = 2131492938;

  public static int base_drawer_layout = 2131492939;

  public static int base_fragment_feed = 2131492940;

  public static int base_list_by_vm_page_layout = 2131492941;

  public static int base_list_dialog_item = 2131492942;

  public static int base_list_frefresh_red_indicator_view_new = 2131492943;

  public static int base_list_prompt_new = 2131492944;

  public static int base_loadingbar_layout = 2131492945;

  public static int base_loadingbar_list_layout = 2131492946;

  public static int base_normal_top_bar_fragment_layout = 2131492947;

  public static int base_overlay_top_bar_fragment_layout = 2131492948;

  /**
   * base_pull_list_msg_red_layout, at 2131492949, and na_base_pull_list_msg_layout, at 2131493987,
   * are distinct entries 1038 apart, even though both names contain pull_list_msg.
   */
  public static int base_pull_list_msg_red_layout = 2131492949;

  public static int base_recycler_with_prompt = 2131492950;

  public static int base_round_checkbox_item = 2131492951;

  public static int base_search_fragment_layout = 2131492952;

  public static int base_simple_dialog_layout = 2131492953;

  public static int base_simple_dialog_list_item_layout = 2131492954;

  public static int base_slide_layout = 2131492955;

  public static int base_sliding_tab_layout = 2131492956;

  public static int base_sliding_tab_tagged_layout = 2131492957;

  public static int base_subscription_icon_area_layout = 2131492958;

  public static int base_top_bar_default_state = 2131492959;

  public static int base_top_bar_image_btn_with_red_dot = 2131492960;

  /**
   * base_webview_h5_layout, at 2131492961, and half_webview_h5_layout, at 2131493560, differ by
   * 599. The shared webview_h5_layout ending does not place them near each other, because their
   * leading words sort far apart.
   */
  public static int base_webview_h5_layout = 2131492961;

  /**
   * base_widgets_auth_full and base_widgets_auth_simple are adjacent, at 2131492962 and
   * 2131492963. Code that chooses between them should read both names rather than add one to the
   * first, because that offset holds only while the two initializers stay as written.
   */
  public static int base_widgets_auth_full = 2131492962;

  public static int base_widgets_auth_simple = 2131492963;

  public static int base_widgets_name_auth = 2131492964;

  public static int base_widgets_title_info = 2131492965;

  /**
   * Three entries end in time_picker, and each has its own value: birthday_time_picker is
   * 2131492966, biz_range_time_picker 2131493197 and biz_single_day_time_picker 2131493278. Their
   * names sort apart, so the three sit far from one another in the class.
   */
  public static int birthday_time_picker = 2131492966;

  public static int biz_about_layout = 2131492967;

  /**
   * The three follow_action entries run consecutively from 2131492968 to 2131492970, with the
   * action_bar and circle forms placed before the plain biz_account_follow_action.
   */
  public static int biz_account_action_bar_follow_action = 2131492968;

  public static int biz_account_circle_follow_action = 2131492969;

  public static int biz_account_follow_action = 2131492970;

  public static int biz_ad_notice_layout = 2131492971;

  public static int biz_add_eva_lib_layout = 2131492972;

  public static int biz_at_user_select_item_layout = 2131492973;

  public static int biz_avatar_selector_dialog = 2131492974;

  public static int biz_avatar_selector_item = 2131492975;

  public static int biz_black_solid_loading_follow_layout = 2131492976;

  public static int biz_bottom_collection_list_layout = 2131492977;

  public static int biz_bottom_reader_comments_layout = 2131492978;

  public static int biz_bottom_trigger_view_layout = 2131492979;

  /**
   * biz_cash_out_withdraw_type_setting_dialog, at 2131492980, and
   * biz_setting_cash_out_withdraw_type_dialog_item, at 2131493249, use the same words in a
   * different order and are 269 apart. Reordering the words of a name gives a different entry.
   */
  public static int biz_cash_out_withdraw_type_setting_dialog = 2131492980;

  public static int biz_chat_application_list_item = 2131492981;

  public static int biz_chat_file_detail = 2131492982;

  public static int biz_chat_gift_count_select_item = 2131492983;

  public static int biz_chat_list_popup_layout = 2131492984;

  public static int biz_chat_member_select_view_item_layout = 2131492985;

  public static int biz_chat_member_select_view_layout = 2131492986;

  public static int biz_chat_msg_emoji_popup_list_item = 2131492987;

  public static int biz_claw_edit_guide_popup_layout = 2131492988;

  public static int biz_college_select_layout = 2131492989;

  /**
   * The twenty-one entries from biz_comment_detail_layout to
   * biz_comment_video_immersed_decorarion_layout occupy the contiguous block 2131492990 to
   * 2131493010. With the current initializers, a range test between those two numbers covers
   * exactly that group.
   */
  public static int biz_comment_detail_layout = 2131492990;

  public static int biz_comment_distribute_reward_layout = 2131492991;

  public static int biz_comment_edit_view_no_bg = 2131492992;

  public static int biz_comment_empty_error_view = 2131492993;

  public static int biz_comment_fragment_layout = 2131492994;

  public static int biz_comment_header_holder_layout = 2131492995;

  /**
   * biz_comment_immersive_video_decor_layout, at 2131492996, differs from
   * biz_video_immersive_video_decor_layout, at 2131493326, by 330. The immersive_video_item here,
   * at 2131492997, likewise differs from biz_immersive_video_item, at 2131493085, by 88.
   */
  public static int biz_comment_immersive_video_decor_layout = 2131492996;

  public static int biz_comment_immersive_video_item = 2131492997;

  public static int biz_comment_input_edit_view = 2131492998;

  /**
   * Each comment entry has a sub_ counterpart eight values higher. biz_comment_item_holder_layout
   * is 2131492999 and biz_comment_sub_item_holder_layout is 2131493007; biz_comment_item_view is
   * 2131493000 and biz_comment_sub_item_view is 2131493008.
   */
  public static int biz_comment_item_holder_layout = 2131492999;

  public static int biz_comment_item_view = 2131493000;

  public static int biz_comment_menu_layout = 2131493001;

  public static int biz_comment_pop_linear_view_item = 2131493002;

  public static int biz_comment_publish_progress = 2131493003;

  public static int biz_comment_reward_layout = 2131493004;

  public static int biz_comment_reward_user_list_fragment_layout = 2131493005;

  public static int biz_comment_sub_footer_holder_layout = 2131493006;

  public static int biz_comment_sub_item_holder_layout = 2131493007;

  public static int biz_comment_sub_item_view = 2131493008;

  public static int biz_comment_video_comment_info_panel_layout = 2131493009;

  /**
   * This entry shares its ending with biz_video_immersed_decorarion_layout. The two values,
   * 2131493010 and 2131493318, are 308 apart, and the prefix alone decides which one a reader
   * gets.
   */
  public static int biz_comment_video_immersed_decorarion_layout = 2131493010;

  public static int biz_company_add_layout = 2131493011;

  public static int biz_company_selector_layout = 2131493012;

  public static int biz_corner_dialog_footer = 2131493013;

  public static int biz_corner_dialog_header = 2131493014;

  public static int biz_corner_dialog_layout = 2131493015;

  /**
   * biz_country_selector_layout, at 2131493016, and biz_login_country_selector_layout, at
   * 2131493118, are separate entries 102 apart. biz_login_country_select_item_layout, at
   * 2131493117, sits directly below the login selector.
   */
  public static int biz_country_selector_layout = 2131493016;

  public static int biz_custom_corner_dialog_layout = 2131493017;

  /**
   * Selector entries with date and time in their names are spread over the class:
   * biz_date_selector_layout is 2131493018, biz_deadline_date_selector_layout 2131493019,
   * biz_own_time_selector_layout 2131493134 and biz_range_time_selector_layout 2131493198. Only
   * the first two are adjacent.
   */
  public static int biz_date_selector_layout = 2131493018;

  public static int biz_deadline_date_selector_layout = 2131493019;

  public static int biz_detail_comp = 2131493020;

  public static int biz_diamond_list_item = 2131493021;

  public static int biz_download_info_item_layout = 2131493022;

  public static int biz_download_layout = 2131493023;

  public static int biz_edit_claw_profile_list_layout = 2131493024;

  public static int biz_ency_info_view = 2131493025;

  public static int biz_evalib_detail_fragment_layout = 2131493026;

  public static int biz_evalib_detail_tab_fragment_layout = 2131493027;

  public static int biz_fake_group_chat_layout = 2131493028;

  public static int biz_fav_collection_list_item = 2131493029;

  public static int biz_fav_topic_list_item = 2131493030;

  public static int biz_favorite_collection_list_fragment_layout = 2131493031;

  public static int biz_favorite_tab_fragment_layout = 2131493032;

  public static int biz_favorite_topic_list_fragment_layout = 2131493033;

  /**
   * The five biz_fb_ entries run 2131493034 to 2131493038. After the create entry, each item entry
   * sits one below its list entry: the detail list item and detail list are 2131493035 and
   * 2131493036, and the plain list item and list are 2131493037 and 2131493038.
   */
  public static int biz_fb_create_layout = 2131493034;

  public static int biz_fb_detail_list_item_layout = 2131493035;

  public static int biz_fb_detail_list_layout = 2131493036;

  public static int biz_fb_list_item_layout = 2131493037;

  public static int biz_fb_list_layout = 2131493038;

  /**
   * Six biz_follow_view_ entries take the consecutive values 2131493039 to 2131493044. The
   * red_icon_check_mark and lottie_loading forms sit between the profile_head and transparent
   * forms in sorted order.
   */
  public static int biz_follow_view_immersive_white_layout = 2131493039;

  public static int biz_follow_view_profile_head_layout = 2131493040;

  public static int biz_follow_view_red_icon_check_mark = 2131493041;

  public static int biz_follow_view_small_red_lottie_loading = 2131493042;

  public static int biz_follow_view_standard_loading_red_layout = 2131493043;

  public static int biz_follow_view_transparent = 2131493044;

  public static int biz_gift_count_popup_layout = 2131493045;

  public static int biz_gift_selector_layout = 2131493046;

  public static int biz_gift_selector_recycler_view_item_layout = 2131493047;

  public static int biz_group_chat_album_publish_layout = 2131493048;

  public static int biz_h5_bottom_dialog_layout = 2131493049;

  /**
   * In these hive pairs the item entry sits one below its container: the admin user item and
   * layout are 2131493050 and 2131493051, and the board item and list are 2131493052 and
   * 2131493053. biz_join_hive_list_item_layout and biz_join_hive_list_layout repeat the pattern at
   * 2131493101 and 2131493102.
   */
  public static int biz_hive_admin_user_item_layout = 2131493050;

  public static int biz_hive_admin_user_layout = 2131493051;

  public static int biz_hive_board_item_layout = 2131493052;

  public static int biz_hive_board_list_layout = 2131493053;

  public static int biz_hive_guide_layout = 2131493054;

  public static int biz_hive_honor_tab_fragment_layout = 2131493055;

  public static int biz_hive_intro_layout = 2131493056;

  public static int biz_hive_white_user_apply_layout = 2131493057;

  public static int biz_im_chat_list_hint_bar = 2131493058;

  public static int biz_im_chat_strangers_chat_list_fragment = 2131493059;

  public static int biz_im_group_chat_join_for_qustion = 2131493060;

  public static int biz_im_group_member_item = 2131493061;

  /**
   * Fourteen entries beginning biz_im_system_message_detail_ span 2131493062 to 2131493075 without
   * a gap. The comp_ forms come first, then the content, received, sent and sub_comp_ forms.
   */
  public static int biz_im_system_message_detail_comp_button = 2131493062;

  public static int biz_im_system_message_detail_comp_img = 2131493063;

  public static int biz_im_system_message_detail_comp_sub_card = 2131493064;

  public static int biz_im_system_message_detail_comp_sub_title = 2131493065;

  public static int biz_im_system_message_detail_comp_text = 2131493066;

  public static int biz_im_system_message_detail_comp_title = 2131493067;

  public static int biz_im_system_message_detail_content_normal = 2131493068;

  public static int biz_im_system_message_detail_received_item = 2131493069;

  public static int biz_im_system_message_detail_sent_item = 2131493070;

  /**
   * This entry, at 2131493071, and
   * biz_im_system_message_detail_sub_comp_subcard_content_none_pic_item, at 2131493075, differ in
   * more than the _item ending. One writes sub_card and the other subcard, so each must be spelled
   * as declared.
   */
  public static int biz_im_system_message_detail_sub_comp_sub_card_content_none_pic = 2131493071;

  public static int biz_im_system_message_detail_sub_comp_sub_card_content_normal = 2131493072;

  public static int biz_im_system_message_detail_sub_comp_sub_card_title = 2131493073;

  public static int biz_im_system_message_detail_sub_comp_sub_card_user = 2131493074;

  public static int biz_im_system_message_detail_sub_comp_subcard_content_none_pic_item = 2131493075;

  public static int biz_im_view_origin_media_view = 2131493076;

  public static int biz_images_view_item = 2131493077;

  public static int biz_images_view_layout = 2131493078;

  public static int biz_immersive_collection_comp = 2131493079;

  public static int biz_immersive_empty_item = 2131493080;

  public static int biz_immersive_fullscreen_button = 2131493081;

  public static int biz_immersive_recycler_with_prompt = 2131493082;

  public static int biz_immersive_video_circle_entrance_view_layout = 2131493083;

  public static int biz_immersive_video_fragment = 2131493084;

  public static int biz_immersive_video_item = 2131493085;

  public static int biz_immersive_vote_comp = 2131493086;

  public static int biz_info_info_download_layout = 2131493087;

  public static int biz_info_list_info_item = 2131493088;

  public static int biz_info_list_title_item = 2131493089;

  public static int biz_input_pic_horiz_list_item = 2131493090;

  public static int biz_input_pic_horiz_list_item_add = 2131493091;

  /**
   * The seven biz_input_widget_ entries take 2131493092 to 2131493098. The five emoji forms, from
   * 2131493093 to 2131493097, lie between custom_add and geng_item.
   */
  public static int biz_input_widget_custom_add = 2131493092;

  public static int biz_input_widget_emoji_custom_page = 2131493093;

  public static int biz_input_widget_emoji_header = 2131493094;

  public static int biz_input_widget_emoji_item = 2131493095;

  public static int biz_input_widget_emoji_page = 2131493096;

  public static int biz_input_widget_emoji_view_layout = 2131493097;

  public static int biz_input_widget_geng_item = 2131493098;

  public static int biz_interactive_landscape_view_layout = 2131493099;

  public static int biz_irregular_dialog_layout = 2131493100;

  public static int biz_join_hive_list_item_layout = 2131493101;

  public static int biz_join_hive_list_layout = 2131493102;

  public static int biz_join_motif_action_red_border_style = 2131493103;

  public static int biz_label_guide_popup_layout = 2131493104;

  public static int biz_large_emoji_layout = 2131493105;

  public static int biz_link_with_image_comp = 2131493106;

  public static int biz_list_ency_entry_file_item_layout = 2131493107;

  public static int biz_list_ency_entry_file_view_layout = 2131493108;

  public static int biz_list_ency_entry_media_view_layout = 2131493109;

  public static int biz_list_ency_name_view_layout = 2131493110;

  public static int biz_list_evalib_label_item_layout = 2131493111;

  public static int biz_list_evalib_rank_item_layout = 2131493112;

  public static int biz_list_evalib_rank_view_layout = 2131493113;

  public static int biz_list_topic_rank_item_layout = 2131493114;

  public static int biz_list_topic_rank_view_layout = 2131493115;

  public static int biz_live_photo_item = 2131493116;

  public static int biz_login_country_select_item_layout = 2131493117;

  public static int biz_login_country_selector_layout = 2131493118;

  /**
   * biz_major_select_layout, at 2131493121, and biz_major_selector_layout, at 2131493122, differ
   * only by the -or and map to adjacent numbers. A slip between them raises no error and returns
   * the neighbouring value.
   */
  public static int biz_major_category_select_layout = 2131493119;

  public static int biz_major_list_layout = 2131493120;

  public static int biz_major_select_layout = 2131493121;

  public static int biz_major_selector_layout = 2131493122;

  public static int biz_member_layout = 2131493123;

  public static int biz_message_list_divider_item = 2131493124;

  public static int biz_message_sub_comment_fragment = 2131493125;

  public static int biz_message_sub_tab_item = 2131493126;

  public static int biz_music_album_hint_view = 2131493127;

  public static int biz_my_diamond_layout = 2131493128;

  public static int biz_news_detail_comp_reader_detail_container = 2131493129;

  public static int biz_news_golden_egg_dialog_footer = 2131493130;

  public static int biz_notification_push_api_apin = 2131493131;

  public static int biz_notification_push_big_image = 2131493132;

  public static int biz_own_location_selector_layout = 2131493133;

  public static int biz_own_time_selector_layout = 2131493134;

  /**
   * Four biz_paster_at_user_ entries run 2131493135 to 2131493138. The similarly named
   * biz_publish_at_user_list_view and biz_publish_at_user_select_item_layout sit at 2131493154 and
   * 2131493155, and biz_at_user_select_item_layout sits at 2131492973, so three select-item
   * entries share one ending.
   */
  public static int biz_paster_at_user_fragment = 2131493135;

  public static int biz_paster_at_user_list_view = 2131493136;

  public static int biz_paster_at_user_select_item_layout = 2131493137;

  public static int biz_paster_at_user_view = 2131493138;

  /**
   * 2131493139 has no field, because biz_paster_at_user_view ends the previous run at 2131493138.
   * A second run of 205 entries starts here and steps by one through biz_wallet_tax_tip_dialog at
   * 2131493344.
   */
  public static int biz_plugin_qrcode_capture = 2131493140;

  public static int biz_plugin_search_recommend_item = 2131493141;

  public static int biz_plugin_search_recommend_league_item = 2131493142;

  public static int biz_plugin_search_recommend_rank_item = 2131493143;

  public static int biz_plugin_searchnews_search_home_layout = 2131493144;

  /**
   * The _reversed form is a separate entry one above the plain one, 2131493146 against 2131493145.
   * Code that switches between the two must read each name.
   */
  public static int biz_popup_msg_layout = 2131493145;

  public static int biz_popup_msg_layout_reversed = 2131493146;

  public static int biz_praise_guide_popup_layout = 2131493147;

  public static int biz_publish_add_comment_reward_layout = 2131493148;

  /**
   * The draw prize pair, at 2131493149 and 2131493150, is separate from
   * publish_draw_prize_list_item at 2131494064, a distance of 915.
   */
  public static int biz_publish_add_draw_prize_item_layout = 2131493149;

  public static int biz_publish_add_draw_prize_layout = 2131493150;

  /**
   * biz_publish_add_prize_item, at 2131493151, and biz_publish_add_prize_item_layout, at
   * 2131493152, differ only by the _layout ending and are one apart. The shorter name does not
   * stand for the longer one.
   */
  public static int biz_publish_add_prize_item = 2131493151;

  public static int biz_publish_add_prize_item_layout = 2131493152;

  public static int biz_publish_advanced_own_photo_layout = 2131493153;

  public static int biz_publish_at_user_list_view = 2131493154;

  public static int biz_publish_at_user_select_item_layout = 2131493155;

  public static int biz_publish_chat_entrance_view = 2131493156;

  public static int biz_publish_game_image_select_panel_layout = 2131493157;

  public static int biz_publish_group_entrance_view = 2131493158;

  /**
   * Preview image items appear under several prefixes with distinct values:
   * biz_publish_image_text_preview_image_item is 2131493159 and
   * biz_publish_long_text_template_preview_image_item is 2131493169. Their preview_view neighbours
   * are 2131493160 and 2131493170, so each preview view sits one above its image item.
   */
  public static int biz_publish_image_text_preview_image_item = 2131493159;

  public static int biz_publish_image_text_preview_view = 2131493160;

  public static int biz_publish_layout = 2131493161;

  public static int biz_publish_location_select_item_layout = 2131493162;

  public static int biz_publish_location_selector_layout = 2131493163;

  /**
   * Seven biz_publish_long_text_template_ entries hold 2131493164 through 2131493170. footer is
   * the lowest and preview_view the highest.
   */
  public static int biz_publish_long_text_template_footer = 2131493164;

  public static int biz_publish_long_text_template_generate_view = 2131493165;

  public static int biz_publish_long_text_template_item = 2131493166;

  public static int biz_publish_long_text_template_preview_fragment_layout = 2131493167;

  public static int biz_publish_long_text_template_preview_image_footer = 2131493168;

  public static int biz_publish_long_text_template_preview_image_item = 2131493169;

  public static int biz_publish_long_text_template_preview_view = 2131493170;

  public static int biz_publish_more_tools_layout = 2131493171;

  public static int biz_publish_pic_select_fragment_layout = 2131493172;

  public static int biz_publish_pk_create_layout = 2131493173;

  public static int biz_publish_private_chat_text_item = 2131493174;

  public static int biz_publish_private_chat_text_select = 2131493175;

  public static int biz_publish_reader_preview_layout = 2131493176;

  public static int biz_publish_recommend_location_item_view = 2131493177;

  public static int biz_publish_recommend_location_list_view = 2131493178;

  public static int biz_publish_recommend_topic_list_view = 2131493179;

  public static int biz_publish_recommend_topic_tag_item = 2131493180;

  public static int biz_publish_router_layout = 2131493181;

  /**
   * biz_publish_score_obj_search_item_layout, at 2131493182, and biz_score_obj_search_item_layout,
   * at 2131493232, are 50 apart. Dropping the publish_ part of the name selects the other value.
   */
  public static int biz_publish_score_obj_search_item_layout = 2131493182;

  public static int biz_publish_search_score_obj_layout = 2131493183;

  public static int biz_publish_text_entrance_fragment_layout = 2131493184;

  public static int biz_publish_text_image_edit_fragment_layout = 2131493185;

  public static int biz_publish_text_image_generate_view = 2131493186;

  public static int biz_publish_text_image_item = 2131493187;

  public static int biz_publish_text_image_item_footer = 2131493188;

  public static int biz_publish_text_image_preview_fragment_layout = 2131493189;

  public static int biz_publish_topic_list_view = 2131493190;

  public static int biz_publish_topic_select_item_layout = 2131493191;

  public static int biz_publish_topic_select_small_item_layout = 2131493192;

  public static int biz_publish_visible_range_selector_layout = 2131493193;

  public static int biz_publish_vote_create_layout = 2131493194;

  public static int biz_publish_vote_option_item = 2131493195;

  public static int biz_publish_vote_pk_panel_layout = 2131493196;

  /**
   * The range time picker and range time selector are adjacent, at 2131493197 and 2131493198. The
   * picker sorts first and so holds the lower number.
   */
  public static int biz_range_time_picker = 2131493197;

  public static int biz_range_time_selector_layout = 2131493198;

  public static int biz_rank_collection_fragment_layout = 2131493199;

  public static int biz_rank_detail_fragment_layout = 2131493200;

  /**
   * The item2 form is its own entry, 2131493202, one above biz_rank_detail_scoreobj_list_item at
   * 2131493201. rank_score_object_comp and rank_score_object_comp2 follow the same pattern at
   * 2131494077 and 2131494078.
   */
  public static int biz_rank_detail_scoreobj_list_item = 2131493201;

  public static int biz_rank_detail_scoreobj_list_item2 = 2131493202;

  public static int biz_rank_eva_lib_entry_item = 2131493203;

  public static int biz_rank_list_fragment_layout = 2131493204;

  public static int biz_rank_list_item = 2131493205;

  public static int biz_rank_topic_fragment_layout = 2131493206;

  public static int biz_rank_topic_list_fragment_layout = 2131493207;

  public static int biz_read_publish_actionbar = 2131493208;

  public static int biz_read_union_dynamic_details_actionbar = 2131493209;

  public static int biz_reader_detail_header_base_item = 2131493210;

  public static int biz_reader_detail_layout = 2131493211;

  public static int biz_reader_detail_mood_layout = 2131493212;

  public static int biz_reader_detail_one_click_make_same = 2131493213;

  public static int biz_reader_detail_poi_info = 2131493214;

  public static int biz_reader_detail_rec_game = 2131493215;

  public static int biz_reader_detail_text_item = 2131493216;

  public static int biz_reader_detail_title_point_layout = 2131493217;

  public static int biz_reader_publish_toast_layout = 2131493218;

  public static int biz_record_tab_guide_popup_layout = 2131493219;

  public static int biz_reply_dialog_layout = 2131493220;

  public static int biz_report_edit_cancel_dialog = 2131493221;

  public static int biz_report_fragment_content = 2131493222;

  /**
   * The image selector item, its _add form and its _image form take three consecutive values,
   * 2131493223 to 2131493225. biz_report_image_selector_layout, at 2131493227, sits two above the
   * last of them.
   */
  public static int biz_report_fragment_image_selector_item = 2131493223;

  public static int biz_report_fragment_image_selector_item_add = 2131493224;

  public static int biz_report_fragment_image_selector_item_image = 2131493225;

  public static int biz_report_fragment_reason_input_item = 2131493226;

  public static int biz_report_image_selector_layout = 2131493227;

  public static int biz_report_input_text_layout = 2131493228;

  public static int biz_report_itme_grid_layout = 2131493229;

  public static int biz_report_reason_grid_item = 2131493230;

  public static int biz_school_selector_layout = 2131493231;

  public static int biz_score_obj_search_item_layout = 2131493232;

  /**
   * Neighbouring entries use three spellings: score_object here at 2131493233, scoreobj at
   * 2131493235 and 2131493236, and scorobj at 2131493237. A lookup must copy each form exactly.
   */
  public static int biz_score_object_detail_fragment_layout = 2131493233;

  public static int biz_score_object_detail_rating_view = 2131493234;

  public static int biz_scoreobj_create_layout = 2131493235;

  public static int biz_scoreobj_more_panel_layout = 2131493236;

  public static int biz_scorobj_score_panel_layout = 2131493237;

  public static int biz_search_view_layout = 2131493238;

  public static int biz_select_at_user_layout = 2131493239;

  public static int biz_select_hive_item_layout = 2131493240;

  public static int biz_select_hive_layout = 2131493241;

  /**
   * biz_select_location_item, at 2131493242, and biz_select_location_no_item, at 2131493244, are
   * two apart, with the location layout at 2131493243 between them.
   */
  public static int biz_select_location_item = 2131493242;

  public static int biz_select_location_layout = 2131493243;

  public static int biz_select_location_no_item = 2131493244;

  public static int biz_select_mood_item_layout = 2131493245;

  public static int biz_select_mood_layout = 2131493246;

  public static int biz_select_music_photos_cover_item_layout = 2131493247;

  /**
   * The biz_setting_ entries from here form one contiguous block. biz_setting_item_slice_ entries
   * take ten values, 2131493251 to 2131493260, and biz_setting_item_style_ entries take nine,
   * 2131493261 to 2131493269.
   */
  public static int biz_setting_base_list_layout = 2131493248;

  public static int biz_setting_cash_out_withdraw_type_dialog_item = 2131493249;

  public static int biz_setting_item_group_choice = 2131493250;

  public static int biz_setting_item_slice_button_entrance = 2131493251;

  public static int biz_setting_item_slice_divider = 2131493252;

  public static int biz_setting_item_slice_entrance = 2131493253;

  public static int biz_setting_item_slice_entrance_num_in_dot = 2131493254;

  public static int biz_setting_item_slice_expand_area = 2131493255;

  public static int biz_setting_item_slice_group_title = 2131493256;

  public static int biz_setting_item_slice_image_entrance = 2131493257;

  public static int biz_setting_item_slice_introduction = 2131493258;

  public static int biz_setting_item_slice_switcher = 2131493259;

  public static int biz_setting_item_slice_title = 2131493260;

  public static int biz_setting_item_style_button_entrance_layout = 2131493261;

  public static int biz_setting_item_style_check_tick_layout = 2131493262;

  public static int biz_setting_item_style_customize_layout = 2131493263;

  public static int biz_setting_item_style_entrance_layout = 2131493264;

  public static int biz_setting_item_style_gone_layout = 2131493265;

  public static int biz_setting_item_style_image_entrance_layout = 2131493266;

  public static int biz_setting_item_style_red_center_title_layout = 2131493267;

  public static int biz_setting_item_style_red_right_dot_layout = 2131493268;

  public static int biz_setting_item_style_switcher_layout = 2131493269;

  public static int biz_setting_item_verify_layout = 2131493270;

  /**
   * The badge dialog, its item and the badge layout hold 2131493271, 2131493272 and 2131493273, so
   * the dialog item falls between the dialog and the layout.
   */
  public static int biz_setting_message_center_badge_dialog = 2131493271;

  public static int biz_setting_message_center_badge_dialog_item = 2131493272;

  public static int biz_setting_message_center_badge_layout = 2131493273;

  public static int biz_setting_message_custom_image = 2131493274;

  public static int biz_setting_permission_layout = 2131493275;

  public static int biz_share_dislike_fragment_layout = 2131493276;

  public static int biz_share_dislike_item_layout = 2131493277;

  public static int biz_single_day_time_picker = 2131493278;

  public static int biz_sns_input_layout = 2131493279;

  public static int biz_sns_select_layout = 2131493280;

  public static int biz_square_list_fragment_layout = 2131493281;

  public static int biz_square_list_item = 2131493282;

  public static int biz_standard_animator_follow_view_lottie = 2131493283;

  public static int biz_sync_rec_guide_layout = 2131493284;

  public static int biz_text_corner_dialog_footer = 2131493285;

  public static int biz_text_corner_dialog_header = 2131493286;

  public static int biz_text_corner_dialog_layout = 2131493287;

  /**
   * biz_text_iamge_edit_page_item, at 2131493288, and biz_text_image_edit_page_view_layout, at
   * 2131493289, are neighbours whose names are spelled differently in the middle. A lookup must
   * copy each spelling as declared.
   */
  public static int biz_text_iamge_edit_page_item = 2131493288;

  public static int biz_text_image_edit_page_view_layout = 2131493289;

  /**
   * Three biz_tie_comment_ bubble entries take 2131493290 to 2131493292, and three reply entries
   * follow at 2131493293 to 2131493295.
   */
  public static int biz_tie_comment_custom_bubble = 2131493290;

  public static int biz_tie_comment_emoji_bubble = 2131493291;

  public static int biz_tie_comment_geng_bubble = 2131493292;

  public static int biz_tie_comment_reply_activate_layout = 2131493293;

  public static int biz_tie_comment_reply_layout_3 = 2131493294;

  public static int biz_tie_comment_reply_layout_emoji = 2131493295;

  public static int biz_topbar_group_chat_title = 2131493296;

  public static int biz_topic_detail_child_contianer = 2131493297;

  public static int biz_topic_detail_header_layout = 2131493298;

  public static int biz_topic_detail_main = 2131493299;

  public static int biz_topic_detail_sticky_layout = 2131493300;

  public static int biz_topic_detail_vp_layout = 2131493301;

  /**
   * These two entries, at 2131493302 and 2131493303, fall between biz_topic_detail_vp_layout at
   * 2131493301 and biz_upgrade_guide_dialog_header at 2131493304. Here the declaration order
   * follows the values, not the alphabetical order of the names.
   */
  public static int biz_dalvetix_mask_item_layout = 2131493302;

  public static int biz_dalvetix_mask_layout = 2131493303;

  public static int biz_upgrade_guide_dialog_header = 2131493304;

  public static int biz_user_detail_actionbar = 2131493305;

  public static int biz_verify_example_layout = 2131493306;

  public static int biz_verify_guide_dialog_layout = 2131493307;

  public static int biz_verify_info_layout = 2131493308;

  public static int biz_verify_item_layou = 2131493309;

  public static int biz_verify_item_qualifications_layou = 2131493310;

  public static int biz_verify_layout = 2131493311;

  public static int biz_verify_school_area_layout = 2131493312;

  /**
   * biz_verify_step3_layout, at 2131493313, is declared before biz_verify_step_2_layout, at
   * 2131493314, so the values do not follow the digits in the names. Code that maps a step number
   * to an entry has to name each entry rather than count up from the first.
   */
  public static int biz_verify_step3_layout = 2131493313;

  public static int biz_verify_step_2_layout = 2131493314;

  public static int biz_verify_work_area_layout = 2131493315;

  /**
   * Download-related names sit far apart: biz_version_download_notify is 2131493316,
   * biz_download_layout 2131493023 and news_download_manage_layout 2131494014. The two biz_ forms
   * differ by 293.
   */
  public static int biz_version_download_notify = 2131493316;

  public static int biz_video_download_progress_view = 2131493317;

  public static int biz_video_immersed_decorarion_layout = 2131493318;

  public static int biz_video_immersed_image_ad_display_layout = 2131493319;

  public static int biz_video_immersed_pay_update_request_error_layout = 2131493320;

  public static int biz_video_immersed_pay_update_request_loading_layout = 2131493321;

  public static int biz_video_immersed_view_text_panel_layout = 2131493322;

  public static int biz_video_immersive_page_user_head_with_nick = 2131493323;

  public static int biz_video_immersive_shadow = 2131493324;

  public static int biz_video_immersive_top_guide_comp = 2131493325;

  public static int biz_video_immersive_video_decor_layout = 2131493326;

  public static int biz_viper_pic_fragment_actionbar = 2131493327;

  /**
   * Seventeen biz_wallet_ entries span 2131493328 to 2131493344 with no gap, and the last of them
   * closes the run that began at biz_plugin_qrcode_capture.
   */
  public static int biz_wallet_auth_info_item = 2131493328;

  public static int biz_wallet_auth_info_layout = 2131493329;

  public static int biz_wallet_bank_info_item = 2131493330;

  public static int biz_wallet_bind_ali_pay_layout = 2131493331;

  public static int biz_wallet_bind_dialog = 2131493332;

  public static int biz_wallet_bind_info_layout = 2131493333;

  public static int biz_wallet_bind_text_layout = 2131493334;

  public static int biz_wallet_button_with_loading_layout = 2131493335;

  public static int biz_wallet_cash_out_fees_dialog = 2131493336;

  public static int biz_wallet_cash_out_layout = 2131493337;

  public static int biz_wallet_cash_out_management_layout = 2131493338;

  public static int biz_wallet_cash_out_result_layout = 2131493339;

  public static int biz_wallet_edit_text_layout = 2131493340;

  public static int biz_wallet_goto_auth_and_bind_bank_layout = 2131493341;

  public static int biz_wallet_home_fragment = 2131493342;

  public static int biz_wallet_support_banks_layout = 2131493343;

  public static int biz_wallet_tax_tip_dialog = 2131493344;

  /**
   * 2131493345 has no field. bottom_dialog_simple_layout, at 2131493346, and
   * bottom_dialog_simple_text_content, at 2131493347, follow with a step of one.
   */
  public static int bottom_dialog_simple_layout = 2131493346;

  public static int bottom_dialog_simple_text_content = 2131493347;

  public static int bottom_panel_view_pagelayout = 2131493348;

  /**
   * 2131493349 and 2131493350 have no field, so this entry sits three above
   * bottom_panel_view_pagelayout at 2131493348. The five bzplayer_ entries then step by one to
   * 2131493355.
   */
  public static int bzplayer_component_end_indication_layout = 2131493351;

  public static int bzplayer_component_error_indication_layout = 2131493352;

  public static int bzplayer_component_landscape_speed_choose_item = 2131493353;

  public static int bzplayer_component_small_error_indication_layout = 2131493354;

  public static int bzplayer_traffic_confirm_layout = 2131493355;

  /**
   * 2131493356 is skipped. From this entry at 2131493357 a run of 51 entries steps by one through
   * count_down_timer_view_layout at 2131493407.
   */
  public static int card_wrapper = 2131493357;

  public static int chat_cream_base_item_layout = 2131493358;

  public static int chat_cream_img_holder_layout = 2131493359;

  public static int chat_cream_text_holder_layout = 2131493360;

  public static int chat_group_created_joined_tab = 2131493361;

  public static int chat_quick_reply_emoji_panel = 2131493362;

  public static int claw_widget_frame = 2131493363;

  public static int claw_widget_root = 2131493364;

  public static int collection_detail_head_comp = 2131493365;

  public static int collection_note_comp = 2131493366;

  public static int collection_note_list_holder_item = 2131493367;

  public static int comment_draw_prize_comp = 2131493368;

  public static int comment_draw_prize_immer_comp = 2131493369;

  public static int comment_reward_comp = 2131493370;

  public static int comment_reward_header_user_item = 2131493371;

  public static int comment_reward_immersive_comp = 2131493372;

  public static int comment_reward_user_list_item = 2131493373;

  public static int common_bottom_sheet_list_layout = 2131493374;

  public static int common_favorite_view_layout = 2131493375;

  /**
   * The six common_newdiamond_ entries take 2131493376 to 2131493381. The three recharge_panel_
   * forms follow the plain recharge_panel at 2131493378.
   */
  public static int common_newdiamond_product_info = 2131493376;

  public static int common_newdiamond_product_item = 2131493377;

  public static int common_newdiamond_recharge_panel = 2131493378;

  public static int common_newdiamond_recharge_panel_enough = 2131493379;

  public static int common_newdiamond_recharge_panel_not_enough = 2131493380;

  public static int common_newdiamond_recharge_panel_recharge = 2131493381;

  public static int common_options_list_item = 2131493382;

  public static int common_options_popup_dialog_list_layout = 2131493383;

  public static int common_permission_system_guide_layout = 2131493384;

  /**
   * Nineteen common_player_ entries run 2131493385 to 2131493403 without a gap.
   * common_player_single_tap_pause_control_layout falls in this block at 2131493397.
   */
  public static int common_player_close_layout = 2131493385;

  public static int common_player_control_layout = 2131493386;

  public static int common_player_countdown_layout = 2131493387;

  public static int common_player_decoration_countdown_layout = 2131493388;

  public static int common_player_double_support_layout = 2131493389;

  public static int common_player_error_indicator_content = 2131493390;

  public static int common_player_expired_indicator_content = 2131493391;

  public static int common_player_horizontal_gesture_layout = 2131493392;

  public static int common_player_multi_tap_anim = 2131493393;

  public static int common_player_news_list_header_decoration_layout = 2131493394;

  public static int common_player_overlay_layout = 2131493395;

  public static int common_player_progress_modify_hint_layout = 2131493396;

  public static int common_player_single_tap_pause_control_layout = 2131493397;

  public static int common_player_title_full_screen = 2131493398;

  public static int common_player_title_half_screen = 2131493399;

  public static int common_player_title_layout = 2131493400;

  public static int common_player_ui_states_default_end_view = 2131493401;

  public static int common_player_ui_states_layout = 2131493402;

  public static int common_player_vertical_gesture_layout = 2131493403;

  public static int common_praise_view_layout = 2131493404;

  public static int common_top_bar_gradient_back_btn = 2131493405;

  public static int common_top_bar_gradient_share_btn = 2131493406;

  public static int count_down_timer_view_layout = 2131493407;

  /**
   * The values jump by seventeen here, from 2131493407 to 2131493424, so sixteen numbers in
   * between carry no field. This is the second-largest gap in the class.
   */
  public static int design_view_pager_bottom_sheet_dialog = 2131493424;

  public static int detail_author_statement_layout = 2131493425;

  /**
   * Steps in this area are irregular: 2131493425, 2131493427, 2131493430, 2131493431, 2131493435,
   * then 2131493436 to 2131493438, 2131493440, 2131493441, and 2131493443 onward. Seven separate
   * gaps fall within fifteen entries.
   */
  public static int dialog_ai_record_authorization = 2131493427;

  public static int dialog_login_policy_check = 2131493430;

  public static int dialog_mobile_network_transfer = 2131493431;

  public static int dialog_publish_declaration_intercept = 2131493435;

  public static int dialog_publish_queue_detail = 2131493436;

  public static int dialog_record_calendar = 2131493437;

  public static int dialog_record_publish_failure = 2131493438;

  public static int discover_activity_header = 2131493440;

  public static int discover_activity_item = 2131493441;

  public static int eva_lib_entry_item_comp = 2131493443;

  public static int eva_lib_label_list_view = 2131493444;

  public static int eva_lib_label_view = 2131493445;

  public static int eva_lib_scroll_label_view = 2131493446;

  public static int evalib_detail_head_comp = 2131493447;

  public static int filter_dialog_item = 2131493448;

  public static int filter_dialog_view = 2131493449;

  /**
   * 2131493450 is skipped. A run of 110 entries then steps by one from 2131493451 through
   * half_webview_h5_layout at 2131493560.
   */
  public static int fragment_ai_record = 2131493451;

  public static int fragment_ai_refine_text_edit = 2131493452;

  public static int fragment_audio_recognize_preview = 2131493453;

  public static int fragment_bind_new_phone_conflict = 2131493454;

  public static int fragment_bind_new_phone_number = 2131493455;

  public static int fragment_change_bind = 2131493456;

  public static int fragment_chat_list_state = 2131493457;

  public static int fragment_chat_media_list = 2131493458;

  public static int fragment_claw_chat_settings = 2131493459;

  public static int fragment_claw_figure_gallery_demo = 2131493460;

  public static int fragment_claw_personality_edit = 2131493461;

  public static int fragment_collection_detail_layout = 2131493462;

  public static int fragment_collection_list_layout = 2131493463;

  public static int fragment_commmon_media_preview_layout = 2131493464;

  public static int fragment_custom_emoji_preview = 2131493465;

  public static int fragment_customer_service_answer_detail_layout = 2131493466;

  public static int fragment_customer_service_center_layout = 2131493467;

  public static int fragment_dissatisfaction_popup = 2131493468;

  public static int fragment_draft = 2131493469;

  public static int fragment_font_scale_setting = 2131493470;

  public static int fragment_fullscreen_text = 2131493471;

  public static int fragment_group_album_gallery = 2131493472;

  public static int fragment_hive = 2131493473;

  public static int fragment_hive_detail_layout = 2131493474;

  public static int fragment_hive_join_apply_list = 2131493475;

  public static int fragment_hive_square = 2131493476;

  public static int fragment_im_file_clean = 2131493477;

  public static int fragment_im_file_clean_list_preview = 2131493478;

  public static int fragment_im_group_announcement = 2131493479;

  public static int fragment_im_group_chat_config = 2131493480;

  public static int fragment_im_group_manage_join_condition = 2131493481;

  public static int fragment_im_group_set_admins = 2131493482;

  public static int fragment_im_group_welcome_word = 2131493483;

  public static int fragment_im_msg_notify_setting = 2131493484;

  public static int fragment_image_preview = 2131493485;

  public static int fragment_immersive_video_more_action = 2131493486;

  public static int fragment_location_test = 2131493487;

  public static int fragment_login = 2131493488;

  /**
   * fragment_main_message_tab, at 2131493489, and fragment_main_msg_tab, at 2131493490, differ
   * only in message against msg and hold adjacent values. Each name gives its own number.
   */
  public static int fragment_main_message_tab = 2131493489;

  public static int fragment_main_msg_tab = 2131493490;

  public static int fragment_main_tab_home = 2131493491;

  public static int fragment_main_tab_home_check_in_guide = 2131493492;

  public static int fragment_main_tab_pc = 2131493493;

  public static int fragment_main_tab_square = 2131493494;

  /**
   * fragment_media_preview is 2131493495 and its _new form is 2131493496, while
   * fragment_commmon_media_preview_layout, at 2131493464, is a third entry 31 below the first.
   */
  public static int fragment_media_preview = 2131493495;

  public static int fragment_media_preview_new = 2131493496;

  public static int fragment_music_album_edit_layout = 2131493497;

  public static int fragment_music_album_preview_layout = 2131493498;

  /**
   * Five fragment_nonage_ entries take the consecutive values 2131493499 to 2131493503, ordered by
   * the word after nonage_.
   */
  public static int fragment_nonage_activate = 2131493499;

  public static int fragment_nonage_deactivate = 2131493500;

  public static int fragment_nonage_documentation = 2131493501;

  public static int fragment_nonage_forget_password = 2131493502;

  public static int fragment_nonage_mode = 2131493503;

  public static int fragment_note_preview = 2131493504;

  public static int fragment_privacy_dialog = 2131493505;

  public static int fragment_profile = 2131493506;

  public static int fragment_profile_edit_text = 2131493507;

  public static int fragment_profile_edit_verify = 2131493508;

  public static int fragment_profile_im_switch = 2131493509;

  public static int fragment_profile_img_preview = 2131493510;

  public static int fragment_publish_advanced_own_statement = 2131493511;

  public static int fragment_recent_users = 2131493512;

  public static int fragment_record_capture_time_list = 2131493513;

  public static int fragment_record_detail = 2131493514;

  public static int fragment_record_list = 2131493515;

  public static int fragment_record_publish_edit = 2131493516;

  public static int fragment_self_private_rec = 2131493517;

  public static int fragment_share_select_group_chat = 2131493518;

  /**
   * Eleven fragment_showcase_ entries run 2131493519 to 2131493529. activity_component_showcase,
   * the first field of the class at 2131492892, is 627 below the first of them.
   */
  public static int fragment_showcase_animation = 2131493519;

  public static int fragment_showcase_common_ui = 2131493520;

  public static int fragment_showcase_image = 2131493521;

  public static int fragment_showcase_input = 2131493522;

  public static int fragment_showcase_layout = 2131493523;

  public static int fragment_showcase_list = 2131493524;

  public static int fragment_showcase_progress = 2131493525;

  public static int fragment_showcase_tab_nav = 2131493526;

  public static int fragment_showcase_text = 2131493527;

  public static int fragment_showcase_theme = 2131493528;

  public static int fragment_showcase_utility = 2131493529;

  public static int fragment_speech = 2131493530;

  public static int fragment_storage_space = 2131493531;

  public static int fragment_switch_account = 2131493532;

  public static int fragment_test = 2131493533;

  public static int fragment_test_account = 2131493534;

  /**
   * The four fragment_transfer_ entries hold 2131493535 to 2131493538. item_transfer_file, at
   * 2131493636, and transfer_item_popup_layout, at 2131494157, lie outside this block.
   */
  public static int fragment_transfer_download = 2131493535;

  public static int fragment_transfer_list = 2131493536;

  public static int fragment_transfer_test = 2131493537;

  public static int fragment_transfer_upload = 2131493538;

  public static int fragment_verify_phone_num = 2131493539;

  public static int fragment_verify_phone_num_unavailable = 2131493540;

  public static int fragment_voice_chat = 2131493541;

  public static int fragment_widget_add = 2131493542;

  public static int galaxy_tag_layout = 2131493543;

  public static int gift_content_detail_layout = 2131493544;

  public static int gift_panel_fragment = 2131493545;

  public static int gift_wall = 2131493546;

  public static int gift_wall_detail_record_list_item = 2131493547;

  public static int gift_wall_item = 2131493548;

  public static int gift_wall_top_item = 2131493549;

  public static int group_add_members_page = 2131493550;

  public static int group_file_expired_list_bottom_layout = 2131493551;

  public static int group_file_page_layout = 2131493552;

  public static int group_file_state_view = 2131493553;

  public static int group_files_list_bottom_layout = 2131493554;

  public static int group_members_manager_layout = 2131493555;

  public static int group_photo_container_layout = 2131493556;

  public static int group_photos_list_bottom_layout = 2131493557;

  public static int group_remove_members_page = 2131493558;

  public static int guide_app_version_play_rule = 2131493559;

  public static int half_webview_h5_layout = 2131493560;

  /**
   * 2131493561 and 2131493562 carry no field, so this entry is three above half_webview_h5_layout.
   */
  public static int hive_activity_comp = 2131493563;

  public static int hive_detail_head_comp = 2131493564;

  public static int hive_join_comp = 2131493565;

  public static int hive_join_float_comp = 2131493566;

  public static int hive_pulibsh_float_comp = 2131493567;

  /**
   * 2131493568 and 2131493569 are skipped, so im_album_upload_img takes 2131493570, three above
   * hive_pulibsh_float_comp at 2131493567.
   */
  public static int im_album_upload_img = 2131493570;

  public static int im_file_holder_item = 2131493571;

  public static int im_file_page_bottom_view = 2131493572;

  public static int im_file_page_layout = 2131493573;

  public static int im_group_entry_item_comp = 2131493574;

  public static int im_group_file_header_holder_item = 2131493575;

  public static int im_group_file_holder_item = 2131493576;

  public static int im_group_file_top_right_layout = 2131493577;

  public static int im_group_mute_header_holder_item = 2131493578;

  public static int im_group_mute_memeber_holder_item = 2131493579;

  public static int im_group_photo_header_holder_item = 2131493580;

  public static int im_group_photo_holder_item = 2131493581;

  public static int im_group_photo_title_float = 2131493582;

  public static int im_group_photo_title_holder_item = 2131493583;

  public static int im_group_upload_record_holder_item = 2131493584;

  public static int im_mute_member_comp = 2131493585;

  public static int im_new_memeber_holder_item = 2131493586;

  public static int im_search_memeber_holder_item = 2131493587;

  public static int im_select_member_comp = 2131493588;

  public static int im_select_search_member_comp = 2131493589;

  /**
   * Three numbers, 2131493590 to 2131493592, are skipped before this entry at 2131493593.
   */
  public static int immersive_detail_comp = 2131493593;

  public static int immersive_in_comments_score_obj_view_layout = 2131493594;

  public static int immersive_score_obj_view_layout = 2131493595;

  public static int immersive_verify_info_comp = 2131493596;

  public static int immersive_video_end_layout = 2131493597;

  public static int include_im_file_clean_bottom_bar = 2131493598;

  public static int item_ai_record_card = 2131493599;

  public static int item_ai_record_photo = 2131493600;

  public static int item_chat_media_list_content = 2131493601;

  public static int item_chat_media_list_divider = 2131493602;

  public static int item_claw_chat_style = 2131493603;

  public static int item_collection_list_item = 2131493604;

  /**
   * Gaps come close together here: 2131493605 and 2131493606 are skipped before this entry,
   * 2131493609 before item_hive_banner, and 2131493616 before item_join_application_list.
   */
  public static int item_customer_service_question = 2131493607;

  public static int item_dissatisfaction_reason = 2131493608;

  public static int item_hive_banner = 2131493610;

  public static int item_hive_join_apply_pending = 2131493611;

  public static int item_hive_join_apply_processed = 2131493612;

  public static int item_im_file_clean_list_preview = 2131493613;

  public static int item_im_file_conversation = 2131493614;

  public static int item_im_file_sort_header = 2131493615;

  public static int item_join_application_list = 2131493617;

  public static int item_pay_method = 2131493618;

  /**
   * 2131493619 and 2131493620 have no field. From here the longest unbroken run in the class
   * begins: 270 entries step by one through layout_record_detail_video at 2131493890.
   */
  public static int item_publish_own_statement = 2131493621;

  public static int item_publish_queue_task = 2131493622;

  public static int item_record_ai_entry = 2131493623;

  public static int item_record_calendar_day = 2131493624;

  public static int item_record_calendar_month = 2131493625;

  public static int item_record_card = 2131493626;

  public static int item_record_detail_image = 2131493627;

  public static int item_record_edit_add_media = 2131493628;

  public static int item_record_edit_media = 2131493629;

  public static int item_record_edit_video_media = 2131493630;

  public static int item_record_image = 2131493631;

  public static int item_record_year_header = 2131493632;

  public static int item_storage_entry = 2131493633;

  public static int item_target_head = 2131493634;

  public static int item_test_account = 2131493635;

  public static int item_transfer_file = 2131493636;

  public static int item_widget_guide_step = 2131493637;

  public static int layout_add_contents_to_collection_selected = 2131493638;

  public static int layout_add_contents_to_collection_view = 2131493639;

  public static int layout_ai_record_empty = 2131493640;

  public static int layout_ai_record_error = 2131493641;

  public static int layout_ai_record_header = 2131493642;

  public static int layout_ai_record_loading = 2131493643;

  public static int layout_ai_record_not_enabled = 2131493644;

  public static int layout_ai_record_publish_queue_bar = 2131493645;

  public static int layout_album_gallery_bottom_dialog = 2131493646;

  public static int layout_audio_record = 2131493647;

  public static int layout_audio_record_dynamic = 2131493648;

  public static int layout_audio_record_guide = 2131493649;

  public static int layout_audio_record_static = 2131493650;

  public static int layout_banner_item_holder = 2131493651;

  public static int layout_bee_ai_intro_panel = 2131493652;

  public static int layout_biz_im_group_chat_manage_admins_list_item = 2131493653;

  public static int layout_black_user_list = 2131493654;

  public static int layout_bottom_dialog_switch_account = 2131493655;

  public static int layout_caption_ai_thinking = 2131493656;

  public static int layout_caption_text_item = 2131493657;

  public static int layout_chat_background_config = 2131493658;

  public static int layout_chat_background_select = 2131493659;

  public static int layout_chat_connection_status_view = 2131493660;

  public static int layout_chat_group_action_item = 2131493661;

  public static int layout_chat_group_create_list_normal_item = 2131493662;

  public static int layout_chat_group_create_list_title_item = 2131493663;

  public static int layout_chat_group_joined_list = 2131493664;

  public static int layout_chat_group_joined_list_title_item = 2131493665;

  public static int layout_chat_group_list = 2131493666;

  public static int layout_chat_group_member_list_item = 2131493667;

  public static int layout_chat_group_select_list = 2131493668;

  public static int layout_chat_group_select_list_normal_item = 2131493669;

  public static int layout_chat_list_header = 2131493670;

  public static int layout_chat_list_header_entrance = 2131493671;

  public static int layout_chat_list_item_group = 2131493672;

  public static int layout_chat_page_emoji_popup = 2131493673;

  public static int layout_chat_page_input_voice_dynamic_panel = 2131493674;

  public static int layout_chat_page_input_voice_static_panel = 2131493675;

  public static int layout_chat_page_popup = 2131493676;

  public static int layout_chat_page_popup_emoji_item = 2131493677;

  public static int layout_chat_page_popup_item = 2131493678;

  public static int layout_chat_unread_view = 2131493679;

  public static int layout_claw_figure_add_entry = 2131493680;

  public static int layout_claw_figure_card = 2131493681;

  public static int layout_claw_figure_guide = 2131493682;

  public static int layout_claw_figure_overlay = 2131493683;

  public static int layout_claw_file_preview_item = 2131493684;

  public static int layout_claw_home_entry = 2131493685;

  public static int layout_claw_image_preview_add = 2131493686;

  public static int layout_claw_image_preview_item = 2131493687;

  public static int layout_claw_private_chat_manage_header = 2131493688;

  public static int layout_claw_quick_msg_item = 2131493689;

  public static int layout_claw_share_action_bar = 2131493690;

  public static int layout_claw_share_footer = 2131493691;

  public static int layout_claw_share_top_bar = 2131493692;

  public static int layout_collection_manage_notes_view = 2131493693;

  public static int layout_collection_video_note_list = 2131493694;

  public static int layout_color_list_item = 2131493695;

  public static int layout_comment_ai_thinking = 2131493696;

  public static int layout_comment_full_content_panel = 2131493697;

  public static int layout_comment_item_gift_prefix = 2131493698;

  public static int layout_comment_item_suffix = 2131493699;

  public static int layout_comment_vote_prefix = 2131493700;

  public static int layout_create_collection_view = 2131493701;

  public static int layout_create_group_chat_view = 2131493702;

  public static int layout_default_search_popup = 2131493703;

  public static int layout_draft_game_state_overlay = 2131493704;

  public static int layout_draft_publishing = 2131493705;

  public static int layout_draft_text2img_item_holder = 2131493706;

  public static int layout_edit_claw_figure_item = 2131493707;

  public static int layout_edit_group_chat_view = 2131493708;

  public static int layout_edit_profile_avatar_entrance = 2131493709;

  public static int layout_edit_text_dialog = 2131493710;

  public static int layout_empty_and_error_view = 2131493711;

  public static int layout_ency_item_holder = 2131493712;

  public static int layout_feed_common_activity_item_holder = 2131493713;

  public static int layout_feed_feedback_popup = 2131493714;

  public static int layout_feed_league_item_holder = 2131493715;

  public static int layout_file_audio_preview_page = 2131493716;

  public static int layout_follow_list = 2131493717;

  public static int layout_frame_extractor_cover_tab = 2131493718;

  public static int layout_frame_extractor_cover_tab_new = 2131493719;

  public static int layout_frame_extractor_page = 2131493720;

  public static int layout_frame_extractor_page_v2 = 2131493721;

  public static int layout_frame_extractor_preview_tab = 2131493722;

  public static int layout_group_chat_info = 2131493723;

  public static int layout_group_chat_manage_admin_memeber_list = 2131493724;

  public static int layout_group_chat_manage_function = 2131493725;

  public static int layout_group_chat_manage_header = 2131493726;

  public static int layout_group_chat_manage_memeber_list = 2131493727;

  public static int layout_group_member_list = 2131493728;

  public static int layout_group_member_select_receive_gift_user = 2131493729;

  public static int layout_group_top_message_outer_item = 2131493730;

  public static int layout_group_top_messages = 2131493731;

  public static int layout_group_top_messages_item = 2131493732;

  public static int layout_hive_fragment_bg = 2131493733;

  public static int layout_hive_group_display_item = 2131493734;

  public static int layout_hive_group_select = 2131493735;

  public static int layout_hive_group_select_item = 2131493736;

  public static int layout_hive_group_tips_item = 2131493737;

  public static int layout_hive_item_view = 2131493738;

  public static int layout_hive_tab_item_view = 2131493739;

  public static int layout_home_drawer = 2131493740;

  public static int layout_home_drawer_item = 2131493741;

  public static int layout_im_ai_bot_feedback_bar = 2131493742;

  public static int layout_im_chat_bot_mark_item = 2131493743;

  public static int layout_im_chat_bot_suggestion_item = 2131493744;

  public static int layout_im_chat_bottom_more_item = 2131493745;

  /**
   * layout_im_chat_cream_list is 2131493746, layout_im_group_chat_cream 2131493792 and
   * chat_cream_base_item_layout 2131493358, so the entries whose names contain cream lie in three
   * separate places.
   */
  public static int layout_im_chat_cream_list = 2131493746;

  public static int layout_im_chat_custom_input = 2131493747;

  public static int layout_im_chat_group_manage_audit_list = 2131493748;

  public static int layout_im_chat_input = 2131493749;

  public static int layout_im_chat_page_load_more = 2131493750;

  /**
   * Thirty-five entries beginning layout_im_chat_page_msg_ span 2131493751 to 2131493785 with no
   * gap. The share_sub_content_ forms take 2131493770 to 2131493781 inside that span.
   */
  public static int layout_im_chat_page_msg_active = 2131493751;

  public static int layout_im_chat_page_msg_active_user_item = 2131493752;

  public static int layout_im_chat_page_msg_album_upload = 2131493753;

  public static int layout_im_chat_page_msg_audio = 2131493754;

  public static int layout_im_chat_page_msg_base = 2131493755;

  public static int layout_im_chat_page_msg_card = 2131493756;

  public static int layout_im_chat_page_msg_emoji = 2131493757;

  public static int layout_im_chat_page_msg_empty = 2131493758;

  public static int layout_im_chat_page_msg_file = 2131493759;

  public static int layout_im_chat_page_msg_file_video_or_img = 2131493760;

  public static int layout_im_chat_page_msg_gift_content = 2131493761;

  public static int layout_im_chat_page_msg_img = 2131493762;

  public static int layout_im_chat_page_msg_invite = 2131493763;

  public static int layout_im_chat_page_msg_live_photo = 2131493764;

  public static int layout_im_chat_page_msg_nick = 2131493765;

  public static int layout_im_chat_page_msg_notification = 2131493766;

  public static int layout_im_chat_page_msg_reference = 2131493767;

  public static int layout_im_chat_page_msg_share_bangdan_item = 2131493768;

  public static int layout_im_chat_page_msg_share_content = 2131493769;

  public static int layout_im_chat_page_msg_share_sub_content_ai_article = 2131493770;

  public static int layout_im_chat_page_msg_share_sub_content_bangdan = 2131493771;

  public static int layout_im_chat_page_msg_share_sub_content_claw_profile = 2131493772;

  public static int layout_im_chat_page_msg_share_sub_content_collection = 2131493773;

  public static int layout_im_chat_page_msg_share_sub_content_dynamic = 2131493774;

  public static int layout_im_chat_page_msg_share_sub_content_ency = 2131493775;

  public static int layout_im_chat_page_msg_share_sub_content_evalib = 2131493776;

  public static int layout_im_chat_page_msg_share_sub_content_game = 2131493777;

  public static int layout_im_chat_page_msg_share_sub_content_hive = 2131493778;

  public static int layout_im_chat_page_msg_share_sub_content_profile = 2131493779;

  public static int layout_im_chat_page_msg_share_sub_content_rank = 2131493780;

  public static int layout_im_chat_page_msg_share_sub_content_rate_obj = 2131493781;

  public static int layout_im_chat_page_msg_submit_resume = 2131493782;

  public static int layout_im_chat_page_msg_text = 2131493783;

  public static int layout_im_chat_page_msg_video = 2131493784;

  public static int layout_im_chat_page_msg_voice_to_text = 2131493785;

  public static int layout_im_chat_page_new_msg_hint = 2131493786;

  public static int layout_im_chat_page_unconsumed_hint = 2131493787;

  public static int layout_im_chat_paid_diamond_info = 2131493788;

  public static int layout_im_chat_paid_hint = 2131493789;

  public static int layout_im_chat_quick_entrance_item = 2131493790;

  /**
   * The page_main entries hold different values: claw 2131493791, group 2131493793, group with
   * _nim 2131493794 and private 2131493797. The _nim form is one above the plain group form.
   */
  public static int layout_im_claw_chat_page_main = 2131493791;

  public static int layout_im_group_chat_cream = 2131493792;

  public static int layout_im_group_chat_page_main = 2131493793;

  public static int layout_im_group_chat_page_main_nim = 2131493794;

  /**
   * The group and private react_emoji entries, at 2131493795 and 2131493798, are three apart, with
   * the group reference and private page main entries between them.
   */
  public static int layout_im_group_chat_react_emoji = 2131493795;

  public static int layout_im_group_chat_reference = 2131493796;

  public static int layout_im_private_chat_page_main = 2131493797;

  public static int layout_im_private_chat_react_emoji = 2131493798;

  /**
   * Twenty-seven layout_image_edit_ entries run 2131493799 to 2131493825 without a gap. The six
   * pintu_ forms, 2131493813 to 2131493818, sit in the middle of this block.
   */
  public static int layout_image_edit_bar_item = 2131493799;

  public static int layout_image_edit_brush_widget = 2131493800;

  public static int layout_image_edit_crop_fragment = 2131493801;

  public static int layout_image_edit_crop_ratio_item = 2131493802;

  public static int layout_image_edit_crop_view = 2131493803;

  public static int layout_image_edit_filter_list_item = 2131493804;

  public static int layout_image_edit_filter_widget = 2131493805;

  public static int layout_image_edit_fragment = 2131493806;

  public static int layout_image_edit_gallery_item = 2131493807;

  public static int layout_image_edit_image_template_fragment = 2131493808;

  public static int layout_image_edit_image_template_item = 2131493809;

  public static int layout_image_edit_image_template_tab = 2131493810;

  public static int layout_image_edit_mark_user = 2131493811;

  public static int layout_image_edit_mosaic_widget = 2131493812;

  public static int layout_image_edit_pintu_fragment = 2131493813;

  public static int layout_image_edit_pintu_overview = 2131493814;

  public static int layout_image_edit_pintu_tab_fragment = 2131493815;

  public static int layout_image_edit_pintu_template_item = 2131493816;

  public static int layout_image_edit_pintu_template_list = 2131493817;

  public static int layout_image_edit_pintu_test = 2131493818;

  public static int layout_image_edit_sticker_date = 2131493819;

  public static int layout_image_edit_sticker_menu_popup = 2131493820;

  public static int layout_image_edit_sticker_month = 2131493821;

  public static int layout_image_edit_sticker_time = 2131493822;

  public static int layout_image_edit_sticker_username = 2131493823;

  public static int layout_image_edit_test_fragment = 2131493824;

  public static int layout_image_edit_view = 2131493825;

  public static int layout_input_widget_emoji_bottom_tab = 2131493826;

  public static int layout_invite_watch_card = 2131493827;

  public static int layout_item_draft_area = 2131493828;

  public static int layout_item_history_select_area = 2131493829;

  public static int layout_item_holder_just_seen_shade = 2131493830;

  public static int layout_list_evalib_item_holder = 2131493831;

  public static int layout_list_hive_item_holder = 2131493832;

  public static int layout_loading_button = 2131493833;

  public static int layout_login_one_key = 2131493834;

  public static int layout_login_sms = 2131493835;

  public static int layout_lottie_leading_text_demo = 2131493836;

  public static int layout_markdown_view = 2131493837;

  /**
   * Seven layout_media_gallery_item_ entries take 2131493838 to 2131493844. The file_ forms fall
   * between expired_layer and image.
   */
  public static int layout_media_gallery_item_expired_layer = 2131493838;

  public static int layout_media_gallery_item_file_image = 2131493839;

  public static int layout_media_gallery_item_file_tag = 2131493840;

  public static int layout_media_gallery_item_file_video = 2131493841;

  public static int layout_media_gallery_item_image = 2131493842;

  public static int layout_media_gallery_item_live_photo = 2131493843;

  public static int layout_media_gallery_item_video = 2131493844;

  public static int layout_media_preview_image_holder = 2131493845;

  public static int layout_media_preview_video_holder = 2131493846;

  public static int layout_music_import_local_entrance = 2131493847;

  public static int layout_music_info_panel = 2131493848;

  public static int layout_music_photo_set_comp = 2131493849;

  public static int layout_music_photos_cover_page = 2131493850;

  public static int layout_music_photos_cover_setting_tab = 2131493851;

  public static int layout_music_select_item = 2131493852;

  public static int layout_music_select_list_layout = 2131493853;

  /**
   * The three layout_navigation_item entries take consecutive values, 2131493854 to 2131493856.
   * Each longer name sits one above the name it extends.
   */
  public static int layout_navigation_item = 2131493854;

  public static int layout_navigation_item_post = 2131493855;

  public static int layout_navigation_item_post_with_progress = 2131493856;

  public static int layout_negative_feedback_header_item = 2131493857;

  public static int layout_negative_feedback_item = 2131493858;

  public static int layout_nim_chat_list = 2131493859;

  public static int layout_nim_private_chat_test = 2131493860;

  public static int layout_note_pk_view = 2131493861;

  public static int layout_note_search_popup = 2131493862;

  public static int layout_note_share_bar = 2131493863;

  public static int layout_note_vote_item = 2131493864;

  public static int layout_note_vote_view = 2131493865;

  public static int layout_notify_msg_type_selector = 2131493866;

  public static int layout_preview_bg = 2131493867;

  public static int layout_preview_claw_avatar = 2131493868;

  public static int layout_preview_head = 2131493869;

  public static int layout_privacy_policy = 2131493870;

  public static int layout_private_chat_manage_header = 2131493871;

  public static int layout_profile_collections_container = 2131493872;

  public static int layout_profile_collections_scrollview = 2131493873;

  public static int layout_profile_follow = 2131493874;

  public static int layout_profile_interaction_entrance = 2131493875;

  public static int layout_profile_praise_dialog = 2131493876;

  public static int layout_profile_rec_collection_holder = 2131493877;

  public static int layout_profile_rec_empty = 2131493878;

  public static int layout_profile_status_bar = 2131493879;

  public static int layout_progress_hint_comp = 2131493880;

  public static int layout_publish_share = 2131493881;

  public static int layout_publish_status_bar = 2131493882;

  public static int layout_push_inner_notice = 2131493883;

  public static int layout_rank_item_holder = 2131493884;

  public static int layout_rec_game_tag_view = 2131493885;

  public static int layout_recent_contact = 2131493886;

  public static int layout_recent_contact_share = 2131493887;

  public static int layout_recent_user_header_item = 2131493888;

  public static int layout_recent_user_item = 2131493889;

  public static int layout_record_detail_video = 2131493890;

  /**
   * 2131493891 has no field, so layout_rn_fragment takes 2131493892. The next 35 entries then step
   * by one through marked_img_comp at 2131493926.
   */
  public static int layout_rn_fragment = 2131493892;

  public static int layout_rn_test_fragment = 2131493893;

  public static int layout_score_obj_collection_item = 2131493894;

  public static int layout_score_obj_holder = 2131493895;

  public static int layout_search_popup = 2131493896;

  public static int layout_search_result_item = 2131493897;

  public static int layout_search_top_bar = 2131493898;

  public static int layout_select_music_photos_cover = 2131493899;

  public static int layout_selected_contact = 2131493900;

  public static int layout_selected_contact_item = 2131493901;

  public static int layout_set_remark = 2131493902;

  public static int layout_staggered_img_item_holder = 2131493903;

  public static int layout_status_view = 2131493904;

  public static int layout_switch_account_item = 2131493905;

  public static int layout_tab = 2131493906;

  public static int layout_text_progress_dialog = 2131493907;

  public static int layout_theme_test_fragment = 2131493908;

  public static int layout_top_tab = 2131493909;

  public static int layout_topic_item_holder = 2131493910;

  public static int layout_user_select_index_bar = 2131493911;

  public static int layout_verify_info = 2131493912;

  public static int layout_video_audio_extract_fragment = 2131493913;

  public static int layout_video_preview_page = 2131493914;

  public static int layout_video_speed_lock_overlay = 2131493915;

  public static int layout_video_speed_toast = 2131493916;

  public static int layout_viewpager2_indicator_demo = 2131493917;

  public static int layout_widget_add_dialog = 2131493918;

  public static int layout_widget_bottom_operation = 2131493919;

  public static int layout_widget_guide_panel = 2131493920;

  public static int list_footer = 2131493921;

  public static int livephoto_switch_layout = 2131493922;

  public static int livephoto_video_player_layout = 2131493923;

  public static int livephoto_view_layout = 2131493924;

  public static int marked_album_upload_img_comp = 2131493925;

  public static int marked_img_comp = 2131493926;

  /**
   * This is the largest gap in the class. The value leaps from 2131493926 to 2131493986, so 59
   * numbers in between carry no field.
   */
  public static int na_base_pull_list_ad = 2131493986;

  public static int na_base_pull_list_msg_layout = 2131493987;

  public static int na_base_pull_list_text = 2131493988;

  public static int na_base_pull_nr_refresh_header_view_new = 2131493989;

  public static int na_fragment_base = 2131493990;

  public static int na_fragment_list = 2131493991;

  public static int new_group_member_list_page_layout = 2131493992;

  public static int new_serach_result_layout = 2131493993;

  /**
   * Nine numbers, 2131493994 to 2131494002, are skipped, so this entry is ten above
   * new_serach_result_layout.
   */
  public static int news_base_bottom_list_dialog = 2131494003;

  public static int news_base_menu_item_share = 2131494004;

  public static int news_base_newslist_item_extra_content = 2131494005;

  public static int news_base_newslist_progress_dialog_layout = 2131494006;

  public static int news_base_state_search_empty_view_item = 2131494007;

  public static int news_base_state_search_empty_view_lay = 2131494008;

  public static int news_base_state_view = 2131494009;

  public static int news_base_state_view_lay = 2131494010;

  public static int news_common_pay_dialog = 2131494011;

  public static int news_diamond_gift_tip = 2131494012;

  public static int news_download_manage_item = 2131494013;

  public static int news_download_manage_layout = 2131494014;

  public static int news_group_album_publish_item_layout = 2131494015;

  public static int news_media_publish_item_layout = 2131494016;

  public static int news_multi_icons = 2131494017;

  public static int news_multi_icons_left = 2131494018;

  public static int news_notify_component_layout = 2131494019;

  public static int news_pc_history_lay = 2131494020;

  public static int news_popup_menu_container_layout = 2131494021;

  public static int news_publish_back_promt_popup_view = 2131494022;

  public static int news_publish_scheduled_release_prompt_popup_view = 2131494023;

  public static int news_reader_publish_add_dialog = 2131494024;

  public static int news_reader_publish_doc_bar_layout = 2131494025;

  public static int news_reader_publish_popup_tip_view_bottom = 2131494026;

  public static int news_reader_publish_popup_view = 2131494027;

  public static int news_search_home = 2131494028;

  public static int news_search_middle_page_ai_help_header = 2131494029;

  public static int news_search_middle_page_ai_help_item = 2131494030;

  public static int news_search_middle_page_search_capsule_layout = 2131494031;

  public static int news_search_middle_page_search_expand_btn_layout = 2131494032;

  public static int news_search_middle_page_search_history = 2131494033;

  public static int news_search_middle_page_try_ask_header = 2131494034;

  public static int news_search_middle_page_try_ask_item = 2131494035;

  public static int news_search_recommend_fragment = 2131494036;

  public static int news_share_platform_item = 2131494037;

  public static int news_video_definition_menu_item_layout = 2131494038;

  public static int newspage_pop_layout_top = 2131494039;

  /**
   * Fifteen numbers, 2131494040 to 2131494054, are skipped before page_group_album_layout at
   * 2131494055.
   */
  public static int page_group_album_layout = 2131494055;

  public static int paster_select_list_layout = 2131494056;

  public static int phone_verify_layout = 2131494057;

  public static int pic_show_comp = 2131494058;

  /**
   * 2131494059 is skipped, so popup_layout takes 2131494060, two above pic_show_comp.
   */
  public static int popup_layout = 2131494060;

  public static int profile_feed_state_view = 2131494061;

  public static int profile_note_search = 2131494062;

  public static int profile_punch_mode_dialog_layout = 2131494063;

  public static int publish_draw_prize_list_item = 2131494064;

  public static int publish_record_float_comp = 2131494065;

  public static int publish_topic_score_view_layout = 2131494066;

  public static int publish_voice_preview_button_layout = 2131494067;

  public static int rank_collect_item_comp = 2131494068;

  public static int rank_collection_cell = 2131494069;

  public static int rank_collection_tabs = 2131494070;

  public static int rank_detail_head_comp = 2131494071;

  public static int rank_detail_tab_comp = 2131494072;

  public static int rank_entry_item_comp = 2131494073;

  public static int rank_no_badge_comp = 2131494074;

  public static int rank_related_layout = 2131494075;

  public static int rank_related_list_comp = 2131494076;

  public static int rank_score_object_comp = 2131494077;

  public static int rank_score_object_comp2 = 2131494078;

  public static int rank_score_search_layout = 2131494079;

  public static int rank_score_search_rank_comp = 2131494080;

  public static int rank_score_user_show_comp = 2131494081;

  public static int rank_search_layout = 2131494082;

  public static int rank_topic_tab_comp = 2131494083;

  public static int rec_detail_photo_mix_comp = 2131494084;

  public static int rec_detail_score_obj_comp = 2131494085;

  public static int recent_users_page_layout = 2131494086;

  public static int record_more_opt_comp = 2131494087;

  /**
   * 2131494088 to 2131494090 carry no field, so reg_bg_style_follow is four above
   * record_more_opt_comp.
   */
  public static int reg_bg_style_follow = 2131494091;

  public static int reward_mark_layout = 2131494092;

  public static int score_object_basic_info_comp = 2131494093;

  public static int score_object_score_comp = 2131494094;

  public static int search_ai_item_layout = 2131494095;

  public static int search_all_company_recruitment_item_layout = 2131494096;

  /**
   * search_all_company_recruitment_item_layout, at 2131494096, and
   * search_company_recruitment_item_layout, at 2131494100, differ only by the all_ part, yet three
   * numbers with no field lie between them.
   */
  public static int search_company_recruitment_item_layout = 2131494100;

  public static int search_demo_fragment_layout = 2131494101;

  public static int search_hive_item_layout = 2131494102;

  public static int search_result_tab = 2131494103;

  public static int search_school_card_item_layout = 2131494104;

  public static int search_school_card_module_item = 2131494105;

  public static int search_school_friends_item_layout = 2131494106;

  public static int search_topic_item_layout = 2131494107;

  public static int select_at_fragment_layout = 2131494108;

  /**
   * Three numbers, 2131494109 to 2131494111, are skipped before this entry.
   */
  public static int select_free_work_dialog = 2131494112;

  public static int select_mute_obj_layout = 2131494113;

  public static int select_mute_time_item = 2131494114;

  public static int select_mute_time_layout = 2131494115;

  public static int select_paster_header_holder_item = 2131494116;

  public static int select_paster_holder_item = 2131494117;

  public static int select_paster_nav_holder_item = 2131494118;

  public static int select_paster_title_holder_item = 2131494119;

  public static int select_paster_top_nav_bar = 2131494120;

  public static int select_praise_emoji = 2131494121;

  public static int select_praise_emoji_item = 2131494122;

  /**
   * 2131494123 is skipped before this entry, and 2131494125 and 2131494126 after it.
   * snackbar_pro_comp_avatar then takes 2131494127, and its avatar2 form takes 2131494128.
   */
  public static int share_mixed_list_footer = 2131494124;

  public static int snackbar_pro_comp_avatar = 2131494127;

  public static int snackbar_pro_comp_avatar2 = 2131494128;

  public static int snackbar_pro_comp_button = 2131494129;

  public static int snackbar_pro_comp_follow = 2131494130;

  public static int snackbar_pro_comp_icon = 2131494131;

  public static int snackbar_pro_comp_message = 2131494132;

  public static int snackbar_pro_content_layout = 2131494133;

  public static int snackbar_pro_shadow_layout = 2131494134;

  /**
   * 2131494135 has no field. Then 2131494139 is skipped before switch_video_guide_layout, and
   * fourteen numbers, 2131494141 to 2131494154, are skipped before toast_text_widget.
   */
  public static int square_rank_cell_comp = 2131494136;

  public static int square_rank_cell_header_comp = 2131494137;

  public static int square_topic_comp = 2131494138;

  public static int switch_video_guide_layout = 2131494140;

  public static int toast_text_widget = 2131494155;

  public static int topic_entry_item_comp = 2131494156;

  public static int transfer_item_popup_layout = 2131494157;

  /**
   * 2131494158 to 2131494160 carry no field, so this entry sits four above
   * transfer_item_popup_layout.
   */
  public static int user_item_layout = 2131494161;

  public static int user_list_follow_fans = 2131494162;

  public static int user_list_search_follow_fans = 2131494163;

  public static int verify_edu_layout = 2131494164;

  public static int verify_school_fragement = 2131494165;

  public static int verify_work_layout = 2131494166;

  public static int view_record_photo_stack_card = 2131494167;

  public static int view_speed_guide = 2131494168;

  public static int view_suggested_search_rec_comment = 2131494169;

  public static int view_suggested_search_rec_image = 2131494170;

  public static int view_suggested_search_rec_video = 2131494171;

  public static int voice_play_comp_layout = 2131494172;

  public static int widget_bee_frame = 2131494173;

  public static int widget_bee_frame_frame = 2131494174;

  /**
   * Six numbers, 2131494175 to 2131494180, are skipped between widget_bee_frame_frame and this
   * entry.
   */
  public static int with_tips_text = 2131494181;

  public static int work_edu_verify_layout = 2131494182;

  public static int work_verify_layout = 2131494183;

  /**
   * The last twenty-seven entries all begin xray_ and step by one from 2131494184 to 2131494210.
   */
  public static int xray_comp_avatar = 2131494184;

  public static int xray_comp_chat_gift = 2131494185;

  public static int xray_comp_comment = 2131494186;

  public static int xray_comp_content = 2131494187;

  public static int xray_comp_image = 2131494188;

  public static int xray_comp_line = 2131494189;

  public static int xray_comp_line_1_2 = 2131494190;

  public static int xray_comp_line_1_3 = 2131494191;

  public static int xray_comp_line_2_3 = 2131494192;

  public static int xray_comp_rank = 2131494193;

  public static int xray_comp_title = 2131494194;

  public static int xray_comp_video_cover = 2131494195;

  public static int xray_holder_comment = 2131494196;

  public static int xray_holder_community_square = 2131494197;

  public static int xray_holder_my_follow = 2131494198;

  public static int xray_holder_normal = 2131494199;

  public static int xray_holder_publish_hive = 2131494200;

  public static int xray_holder_user_content = 2131494201;

  public static int xray_holder_video = 2131494202;

  public static int xray_view_chat_gift = 2131494203;

  public static int xray_view_chat_gift_child = 2131494204;

  public static int xray_view_head_content = 2131494205;

  public static int xray_view_list = 2131494206;

  public static int xray_view_list_with_head = 2131494207;

  public static int xray_view_news_page = 2131494208;

  public static int xray_view_reader_detail_news_page = 2131494209;

  /**
   * Largest value in the class. From 2131492892 to 2131494210 there are 1319 possible numbers, and
   * 1148 carry a field, so 171 have none. The widest difference between any two entries is 1318,
   * so subtracting one value from another never overflows an int.
   */
  public static int xray_view_share_card = 2131494210;
}
