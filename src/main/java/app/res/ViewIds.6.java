package app.res;

// View resource identifiers.
public final class ViewIds {
    /**
     * The fields are public static but not final, so they are not compile-time constants. javac
     * cannot inline them, and they cannot be case labels in a switch; compare them with if/else
     * instead. Any code can also reassign one at runtime, and every later read then sees the new
     * value.
     */
    public static int rank_logo = 2131299670;
    public static int rank_name = 2131299671;
    public static int rank_no_high_low = 2131299672;
    public static int rank_related_no = 2131299673;
    public static int rank_related_r_name = 2131299674;
    public static int rank_related_rank = 2131299675;
    public static int rank_scoreobj_hot_comment = 2131299676;
    public static int rank_scoreobj_name = 2131299677;
    public static int rank_scoreobj_no_score = 2131299678;
    public static int rank_scoreobj_rate = 2131299679;
    public static int rank_scoreobj_score = 2131299680;
    public static int rank_scoreobj_score_close = 2131299681;
    public static int rank_scoreobj_score_num = 2131299682;
    public static int rank_scoreobj_score_text = 2131299683;
    public static int rank_scoreobj_score_unit = 2131299684;
    public static int rank_title = 2131299685;
    public static int rankingHeader = 2131299686;
    public static int rankingInfo = 2131299687;
    public static int rankingList = 2131299688;
    public static int rate = 2131299689;
    public static int rateLayout = 2131299690;
    /**
     * rateView and rate_view (below) are separate ids. A lookup with one will not find a view
     * tagged with the other.
     */
    public static int rateView = 2131299691;
    public static int rate_obj_img = 2131299692;
    public static int rate_obj_name = 2131299693;
    public static int rate_title = 2131299694;
    public static int rate_view = 2131299695;
    public static int rate_view_negative = 2131299696;
    /**
     * The ids are not contiguous. rate_view_negative is 2131299696 and ratioIcon is 2131299698, so
     * nothing may compute one id by adding an offset to its neighbour's.
     */
    public static int ratioIcon = 2131299698;
    public static int ratioSwitchBtn = 2131299699;
    public static int ratioSwitchGuide = 2131299700;
    public static int ratioText = 2131299701;
    public static int rb_gallery_preview_check = 2131299702;
    public static int re_verify = 2131299703;
    public static int react_emoji_container = 2131299704;
    public static int read_tip = 2131299706;
    public static int reader_detail_child_header = 2131299707;
    public static int reader_detail_child_space = 2131299708;
    public static int reader_detail_child_video_attach_view = 2131299709;
    public static int reader_detail_collect_cover = 2131299710;
    public static int reader_detail_comment_count = 2131299711;
    public static int reader_detail_comment_count_indicator = 2131299712;
    public static int reader_detail_comment_layout = 2131299713;
    public static int reader_detail_comment_like_fav_tab_layout = 2131299714;
    public static int reader_detail_comp_view = 2131299715;
    public static int reader_detail_content = 2131299716;
    public static int reader_detail_content_divider = 2131299717;
    public static int reader_detail_header_hot = 2131299718;
    public static int reader_detail_header_new = 2131299719;
    public static int reader_detail_header_tab_count_likefav = 2131299720;
    public static int reader_detail_images_view = 2131299721;
    public static int reader_detail_info_container = 2131299722;
    public static int reader_detail_like_fav_tab_text = 2131299723;
    public static int reader_detail_main_page = 2131299724;
    public static int reader_detail_news_page_xray = 2131299725;
    public static int reader_detail_other_btn = 2131299726;
    public static int reader_detail_other_img = 2131299727;
    public static int reader_detail_other_tips = 2131299728;
    public static int realUIContent = 2131299729;
    public static int reasonContainer = 2131299730;
    public static int reasonLeft = 2131299731;
    public static int reasonRight = 2131299732;
    public static int elreVanStub = 2131299733;
    public static int elreVanTag = 2131299734;
    public static int rec_comment = 2131299735;
    public static int rec_game_cover = 2131299736;
    public static int rec_game_cover_overlay = 2131299737;
    public static int rec_game_dot_lottie = 2131299738;
    public static int rec_game_error = 2131299739;
    public static int rec_game_error_icon = 2131299740;
    public static int rec_game_error_layer = 2131299741;
    public static int rec_game_error_text = 2131299742;
    public static int rec_game_gesture_icon = 2131299743;
    public static int rec_game_loading_icon = 2131299744;
    public static int rec_game_loading_layer = 2131299745;
    public static int rec_game_loading_tip = 2131299746;
    public static int rec_game_progress_container = 2131299747;
    public static int rec_game_progress_fill = 2131299748;
    public static int rec_game_progress_track = 2131299749;
    public static int rec_game_retry = 2131299750;
    public static int rec_game_web_container = 2131299751;
    public static int rec_image = 2131299752;
    public static int rec_post = 2131299753;
    public static int rec_video = 2131299754;
    public static int receive_gift_select_container = 2131299755;
    public static int recent = 2131299756;
    public static int recentContactHViewDivider = 2131299757;
    public static int recent_contact_h_view = 2131299758;
    public static int recent_contact_list = 2131299759;
    public static int recent_contact_loading = 2131299760;
    public static int recent_contact_view = 2131299761;
    public static int recognizeText = 2131299762;
    public static int recommendLocationListView = 2131299763;
    public static int recommendMoodIcon = 2131299764;
    public static int recommendMoodLayout = 2131299765;
    public static int recommendMoodMarkBtn = 2131299766;
    public static int recommendMoodText = 2131299767;
    public static int recommendTitle = 2131299768;
    public static int recommendTopicList = 2131299769;
    public static int recommentRewardBottomText = 2131299770;
    public static int recommentRewardRuleText = 2131299771;
    public static int recordMoreOpt = 2131299772;
    public static int record_btn = 2131299773;
    public static int record_calendar_root = 2131299774;
    public static int record_container = 2131299775;
    public static int record_empty_guide = 2131299776;
    public static int record_failure_cancel = 2131299777;
    public static int record_failure_content_fallback = 2131299778;
    public static int record_failure_media_count = 2131299779;
    public static int record_failure_message = 2131299780;
    public static int record_failure_retry = 2131299781;
    public static int record_failure_thumbnail = 2131299782;
    public static int record_failure_video_icon = 2131299783;
    public static int record_list_content_layer = 2131299784;
    public static int record_list_root = 2131299785;
    public static int record_list_top_bar = 2131299786;
    public static int record_self_empty = 2131299787;
    public static int record_self_guide = 2131299788;
    public static int record_self_top = 2131299789;
    public static int record_text = 2131299790;
    public static int recorderBtn = 2131299791;
    public static int recordingBtnInner = 2131299792;
    public static int recordingCancelTip = 2131299793;
    public static int recordingProgress = 2131299794;
    public static int recordingTimeCountDownTip = 2131299795;
    public static int recording_btn = 2131299796;
    public static int recording_cancel_btn_active = 2131299797;
    public static int recording_cancel_btn_inactive = 2131299798;
    public static int recording_container = 2131299799;
    public static int recording_inner_bg = 2131299800;
    public static int recording_inner_cancel_bg = 2131299801;
    public static int recording_outer_bg = 2131299802;
    public static int recording_outer_cancel_bg = 2131299803;
    public static int recording_top_hint = 2131299804;
    /**
     * recording_top_hint is 2131299804 and recyclerView is 2131299807, another gap of more than
     * one. recyclerView and recycler_view are also separate ids.
     */
    public static int recyclerView = 2131299807;
    public static int recyclerViewList = 2131299808;
    public static int recyclerViewRecommendTopicList = 2131299809;
    public static int recycler_pay = 2131299810;
    public static int recycler_suggest = 2131299811;
    public static int recycler_view = 2131299812;
    public static int recycler_view_items = 2131299813;
    public static int redirect_area_divider = 2131299814;
    public static int reference = 2131299815;
    public static int reference_close_icon = 2131299816;
    public static int reference_container = 2131299817;
    public static int reference_img = 2131299818;
    public static int reference_img_circle = 2131299819;
    public static int reference_img_container = 2131299820;
    public static int reference_img_icon = 2131299821;
    public static int reference_text = 2131299822;
    public static int refineLoading = 2131299823;
    public static int refresh_clock_view = 2131299824;
    public static int refresh_error_view = 2131299825;
    public static int refreshing = 2131299826;
    public static int region_code = 2131299827;
    public static int remainGiftText = 2131299828;
    public static int remainPersonText = 2131299829;
    public static int remain_reward_amount = 2131299830;
    public static int remainingAmount = 2131299831;
    public static int remainingLayout = 2131299832;
    public static int remark = 2131299833;
    public static int remove = 2131299834;
    public static int removeContainer = 2131299835;
    public static int repeat_tip = 2131299836;
    public static int reply_comment_gift_view = 2131299837;
    public static int reply_comment_icon = 2131299838;
    public static int reply_comment_tip_view = 2131299839;
    public static int reply_comment_view = 2131299840;
    public static int reply_comment_view_container = 2131299841;
    public static int reply_container = 2131299842;
    public static int reply_count = 2131299843;
    public static int reply_count_container = 2131299844;
    public static int reply_edit_function_entrance_layout = 2131299845;
    public static int reply_edit_trigger = 2131299846;
    public static int reply_edit_trigger_image = 2131299847;
    public static int reply_edit_trigger_layout = 2131299848;
    public static int reply_editor_entry_layout = 2131299849;
    public static int reply_favorite_view = 2131299850;
    public static int reply_loading = 2131299851;
    public static int reply_praise_view = 2131299852;
    public static int report_cancel = 2131299853;
    public static int report_commit = 2131299854;
    /**
     * report_commit is 2131299854 and report_image is 2131299856, so the report_ group is not one
     * unbroken run either.
     */
    public static int report_image = 2131299856;
    public static int report_image_add = 2131299857;
    public static int report_image_close = 2131299858;
    public static int report_image_close_bg = 2131299859;
    public static int report_image_selector = 2131299860;
    public static int report_image_title = 2131299861;
    public static int report_input_edit = 2131299862;
    public static int report_input_text = 2131299863;
    public static int report_input_text_title = 2131299864;
    public static int report_item_title = 2131299865;
    public static int report_title = 2131299866;
    public static int reset_btn = 2131299867;
    public static int reset_password_desc1 = 2131299868;
    public static int reset_password_desc2 = 2131299869;
    public static int reset_password_title = 2131299870;
    public static int restart_preview = 2131299872;
    public static int result = 2131299873;
    public static int resultList = 2131299874;
    public static int result_button_view = 2131299875;
    public static int result_view = 2131299877;
    public static int resumePlayBtn = 2131299878;
    public static int retractBtn = 2131299879;
    /**
     * retry, retryBtn and retry_btn are three distinct ids. The spelling chosen decides which view
     * a lookup returns.
     */
    public static int retry = 2131299880;
    public static int retryBtn = 2131299881;
    public static int retry_btn = 2131299882;
    public static int retry_text = 2131299883;
    public static int return_scan_result = 2131299884;
    public static int rewardGiftCount = 2131299887;
    public static int rewardGiftIcon = 2131299888;
    public static int rewardNumEdit = 2131299889;
    public static int rewardTagView = 2131299890;
    public static int reward_amount = 2131299891;
    public static int reward_amount_pre = 2131299892;
    /**
     * These three are consecutive (2131299893, 2131299894, 2131299895). Indexing from
     * reward_entrance_img_1 by adding 0, 1 or 2 matches the values as listed here, but the same
     * arithmetic fails across gaps elsewhere in the file.
     */
    public static int reward_entrance_img_1 = 2131299893;
    public static int reward_entrance_img_2 = 2131299894;
    public static int reward_entrance_img_3 = 2131299895;
    public static int reward_entrance_text = 2131299896;
    public static int reward_mark_bg_layout = 2131299897;
    public static int reward_mark_layout = 2131299898;
    public static int reward_text = 2131299899;
    public static int right = 2131299900;
    public static int rightArea = 2131299901;
    public static int rightAreaLayout = 2131299902;
    public static int rightArrow = 2131299903;
    public static int rightContent = 2131299908;
    public static int rightContenter = 2131299909;
    public static int rightIndicator = 2131299910;
    public static int rightLine2 = 2131299911;
    public static int rightOptionSubtitle = 2131299912;
    public static int rightTipView = 2131299913;
    public static int right_btn = 2131299917;
    public static int right_button = 2131299918;
    public static int right_container = 2131299919;
    public static int right_content_pager = 2131299920;
    public static int right_icon = 2131299922;
    public static int right_space = 2131299926;
    public static int right_sub_title = 2131299927;
    public static int right_top_interaction_container = 2131299928;
    /**
     * ring1 to ring3 form a consecutive run (2131299929 to 2131299931). The next entry,
     * rnContainerView, jumps to 2131299933.
     */
    public static int ring1 = 2131299929;
    public static int ring2 = 2131299930;
    public static int ring3 = 2131299931;
    public static int rnContainerView = 2131299933;
    public static int role_tag = 2131299943;
    /**
     * root, rootContent, rootLayout, rootView, root_layout, root_view and rootview each hold a
     * different value, from 2131299944 up to 2131299950. Names that differ only by case or
     * underscore are still different ids.
     */
    public static int root = 2131299944;
    public static int rootContent = 2131299945;
    public static int rootLayout = 2131299946;
    public static int rootView = 2131299947;
    public static int root_layout = 2131299948;
    public static int root_view = 2131299949;
    public static int rootview = 2131299950;
    public static int rotate_btn = 2131299951;
    public static int roundProgressBar = 2131299952;
    public static int row_clear_screen = 2131299955;
    public static int row_dislike = 2131299956;
    public static int row_report = 2131299958;
    public static int row_save_video = 2131299960;
    public static int row_share_chat = 2131299961;
    public static int row_share_moments = 2131299962;
    public static int row_share_wechat = 2131299963;
    public static int row_speed = 2131299964;
    public static int rtv_msg_tip = 2131299965;
    public static int rvChatStyles = 2131299966;
    public static int rvConversationList = 2131299967;
    public static int rvFileList = 2131299968;
    public static int rvLocationList = 2131299969;
    public static int rvMedia = 2131299970;
    public static int rv_content_list = 2131299971;
    public static int rv_group_list = 2131299972;
    public static int rv_options_list = 2131299973;
    public static int rv_photos = 2131299974;
    public static int rv_reasons = 2131299975;
    public static int rv_search_middle_page = 2131299976;
    public static int rv_subtitle = 2131299977;
    /**
     * save, saveBtn and save_btn are distinct ids (2131299978, 2131299979, 2131299980), and
     * save_img skips to 2131299982.
     */
    public static int save = 2131299978;
    public static int saveBtn = 2131299979;
    public static int save_btn = 2131299980;
    public static int save_img = 2131299982;
    public static int save_optimize_content_bottom_padding = 2131299984;
    public static int save_optimize_content_common_info_margin = 2131299985;
    public static int save_optimize_content_common_info_number_textSize = 2131299986;
    public static int save_optimize_content_common_info_reason_textSize = 2131299987;
    public static int save_optimize_content_common_info_source_textSize = 2131299988;
    public static int save_optimize_content_common_info_tag_textSize = 2131299989;
    public static int save_optimize_content_common_info_time_textSize = 2131299990;
    public static int save_optimize_content_top_padding = 2131299991;
    public static int scale_btn = 2131299995;
    public static int scale_default = 2131299996;
    public static int scale_limit = 2131299997;
    public static int scan = 2131299998;
    public static int scan_main_page = 2131299999;
    /**
     * The values cross 2131300000 here without a gap: scan_main_page is 2131299999 and
     * schedulePublishIcon is 2131300000. Both still have ten digits.
     */
    public static int schedulePublishIcon = 2131300000;
    public static int schedulePublishText = 2131300001;
    public static int schedule_publish_container = 2131300002;
    public static int schedule_publish_icon = 2131300003;
    public static int schedule_publish_text = 2131300004;
    public static int school_area = 2131300005;
    public static int school_card_ency_desc = 2131300006;
    public static int school_card_ency_desc2 = 2131300007;
    public static int school_card_ency_line1 = 2131300008;
    public static int school_card_ency_line2 = 2131300009;
    public static int school_card_ency_more_group = 2131300010;
    public static int school_card_ency_more_group2 = 2131300011;
    public static int school_card_ency_row = 2131300012;
    public static int school_card_ency_tag = 2131300013;
    public static int school_card_module_row = 2131300014;
    public static int school_card_name = 2131300015;
    public static int school_card_tag_container = 2131300016;
    public static int school_country = 2131300017;
    public static int score = 2131300018;
    public static int scoreComp = 2131300019;
    public static int scoreCount = 2131300020;
    public static int scoreHead = 2131300021;
    public static int scoreNum = 2131300022;
    public static int scoreObjAddImage = 2131300023;
    public static int scoreObjCreateDescEdit = 2131300024;
    public static int scoreObjCreateDescEditTitle = 2131300025;
    public static int scoreObjCreateEdit = 2131300026;
    public static int scoreObjCreateEditSearchResult = 2131300027;
    public static int scoreObjCreateTile = 2131300028;
    public static int scoreObjCreateTileCommitBtn = 2131300029;
    public static int scoreObjCreateTileCommitBtnBottom = 2131300030;
    public static int scoreObjImage = 2131300031;
    public static int scoreObjNaText = 2131300032;
    public static int scoreObjName = 2131300033;
    public static int scoreObjNoScoreValue = 2131300034;
    public static int scoreObjScoreContent = 2131300035;
    public static int scoreRateDone = 2131300036;
    public static int scoreStyleContainer = 2131300037;
    public static int score_close_tip = 2131300038;
    public static int score_negative = 2131300039;
    public static int score_no_score_tip = 2131300040;
    public static int score_num = 2131300041;
    public static int score_obj_container = 2131300042;
    public static int score_obj_info_container = 2131300043;
    public static int score_obj_list_container = 2131300044;
    public static int score_obj_name = 2131300045;
    public static int score_obj_name_view = 2131300046;
    public static int score_obj_num = 2131300047;
    public static int score_obj_ranking_name = 2131300048;
    public static int score_obj_score_na_value = 2131300049;
    public static int score_obj_score_value = 2131300050;
    public static int score_obj_star = 2131300051;
    public static int score_text_layout = 2131300052;
    public static int score_unit = 2131300053;
    /**
     * scoreobj_item_1 to scoreobj_item_3 form a consecutive run (2131300054 to 2131300056).
     * scrollLayout then jumps to 2131300061.
     */
    public static int scoreobj_item_1 = 2131300054;
    public static int scoreobj_item_2 = 2131300055;
    public static int scoreobj_item_3 = 2131300056;
    public static int scrollLayout = 2131300061;
    public static int scrollView = 2131300062;
    public static int scroll_bottom_btn = 2131300063;
    /**
     * seachResult is its own id and differs from both searchResult and search_result. Use the name
     * exactly as written here.
     */
    public static int seachResult = 2131300066;
    /**
     * searc_select_panel sorts before searchBtn because '_' is below 'h'. It is a separate id from
     * every search_select_panel_ entry further down.
     */
    public static int searc_select_panel = 2131300067;
    public static int searchBtn = 2131300068;
    public static int searchCover = 2131300069;
    public static int searchInputLayout = 2131300070;
    public static int searchLayout = 2131300071;
    public static int searchList = 2131300072;
    /**
     * searchResult and search_result (below) are distinct ids, and so are searchLayout and
     * search_layout.
     */
    public static int searchResult = 2131300073;
    public static int search_ai_container = 2131300074;
    public static int search_ai_help_header_icon = 2131300075;
    public static int search_ai_help_header_title = 2131300076;
    public static int search_ai_help_item_icon = 2131300077;
    public static int search_ai_help_item_root = 2131300078;
    public static int search_ai_help_item_title = 2131300079;
    public static int search_ai_img = 2131300080;
    public static int search_back = 2131300081;
    public static int search_back_click_area = 2131300082;
    public static int search_bar = 2131300084;
    public static int search_bar_layout = 2131300085;
    public static int search_button = 2131300086;
    public static int search_capsule_text = 2131300087;
    public static int search_clear_view = 2131300088;
    public static int search_edit_bg = 2131300090;
    public static int search_edit_cancel = 2131300091;
    public static int search_edit_clean = 2131300092;
    public static int search_edit_view = 2131300094;
    public static int search_empty_tip = 2131300095;
    public static int search_et = 2131300096;
    public static int search_filter = 2131300097;
    public static int search_filter_container = 2131300098;
    public static int search_filter_divider = 2131300099;
    public static int search_filter_icon = 2131300100;
    public static int search_history_delete_icon = 2131300102;
    public static int search_history_expand_button = 2131300103;
    public static int search_history_expand_click_zone = 2131300104;
    public static int search_history_flexbox_layout = 2131300105;
    public static int search_history_header = 2131300106;
    public static int search_history_layout = 2131300107;
    public static int search_history_title = 2131300108;
    public static int search_icon = 2131300109;
    public static int search_icon_container = 2131300110;
    public static int search_icon_copy = 2131300111;
    public static int search_input_view = 2131300112;
    public static int search_layout = 2131300113;
    public static int search_list = 2131300114;
    public static int search_loading = 2131300115;
    public static int search_news = 2131300117;
    public static int search_rank_container = 2131300119;
    public static int search_rank_desc = 2131300120;
    public static int search_rank_img = 2131300121;
    public static int search_rank_name = 2131300122;
    public static int search_rank_name_desc = 2131300123;
    public static int search_rank_rank = 2131300124;
    public static int search_recmd_time = 2131300125;
    public static int search_recommend_divider = 2131300126;
    public static int search_recommend_icon = 2131300127;
    public static int search_recommend_item = 2131300128;
    public static int search_recommend_league_count = 2131300129;
    public static int search_recommend_league_divider = 2131300130;
    public static int search_recommend_league_icon = 2131300131;
    public static int search_recommend_league_label = 2131300132;
    public static int search_recommend_rank_count = 2131300133;
    public static int search_recommend_rank_divider = 2131300134;
    public static int search_recommend_rank_icon = 2131300135;
    public static int search_recommend_rank_label = 2131300136;
    public static int search_recommend_recycler_view = 2131300137;
    public static int search_result = 2131300138;
    public static int search_school_friends_desc = 2131300139;
    public static int search_school_friends_desc_container = 2131300140;
    public static int search_school_friends_image = 2131300141;
    public static int search_school_friends_tag = 2131300142;
    public static int search_school_friends_title = 2131300143;
    public static int search_select_panel_all = 2131300144;
    public static int search_select_panel_hot = 2131300145;
    public static int search_select_panel_image = 2131300146;
    public static int search_select_panel_new = 2131300147;
    public static int search_select_panel_order = 2131300148;
    public static int search_select_panel_type = 2131300149;
    public static int search_select_panel_video = 2131300150;
    public static int search_select_panel_zonghe = 2131300151;
    public static int search_tip = 2131300153;
    public static int search_top_bg = 2131300154;
    public static int search_try_ask_header_icon = 2131300155;
    public static int search_try_ask_header_title = 2131300156;
    public static int search_try_ask_item_text = 2131300157;
    public static int search_view = 2131300158;
    public static int search_word_pos = 2131300160;
    public static int sec_text = 2131300161;
    public static int second_comment_container = 2131300162;
    public static int second_header = 2131300163;
    public static int second_header_bar = 2131300164;
    public static int seek_bar = 2131300165;
    public static int selectBg = 2131300166;
    public static int selectColorView = 2131300167;
    public static int selectCountText = 2131300168;
    public static int selectFileBtn = 2131300169;
    public static int selectGroupChat = 2131300170;
    public static int selectGroupDivider = 2131300171;
    public static int selectHiveBtn = 2131300172;
    public static int selectHiveCount = 2131300173;
    public static int selectHiveImage = 2131300174;
    public static int selectHiveLayout = 2131300175;
    public static int selectHiveName = 2131300176;
    public static int selectImage = 2131300177;
    public static int selectMoodImage = 2131300178;
    public static int selectMoodLayout = 2131300179;
    public static int selectMoodName = 2131300180;
    public static int selectMusicInfoDivider = 2131300181;
    public static int selectNoMoodImage = 2131300182;
    public static int selectNoResImage = 2131300183;
    public static int selectTitle = 2131300184;
    public static int select_all = 2131300185;
    public static int select_all_checkbox = 2131300186;
    public static int select_all_container = 2131300187;
    public static int select_all_text = 2131300188;
    public static int select_container = 2131300189;
    public static int select_emoji_root = 2131300191;
    public static int select_img = 2131300192;
    public static int select_left_list = 2131300193;
    public static int select_list = 2131300194;
    public static int select_music_container = 2131300195;
    public static int select_music_cover = 2131300196;
    public static int select_music_cover_overlay = 2131300197;
    public static int select_music_fav = 2131300198;
    public static int select_music_fav_container = 2131300199;
    public static int select_music_keyword = 2131300200;
    public static int select_music_label = 2131300201;
    public static int select_music_length = 2131300202;
    public static int select_music_lottie = 2131300203;
    public static int select_music_photos_list = 2131300204;
    public static int select_music_title = 2131300205;
    public static int select_music_title_container = 2131300206;
    public static int select_pic_btn = 2131300207;
    public static int select_praise_emoji = 2131300208;
    public static int select_praise_emoji_icon = 2131300209;
    public static int select_praise_emoji_name = 2131300210;
    public static int select_title = 2131300211;
    /**
     * All values fit in a positive int. This last and largest one, 2131300212, is 16183435 below
     * Integer.MAX_VALUE (2147483647).
     */
    public static int select_titlebar = 2131300212;
}
