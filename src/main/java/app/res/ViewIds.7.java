package app.res;

// View identifiers for selection, settings, sharing, search, state and top-bar widgets.
public final class ViewIds {

    /**
     * Each field is public static but not final, so none is a compile-time constant. None can
     * serve as a switch case label. Other classes read the current value at run time instead of a
     * copy fixed when they were compiled. An assignment to any of these fields from anywhere
     * changes what every later reader sees.
     */
    public static int select_titlebar_cancel = 2131300213;
    /**
     * Values rise in declaration order, and the names run in case-sensitive character-code order.
     * Uppercase letters and digits therefore sort before the underscore. For example,
     * selectedFilePath (2131300219) comes before selected_bg (2131300221) because 'F' sorts before
     * '_'. A new field keeps this pairing only if both its name and its value fall between those
     * of its neighbours.
     */
    public static int select_titlebar_close = 2131300214;
    public static int select_titlebar_title = 2131300215;
    public static int select_user_layout = 2131300216;
    public static int select_view = 2131300217;
    /**
     * The values are not consecutive. select_view above is 2131300217, this field is 2131300219,
     * and no field in this class holds 2131300218. So one id plus one is not always the next
     * field's id, and the difference between two ids does not count the fields between them.
     */
    public static int selectedFilePath = 2131300219;
    public static int selectedStatus = 2131300220;
    public static int selected_bg = 2131300221;
    public static int selected_contact_list = 2131300222;
    public static int selected_container = 2131300223;
    public static int send = 2131300225;
    public static int send_bt = 2131300226;
    public static int send_state_iv = 2131300227;
    public static int sender_container = 2131300228;
    public static int sender_header = 2131300229;
    public static int sender_name = 2131300230;
    public static int serachResulListView = 2131300231;
    /**
     * setting (2131300232) is its own single value. Sharing the prefix does not make it part of
     * the setting_item_ run that follows.
     */
    public static int setting = 2131300232;
    /**
     * The setting_item_ run is unbroken: 82 fields hold 2131300233 through 2131300314, and
     * 2131300314 - 2131300233 + 1 = 82. There is no unused number inside the run. A new entry
     * placed in the middle cannot get a value between its neighbours unless the fields after it
     * are renumbered.
     */
    public static int setting_item_account_account = 2131300233;
    public static int setting_item_account_logout = 2131300234;
    public static int setting_item_account_unregister = 2131300235;
    public static int setting_item_ai_record_analysis = 2131300236;
    public static int setting_item_article_video_auto_play_wifi = 2131300237;
    public static int setting_item_child_policy = 2131300238;
    public static int setting_item_edit_profile_avatar = 2131300239;
    public static int setting_item_edit_profile_background = 2131300240;
    public static int setting_item_edit_profile_bee_id = 2131300241;
    public static int setting_item_edit_profile_education = 2131300242;
    public static int setting_item_edit_profile_gender = 2131300243;
    public static int setting_item_edit_profile_introduce = 2131300244;
    public static int setting_item_edit_profile_nickname = 2131300245;
    public static int setting_item_edit_profile_work = 2131300246;
    public static int setting_item_interaction_norm = 2131300247;
    public static int setting_item_mc_badge_group_msg = 2131300248;
    public static int setting_item_mc_badge_new_fans = 2131300249;
    public static int setting_item_mc_badge_private_msg = 2131300250;
    public static int setting_item_mc_badge_reply = 2131300251;
    public static int setting_item_mc_badge_support = 2131300252;
    public static int setting_item_mobile_network_file_transfer = 2131300253;
    public static int setting_item_notification_at_you = 2131300254;
    public static int setting_item_notification_content_update = 2131300255;
    public static int setting_item_notification_follow = 2131300256;
    public static int setting_item_notification_group_chat = 2131300257;
    public static int setting_item_notification_interaction = 2131300258;
    public static int setting_item_notification_private_chat = 2131300259;
    public static int setting_item_notification_support = 2131300260;
    public static int setting_item_notification_system = 2131300261;
    public static int setting_item_permission_calendar = 2131300262;
    public static int setting_item_permission_camera = 2131300263;
    public static int setting_item_permission_location = 2131300264;
    public static int setting_item_permission_microphone = 2131300265;
    public static int setting_item_permission_storage = 2131300266;
    public static int setting_item_personal_at_me = 2131300267;
    public static int setting_item_personal_block = 2131300268;
    public static int setting_item_personal_collapse_stranger = 2131300269;
    public static int setting_item_personal_comment_ip = 2131300270;
    public static int setting_item_personal_comment_setting = 2131300271;
    /**
     * setting_item_personal_comment_setting, its _item form and its _master form are three
     * separate values, 2131300271 to 2131300273. A comparison against one never matches the other
     * two.
     */
    public static int setting_item_personal_comment_setting_item = 2131300272;
    public static int setting_item_personal_comment_setting_master = 2131300273;
    public static int setting_item_personal_education = 2131300274;
    public static int setting_item_personal_find_by_follow = 2131300275;
    public static int setting_item_personal_find_by_search = 2131300276;
    public static int setting_item_personal_find_me = 2131300277;
    public static int setting_item_personal_follow_fans = 2131300278;
    public static int setting_item_personal_follow_list = 2131300279;
    public static int setting_item_personal_follower_list = 2131300280;
    public static int setting_item_personal_im_switch = 2131300281;
    public static int setting_item_personal_info_download = 2131300282;
    public static int setting_item_personal_info_query = 2131300283;
    public static int setting_item_personal_interest = 2131300284;
    public static int setting_item_personal_praise = 2131300285;
    public static int setting_item_personal_rec = 2131300286;
    public static int setting_item_personal_work = 2131300287;
    public static int setting_item_privacy_policy = 2131300288;
    public static int setting_item_publish_advanced_download_permission = 2131300289;
    public static int setting_item_publish_advanced_download_with_watermark = 2131300290;
    public static int setting_item_publish_advanced_ip_switch = 2131300291;
    public static int setting_item_publish_advanced_own_statement = 2131300292;
    public static int setting_item_publish_advanced_scheduled_release = 2131300293;
    public static int setting_item_publish_advanced_visible_range = 2131300294;
    public static int setting_item_rec_algorithm = 2131300295;
    public static int setting_item_related_license = 2131300296;
    public static int setting_item_sdk_catalog = 2131300297;
    public static int setting_item_service_policy = 2131300298;
    public static int setting_item_setting_about = 2131300299;
    public static int setting_item_setting_account = 2131300300;
    public static int setting_item_setting_check_update = 2131300301;
    public static int setting_item_setting_font = 2131300302;
    public static int setting_item_setting_interface_display = 2131300303;
    public static int setting_item_setting_logout = 2131300304;
    public static int setting_item_setting_network = 2131300305;
    public static int setting_item_setting_nonage = 2131300306;
    public static int setting_item_setting_notification = 2131300307;
    public static int setting_item_setting_privacy = 2131300308;
    public static int setting_item_setting_storage_space = 2131300309;
    public static int setting_item_setting_switch_account = 2131300310;
    public static int setting_item_setting_theme = 2131300311;
    public static int setting_item_setting_widget_add = 2131300312;
    public static int setting_item_setting_yd_lobster = 2131300313;
    public static int setting_item_video_auto_play_wifi = 2131300314;
    public static int setting_main_page = 2131300315;
    public static int shade = 2131300316;
    public static int shadow_container = 2131300317;
    public static int shadow_geng_icon = 2131300318;
    public static int share = 2131300319;
    public static int shareBtn = 2131300320;
    /**
     * share, shareBtn and share_button hold 2131300319, 2131300320 and 2131300323. As with the
     * other near-matching names in this class, each is its own id.
     */
    public static int share_button = 2131300323;
    public static int share_chat = 2131300324;
    public static int share_container = 2131300327;
    public static int share_element = 2131300328;
    public static int share_element_conor_radii_extra = 2131300329;
    public static int share_img = 2131300330;
    public static int share_list = 2131300331;
    public static int share_list_container = 2131300332;
    public static int share_qq = 2131300333;
    public static int share_to = 2131300335;
    public static int share_trigger = 2131300336;
    public static int share_weixin = 2131300337;
    public static int shoot_date_text = 2131300340;
    public static int shopper_button = 2131300341;
    public static int simple_container = 2131300347;
    public static int sketch_tv = 2131300350;
    public static int skip_tip_area = 2131300352;
    public static int slice_divider = 2131300354;
    public static int slice_entrance = 2131300355;
    public static int slice_image_entrance = 2131300356;
    public static int slice_introduction = 2131300357;
    public static int slice_switcher = 2131300358;
    public static int slice_title = 2131300359;
    public static int small = 2131300361;
    public static int small_17 = 2131300363;
    public static int small_view_place_holder = 2131300364;
    public static int smsLoginView = 2131300365;
    public static int sms_login_acquire_code_btn = 2131300366;
    public static int sms_login_button = 2131300367;
    public static int sms_login_container = 2131300368;
    public static int sms_login_error_indicator = 2131300369;
    public static int sms_login_phone_number = 2131300370;
    public static int sms_login_phone_number_clear = 2131300371;
    public static int sms_login_phone_number_container = 2131300372;
    public static int sms_login_phone_number_error_indicator = 2131300373;
    public static int sms_login_sms_code = 2131300374;
    public static int sms_login_sms_code_container = 2131300375;
    public static int sms_login_view = 2131300376;
    public static int sns_input_edit = 2131300382;
    public static int so_name = 2131300383;
    public static int so_ranking_num = 2131300384;
    public static int so_score_close = 2131300385;
    public static int so_score_rate = 2131300386;
    public static int so_score_text = 2131300387;
    public static int so_score_value = 2131300388;
    public static int socialGuideIcon = 2131300389;
    public static int socialGuideSubTitle = 2131300390;
    public static int socialGuideTitle = 2131300391;
    public static int socialLayout = 2131300392;
    public static int socialLeagueInfoIcon = 2131300393;
    public static int solid_view = 2131300395;
    public static int sort_arrow = 2131300396;
    public static int sort_btn = 2131300397;
    public static int sort_container = 2131300398;
    public static int sort_text = 2131300399;
    public static int space = 2131300401;
    public static int space_select_mode_action_tv = 2131300405;
    public static int spannableText = 2131300407;
    public static int spannerImges = 2131300408;
    public static int speed_btn = 2131300414;
    public static int speed_guide_view = 2131300415;
    public static int speed_lock_overlay = 2131300416;
    public static int speed_options_container = 2131300417;
    public static int speed_toast_view = 2131300418;
    public static int speex3ASwitch = 2131300419;
    public static int speexAGC = 2131300420;
    public static int speexAGCSeekBar = 2131300421;
    public static int speexPlayBtn = 2131300422;
    public static int squareBadge = 2131300431;
    public static int square_area_bg = 2131300432;
    public static int square_list_main_page = 2131300433;
    public static int ssv_arrow = 2131300437;
    public static int ssv_concat = 2131300438;
    public static int ssv_keyword = 2131300439;
    public static int ssv_search_icon = 2131300440;
    public static int ssv_text_prefix = 2131300441;
    public static int start = 2131300443;
    public static int state = 2131300448;
    public static int state_iv = 2131300449;
    public static int state_status_bar = 2131300450;
    public static int state_view = 2131300451;
    public static int state_view_back = 2131300452;
    public static int state_view_back_container = 2131300453;
    public static int state_view_btn = 2131300454;
    public static int state_view_btn_second = 2131300455;
    public static int state_view_grid = 2131300456;
    public static int state_view_img = 2131300457;
    public static int state_view_item_icon = 2131300458;
    public static int state_view_item_title = 2131300459;
    public static int state_view_space1 = 2131300460;
    public static int state_view_space2 = 2131300461;
    public static int state_view_title = 2131300462;
    public static int statementRecyclerView = 2131300463;
    public static int status = 2131300466;
    public static int statusAndRecognizeInterval = 2131300467;
    /**
     * statusBarPlaceHolder (2131300469), statusBarPlaceholder (2131300470) and
     * status_bar_place_holder (2131300478) differ only in case and underscores, yet they hold
     * different values. Java names are case-sensitive, so each one matches only itself.
     */
    public static int statusBar = 2131300468;
    public static int statusBarPlaceHolder = 2131300469;
    public static int statusBarPlaceholder = 2131300470;
    public static int statusContainer = 2131300471;
    public static int statusIcon = 2131300472;
    public static int statusRow = 2131300473;
    public static int statusText = 2131300474;
    public static int statusTip = 2131300475;
    public static int status_ai_speaking = 2131300476;
    public static int status_bar_place_holder = 2131300478;
    public static int status_error = 2131300479;
    public static int status_view = 2131300480;
    public static int stickerIcon = 2131300481;
    public static int sticker_view = 2131300483;
    /**
     * stickyViewLayout (2131300486) and sticky_view_layout (2131300488) are likewise separate
     * values with sticky_layout between them.
     */
    public static int stickyHeaderView = 2131300485;
    public static int stickyViewLayout = 2131300486;
    public static int sticky_layout = 2131300487;
    public static int sticky_view_layout = 2131300488;
    public static int stub_button = 2131300491;
    public static int stub_content = 2131300492;
    public static int stub_image = 2131300493;
    public static int stub_left = 2131300494;
    public static int stub_middle = 2131300495;
    public static int stub_right = 2131300496;
    public static int stub_sub_card = 2131300497;
    public static int stub_sub_card_content_none_pic = 2131300498;
    public static int stub_sub_card_content_normal = 2131300499;
    public static int stub_sub_card_title = 2131300500;
    public static int stub_sub_card_user = 2131300501;
    public static int stub_sub_title = 2131300502;
    public static int stub_text = 2131300503;
    public static int stub_title = 2131300504;
    public static int stub_top_bar_default_state_left = 2131300505;
    public static int stub_top_bar_default_state_middle = 2131300506;
    public static int stub_top_bar_default_state_right = 2131300507;
    public static int stub_video = 2131300508;
    public static int subTabComment = 2131300509;
    public static int subTabScore = 2131300510;
    public static int subTitle = 2131300511;
    public static int sub_auth_img1 = 2131300512;
    public static int sub_auth_img2 = 2131300513;
    public static int sub_content_ai_article_container = 2131300514;
    public static int sub_content_claw_profile_container = 2131300515;
    public static int sub_content_collection_container = 2131300516;
    public static int sub_content_ency_container = 2131300517;
    public static int sub_content_evalib_container = 2131300518;
    public static int sub_content_hive_container = 2131300519;
    public static int sub_content_profile_container = 2131300520;
    public static int sub_content_rateObj_container = 2131300521;
    public static int sub_content_rateRank_container = 2131300522;
    public static int sub_content_rec_container = 2131300523;
    public static int sub_content_rec_game_container = 2131300524;
    public static int sub_content_topicRank_container = 2131300525;
    public static int sub_icon = 2131300526;
    public static int sub_opt1 = 2131300527;
    public static int sub_opt2 = 2131300528;
    public static int sub_opt3 = 2131300529;
    public static int sub_opt4 = 2131300530;
    public static int sub_positive_text = 2131300531;
    public static int sub_tag_v = 2131300532;
    public static int sub_title = 2131300533;
    public static int subject_holder_title = 2131300534;
    public static int submit = 2131300536;
    public static int submit_btn = 2131300538;
    public static int submit_fb = 2131300539;
    public static int suffix_text = 2131300540;
    public static int suggestedSearchComp = 2131300541;
    public static int suggested_search_root = 2131300542;
    public static int suggested_search_view = 2131300543;
    public static int suggestionArrow = 2131300544;
    public static int suggestionQuestion = 2131300545;
    public static int support_banks_recycler = 2131300547;
    public static int support_guide = 2131300548;
    public static int support_guide_img = 2131300549;
    public static int support_guide_text = 2131300550;
    public static int support_view = 2131300551;
    public static int svContent = 2131300553;
    public static int svga = 2131300554;
    public static int svga_blue = 2131300555;
    public static int svga_multi_praise = 2131300556;
    public static int svga_praise_heart = 2131300557;
    public static int svga_red = 2131300558;
    /**
     * switchButton, switch_btn and switch_button are three distinct values, 2131300559 to
     * 2131300561. Code checking one of them does not react to the other two.
     */
    public static int switchButton = 2131300559;
    public static int switch_btn = 2131300560;
    public static int switch_button = 2131300561;
    public static int sync_anchor = 2131300562;
    public static int sync_note = 2131300563;
    public static int sync_rec_guide_container = 2131300564;
    public static int sync_rec_guide_sync = 2131300565;
    public static int sync_rec_guide_tip = 2131300566;
    public static int sync_rec_view = 2131300567;
    public static int system3ASwitch = 2131300568;
    public static int system3AText = 2131300569;
    public static int system_message_container = 2131300570;
    public static int system_tag_iv = 2131300571;
    public static int tabByHot = 2131300572;
    public static int tabByNew = 2131300573;
    public static int tabByScore = 2131300574;
    public static int tabComment = 2131300575;
    public static int tabContainer = 2131300576;
    /**
     * tabLayoout (2131300577) and tabLayout (2131300578) are separate fields one apart. tab_layout
     * below is 2131300585. None of the three stands for another.
     */
    public static int tabLayoout = 2131300577;
    public static int tabLayout = 2131300578;
    public static int tabLayoutContainer = 2131300579;
    public static int tabPager = 2131300581;
    public static int tabScore = 2131300582;
    public static int tabUpDownImg = 2131300583;
    public static int tab_image = 2131300584;
    public static int tab_layout = 2131300585;
    public static int tab_search = 2131300586;
    public static int tab_space_left = 2131300587;
    public static int tab_space_right = 2131300588;
    public static int tab_title = 2131300589;
    public static int tabsComp = 2131300590;
    public static int tabsLayout = 2131300591;
    public static int tag = 2131300592;
    public static int tagCapsule = 2131300593;
    public static int tagClipContainer = 2131300594;
    public static int tagContent = 2131300595;
    public static int tagGlow = 2131300596;
    public static int tagLeftIcon = 2131300597;
    public static int tagLottie = 2131300598;
    public static int tagRightIcon = 2131300599;
    public static int tagText = 2131300600;
    public static int tag_count = 2131300605;
    public static int tag_desc = 2131300606;
    public static int tag_dot = 2131300607;
    public static int tag_img = 2131300608;
    public static int tag_number = 2131300609;
    public static int tag_title = 2131300615;
    public static int tag_view = 2131300619;
    public static int tansIcon = 2131300621;
    public static int targetLevelDbfsSeekBar = 2131300622;
    public static int targetLevelDbfsTxt = 2131300623;
    public static int targetLevelDbfsValue = 2131300624;
    public static int task_content_fallback = 2131300625;
    public static int task_list = 2131300626;
    public static int task_progress = 2131300627;
    public static int task_progress_bar = 2131300628;
    public static int task_status = 2131300629;
    public static int task_thumbnail = 2131300630;
    public static int task_video_icon = 2131300631;
    public static int templateTab = 2131300632;
    public static int templateViewPager = 2131300633;
    public static int template_list = 2131300634;
    /**
     * testBtn (2131300635), testBtn1 (2131300636) and test_btn (2131300638) are three separate
     * values.
     */
    public static int testBtn = 2131300635;
    public static int testBtn1 = 2131300636;
    public static int testImg = 2131300637;
    public static int test_btn = 2131300638;
    public static int text = 2131300643;
    public static int textCapsule = 2131300645;
    public static int textClean = 2131300646;
    public static int textContent = 2131300647;
    public static int textCountPrompt = 2131300648;
    public static int textEditViewPage = 2131300649;
    public static int textImageEntrance = 2131300651;
    public static int textImageRoot = 2131300652;
    public static int textNumberLimit = 2131300653;
    public static int textScoreLayout = 2131300654;
    public static int textStyleFollowView = 2131300658;
    public static int text_cancel_search = 2131300661;
    public static int text_container = 2131300662;
    public static int text_download_info = 2131300663;
    public static int text_download_title = 2131300664;
    public static int text_empty_tip = 2131300665;
    public static int text_entrance_main_page = 2131300666;
    public static int text_fold = 2131300667;
    public static int text_gift = 2131300668;
    public static int text_image_list = 2131300669;
    public static int text_info_detail = 2131300670;
    public static int text_name = 2131300674;
    public static int text_preview = 2131300675;
    public static int text_sub_title = 2131300677;
    public static int text_tip = 2131300678;
    public static int text_title = 2131300679;
    public static int text_up = 2131300680;
    public static int text_view_stub = 2131300681;
    public static int thanks_your_fb = 2131300688;
    public static int theme_change_attach_listener = 2131300689;
    public static int theme_change_lifecycle_owner = 2131300690;
    public static int theme_change_view_self_callback = 2131300691;
    public static int thinking = 2131300692;
    public static int thumb_view = 2131300696;
    public static int thumbnail_list = 2131300697;
    public static int time = 2131300698;
    public static int timeDivider = 2131300699;
    public static int timeEdit = 2131300700;
    public static int timeHint = 2131300701;
    public static int timeItemContainer = 2131300702;
    public static int timeLabel = 2131300703;
    public static int timeLayout = 2131300704;
    public static int time_picker = 2131300705;
    public static int time_text_view = 2131300706;
    public static int time_tv = 2131300707;
    public static int tip = 2131300708;
    public static int tipText = 2131300709;
    public static int tip_container = 2131300711;
    public static int tip_icon_view = 2131300713;
    public static int tip_tag_container = 2131300715;
    public static int tip_text = 2131300716;
    public static int tipsTV = 2131300717;
    public static int title = 2131300718;
    public static int titleArea = 2131300719;
    public static int titleContainer = 2131300720;
    public static int titleDateContainer = 2131300721;
    public static int titleFold = 2131300723;
    public static int titleGroup = 2131300725;
    public static int titleTTT = 2131300726;
    /**
     * titleTV and title_tv hold 2131300727 and 2131300744. titleText and title_text hold
     * 2131300728 and 2131300743. Each pair is two distinct ids, not one id under two spellings.
     */
    public static int titleTV = 2131300727;
    public static int titleText = 2131300728;
    public static int titleTextImg = 2131300729;
    public static int title_area = 2131300730;
    public static int title_container = 2131300732;
    public static int title_desc = 2131300733;
    public static int title_full_screen = 2131300734;
    public static int title_half_screen = 2131300735;
    public static int title_icon = 2131300736;
    public static int title_info = 2131300737;
    public static int title_info_desc = 2131300738;
    public static int title_info_icon = 2131300739;
    public static int title_layout = 2131300740;
    public static int title_search = 2131300741;
    public static int title_text = 2131300743;
    public static int title_tv = 2131300744;
    public static int titlebar = 2131300745;
    public static int to_album_btn = 2131300746;
    public static int to_now = 2131300747;
    public static int toast_tv = 2131300748;
    public static int toasttext = 2131300749;
    /**
     * tool_bar is 2131300751 and toolbar is 2131300757. The five numbers between them belong to no
     * field in this class.
     */
    public static int tool_bar = 2131300751;
    public static int toolbar = 2131300757;
    public static int top = 2131300758;
    public static int topBackground = 2131300759;
    /**
     * topBar, top_bar and topbar hold 2131300760, 2131300778 and 2131300809. topLayout and
     * top_layout hold 2131300771 and 2131300788. Matching one name in either group never matches
     * its look-alikes.
     */
    public static int topBar = 2131300760;
    public static int topBarBack = 2131300761;
    public static int topBarContainer = 2131300762;
    public static int topBarMore = 2131300763;
    public static int topBarPhone = 2131300764;
    public static int topBarTitle = 2131300765;
    public static int topBarTitleArrow = 2131300766;
    public static int topBarTitleName = 2131300767;
    public static int topBarTitleState = 2131300768;
    public static int topBgLayout = 2131300769;
    public static int topContainer = 2131300770;
    public static int topLayout = 2131300771;
    public static int topNavRecyclerView = 2131300772;
    public static int topRightContainer = 2131300774;
    public static int topSearchBar = 2131300775;
    public static int topView = 2131300776;
    public static int top_area = 2131300777;
    public static int top_bar = 2131300778;
    public static int top_bar_container = 2131300779;
    public static int top_bar_dot = 2131300780;
    public static int top_bar_image = 2131300781;
    public static int top_bar_placeholder = 2131300782;
    public static int top_bg = 2131300783;
    public static int top_cancel_tv = 2131300784;
    public static int top_comment_tip = 2131300785;
    public static int top_container = 2131300786;
    public static int top_iv = 2131300787;
    public static int top_layout = 2131300788;
    public static int top_line = 2131300789;
    public static int top_message_icon = 2131300790;
    public static int top_message_item = 2131300791;
    public static int top_message_item_stack = 2131300792;
    public static int top_message_remove_icon = 2131300793;
    public static int top_message_text = 2131300794;
    public static int top_messages = 2131300795;
    public static int top_messages_container = 2131300796;
    public static int top_messages_divider = 2131300797;
    public static int top_messages_fold = 2131300798;
    public static int top_messages_list = 2131300799;
    public static int top_messages_shade = 2131300800;
    public static int top_num = 2131300801;
    public static int top_right_area = 2131300802;
    public static int top_shadow = 2131300803;
    public static int top_tag = 2131300804;
    public static int top_tag_tv = 2131300805;
    public static int top_title_container = 2131300806;
    public static int top_tv = 2131300807;
    public static int top_view_line = 2131300808;
    public static int topbar = 2131300809;
    public static int topbarHolder = 2131300810;
    public static int topicInfo = 2131300811;
    public static int topicName = 2131300812;
    public static int topicScore = 2131300813;
    public static int topicScoreText = 2131300814;
    public static int topicScoreTextValue = 2131300815;
    public static int topicScoreTip = 2131300816;
    public static int topicScoreView = 2131300817;
    public static int topicTagText = 2131300818;
    public static int topic_clean = 2131300819;
    public static int topic_count_container = 2131300820;
    public static int topic_detail_child_list_container = 2131300821;
    public static int topic_detail_content_container = 2131300822;
    /**
     * This is the highest value in the class. It is still positive and 16182824 below
     * Integer.MAX_VALUE (2147483647), so every id here fits in an int without wrapping to a
     * negative number.
     */
    public static int topic_detail_empty_view_stub = 2131300823;

}
