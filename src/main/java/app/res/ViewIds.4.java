package app.res;

// Generated view identifier constants.
public final class ViewIds {
    /**
     * The fields are static but not final, so they are not compile-time constants. Callers read
     * the current value at run time rather than a copy inlined when they were compiled. Any code
     * can reassign them, and they cannot be used as case labels in a switch statement.
     */
    public static int fontSettingSubTitle = 2131297990;
    public static int fontSettingTitle = 2131297991;
    public static int font_download_tag = 2131297992;
    public static int font_style_title_back_up = 2131297993;
    public static int font_use_tag = 2131297994;
    public static int footer_container = 2131297995;
    /**
     * Values are not contiguous: 2131297996 is skipped between footer_container (2131297995) and
     * this field. Never compute an identifier by adding an offset to a neighbouring field's value.
     */
    public static int forget_password = 2131297997;
    public static int format_text_view = 2131297998;
    /**
     * fragmentContainer (2131298000) and fragment_container (2131298001) differ only in naming
     * style but hold different values, so one cannot stand in for the other.
     */
    public static int fragmentContainer = 2131298000;
    public static int fragment_container = 2131298001;
    public static int frameContainer = 2131298003;
    public static int fromPhoto = 2131298004;
    public static int fromText = 2131298005;
    public static int fromText_sub = 2131298006;
    public static int from_bottom = 2131298007;
    public static int from_now = 2131298008;
    public static int from_top = 2131298009;
    /**
     * Two more values, 2131298010 and 2131298011, are skipped before this field, another gap that
     * rules out arithmetic on neighbouring values.
     */
    public static int frostedGlassRecyclerView = 2131298012;
    public static int frostedGlassView = 2131298013;
    public static int frostedGlassViewCircle = 2131298014;
    public static int frostedGlassViewRound = 2131298015;
    public static int frosted_effect_btn = 2131298016;
    public static int fullscreen_back = 2131298018;
    public static int fullscreen_btn = 2131298019;
    public static int fullscreen_title = 2131298020;
    public static int funScrollLayout = 2131298021;
    public static int functionLayoutThree = 2131298022;
    public static int function_entrance = 2131298023;
    public static int galaxy_ev_expose_record_tag = 2131298024;
    public static int galaxy_ev_list_listener_tag = 2131298025;
    public static int galaxy_evx_tag = 2131298026;
    public static int galaxy_evx_tag_2 = 2131298027;
    public static int galaxy_hev_list_listener_tag = 2131298028;
    public static int galaxy_hev_pager_listener_tag = 2131298029;
    /**
     * galaxy_tag_1 to galaxy_tag_7 are consecutive here (2131298030 to 2131298036), but other
     * fields skip numbers. Refer to each one by name rather than counting up from galaxy_tag_1.
     */
    public static int galaxy_tag_1 = 2131298030;
    public static int galaxy_tag_2 = 2131298031;
    public static int galaxy_tag_3 = 2131298032;
    public static int galaxy_tag_4 = 2131298033;
    public static int galaxy_tag_5 = 2131298034;
    public static int galaxy_tag_6 = 2131298035;
    public static int galaxy_tag_7 = 2131298036;
    public static int gallery_view = 2131298037;
    public static int gameCoverImage = 2131298038;
    public static int gameCoverTag = 2131298039;
    public static int gameInteractText = 2131298040;
    public static int game_fail_icon = 2131298041;
    public static int game_state_overlay = 2131298042;
    public static int game_state_text = 2131298043;
    public static int gender_iv = 2131298044;
    public static int gender_tag = 2131298045;
    public static int generate_btn = 2131298046;
    public static int generating_layout = 2131298047;
    public static int geng_container = 2131298048;
    public static int geng_icon = 2131298049;
    public static int gestureContainer = 2131298050;
    public static int gift = 2131298053;
    public static int giftCountEdit = 2131298054;
    public static int giftCountLayout = 2131298055;
    public static int giftIcon = 2131298056;
    public static int gift_anim = 2131298057;
    public static int gift_content_detail_author = 2131298058;
    public static int gift_content_detail_author_img = 2131298059;
    public static int gift_content_detail_author_label = 2131298060;
    public static int gift_content_detail_author_nick = 2131298061;
    public static int gift_content_detail_author_send = 2131298062;
    public static int gift_content_detail_close = 2131298063;
    public static int gift_content_detail_title = 2131298064;
    public static int gift_content_detail_title_desc = 2131298065;
    public static int gift_content_detail_titlebar = 2131298066;
    public static int gift_count = 2131298067;
    public static int gift_icon = 2131298068;
    public static int gift_img = 2131298069;
    public static int gift_img_viewed = 2131298070;
    public static int gift_name = 2131298071;
    public static int gift_num = 2131298072;
    public static int gift_operation_layout = 2131298073;
    public static int gift_panel = 2131298074;
    public static int gift_panel_shadow = 2131298075;
    public static int gift_receiver_name = 2131298076;
    public static int gift_selector_diamond_consume_diamond_icon = 2131298077;
    public static int gift_selector_select_present_text = 2131298078;
    public static int gift_source = 2131298079;
    public static int gift_tip = 2131298080;
    public static int gift_value = 2131298081;
    public static int gitNum = 2131298082;
    public static int gl_view = 2131298083;
    public static int glide_tag = 2131298086;
    public static int go = 2131298088;
    public static int goCollectionBottom = 2131298089;
    public static int goCollectionTop = 2131298090;
    public static int goDebug = 2131298091;
    public static int goToRNPage = 2131298092;
    public static int goToRNPageSplit = 2131298093;
    public static int go_withdrawal = 2131298094;
    public static int goto_auth_and_bind_bank_write_scroller = 2131298096;
    public static int goto_auth_and_bind_bank_write_title = 2131298097;
    public static int goto_auth_manual_btn = 2131298098;
    public static int goto_auth_manual_content1 = 2131298099;
    public static int goto_auth_manual_content2 = 2131298100;
    public static int goto_auth_manual_scroller = 2131298101;
    public static int goto_auth_manual_title = 2131298102;
    public static int goto_auth_write_ali_pay = 2131298103;
    public static int goto_auth_write_btn = 2131298104;
    public static int goto_auth_write_id = 2131298105;
    public static int goto_auth_write_name = 2131298106;
    public static int groupChatInfoContent = 2131298109;
    public static int groupComp = 2131298110;
    public static int groupIconArea = 2131298111;
    public static int groupMsgInfo = 2131298112;
    /**
     * group_1 to group_3 run 2131298113 to 2131298115. As with the galaxy_tag series, use each
     * field by name rather than deriving one from another.
     */
    public static int group_1 = 2131298113;
    public static int group_2 = 2131298114;
    public static int group_3 = 2131298115;
    public static int group_action_view = 2131298116;
    public static int group_album_main_page = 2131298117;
    public static int group_announcement_content = 2131298118;
    public static int group_announcement_edit = 2131298119;
    public static int group_announcement_title = 2131298120;
    public static int group_chat_function_album = 2131298121;
    public static int group_chat_function_cream = 2131298122;
    public static int group_chat_function_file = 2131298123;
    public static int group_chat_function_social = 2131298124;
    public static int group_chat_info_arrow = 2131298125;
    public static int group_chat_info_header = 2131298126;
    public static int group_chat_info_header_container = 2131298127;
    public static int group_chat_info_introduction = 2131298128;
    public static int group_chat_info_join_btn = 2131298129;
    public static int group_chat_info_member_icon = 2131298130;
    public static int group_chat_info_member_size = 2131298131;
    public static int group_chat_info_name = 2131298132;
    public static int group_chat_item_container = 2131298133;
    public static int group_chat_main_page = 2131298134;
    public static int group_chat_manager_admin_list = 2131298135;
    public static int group_chat_manager_container = 2131298136;
    public static int group_chat_manager_content = 2131298137;
    public static int group_chat_manager_edit_btn = 2131298138;
    public static int group_chat_manager_header = 2131298139;
    public static int group_chat_manager_header_container = 2131298140;
    public static int group_chat_manager_introduction = 2131298141;
    public static int group_chat_manager_member_all = 2131298142;
    public static int group_chat_manager_member_arrow = 2131298143;
    public static int group_chat_manager_member_list = 2131298144;
    public static int group_chat_manager_member_size = 2131298145;
    public static int group_chat_manager_member_title = 2131298146;
    public static int group_chat_manager_name = 2131298147;
    public static int group_file_main_page = 2131298149;
    public static int group_introduction = 2131298150;
    public static int group_introduction_edit = 2131298151;
    public static int group_name_edit = 2131298152;
    public static int group_owner_enter_profile = 2131298153;
    public static int group_owner_header = 2131298154;
    public static int group_owner_info = 2131298155;
    public static int group_owner_name = 2131298156;
    public static int group_property = 2131298157;
    public static int group_property_desc = 2131298158;
    public static int group_select_checkbox = 2131298159;
    public static int group_title = 2131298160;
    public static int group_title_layout = 2131298161;
    public static int group_top_message_outer_item = 2131298162;
    public static int guest_chat_group_create_entrance_desc = 2131298165;
    public static int guest_chat_group_created_container = 2131298166;
    public static int guest_chat_group_created_entrance = 2131298167;
    public static int guideContainer = 2131298168;
    public static int guideLink = 2131298169;
    public static int guideLinkText = 2131298170;
    public static int guideRoot = 2131298171;
    public static int guideViewStub = 2131298172;
    public static int guide_button = 2131298173;
    public static int guide_close_icon = 2131298174;
    public static int guide_description = 2131298175;
    public static int guide_mask = 2131298176;
    public static int guide_play_bg = 2131298177;
    public static int guide_play_btn = 2131298178;
    public static int guide_play_close = 2131298179;
    public static int guide_text_tip = 2131298180;
    public static int h5_dialog_container = 2131298182;
    public static int half_web_container = 2131298183;
    public static int head = 2131298185;
    public static int headImgs = 2131298186;
    public static int headView = 2131298187;
    public static int head_image = 2131298188;
    public static int head_list_view = 2131298189;
    public static int head_nick = 2131298190;
    public static int headerComp = 2131298191;
    public static int headerImageBg = 2131298192;
    /**
     * headerLayout (2131298193) and header_layout (2131298207) are separate values, as are
     * headerView (2131298195) and headView (2131298187); a lookup with the wrong spelling gets a
     * different identifier.
     */
    public static int headerLayout = 2131298193;
    public static int headerTitleContainer = 2131298194;
    public static int headerView = 2131298195;
    public static int header_bar = 2131298196;
    public static int header_camera = 2131298197;
    public static int header_comment_hide_icon = 2131298198;
    public static int header_comment_hide_tip = 2131298199;
    public static int header_comment_tip_container = 2131298200;
    public static int header_container = 2131298201;
    public static int header_content = 2131298202;
    public static int header_decoration_count_down = 2131298203;
    public static int header_decoration_title = 2131298204;
    public static int header_img = 2131298205;
    public static int header_img_container = 2131298206;
    public static int header_layout = 2131298207;
    public static int header_one = 2131298208;
    public static int header_search_container = 2131298209;
    public static int header_space_view = 2131298210;
    public static int header_tab_container = 2131298211;
    public static int header_tab_count_likefav = 2131298212;
    public static int help = 2131298214;
    public static int hint = 2131298220;
    public static int hintText = 2131298221;
    public static int hint_bar = 2131298222;
    public static int hint_bg = 2131298223;
    public static int hint_container = 2131298224;
    public static int hint_icon = 2131298225;
    public static int hint_text = 2131298226;
    public static int hint_tv = 2131298227;
    public static int hint_view = 2131298228;
    public static int history_container = 2131298229;
    public static int history_edit_container = 2131298231;
    public static int history_entrance = 2131298232;
    public static int history_entrance_desc = 2131298233;
    public static int history_select_view_stub = 2131298234;
    public static int history_time_tip = 2131298235;
    public static int hiveActionBtn = 2131298237;
    public static int hiveArrowRight = 2131298238;
    public static int hiveDes = 2131298239;
    public static int hiveIcon = 2131298240;
    public static int hiveImg = 2131298241;
    public static int hiveListHead = 2131298242;
    public static int hiveMember = 2131298243;
    public static int hiveNameContainer = 2131298244;
    public static int hiveSquareProgress = 2131298245;
    public static int hiveSquareView = 2131298246;
    public static int hiveTitle = 2131298247;
    public static int hive_admin_container = 2131298248;
    public static int hive_admin_head_view = 2131298249;
    public static int hive_admin_list_view = 2131298250;
    public static int hive_admin_name_view = 2131298251;
    public static int hive_admin_rule = 2131298252;
    public static int hive_bg_img = 2131298253;
    public static int hive_bg_view = 2131298254;
    public static int hive_board_container = 2131298255;
    public static int hive_board_head_view = 2131298256;
    public static int hive_board_item_container = 2131298257;
    public static int hive_board_list_view = 2131298258;
    public static int hive_board_name_view = 2131298259;
    public static int hive_count_container = 2131298260;
    public static int hive_desc = 2131298261;
    public static int hive_detail_main_page = 2131298262;
    public static int hive_icon_view = 2131298263;
    public static int hive_image = 2131298264;
    public static int hive_img = 2131298265;
    public static int hive_intro_view = 2131298266;
    public static int hive_join_num_view = 2131298267;
    public static int hive_main_page = 2131298268;
    public static int hive_member_view = 2131298269;
    public static int hive_name = 2131298270;
    public static int hive_name_view = 2131298271;
    public static int hive_note_num_view = 2131298272;
    public static int hive_rule_text_view = 2131298273;
    public static int hive_rule_title_view = 2131298274;
    public static int hive_select_title = 2131298275;
    public static int hive_share = 2131298276;
    public static int hive_title = 2131298277;
    public static int homeHiveIcon = 2131298283;
    public static int homeHiveName = 2131298284;
    public static int homeTabHeadTopLayout = 2131298285;
    public static int homeTitleMoreBtn = 2131298286;
    public static int home_main_page = 2131298287;
    public static int home_search = 2131298288;
    public static int honeycomb_square_entrance = 2131298289;
    public static int honor_tab_hive_name = 2131298291;
    public static int honor_tab_hive_rank_text = 2131298292;
    public static int honor_tab_hive_rank_time = 2131298293;
    public static int horizontal = 2131298294;
    public static int hotIcon = 2131298296;
    public static int hotList = 2131298297;
    public static int hot_comment_1 = 2131298298;
    public static int hot_comment_2 = 2131298299;
    public static int hot_comment_container = 2131298300;
    public static int hour_text = 2131298301;
    public static int ic_audio_resource = 2131298302;
    public static int ic_close = 2131298303;
    public static int ic_delete = 2131298304;
    public static int ic_emoji_resource = 2131298305;
    public static int ic_media_resource = 2131298306;
    public static int ic_retry = 2131298307;
    public static int ic_video = 2131298308;
    public static int icon = 2131298309;
    public static int icon_arrow = 2131298310;
    public static int icon_error = 2131298311;
    public static int icon_iv = 2131298313;
    public static int id_feed_end_view = 2131298314;
    public static int id_image_loader_tag = 2131298315;
    public static int id_nr_stickylayout_content = 2131298316;
    public static int id_nr_stickylayout_sticky_view = 2131298317;
    public static int id_nr_stickylayout_top_view = 2131298318;
    public static int id_nr_stickylayout_viewpage = 2131298319;
    public static int ie_answer = 2131298320;
    public static int ie_question = 2131298321;
    public static int imEntry = 2131298325;
    public static int im_markdown_img_url = 2131298326;
    public static int im_quick_entrance_text = 2131298327;
    public static int im_reference_data = 2131298328;
    public static int im_switch_items = 2131298329;
    public static int image = 2131298330;
    public static int imageList = 2131298331;
    public static int imageSelectCloseBtn = 2131298332;
    public static int imageSelectConfirmBtn = 2131298333;
    public static int imageSelectRecyclerView = 2131298334;
    public static int imageSelectTitleText = 2131298335;
    public static int imageViewDes = 2131298336;
    public static int image_container = 2131298337;
    public static int image_delete_search = 2131298338;
    public static int image_edit_main_page = 2131298339;
    public static int image_icon = 2131298340;
    public static int image_live_tip = 2131298341;
    public static int image_load_error = 2131298342;
    public static int image_load_retry = 2131298343;
    public static int image_one = 2131298344;
    public static int image_placeholder = 2131298345;
    public static int image_preview_container = 2131298346;
    public static int image_preview_list = 2131298347;
    public static int image_root = 2131298348;
    public static int image_search = 2131298349;
    public static int image_selector = 2131298350;
    public static int image_three = 2131298351;
    public static int image_tip = 2131298352;
    public static int image_title_follow = 2131298353;
    public static int image_two = 2131298354;
    public static int image_type_tag = 2131298355;
    public static int image_view = 2131298356;
    public static int image_view_crop = 2131298357;
    public static int image_view_item = 2131298358;
    /**
     * imagesIndicatorLine (2131298359) and images_indicator_line (2131298360) are distinct values
     * despite naming the same words.
     */
    public static int imagesIndicatorLine = 2131298359;
    public static int images_indicator_line = 2131298360;
    public static int images_indicator_text = 2131298361;
    public static int images_view_container = 2131298362;
    public static int images_view_viewpager = 2131298363;
    public static int img = 2131298364;
    /**
     * imgContainer (2131298365) and img_container (2131298368) are distinct values, as are
     * imgLayout (2131298366) and img_layout (2131298370).
     */
    public static int imgContainer = 2131298365;
    public static int imgLayout = 2131298366;
    public static int img_container = 2131298368;
    public static int img_layout = 2131298370;
    public static int img_layout_ll = 2131298371;
    public static int img_progressbar = 2131298372;
    public static int img_shader = 2131298373;
    public static int img_viewStub = 2131298374;
    public static int imgs1 = 2131298375;
    public static int imgs2_1 = 2131298376;
    public static int imgs2_2 = 2131298377;
    public static int imgs3More = 2131298378;
    public static int imgs_lay = 2131298379;
    public static int immMusicPhotoSetComp = 2131298380;
    public static int immersed_long_title_panel_container = 2131298382;
    public static int immersed_title_container = 2131298383;
    public static int immersiveTitleComp = 2131298384;
    public static int immersive_bottom_shadow = 2131298385;
    public static int immersive_claw_mark = 2131298386;
    public static int immersive_decor_view = 2131298387;
    public static int immersive_decoration_layout = 2131298388;
    public static int immersive_fullscreen_btn = 2131298389;
    public static int immersive_fullscreen_container = 2131298390;
    public static int immersive_more_icon = 2131298391;
    public static int immersive_seeking_indicator_bg_shadow = 2131298392;
    public static int immersive_top_shadow = 2131298393;
    public static int immersive_unfold_title_panel_bg_shadow = 2131298394;
    public static int immersive_video_back = 2131298395;
    public static int immersive_video_header_anonymous = 2131298396;
    public static int immersive_video_header_user_icon = 2131298397;
    public static int immersive_video_header_user_name = 2131298398;
    public static int immersive_video_ip_location = 2131298399;
    public static int immersive_video_main = 2131298400;
    public static int immersive_video_switch_guide_view = 2131298401;
    public static int includeBtn = 2131298402;
    public static int includeContainer = 2131298403;
    public static int includeImg = 2131298404;
    public static int includeImgContainer = 2131298405;
    public static int includeImgRemove = 2131298406;
    public static int index = 2131298408;
    public static int indexBar = 2131298409;
    public static int indicator = 2131298410;
    public static int indicatorView = 2131298411;
    public static int indicatorViewLayout = 2131298412;
    public static int info = 2131298413;
    /**
     * infoContainer (2131298414) and info_container (2131298416) are distinct values.
     */
    public static int infoContainer = 2131298414;
    public static int infoPanel = 2131298415;
    public static int info_container = 2131298416;
    public static int info_praise = 2131298417;
    public static int initial_loading_view = 2131298418;
    /**
     * inout_layout_mask (2131298419) and input_layout_mask (2131298429) differ by one letter in
     * the name and hold different values.
     */
    public static int inout_layout_mask = 2131298419;
    /**
     * inputLayout (2131298420) and input_layout (2131298428) are distinct values.
     */
    public static int inputLayout = 2131298420;
    public static int input_content_view = 2131298421;
    public static int input_custom_icon = 2131298422;
    public static int input_custom_layout = 2131298423;
    public static int input_custom_left_text = 2131298424;
    public static int input_custom_right_text = 2131298425;
    public static int input_edit = 2131298426;
    public static int input_edit_container = 2131298427;
    public static int input_layout = 2131298428;
    public static int input_layout_mask = 2131298429;
    public static int input_view = 2131298430;
    public static int input_view_container = 2131298431;
    public static int instruction = 2131298433;
    public static int instruction_title = 2131298434;
    public static int intelligentAGCSwitch = 2131298435;
    public static int interaction_container = 2131298436;
    public static int interactive_layout = 2131298437;
    public static int interceptorPublishBtn = 2131298438;
    public static int interceptorPublishDirectlyBtn = 2131298439;
    public static int introButton = 2131298440;
    public static int intro_iv = 2131298441;
    public static int introduce = 2131298442;
    public static int introduce_tint = 2131298443;
    public static int introduce_tip = 2131298444;
    public static int introduction = 2131298445;
    public static int introductionEdit = 2131298446;
    public static int introductionEditNumTip = 2131298447;
    public static int introduction_iv = 2131298448;
    public static int introduction_tv = 2131298449;
    public static int invite_entrance = 2131298451;
    public static int invite_watch_card = 2131298452;
    public static int ipLocation = 2131298454;
    public static int irregular_close = 2131298455;
    public static int irregular_image = 2131298456;
    public static int it_scale_default = 2131298458;
    public static int it_scale_limit = 2131298459;
    /**
     * itemContainer (2131298461) and item_container (2131298471) are distinct values.
     */
    public static int itemContainer = 2131298461;
    public static int itemRoot = 2131298462;
    public static int itemRootView = 2131298463;
    public static int itemText = 2131298464;
    public static int itemTitle = 2131298465;
    public static int item_add = 2131298466;
    public static int item_application_join = 2131298467;
    public static int item_application_join_icon = 2131298468;
    public static int item_application_join_title = 2131298469;
    public static int item_code = 2131298470;
    public static int item_container = 2131298471;
    public static int item_content = 2131298472;
    public static int item_count = 2131298473;
    public static int item_cover = 2131298474;
    public static int item_dot = 2131298475;
    public static int item_grid_sub_title = 2131298476;
    public static int item_grid_title = 2131298477;
    public static int item_grid_title_image = 2131298478;
    public static int item_grid_view = 2131298479;
    public static int item_header_verify_info_view = 2131298480;
    public static int item_join_person_num = 2131298481;
    public static int item_name = 2131298482;
    public static int item_normal_join = 2131298483;
    public static int item_normal_join_icon = 2131298484;
    public static int item_normal_join_title = 2131298485;
    public static int item_number = 2131298486;
    public static int item_prize_arrow = 2131298487;
    public static int item_prize_time = 2131298488;
    public static int item_prompt_content = 2131298489;
    public static int item_prompt_layout = 2131298490;
    public static int item_prompt_title = 2131298491;
    public static int item_ptime = 2131298492;
    public static int item_question_join = 2131298493;
    public static int item_question_join_answer = 2131298494;
    public static int item_question_join_icon = 2131298495;
    public static int item_question_join_title = 2131298496;
    public static int item_question_join_title_layout = 2131298497;
    public static int item_recycler_view = 2131298498;
    public static int item_save_video = 2131298499;
    public static int item_see_range = 2131298500;
    public static int item_speed = 2131298501;
    public static int item_status = 2131298502;
    public static int item_status_container = 2131298503;
    public static int item_sub_grid_view = 2131298504;
    public static int item_title = 2131298505;
    public static int item_title_no_score = 2131298506;
    public static int item_title_score = 2131298507;
    public static int item_title_score_close = 2131298508;
    public static int item_views = 2131298510;
    public static int item_welcome_custom = 2131298511;
    public static int item_welcome_custom_content = 2131298512;
    public static int item_welcome_custom_icon = 2131298513;
    public static int item_welcome_custom_title = 2131298514;
    public static int item_welcome_custom_title_layout = 2131298515;
    public static int item_welcome_default = 2131298516;
    public static int item_welcome_default_desc = 2131298517;
    public static int item_welcome_default_icon = 2131298518;
    public static int item_welcome_default_title = 2131298519;
    public static int item_welcome_none = 2131298520;
    public static int item_welcome_none_icon = 2131298521;
    public static int item_welcome_none_title = 2131298522;
    public static int iv = 2131298523;
    public static int ivAdd = 2131298524;
    public static int ivAddDialogClose = 2131298525;
    public static int ivAddDialogPreview = 2131298526;
    public static int ivAvatar = 2131298527;
    public static int ivBack = 2131298528;
    public static int ivCheck = 2131298529;
    public static int ivClawMark = 2131298530;
    /**
     * The last value, 2131298531, is still below Integer.MAX_VALUE (2147483647), so every field
     * here is a positive int and none has wrapped to a negative number.
     */
    public static int ivClearSearch = 2131298531;
}
