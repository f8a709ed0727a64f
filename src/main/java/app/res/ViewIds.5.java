package app.res;

// View ID constants.
public final class ViewIds {
    /**
     * Every field is public static int without final, so none is a compile-time constant. Other
     * classes read the current value at run time instead of copying it in. Any code can assign a
     * new value, and every later read in the process sees it. The fields also cannot serve as
     * switch case labels, which need constant expressions, so compare them with if/else instead.
     */
    public static int ivClose = 2131298532;
    /**
     * Values rise strictly in the same order as the names sorted by character code: capitals come
     * before the underscore, and the underscore comes before lower case. For example, ivThumb
     * 2131298545 precedes iv_action 2131298546. Keeping that order when adding a field puts a
     * repeated value right next to its twin, where it is easy to see.
     */
    public static int ivDateSeparator = 2131298533;
    /**
     * ivDelete 2131298534 and iv_delete 2131298561 are separate IDs, 27 apart. A view found under
     * one is not found under the other, so the two spellings cannot be swapped.
     */
    public static int ivDelete = 2131298534;
    public static int ivDetail = 2131298535;
    public static int ivGuideClose = 2131298536;
    public static int ivIntroAiIcon = 2131298537;
    public static int ivIntroAiText = 2131298538;
    public static int ivLivePhoto = 2131298539;
    public static int ivLocationCheck = 2131298540;
    public static int ivMedia = 2131298541;
    public static int ivOpeningAiIcon = 2131298542;
    public static int ivOpeningAiText = 2131298543;
    public static int ivStepImg = 2131298544;
    public static int ivThumb = 2131298545;
    public static int iv_action = 2131298546;
    public static int iv_add = 2131298547;
    public static int iv_album_content_button = 2131298548;
    public static int iv_album_content_image = 2131298549;
    public static int iv_arrow = 2131298550;
    public static int iv_auth_img1 = 2131298551;
    public static int iv_auth_img2 = 2131298552;
    public static int iv_avatar = 2131298553;
    public static int iv_back = 2131298554;
    public static int iv_bind_account = 2131298555;
    public static int iv_checkbox = 2131298556;
    public static int iv_claw_select = 2131298557;
    public static int iv_claw_share_footer_logo = 2131298558;
    public static int iv_claw_share_qr = 2131298559;
    /**
     * iv_close 2131298560 is not ivClose 2131298532. The two values are 28 apart, so lookups
     * through either name reach different views.
     */
    public static int iv_close = 2131298560;
    public static int iv_delete = 2131298561;
    public static int iv_dot = 2131298562;
    public static int iv_empty = 2131298563;
    public static int iv_error_icon = 2131298564;
    public static int iv_file_icon = 2131298565;
    public static int iv_file_type = 2131298566;
    public static int iv_gallery_preview_image = 2131298567;
    public static int iv_gradient_back_btn_black = 2131298568;
    public static int iv_gradient_back_btn_white = 2131298569;
    public static int iv_gradient_share_btn_black = 2131298570;
    public static int iv_gradient_share_btn_white = 2131298571;
    public static int iv_group_avatar = 2131298572;
    public static int iv_head = 2131298573;
    public static int iv_icon = 2131298574;
    public static int iv_image = 2131298575;
    public static int iv_img = 2131298576;
    public static int iv_live_photo = 2131298577;
    /**
     * The values are not contiguous: 2131298578 falls between iv_live_photo and iv_mute and is not
     * assigned here. No ID may be computed by adding an offset to a neighbour.
     */
    public static int iv_mute = 2131298579;
    public static int iv_pay_submit_loading = 2131298580;
    public static int iv_pay_submit_success = 2131298581;
    public static int iv_pay_type = 2131298582;
    public static int iv_pay_type_selected = 2131298583;
    public static int iv_pay_type_unselected = 2131298584;
    public static int iv_photo = 2131298585;
    public static int iv_pk_icon = 2131298586;
    public static int iv_pk_left_check = 2131298587;
    public static int iv_pk_left_indicator = 2131298588;
    public static int iv_pk_right_check = 2131298589;
    public static int iv_pk_right_indicator = 2131298590;
    public static int iv_preview_image = 2131298591;
    public static int iv_right_arrow = 2131298592;
    public static int iv_right_drawable = 2131298593;
    public static int iv_selected = 2131298594;
    public static int iv_speed_lock = 2131298595;
    public static int iv_subscribe_new = 2131298596;
    public static int iv_subtitle_toggle = 2131298597;
    public static int iv_vote_check = 2131298598;
    public static int joinCount = 2131298599;
    public static int joinHiveBtn = 2131298600;
    public static int joinNumText = 2131298601;
    public static int joinNums = 2131298602;
    public static int joinNumsTV = 2131298603;
    public static int joinType = 2131298604;
    public static int join_chat = 2131298605;
    public static int join_group_question = 2131298606;
    public static int join_num = 2131298607;
    public static int join_num_view = 2131298608;
    public static int join_person_num_view = 2131298609;
    public static int join_status = 2131298610;
    public static int join_user = 2131298611;
    /**
     * join_user 2131298611 is followed here by 2131298614, so two values are skipped; the gap is
     * not a slot to fill by guesswork.
     */
    public static int justSeenContainer = 2131298614;
    public static int justSeenLoading = 2131298615;
    public static int justSeenShadeStub = 2131298616;
    public static int justSeenTip = 2131298617;
    public static int justSeenTipContainer = 2131298618;
    public static int keyboardAtUser = 2131298619;
    public static int keyboardCover = 2131298620;
    public static int keyboardEmoji = 2131298621;
    public static int keyboardEmojiDot = 2131298622;
    /**
     * keyboardEmoji_dot 2131298623 and keyboardEmojiDot 2131298622 differ only by the underscore,
     * yet they hold adjacent but distinct values.
     */
    public static int keyboardEmoji_dot = 2131298623;
    public static int keyboardLayout = 2131298624;
    public static int keyboardPic = 2131298625;
    public static int keyboardSpacer = 2131298626;
    public static int keyboardTool = 2131298627;
    public static int keyboard_add_page = 2131298628;
    /**
     * keyboard_cover, keyboard_emoji and keyboard_layout each have a camelCase twin above
     * (keyboardCover, keyboardEmoji, keyboardLayout) with a different value. Use the one that
     * matches the view being looked up.
     */
    public static int keyboard_cover = 2131298629;
    public static int keyboard_emoji = 2131298630;
    public static int keyboard_finish = 2131298631;
    public static int keyboard_layout = 2131298632;
    public static int keyboard_space = 2131298633;
    public static int keyboard_word_count = 2131298634;
    public static int label = 2131298635;
    public static int labelInfoView = 2131298637;
    public static int label_add = 2131298638;
    public static int label_add_bottom = 2131298639;
    public static int label_add_name_count = 2131298640;
    public static int label_add_name_edit = 2131298641;
    public static int label_add_submit = 2131298642;
    public static int label_add_tip = 2131298643;
    public static int label_all = 2131298644;
    public static int label_close = 2131298645;
    public static int label_container = 2131298646;
    public static int label_content = 2131298647;
    public static int label_count = 2131298648;
    public static int label_gender = 2131298649;
    public static int label_icon = 2131298650;
    public static int label_location = 2131298651;
    public static int label_praise = 2131298652;
    /**
     * Names are used exactly as spelled, for example label_priase_count. A renamed field is a
     * different identifier to the compiler, so every reference must change with it.
     */
    public static int label_priase_count = 2131298653;
    public static int label_scroll_container = 2131298654;
    public static int label_text = 2131298655;
    public static int label_title_container = 2131298656;
    public static int label_view_container = 2131298657;
    /**
     * lableContainer 2131298660 and label_container 2131298646 are distinct fields with distinct
     * values, 14 apart.
     */
    public static int lableContainer = 2131298660;
    public static int largeEmoji = 2131298661;
    public static int launch_product_query = 2131298663;
    public static int layInterceptorButtons = 2131298664;
    public static int layer_tip = 2131298665;
    public static int layout = 2131298666;
    public static int layoutBottom = 2131298667;
    public static int layoutContainer = 2131298668;
    public static int layoutUntreated = 2131298669;
    public static int layout_action_bar = 2131298670;
    public static int layout_checkbox = 2131298671;
    public static int layout_content = 2131298672;
    public static int layout_empty = 2131298673;
    public static int layout_layer = 2131298674;
    public static int layout_loading = 2131298675;
    public static int layout_negative_score = 2131298676;
    public static int layout_normal_score = 2131298677;
    public static int layout_right = 2131298678;
    public static int layout_score_area = 2131298679;
    public static int layout_select_file = 2131298680;
    public static int layout_space = 2131298681;
    public static int lb_scale_default = 2131298684;
    public static int lb_scale_limit = 2131298685;
    public static int league_content = 2131298686;
    public static int league_desc = 2131298687;
    public static int league_head = 2131298688;
    public static int league_name = 2131298689;
    public static int left = 2131298690;
    public static int leftArea = 2131298691;
    public static int leftIndicator = 2131298696;
    public static int left_container = 2131298700;
    public static int left_image = 2131298701;
    public static int left_layout = 2131298703;
    public static int left_space = 2131298705;
    public static int left_time = 2131298706;
    public static int lego_setting_main_page = 2131298708;
    public static int limitTip = 2131298709;
    public static int lineContainer = 2131298712;
    public static int lineLayout1 = 2131298713;
    public static int lineLayout2 = 2131298714;
    public static int lineLayout3 = 2131298715;
    public static int line_1 = 2131298716;
    public static int line_2 = 2131298717;
    public static int linkComp = 2131298719;
    public static int linkIcon = 2131298720;
    public static int linkTitle = 2131298721;
    public static int linkView = 2131298722;
    public static int linkWithImageView = 2131298723;
    public static int link_edit_view = 2131298724;
    public static int list = 2131298725;
    public static int listBottomContainer = 2131298726;
    public static int listContainer = 2131298727;
    public static int listLayout = 2131298728;
    public static int listPromptViewNew = 2131298730;
    public static int listTopContainer = 2131298731;
    public static int listView = 2131298732;
    public static int list_accessibility_proxy_container = 2131298733;
    public static int list_container = 2131298734;
    public static int list_hive_bg = 2131298735;
    public static int list_hive_bottom_img = 2131298736;
    public static int list_hive_content_container = 2131298737;
    public static int list_hive_desc = 2131298738;
    public static int list_hive_img = 2131298739;
    public static int list_hive_join_num = 2131298740;
    public static int list_hive_name = 2131298741;
    public static int list_loading = 2131298743;
    public static int list_mode_guide_bar = 2131298744;
    public static int list_result = 2131298745;
    public static int list_view = 2131298746;
    public static int liveIconLayout = 2131298747;
    public static int livePhotoPlay = 2131298748;
    public static int livePhotoTip = 2131298749;
    public static int live_list_item_scale_fixed = 2131298750;
    public static int live_list_item_scaled_height = 2131298751;
    public static int live_photo_icon = 2131298752;
    public static int live_photo_item = 2131298753;
    public static int live_photo_layer = 2131298754;
    public static int live_photo_switch = 2131298755;
    public static int live_photo_tip = 2131298756;
    public static int live_photo_view = 2131298757;
    public static int llContent = 2131298758;
    public static int llGuideDots = 2131298759;
    public static int llIntroAiWrite = 2131298760;
    public static int llOpeningAiWrite = 2131298761;
    public static int llProgressBar = 2131298762;
    public static int ll_buttons = 2131298763;
    public static int ll_pk_cards = 2131298764;
    public static int ll_pk_left_result = 2131298765;
    public static int ll_pk_left_voted_content = 2131298766;
    public static int ll_pk_progress_left = 2131298767;
    public static int ll_pk_progress_right = 2131298768;
    public static int ll_pk_right_result = 2131298769;
    public static int ll_pk_right_voted_content = 2131298770;
    public static int ll_vote_items = 2131298771;
    public static int load_error_layout = 2131298772;
    public static int load_more_area = 2131298773;
    public static int load_retry = 2131298774;
    public static int load_view_layout = 2131298775;
    public static int loading = 2131298776;
    public static int loadingBar = 2131298777;
    public static int loadingButton = 2131298778;
    public static int loadingContainer = 2131298779;
    public static int loadingLayout = 2131298780;
    public static int loadingOverlay = 2131298781;
    public static int loadingText = 2131298782;
    public static int loadingView = 2131298783;
    public static int loading_ani = 2131298784;
    public static int loading_bg = 2131298785;
    public static int loading_container = 2131298786;
    public static int loading_layout = 2131298787;
    public static int loading_lottie = 2131298788;
    public static int loading_pb = 2131298789;
    public static int loading_progress = 2131298790;
    public static int loading_progressbar = 2131298791;
    public static int loading_skeleton = 2131298792;
    public static int loading_text = 2131298793;
    public static int loading_tip = 2131298794;
    public static int loading_view = 2131298795;
    public static int loading_xray = 2131298796;
    public static int lobsterAvatar = 2131298797;
    public static int lobsterEntry = 2131298798;
    public static int lobsterGlassView = 2131298799;
    public static int location = 2131298800;
    public static int locationEdit = 2131298801;
    public static int locationLabel = 2131298802;
    public static int locationLayout = 2131298803;
    public static int login = 2131298804;
    public static int loginDetailTip = 2131298805;
    public static int loginStateTip = 2131298806;
    /**
     * login_contianer is referenced under this exact spelling; a differently spelled name would
     * not compile against this class.
     */
    public static int login_contianer = 2131298807;
    public static int logo = 2131298808;
    public static int logo_area = 2131298809;
    public static int longTextEntrance = 2131298810;
    public static int longTextEntranceIcon = 2131298811;
    public static int lotteryNew = 2131298812;
    public static int lottieProgressBar = 2131298813;
    public static int lottieTextView = 2131298814;
    public static int lottieView = 2131298815;
    public static int lottie_audio_play = 2131298816;
    public static int lottie_bee_loading = 2131298817;
    public static int lottie_follow_loading = 2131298818;
    public static int lottie_footer_loading = 2131298819;
    public static int lottie_listening = 2131298821;
    public static int lottie_speed_guide = 2131298822;
    public static int lottie_speed_toast = 2131298823;
    public static int lottie_star_1 = 2131298824;
    public static int lottie_star_2 = 2131298825;
    public static int lottie_star_3 = 2131298826;
    public static int lottie_star_4 = 2131298827;
    public static int lottie_star_5 = 2131298828;
    public static int lottie_video_guide = 2131298829;
    public static int lv_report_layout = 2131298830;
    public static int main_check_in_guide_arrow = 2131298831;
    public static int main_check_in_guide_icon = 2131298832;
    public static int main_hive_bg = 2131298833;
    public static int main_hive_guide_btn = 2131298834;
    public static int main_positive_text = 2131298835;
    public static int main_tab_home = 2131298836;
    public static int main_tab_message = 2131298837;
    public static int main_tab_pc = 2131298838;
    public static int main_tab_publish = 2131298839;
    public static int main_tab_root_container = 2131298840;
    public static int main_tab_square = 2131298841;
    public static int make_same_btn = 2131298843;
    public static int make_same_card_root = 2131298844;
    public static int make_same_cover = 2131298845;
    public static int make_same_desc = 2131298846;
    public static int make_same_title = 2131298847;
    public static int manage = 2131298848;
    public static int manageConfirm = 2131298849;
    public static int managerBtn = 2131298850;
    public static int managerNoteBtn = 2131298851;
    public static int managerText = 2131298852;
    public static int manual_refresh_area = 2131298853;
    public static int manual_refresh_button = 2131298854;
    public static int marginSpace1 = 2131298855;
    public static int marginTop = 2131298856;
    public static int margin_left_middle = 2131298857;
    public static int margin_right_middle = 2131298858;
    public static int markDivider = 2131298859;
    public static int markFriend = 2131298860;
    public static int markFriendLayout = 2131298861;
    public static int markIcon = 2131298862;
    public static int markItem = 2131298863;
    public static int markTitle = 2131298864;
    public static int markdownScrollView = 2131298865;
    public static int markdownViewFullscreen = 2131298866;
    public static int markdown_reference = 2131298867;
    public static int markdown_view = 2131298868;
    public static int mask = 2131298872;
    /**
     * mask 2131298872 to matrix 2131298895 skips 22 values. Neighbours in name order can still be
     * far apart in value.
     */
    public static int matrix = 2131298895;
    public static int mediaGalleryView = 2131298897;
    public static int mediaGrivView = 2131298898;
    public static int mediaLayout = 2131298899;
    public static int media_area = 2131298901;
    public static int media_bg1 = 2131298902;
    public static int media_bg2 = 2131298903;
    public static int media_container = 2131298904;
    public static int media_image = 2131298905;
    public static int media_image_container = 2131298906;
    public static int media_layout = 2131298907;
    public static int media_list_entry = 2131298908;
    public static int media_num = 2131298909;
    public static int media_publish_add_ico_layout = 2131298910;
    public static int media_publish_gif_tag = 2131298911;
    public static int media_publish_image_edit_tip = 2131298912;
    public static int media_publish_image_live_tip = 2131298913;
    public static int media_publish_item_add = 2131298914;
    public static int media_publish_item_add_text = 2131298915;
    public static int media_publish_item_delete = 2131298916;
    public static int media_publish_item_img = 2131298917;
    public static int media_publish_item_order_text = 2131298918;
    public static int media_publish_item_start = 2131298919;
    public static int media_publish_item_start_text = 2131298920;
    public static int media_video_icon = 2131298921;
    public static int memberContainer = 2131298922;
    public static int memberCountTv = 2131298923;
    public static int memberList = 2131298924;
    public static int memberListContent = 2131298925;
    public static int member_header = 2131298926;
    public static int member_layout = 2131298927;
    public static int member_name = 2131298928;
    public static int member_tag = 2131298929;
    /**
     * memeberComp 2131298930 is followed by menu_list 2131298942, skipping 11 values, so closeness
     * in name says nothing about closeness in value.
     */
    public static int memeberComp = 2131298930;
    public static int menu_list = 2131298942;
    public static int menu_list_container = 2131298943;
    public static int messageFileOtherContainer = 2131298947;
    public static int messageList = 2131298948;
    public static int messageText = 2131298949;
    public static int messageVideoOrImgContainer = 2131298950;
    public static int message_audio_container = 2131298951;
    public static int message_audio_icon = 2131298952;
    public static int message_audio_text = 2131298953;
    public static int message_avatar = 2131298954;
    public static int message_cancel_continue_icon = 2131298955;
    public static int message_container = 2131298956;
    public static int message_content_container = 2131298957;
    public static int message_detail_container = 2131298958;
    public static int message_emoji = 2131298959;
    public static int message_failure_icon = 2131298960;
    public static int message_file_icon = 2131298961;
    public static int message_file_icon_container = 2131298962;
    public static int message_gift_content_bg_container = 2131298963;
    public static int message_gift_content_container = 2131298964;
    public static int message_img = 2131298966;
    public static int message_loading_icon = 2131298967;
    public static int message_nick_container = 2131298968;
    public static int message_play_icon = 2131298969;
    public static int message_play_time = 2131298970;
    public static int message_play_time_cover = 2131298971;
    public static int message_recall_container = 2131298972;
    public static int message_reference_container = 2131298973;
    public static int message_reference_emoji = 2131298974;
    public static int message_reference_img = 2131298975;
    public static int message_reference_img_circle = 2131298976;
    public static int message_reference_media_container = 2131298977;
    public static int message_reference_play_icon = 2131298978;
    public static int message_reference_text = 2131298979;
    public static int message_share_content_container = 2131298980;
    public static int message_streaming_loading = 2131298981;
    public static int message_streaming_loading_container = 2131298982;
    public static int message_stub_content = 2131298983;
    public static int message_text = 2131298984;
    public static int message_timestamp = 2131298985;
    public static int message_unread_icon = 2131298986;
    public static int message_video_container = 2131298987;
    public static int meta_text = 2131298988;
    public static int meta_text_view = 2131298989;
    public static int meta_text_view_label = 2131298990;
    public static int meteor_btn = 2131298991;
    public static int mi_sans_latin_medium = 2131298992;
    public static int mi_sans_latin_normal = 2131298993;
    public static int middle = 2131298994;
    public static int middleCompLayout = 2131298995;
    public static int middleCompLayout1 = 2131298996;
    public static int middleLayout = 2131298997;
    public static int mifeng_number = 2131298998;
    public static int mifeng_number_container = 2131298999;
    public static int min_text = 2131299001;
    public static int mirror = 2131299003;
    public static int mobile_network_hint_text = 2131299004;
    public static int modeTV = 2131299005;
    public static int modify_bright_container = 2131299006;
    public static int modify_position = 2131299007;
    public static int modify_position_container = 2131299008;
    public static int modify_progress_container = 2131299009;
    public static int modify_volume_container = 2131299010;
    public static int modify_volume_icon = 2131299011;
    public static int module_icon = 2131299012;
    public static int module_name = 2131299013;
    public static int month = 2131299014;
    public static int month_list = 2131299016;
    public static int month_text = 2131299021;
    public static int moodIcon = 2131299023;
    public static int mood_action = 2131299024;
    public static int mood_action_anim = 2131299025;
    public static int mood_bg_detail = 2131299026;
    public static int mood_img = 2131299027;
    public static int mood_img_anim = 2131299028;
    public static int mood_text = 2131299029;
    public static int mood_text_container = 2131299030;
    public static int more = 2131299031;
    public static int moreOpt = 2131299032;
    public static int moreToolsAddLink = 2131299033;
    public static int moreToolsAddTopicScore = 2131299034;
    public static int moreToolsEntryIcon = 2131299035;
    public static int moreToolsRightLayout = 2131299036;
    public static int moreToolsText = 2131299037;
    public static int more_action = 2131299038;
    public static int more_button = 2131299039;
    public static int more_icon = 2131299040;
    public static int more_loading_progressbar = 2131299041;
    public static int more_loading_text = 2131299042;
    public static int more_text = 2131299043;
    public static int more_view = 2131299044;
    public static int mosaic_effect_btn = 2131299045;
    public static int mosaic_widget = 2131299046;
    public static int msg = 2131299048;
    public static int msgListMask = 2131299049;
    public static int msgListTopFadeArea = 2131299050;
    public static int msgListVisibleRange = 2131299051;
    public static int msgListVisibleRangeFadeArea = 2131299052;
    public static int msg_main_page = 2131299053;
    /**
     * msg_main_page 2131299053 to multi 2131299077 skips 23 values, which is another reason not to
     * derive one ID from another.
     */
    public static int multi = 2131299077;
    public static int multi_line_positive_button = 2131299078;
    public static int musicAnimation = 2131299080;
    public static int musicComp = 2131299081;
    public static int musicInfoView = 2131299082;
    public static int musicName = 2131299083;
    public static int musicPhotoEditTip = 2131299084;
    public static int musicPhotosCover = 2131299085;
    public static int music_album_preview_main_page = 2131299086;
    public static int music_btn = 2131299087;
    public static int music_close = 2131299088;
    public static int music_close_divider = 2131299089;
    public static int music_hint = 2131299090;
    public static int music_icon = 2131299091;
    public static int music_library = 2131299092;
    public static int music_lottie_view = 2131299093;
    public static int music_title = 2131299094;
    public static int mutable_container = 2131299095;
    public static int muteMemberLayout = 2131299096;
    public static int muteMemberText = 2131299097;
    public static int muteTimeContent = 2131299098;
    public static int mute_btn = 2131299099;
    public static int mute_iv = 2131299100;
    public static int mute_tip = 2131299101;
    public static int mutualFollow = 2131299102;
    public static int mutual_follow_container = 2131299103;
    public static int mux_btn = 2131299104;
    public static int my_collection_count = 2131299105;
    public static int name = 2131299106;
    public static int nameAndVerifyLayout = 2131299107;
    public static int name_auth_view = 2131299108;
    public static int name_container = 2131299109;
    public static int name_text = 2131299111;
    public static int name_tv = 2131299113;
    public static int name_view = 2131299114;
    public static int navIcon = 2131299115;
    public static int nav_gradient = 2131299117;
    public static int navigationBarPlaceHolder = 2131299118;
    public static int navigation_section = 2131299120;
    public static int negative_button = 2131299121;
    public static int nestedScrollView = 2131299122;
    public static int never = 2131299123;
    public static int new_msg_hint = 2131299126;
    public static int newdiamond_diamond_num = 2131299127;
    public static int newdiamond_product = 2131299128;
    public static int newdiamond_product_icon = 2131299129;
    public static int newdiamond_product_info_cover = 2131299130;
    /**
     * newdiamond_product_info_diamong_img, _num, _pre and _suffix take consecutive values
     * 2131299131 to 2131299134 and are reached only under these exact names.
     */
    public static int newdiamond_product_info_diamong_img = 2131299131;
    public static int newdiamond_product_info_diamong_num = 2131299132;
    public static int newdiamond_product_info_diamong_pre = 2131299133;
    public static int newdiamond_product_info_diamong_suffix = 2131299134;
    public static int newdiamond_product_info_price = 2131299135;
    public static int newdiamond_product_info_title = 2131299136;
    public static int newdiamond_product_price = 2131299137;
    public static int newdiamond_recharge_panel_account_balance = 2131299138;
    public static int newdiamond_recharge_panel_back = 2131299139;
    public static int newdiamond_recharge_panel_buy_btn = 2131299140;
    public static int newdiamond_recharge_panel_close = 2131299141;
    public static int newdiamond_recharge_panel_contract = 2131299142;
    public static int newdiamond_recharge_panel_diamond_has = 2131299143;
    /**
     * The largest value here, 2131299144, is still below Integer.MAX_VALUE 2147483647, so every ID
     * in this class is a positive int, and a test such as id > 0 holds for all of them.
     */
    public static int newdiamond_recharge_panel_diamond_img = 2131299144;
}
