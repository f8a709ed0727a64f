/*
 * Maps names to int identifiers, one public static int field per name, with no methods and no
 * logic. Field order follows ASCII order of the names: uppercase names first, and '_' before
 * lowercase letters. The values rise strictly from top to bottom in that same order, so a field's
 * value is tied to where its name sorts. Some runs of values are consecutive and others skip
 * numbers that no field here holds. The number embedded in a name such as album_dp_10 is part of
 * the name only and never equals the field's value.
 */
package app.res;

/**
 * Declared final, so it cannot be subclassed. With no declared constructor it keeps Java's default
 * constructor, but every field is static, so an instance carries nothing. The fields are not
 * final, which has three effects: they are not compile-time constants, javac does not inline them
 * into callers, and they cannot be used as switch case labels. Any code can also reassign one, and
 * every later read in the same process then sees the new value.
 */
public final class DimenIds {

    /**
     * Starts an unbroken run of 124 values, 2131165184 through 2131165307. Each family such as
     * Body32 has four members whose suffixes sort as _L, _M, _S, _XL and take the next four
     * values: here 2131165184, 2131165185, 2131165186 and 2131165187.
     */
    public static int Body32_L = 2131165184;

    public static int Body32_M = 2131165185;

    public static int Body32_S = 2131165186;

    public static int Body32_XL = 2131165187;

    /**
     * Each family begins four past the one before it: Body32_L is 2131165184, so Body34_L is
     * 2131165184 + 4 = 2131165188.
     */
    public static int Body34_L = 2131165188;

    public static int Body34_M = 2131165189;

    public static int Body34_S = 2131165190;

    public static int Body34_XL = 2131165191;

    public static int Body36_L = 2131165192;

    public static int Body36_M = 2131165193;

    public static int Body36_S = 2131165194;

    public static int Body36_XL = 2131165195;

    public static int Body38_L = 2131165196;

    public static int Body38_M = 2131165197;

    public static int Body38_S = 2131165198;

    public static int Body38_XL = 2131165199;

    /**
     * The last Body family; Button24 comes next at 2131165204 because 'o' (111) sorts before 'u'
     * (117) in the fourth character.
     */
    public static int Body40_L = 2131165200;

    public static int Body40_M = 2131165201;

    public static int Body40_S = 2131165202;

    public static int Body40_XL = 2131165203;

    /**
     * Button families continue the four-per-family step, from Button24 through Button34.
     */
    public static int Button24_L = 2131165204;

    public static int Button24_M = 2131165205;

    public static int Button24_S = 2131165206;

    public static int Button24_XL = 2131165207;

    public static int Button28_L = 2131165208;

    public static int Button28_M = 2131165209;

    public static int Button28_S = 2131165210;

    public static int Button28_XL = 2131165211;

    public static int Button30_L = 2131165212;

    public static int Button30_M = 2131165213;

    public static int Button30_S = 2131165214;

    public static int Button30_XL = 2131165215;

    public static int Button32_L = 2131165216;

    public static int Button32_M = 2131165217;

    public static int Button32_S = 2131165218;

    public static int Button32_XL = 2131165219;

    public static int Button34_L = 2131165220;

    public static int Button34_M = 2131165221;

    public static int Button34_S = 2131165222;

    public static int Button34_XL = 2131165223;

    /**
     * Caption20_L at 2131165224 follows Button34_XL at 2131165223 with no skipped value.
     */
    public static int Caption20_L = 2131165224;

    public static int Caption20_M = 2131165225;

    public static int Caption20_S = 2131165226;

    public static int Caption20_XL = 2131165227;

    public static int Caption22_L = 2131165228;

    public static int Caption22_M = 2131165229;

    public static int Caption22_S = 2131165230;

    public static int Caption22_XL = 2131165231;

    public static int Caption24_L = 2131165232;

    public static int Caption24_M = 2131165233;

    public static int Caption24_S = 2131165234;

    public static int Caption24_XL = 2131165235;

    public static int Caption26_L = 2131165236;

    public static int Caption26_M = 2131165237;

    public static int Caption26_S = 2131165238;

    public static int Caption26_XL = 2131165239;

    public static int Caption28_L = 2131165240;

    public static int Caption28_M = 2131165241;

    public static int Caption28_S = 2131165242;

    public static int Caption28_XL = 2131165243;

    public static int Caption30_L = 2131165244;

    public static int Caption30_M = 2131165245;

    public static int Caption30_S = 2131165246;

    public static int Caption30_XL = 2131165247;

    /**
     * Caption34 comes straight after Caption30 at 2131165248. No field holds a Caption32 name, and
     * no value is held open for one.
     */
    public static int Caption34_L = 2131165248;

    public static int Caption34_M = 2131165249;

    public static int Caption34_S = 2131165250;

    public static int Caption34_XL = 2131165251;

    /**
     * Headline families start here at 2131165252, four values apart like the families above.
     */
    public static int Headline36_L = 2131165252;

    public static int Headline36_M = 2131165253;

    public static int Headline36_S = 2131165254;

    public static int Headline36_XL = 2131165255;

    public static int Headline40_L = 2131165256;

    public static int Headline40_M = 2131165257;

    public static int Headline40_S = 2131165258;

    public static int Headline40_XL = 2131165259;

    public static int Headline42_L = 2131165260;

    public static int Headline42_M = 2131165261;

    public static int Headline42_S = 2131165262;

    public static int Headline42_XL = 2131165263;

    /**
     * Headline50 sorts after Headline42 because '5' follows '4'. Its four values run from
     * 2131165264 to 2131165267.
     */
    public static int Headline50_L = 2131165264;

    public static int Headline50_M = 2131165265;

    public static int Headline50_S = 2131165266;

    public static int Headline50_XL = 2131165267;

    /**
     * A single Subtitle28 family at 2131165268–2131165271 sits between the Headline and Title
     * groups.
     */
    public static int Subtitle28_L = 2131165268;

    public static int Subtitle28_M = 2131165269;

    public static int Subtitle28_S = 2131165270;

    public static int Subtitle28_XL = 2131165271;

    /**
     * The Title group starts here; Title28_L is 2131165272.
     */
    public static int Title28_L = 2131165272;

    public static int Title28_M = 2131165273;

    public static int Title28_S = 2131165274;

    public static int Title28_XL = 2131165275;

    /**
     * Title30InterestTop_L (2131165276) comes before Title30_L (2131165280) because 'I' (73) sorts
     * before '_' (95) after the shared prefix Title30.
     */
    public static int Title30InterestTop_L = 2131165276;

    public static int Title30InterestTop_M = 2131165277;

    public static int Title30InterestTop_S = 2131165278;

    public static int Title30InterestTop_XL = 2131165279;

    /**
     * Follows Title30InterestTop_XL at 2131165279, so this family takes 2131165280–2131165283.
     */
    public static int Title30_L = 2131165280;

    public static int Title30_M = 2131165281;

    public static int Title30_S = 2131165282;

    public static int Title30_XL = 2131165283;

    public static int Title32_L = 2131165284;

    public static int Title32_M = 2131165285;

    public static int Title32_S = 2131165286;

    public static int Title32_XL = 2131165287;

    public static int Title34_L = 2131165288;

    public static int Title34_M = 2131165289;

    public static int Title34_S = 2131165290;

    public static int Title34_XL = 2131165291;

    public static int Title36_L = 2131165292;

    public static int Title36_M = 2131165293;

    public static int Title36_S = 2131165294;

    public static int Title36_XL = 2131165295;

    public static int Title38_L = 2131165296;

    public static int Title38_M = 2131165297;

    public static int Title38_S = 2131165298;

    public static int Title38_XL = 2131165299;

    public static int Title42_L = 2131165300;

    public static int Title42_M = 2131165301;

    public static int Title42_S = 2131165302;

    public static int Title42_XL = 2131165303;

    /**
     * TitleInterestTop sorts after Title42_XL because the digit '4' (52) sorts before 'I' (73) in
     * the sixth character.
     */
    public static int TitleInterestTop_L = 2131165304;

    public static int TitleInterestTop_M = 2131165305;

    public static int TitleInterestTop_S = 2131165306;

    /**
     * Ends the 124-value run at 2131165307, which is 31 families of four.
     */
    public static int TitleInterestTop_XL = 2131165307;

    /**
     * Lowercase names begin here, after all uppercase ones. No field in this class holds any value
     * from 2131165308 to 2131165389, so the next value is 2131165390.
     */
    public static int album_dp_0 = 2131165390;

    public static int album_dp_1 = 2131165391;

    /**
     * Names are sorted as text, not as numbers. album_dp_1 is 2131165391, album_dp_10 is
     * 2131165392, album_dp_145 is 2131165393, album_dp_15 is 2131165394, and only then album_dp_2
     * at 2131165395.
     */
    public static int album_dp_10 = 2131165392;

    public static int album_dp_145 = 2131165393;

    public static int album_dp_15 = 2131165394;

    public static int album_dp_2 = 2131165395;

    public static int album_dp_20 = 2131165396;

    public static int album_dp_3 = 2131165397;

    public static int album_dp_30 = 2131165398;

    public static int album_dp_35 = 2131165399;

    public static int album_dp_4 = 2131165400;

    public static int album_dp_40 = 2131165401;

    public static int album_dp_45 = 2131165402;

    public static int album_dp_48 = 2131165403;

    public static int album_dp_5 = 2131165404;

    public static int album_dp_57 = 2131165405;

    public static int album_dp_6 = 2131165406;

    public static int album_dp_7 = 2131165407;

    /**
     * album_sp_10 follows album_dp_7 (2131165407) at 2131165408 because 'd' sorts before 's'. The
     * sp run ends at album_sp_17, 2131165412.
     */
    public static int album_sp_10 = 2131165408;

    public static int album_sp_13 = 2131165409;

    public static int album_sp_14 = 2131165410;

    public static int album_sp_15 = 2131165411;

    public static int album_sp_17 = 2131165412;

    /**
     * Skips 2131165413, which no field here holds. The base_ run then covers 2131165414 through
     * 2131165433 without gaps.
     */
    public static int base_action_bar_height = 2131165414;

    public static int base_action_bar_icon_padding = 2131165415;

    public static int base_action_bar_item_padding_lr = 2131165416;

    public static int base_action_bar_text_button_text_size = 2131165417;

    public static int base_action_bar_text_size = 2131165418;

    public static int base_action_bar_title_size = 2131165419;

    public static int base_alert_dialog_checkbox_padding = 2131165420;

    public static int base_alert_dialog_checkbox_padding_fix = 2131165421;

    public static int base_bottom_sheet_dialog_height = 2131165422;

    public static int base_dialog_header_title_larger = 2131165423;

    public static int base_dialog_header_title_small = 2131165424;

    public static int base_dialog_width = 2131165425;

    public static int base_indicator_margin_bottom = 2131165426;

    public static int base_listitem_card_padding_left_right = 2131165427;

    public static int base_listitem_padding_inner = 2131165428;

    public static int base_listitem_padding_left_right = 2131165429;

    /**
     * Sorted as text, the three sizes 12, 13 and 18 take 2131165430, 2131165431 and 2131165432.
     */
    public static int base_text_size_12 = 2131165430;

    public static int base_text_size_13 = 2131165431;

    public static int base_text_size_18 = 2131165432;

    public static int base_top_tab_layout_height = 2131165433;

    /**
     * Directly after base_top_tab_layout_height (2131165433). From here the biz_ names, and then
     * bottom_dialog_bg_radius, use every value up to 2131165602.
     */
    public static int biz_account_error_margin = 2131165434;

    public static int biz_account_login_title_hint = 2131165435;

    public static int biz_audio_record_btn_size = 2131165436;

    public static int biz_chat_emoji_popup_max_height = 2131165437;

    public static int biz_comment_header_view_height = 2131165438;

    public static int biz_common_margin_horizontal = 2131165439;

    public static int biz_fb_my_fb_item_content_margin = 2131165440;

    public static int biz_fb_my_fb_item_margin_left_right = 2131165441;

    public static int biz_fb_my_fb_item_margin_top_bottom = 2131165442;

    public static int biz_fb_nav_gradient_height = 2131165443;

    public static int biz_fb_paddingx10 = 2131165444;

    public static int biz_fb_paddingx15 = 2131165445;

    public static int biz_fb_paddingx20 = 2131165446;

    public static int biz_fb_paddingx5 = 2131165447;

    public static int biz_fb_submit_btn_height = 2131165448;

    public static int biz_fb_submit_btn_radius = 2131165449;

    public static int biz_fb_submit_btn_width = 2131165450;

    public static int biz_im_album_upload_card_radius = 2131165451;

    public static int biz_im_bottom_dialog_topbar_height = 2131165452;

    public static int biz_im_bottom_dialog_topbar_title_size = 2131165453;

    public static int biz_im_chat_input_icon_size = 2131165454;

    public static int biz_im_chat_input_min_height = 2131165455;

    public static int biz_im_chat_list_gap_extend = 2131165456;

    public static int biz_im_chat_list_gap_normal = 2131165457;

    public static int biz_im_chat_list_horizontal_padding = 2131165458;

    /**
     * A name that is a prefix of another sorts first, and 'c' sorts before 'w'. So
     * double_char_width (2131165459) precedes double_width (2131165460), and the same holds for
     * single.
     */
    public static int biz_im_chat_list_unread_double_char_width = 2131165459;

    public static int biz_im_chat_list_unread_double_width = 2131165460;

    public static int biz_im_chat_list_unread_single_char_width = 2131165461;

    public static int biz_im_chat_list_unread_single_width = 2131165462;

    public static int biz_im_chat_list_unread_triple_char_width = 2131165463;

    public static int biz_im_chat_msg_arrow_width = 2131165464;

    public static int biz_im_chat_msg_avatar_margin = 2131165465;

    public static int biz_im_chat_msg_avatar_size = 2131165466;

    public static int biz_im_chat_msg_emoji_popup_height = 2131165467;

    public static int biz_im_chat_msg_indicator_margin = 2131165468;

    public static int biz_im_chat_msg_interval_margin = 2131165469;

    public static int biz_im_chat_msg_margin = 2131165470;

    public static int biz_im_chat_msg_margin_inner = 2131165471;

    public static int biz_im_chat_msg_margin_to_header = 2131165472;

    public static int biz_im_chat_msg_max_width = 2131165473;

    public static int biz_im_chat_msg_merged_interval_margin = 2131165474;

    public static int biz_im_chat_msg_message_content_margin = 2131165475;

    public static int biz_im_chat_msg_message_gift_icon_margin = 2131165476;

    public static int biz_im_chat_msg_message_gift_large_padding = 2131165477;

    public static int biz_im_chat_msg_message_voice_inner_bg_size = 2131165478;

    public static int biz_im_chat_msg_message_voice_outer_bg_size = 2131165479;

    public static int biz_im_chat_msg_min_height = 2131165480;

    public static int biz_im_chat_msg_min_side_margin = 2131165481;

    public static int biz_im_chat_msg_nick_tag_margin = 2131165482;

    public static int biz_im_chat_msg_padding_has_arrow = 2131165483;

    public static int biz_im_chat_msg_padding_no_arrow = 2131165484;

    public static int biz_im_chat_msg_reference_media_size = 2131165485;

    public static int biz_im_chat_msg_share_card_radius = 2131165486;

    /**
     * biz_im_claw names sort after all biz_im_chat names because 'h' sorts before 'l'.
     */
    public static int biz_im_claw_chat_msg_max_width_margin = 2131165487;

    public static int biz_im_claw_system_message_edge_margin = 2131165488;

    /**
     * biz_im_group_chat names share one contiguous stretch, 2131165489 through 2131165501.
     * biz_im_group_gift_panel_height follows at 2131165502 because "chat" sorts before "gift".
     */
    public static int biz_im_group_chat_config_dialog_top_offset = 2131165489;

    public static int biz_im_group_chat_gift_panel_height = 2131165490;

    public static int biz_im_group_chat_indicator_height = 2131165491;

    public static int biz_im_group_chat_info_edit_bg_corner_radius = 2131165492;

    public static int biz_im_group_chat_label_container_height = 2131165493;

    public static int biz_im_group_chat_msg_message_gift_small_padding = 2131165494;

    public static int biz_im_group_chat_swipe_layout_icon_margin = 2131165495;

    public static int biz_im_group_chat_swipe_layout_icon_size = 2131165496;

    public static int biz_im_group_chat_top_bar_height = 2131165497;

    public static int biz_im_group_chat_top_bar_icon_large_margin = 2131165498;

    public static int biz_im_group_chat_top_bar_icon_margin = 2131165499;

    public static int biz_im_group_chat_top_bar_icon_size = 2131165500;

    public static int biz_im_group_chat_top_bar_small_icon_size = 2131165501;

    public static int biz_im_group_gift_panel_height = 2131165502;

    public static int biz_im_h_margin_when_content_no_arrow = 2131165503;

    public static int biz_im_message_sub_tab_item_avatar_end_margin = 2131165504;

    public static int biz_im_message_sub_tab_item_avatar_size = 2131165505;

    public static int biz_im_message_sub_tab_item_cover_size = 2131165506;

    public static int biz_im_message_sub_tab_item_cover_start_margin = 2131165507;

    public static int biz_im_message_sub_tab_item_horizontal_padding = 2131165508;

    public static int biz_im_private_chat_gift_panel_height = 2131165509;

    public static int biz_im_private_chat_msg_message_gift_small_padding = 2131165510;

    public static int biz_im_private_chat_top_bar_height = 2131165511;

    public static int biz_im_private_chat_top_bar_icon_margin = 2131165512;

    public static int biz_im_private_chat_top_bar_icon_size = 2131165513;

    public static int biz_im_private_chat_top_bar_icon_small_margin = 2131165514;

    public static int biz_im_private_chat_top_bar_small_icon_size = 2131165515;

    public static int biz_im_private_chat_vertical_handle_extend = 2131165516;

    public static int biz_im_system_message_detail_comp_large_padding = 2131165517;

    public static int biz_im_system_message_detail_comp_small_padding = 2131165518;

    /**
     * biz_immersive names come after every biz_im_ name, since '_' (95) sorts before 'm' (109) in
     * the seventh character.
     */
    public static int biz_immersive_bottom_switch_tip_height = 2131165519;

    public static int biz_immersive_decor_left_margin = 2131165520;

    public static int biz_immersive_decor_right_margin = 2131165521;

    public static int biz_immersive_decoration_margin_bottom = 2131165522;

    public static int biz_immersive_video_reply_layout_height = 2131165523;

    public static int biz_immersive_video_user_head_layout_height = 2131165524;

    public static int biz_list_show_style_margin_tb = 2131165525;

    public static int biz_list_show_style_margin_tb_last_one = 2131165526;

    public static int biz_load_gif_background_radius = 2131165527;

    public static int biz_load_gif_border_width = 2131165528;

    public static int biz_load_gif_progress_radius = 2131165529;

    public static int biz_load_gif_reload_height = 2131165530;

    public static int biz_load_gif_reload_width = 2131165531;

    public static int biz_load_gif_tag_height = 2131165532;

    public static int biz_load_gif_tag_width = 2131165533;

    public static int biz_multi_image_item_margin = 2131165534;

    public static int biz_music_img_container_padding = 2131165535;

    public static int biz_music_img_height = 2131165536;

    public static int biz_music_img_width = 2131165537;

    public static int biz_news_list_refresh_guide_fab_size = 2131165538;

    public static int biz_news_list_refresh_guide_fab_size_max = 2131165539;

    public static int biz_news_list_video_next_tip_margin = 2131165540;

    public static int biz_news_list_video_next_tip_margin_fullscreen = 2131165541;

    public static int biz_news_list_video_next_tip_margin_with_control_view = 2131165542;

    public static int biz_news_list_video_next_tip_margin_with_control_view_fullscreen = 2131165543;

    public static int biz_news_list_video_top_shadow_height = 2131165544;

    public static int biz_news_reader_refresh_fab_bottom = 2131165545;

    public static int biz_news_reader_refresh_fab_right = 2131165546;

    public static int biz_news_searchnews_textsize = 2131165547;

    public static int biz_pager_indicator_height = 2131165548;

    /**
     * The pc, popup and publish names continue in sorted order, one value apart.
     */
    public static int biz_pc_account_login_btn_text_size = 2131165549;

    public static int biz_popup_msg_arrow_max_margin_right = 2131165550;

    public static int biz_popup_msg_arrow_min_margin_right = 2131165551;

    public static int biz_popup_msg_arrow_width = 2131165552;

    public static int biz_publish_fun_btn_height = 2131165553;

    public static int biz_publish_margin = 2131165554;

    public static int biz_publish_media_game_height = 2131165555;

    public static int biz_publish_media_height = 2131165556;

    public static int biz_publish_media_item_radius = 2131165557;

    public static int biz_publish_media_video_height = 2131165558;

    public static int biz_publish_panel_keyboard_bar_height = 2131165559;

    public static int biz_publish_panel_margin = 2131165560;

    public static int biz_publish_panel_top_bar_height = 2131165561;

    public static int biz_publish_recommend_topic_right_margin = 2131165562;

    public static int biz_publish_text_image_edit_page_height = 2131165563;

    /**
     * The biz_r names (read, reply, report) run from 2131165564 to 2131165574.
     */
    public static int biz_read_add_subscription_search_item_title = 2131165564;

    public static int biz_reply_comment_detail_edit_min_w = 2131165565;

    public static int biz_reply_comment_entrance_img_size = 2131165566;

    public static int biz_reply_comment_entrance_margin = 2131165567;

    public static int biz_reply_comment_entrance_margin_first = 2131165568;

    public static int biz_reply_comment_entrance_text_max_w = 2131165569;

    public static int biz_reply_comment_entrance_text_min_w = 2131165570;

    public static int biz_reply_comment_input_edit_min_w = 2131165571;

    public static int biz_reply_dialog_edit_text_max_height = 2131165572;

    public static int biz_reply_dialog_edit_text_min_height = 2131165573;

    public static int biz_report_text_padding_horizontal = 2131165574;

    public static int biz_score_obj_score_layout_height = 2131165575;

    public static int biz_scroll_view_height = 2131165576;

    public static int biz_setting_item_height = 2131165577;

    public static int biz_setting_item_with_sub_title_height = 2131165578;

    public static int biz_share_make_card_content_margin_bottom = 2131165579;

    public static int biz_share_make_card_display_default_height = 2131165580;

    public static int biz_share_make_card_display_margin = 2131165581;

    public static int biz_share_make_card_display_margin_top = 2131165582;

    public static int biz_share_make_card_loading_margin = 2131165583;

    public static int biz_share_make_card_loading_padding = 2131165584;

    public static int biz_share_make_card_option_panel_height = 2131165585;

    public static int biz_sns_select_bottom_with_share_cancel_height = 2131165586;

    public static int biz_tie_comment_floor_normal_num = 2131165587;

    public static int biz_tie_comment_pop_window_arrow_size = 2131165588;

    public static int biz_tie_comment_pop_window_radius = 2131165589;

    public static int biz_tie_comment_reply_base_left_right_margin = 2131165590;

    public static int biz_tie_comment_reply_base_left_right_padding = 2131165591;

    public static int biz_tie_comment_reply_emoji_size = 2131165592;

    public static int biz_tie_comment_reply_function_view_height = 2131165593;

    public static int biz_tie_comment_reply_text_size = 2131165594;

    public static int biz_tie_comment_reply_text_size_two = 2131165595;

    public static int biz_topic_detail_fab_bottom = 2131165596;

    public static int biz_topic_detail_fab_right = 2131165597;

    public static int biz_topic_detail_list_refresh_guide_fab_size_max = 2131165598;

    public static int biz_update_guide_dialog_padding_top = 2131165599;

    public static int biz_verify_category_marin = 2131165600;

    public static int biz_verify_margin = 2131165601;

    /**
     * Last value of the run that began at 2131165414. The next field jumps to 2131165607.
     */
    public static int bottom_dialog_bg_radius = 2131165602;

    /**
     * No field holds 2131165603 through 2131165606.
     */
    public static int bubble_tip_margin_min = 2131165607;

    public static int bubble_tip_pgc_subscribe_info_width = 2131165608;

    /**
     * The _geng name extends bubble_tip_pgc_subscribe_info_width, so it sorts right after it:
     * 2131165608, then 2131165609.
     */
    public static int bubble_tip_pgc_subscribe_info_width_geng = 2131165609;

    public static int bubble_tip_point_margin = 2131165610;

    public static int bubble_tip_point_margin_custom = 2131165611;

    public static int bubble_tip_point_margin_geng = 2131165612;

    /**
     * Skips 2131165613 to 2131165615. The chat_share names then take 2131165616–2131165619.
     */
    public static int chat_share_card_width = 2131165616;

    public static int chat_share_collection_card_radius = 2131165617;

    public static int chat_share_collection_card_width = 2131165618;

    public static int chat_share_rank_card_width = 2131165619;

    /**
     * Skips 2131165620, which no field here holds.
     */
    public static int claw_profile_share_card_height = 2131165621;

    /**
     * Skips 2131165622. The comment_ and common_ names then fill 2131165623–2131165632.
     */
    public static int comment_pk_tag_left_margin = 2131165623;

    public static int comment_pk_tag_padding_h = 2131165624;

    public static int comment_pk_tag_padding_v = 2131165625;

    public static int comment_vote_tag_height = 2131165626;

    public static int comment_vote_tag_padding_h = 2131165627;

    public static int comment_vote_tag_padding_v = 2131165628;

    public static int common_horizontal_space = 2131165629;

    public static int common_left_space = 2131165630;

    public static int common_right_space = 2131165631;

    public static int common_topbar_height = 2131165632;

    /**
     * No field holds any value from 2131165633 to 2131165709.
     */
    public static int download_dialog_height = 2131165710;

    /**
     * The two im_emoji values are adjacent, 2131165734 and 2131165735.
     */
    public static int im_emoji_container_item_size = 2131165734;

    public static int im_emoji_container_width = 2131165735;

    /**
     * main_ and markdown_ names take 2131165739 through 2131165742.
     */
    public static int main_bottom_tab_height = 2131165739;

    public static int main_top_view_item_size = 2131165740;

    public static int markdown_collapse_btn_height = 2131165741;

    public static int markdown_collapse_overlay_height = 2131165742;

    /**
     * Stands alone at 2131165804. The fields on each side are 62 and 184 values away.
     */
    public static int milk_base_action_bar_item_margin_lr = 2131165804;

    /**
     * The negative_feedback names fill 2131165988–2131165993 with no gaps.
     */
    public static int negative_feedback_arrow_height = 2131165988;

    public static int negative_feedback_arrow_margin = 2131165989;

    public static int negative_feedback_arrow_width = 2131165990;

    public static int negative_feedback_container_width = 2131165991;

    public static int negative_feedback_dot_height = 2131165992;

    public static int negative_feedback_horizontal_margin = 2131165993;

    /**
     * The news_ names span 2131166009–2131166016. news_main_search_bar_height precedes
     * news_staggered_card_wrapper_radius because 'm' sorts before 's'.
     */
    public static int news_base_bottom_dialog_icon = 2131166009;

    public static int news_base_list_header_text_size = 2131166010;

    public static int news_base_listitem_header_img_inner_padding = 2131166011;

    public static int news_card_wrapper_divider_height = 2131166012;

    public static int news_card_wrapper_margin_lr = 2131166013;

    public static int news_card_wrapper_radius = 2131166014;

    public static int news_main_search_bar_height = 2131166015;

    public static int news_staggered_card_wrapper_radius = 2131166016;

    /**
     * The ntes_video names run from 2131166032 to 2131166044 without gaps.
     */
    public static int ntes_video_controller_btn_padding = 2131166032;

    public static int ntes_video_controller_height = 2131166033;

    public static int ntes_video_controller_info_container_margin_left = 2131166034;

    public static int ntes_video_controller_info_container_margin_right = 2131166035;

    public static int ntes_video_first_auto_play_padding_rl = 2131166036;

    public static int ntes_video_first_auto_play_padding_tb = 2131166037;

    public static int ntes_video_first_auto_play_width = 2131166038;

    public static int ntes_video_gesture_operation_window_divider_size = 2131166039;

    public static int ntes_video_gesture_operation_window_padding_rl = 2131166040;

    public static int ntes_video_gesture_operation_window_padding_tb = 2131166041;

    public static int ntes_video_gesture_operation_window_seek_bar_height = 2131166042;

    public static int ntes_video_gesture_operation_window_seek_bar_width = 2131166043;

    public static int ntes_video_support_view_anim_height = 2131166044;

    /**
     * profile_ and pull_refresh_ names take 2131166050–2131166053. "pro" sorts before "pul".
     */
    public static int profile_header_bg_height = 2131166050;

    public static int profile_margin_left_right = 2131166051;

    public static int profile_padding_left_right = 2131166052;

    public static int pull_refresh_header_indicator_height = 2131166053;

    /**
     * Single values with gaps around them: 2131166057, then 2131166068 for splash.
     */
    public static int read_expert_motif_detail_tab_empty_margin_top = 2131166057;

    public static int splash_logo_top_margin = 2131166068;

    /**
     * The three staggered_ names are consecutive, 2131166076–2131166078.
     */
    public static int staggered_feed_item_radius = 2131166076;

    public static int staggered_list_item_bottom = 2131166077;

    public static int staggered_list_item_gap = 2131166078;

    /**
     * tool_bar_height is 2131166103, and the top_bar_ pair follows at 2131166112 and 2131166113.
     * "too" sorts before "top".
     */
    public static int tool_bar_height = 2131166103;

    public static int top_bar_btn_default_space_lr = 2131166112;

    public static int top_bar_default_state_padding_lr = 2131166113;

    /**
     * verify_ and vote_ names fill 2131166126–2131166129, leading directly into the xray_ run.
     */
    public static int verify_icon_name_margin = 2131166126;

    public static int vote_item_height = 2131166127;

    public static int vote_item_margin_top = 2131166128;

    public static int vote_progress_margin = 2131166129;

    /**
     * Begins the final unbroken run, 2131166130 through 2131166153. Names sort as text, so
     * xray_height comes before xray_margin.
     */
    public static int xray_height_content_10 = 2131166130;

    public static int xray_height_image_80 = 2131166131;

    public static int xray_height_user_content_160 = 2131166132;

    /**
     * Text order puts 14 before 5. xray_margin_10, 11, 12 and 14 are 2131166133–2131166136, then
     * xray_margin_5 through 8 are 2131166137–2131166140.
     */
    public static int xray_margin_10 = 2131166133;

    public static int xray_margin_11 = 2131166134;

    public static int xray_margin_12 = 2131166135;

    public static int xray_margin_14 = 2131166136;

    public static int xray_margin_5 = 2131166137;

    public static int xray_margin_6 = 2131166138;

    public static int xray_margin_7 = 2131166139;

    public static int xray_margin_8 = 2131166140;

    /**
     * The padding numbers happen to sort the same as text and as numbers: 12, 15, 19, 24, 36, 43
     * take 2131166141–2131166146.
     */
    public static int xray_padding_12 = 2131166141;

    public static int xray_padding_15 = 2131166142;

    public static int xray_padding_19 = 2131166143;

    public static int xray_padding_24 = 2131166144;

    public static int xray_padding_36 = 2131166145;

    public static int xray_padding_43 = 2131166146;

    /**
     * xray_size_58 precedes the avatar names because the digit '5' sorts before 'a'.
     */
    public static int xray_size_58 = 2131166147;

    public static int xray_size_avatar_24 = 2131166148;

    public static int xray_size_avatar_34 = 2131166149;

    public static int xray_size_avatar_38 = 2131166150;

    public static int xray_size_avatar_61 = 2131166151;

    public static int xray_size_corner_10 = 2131166152;

    /**
     * The last field and the largest value in the class, 2131166153.
     */
    public static int xray_size_list_head = 2131166153;
}
