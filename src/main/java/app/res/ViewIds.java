package app.res;

/**
 * Every field is a view id stored as a plain int. None is final, so none is a compile-time
 * constant. That means none can be a switch case label or an annotation value, and any code can
 * reassign one, which every later reader then sees. A copy taken into another variable keeps the
 * old value after such a reassignment. Fields are listed by name in ASCII order, and their values
 * rise strictly in the same order, so no two fields here share a value.
 */
public final class ViewIds {
    /**
     * All values share the upper 16 bits 0x7f09, and only the lower 16 bits differ. The top bit is
     * clear, so every id is a positive int and signed comparison orders them correctly. BLOCK
     * prints in logs as 2131296257, which is 0x7f090000 (2131296256) plus 1.
     */
    public static int BLOCK = 0x7f090001;
    public static int BOTH = 0x7f090002;
    public static int BOTTOM = 0x7f090003;
    /**
     * The values are not contiguous: BOTTOM is 0x...03 and ContentArea jumps to 0x...09. An id
     * cannot be found by counting entries or by adding an offset to another id.
     */
    public static int ContentArea = 0x7f090009;
    public static int FILL = 0x7f09000d;
    public static int NONE = 0x7f090012;
    public static int NORMAL = 0x7f090013;
    public static int RNDemoLayout = 0x7f090016;
    public static int RNDemoSpinner = 0x7f090017;
    public static int RNModuleName = 0x7f090018;
    public static int SELECT = 0x7f09001a;
    public static int STROKE = 0x7f09001f;
    public static int TOP = 0x7f090021;
    public static int TRIANGLE = 0x7f090024;
    /**
     * Lowercase names follow all uppercase-initial names because uppercase letters sort before
     * lowercase in ASCII. For example, TRIANGLE is 0x...24 and about_content_new is 0x...25.
     */
    public static int about_content_new = 0x7f090025;
    public static int about_icon_new = 0x7f090026;
    public static int accessibility_player_controller_view = 0x7f09004f;
    public static int accountList = 0x7f090053;
    /**
     * actInfo comes before actionArea because 'I' (0x49) sorts before 'i' (0x69). Case matters in
     * both the ordering and the name.
     */
    public static int actInfo = 0x7f090054;
    public static int actInfoIcon = 0x7f090055;
    public static int actInfoLayout = 0x7f090056;
    public static int actionArea = 0x7f090059;
    public static int actionBarArea = 0x7f09005a;
    public static int actionBarContainer = 0x7f09005b;
    public static int actionBarLayout = 0x7f09005c;
    public static int actionBg = 0x7f09005d;
    public static int actionButtonsContainer = 0x7f09005e;
    public static int actionGroup = 0x7f090061;
    /**
     * '_' (0x5F) sorts after uppercase letters and before lowercase ones. So action_bar follows
     * actionGroup, and actionbar_add_cancel comes after every action_ name.
     */
    public static int action_bar = 0x7f090063;
    public static int action_bar_back = 0x7f090065;
    public static int action_bar_close = 0x7f090066;
    public static int action_bar_layout = 0x7f090068;
    public static int action_bar_left = 0x7f090069;
    public static int action_bar_left_iv = 0x7f09006a;
    public static int action_bar_left_tv = 0x7f09006b;
    public static int action_bar_right = 0x7f09006c;
    public static int action_bar_right_btn = 0x7f09006d;
    public static int action_bar_right_iv = 0x7f09006e;
    public static int action_bar_right_tv = 0x7f09006f;
    /**
     * Neighbouring values can leave no room. action_bar_right_tv is 0x...6f and
     * action_bar_select_count is 0x...71, so only 0x...70 lies between them. A new field placed by
     * name must take a value between its neighbours' to keep names and values in the same order.
     */
    public static int action_bar_select_count = 0x7f090071;
    public static int action_bar_title = 0x7f090074;
    public static int action_bar_title_tv = 0x7f090075;
    public static int action_bar_zone = 0x7f090076;
    public static int action_icon = 0x7f09007e;
    public static int action_name = 0x7f090089;
    public static int actionbar_add_cancel = 0x7f090094;
    public static int actionbar_add_done = 0x7f090095;
    public static int actionbar_add_title = 0x7f090096;
    public static int activate_btn_container = 0x7f090098;
    public static int activate_desc = 0x7f090099;
    public static int activate_text = 0x7f09009a;
    public static int activate_title = 0x7f09009b;
    public static int activityArrow = 0x7f09009c;
    public static int activityCenter = 0x7f09009d;
    public static int activityCenterIcon = 0x7f09009e;
    public static int activityCenterRightArrow = 0x7f09009f;
    public static int activityItemContainer = 0x7f0900a0;
    public static int activityLayout = 0x7f0900a1;
    public static int activityName = 0x7f0900a2;
    public static int activityRecyclerView = 0x7f0900a3;
    public static int activity_view = 0x7f0900a5;
    public static int ad_big_image_container = 0x7f0900a6;
    public static int ad_gif_container = 0x7f0900a7;
    public static int ad_layout_base_immersed_video = 0x7f0900a8;
    public static int ad_view_stub = 0x7f0900a9;
    public static int add = 0x7f0900aa;
    public static int addDeclarationBtn = 0x7f0900ab;
    public static int addFigureIcon = 0x7f0900ac;
    public static int addNoteBtn = 0x7f0900ad;
    public static int addTabAnimationView = 0x7f0900ae;
    public static int add_company_name = 0x7f0900af;
    public static int add_company_tip = 0x7f0900b0;
    public static int add_tv = 0x7f0900b1;
    public static int admin_header = 0x7f0900b2;
    public static int aduitListItemDivider = 0x7f0900b3;
    /**
     * agcMode0 to agcMode3 run consecutively from 0x...b4 to 0x...b7, so agcMode0 + 2 equals
     * agcMode2 (0x7f0900b6). The next value, 0x...b8, belongs to agcModeRadioGroup. Arithmetic on
     * this run is only valid for offsets 0 to 3.
     */
    public static int agcMode0 = 0x7f0900b4;
    public static int agcMode1 = 0x7f0900b5;
    public static int agcMode2 = 0x7f0900b6;
    public static int agcMode3 = 0x7f0900b7;
    public static int agcModeRadioGroup = 0x7f0900b8;
    public static int agcTargetLevel = 0x7f0900b9;
    public static int agcTargetLevelLayout = 0x7f0900ba;
    public static int agcTargetLevelSeekBar = 0x7f0900bb;
    public static int agree_btn = 0x7f0900bc;
    public static int aiAnswerAvatar = 0x7f0900bd;
    public static int aiAnswerClose = 0x7f0900be;
    public static int aiAnswerContent = 0x7f0900bf;
    public static int aiAnswerCopy = 0x7f0900c0;
    public static int aiAnswerGeneratedTip = 0x7f0900c1;
    public static int aiAnswerMarkdown = 0x7f0900c2;
    public static int aiAnswerName = 0x7f0900c3;
    public static int aiAnswerPraise = 0x7f0900c4;
    public static int aiAnswerTime = 0x7f0900c5;
    public static int aiBotFeedbackBarRoot = 0x7f0900c6;
    public static int aiBotFeedbackBtn = 0x7f0900c7;
    public static int aiBotFeedbackIcon = 0x7f0900c8;
    public static int aiBotFeedbackText = 0x7f0900c9;
    public static int aiIcon = 0x7f0900ca;
    public static int aiIntroAvatar = 0x7f0900cb;
    public static int aiIntroClose = 0x7f0900cc;
    public static int aiIntroContent = 0x7f0900cd;
    public static int aiIntroErrorView = 0x7f0900ce;
    public static int aiIntroExperience = 0x7f0900cf;
    public static int aiIntroName = 0x7f0900d0;
    public static int aiMark = 0x7f0900d1;
    public static int aiRefineBtn = 0x7f0900d2;
    public static int aiThinkingLottie = 0x7f0900d3;
    public static int aiThinkingText = 0x7f0900d4;
    public static int aiThinkingView = 0x7f0900d5;
    public static int ai_auth_desc = 0x7f0900d6;
    public static int ai_auth_image_placeholder = 0x7f0900d7;
    public static int ai_auth_negative_btn = 0x7f0900d8;
    public static int ai_auth_positive_btn = 0x7f0900d9;
    public static int ai_auth_title = 0x7f0900da;
    public static int ai_card_container = 0x7f0900db;
    public static int ai_chat_avatar = 0x7f0900dc;
    public static int ai_entry_icon = 0x7f0900dd;
    public static int ai_mark_iv = 0x7f0900de;
    public static int ai_not_enabled_layout = 0x7f0900df;
    public static int ai_thinking_bubble = 0x7f0900e0;
    public static int album_camera_item = 0x7f0900e1;
    public static int album_layer_album_file = 0x7f0900e2;
    public static int album_layer_choice_mode = 0x7f0900e3;
    public static int album_layer_image_limit_count = 0x7f0900e4;
    public static int album_layer_video_limit_count = 0x7f0900e5;
    public static int album_list = 0x7f0900e6;
    public static int album_new_main_page = 0x7f0900e7;
    public static int album_selector_album_file = 0x7f0900e8;
    public static int album_selector_choice_mode = 0x7f0900e9;
    public static int album_selector_image_limit_count = 0x7f0900ea;
    public static int album_selector_video_limit_count = 0x7f0900eb;
    /**
     * Values 0x...ec and 0x...ed do not appear between album_selector_video_limit_count and
     * alipay_account_info, so gaps also occur inside the lowercase block.
     */
    public static int alipay_account_info = 0x7f0900ee;
    public static int alipay_account_info_email_suffix = 0x7f0900ef;
    public static int alipay_container = 0x7f0900f0;
    public static int alipay_icon = 0x7f0900f1;
    public static int alipay_type = 0x7f0900f2;
    public static int allFollow = 0x7f0900f4;
    public static int allMuteSwitch = 0x7f0900f5;
    public static int allMuteText = 0x7f0900f6;
    public static int alpha = 0x7f0900f9;
    public static int always = 0x7f0900fa;
    public static int announcement_tip = 0x7f0900fe;
    /**
     * anonymousTag (0x...ff) and anonymous_tag (0x...100) differ only by case and underscore, yet
     * they are distinct ids. Swapping one for the other addresses a different view.
     */
    public static int anonymousTag = 0x7f0900ff;
    public static int anonymous_tag = 0x7f090100;
    public static int anonymous_text = 0x7f090101;
    public static int anotherBtn = 0x7f090102;
    public static int answer_input = 0x7f090103;
    public static int anynomous_stub = 0x7f090107;
    public static int api_notification_api_n = 0x7f090108;
    public static int app_name = 0x7f090109;
    public static int apply_btn = 0x7f09010c;
    public static int ar_background = 0x7f09010e;
    public static int arch_action = 0x7f09010f;
    public static int areaBg = 0x7f090110;
    public static int arrow = 0x7f090111;
    public static int arrowIcon = 0x7f090112;
    public static int arrow_image = 0x7f090113;
    public static int ash_out_result_amount_prefix = 0x7f090115;
    public static int atUserSearchList = 0x7f090117;
    public static int atUserSelectIntroduction = 0x7f090118;
    public static int at_user_select_avatar = 0x7f090119;
    public static int at_user_select_item = 0x7f09011a;
    public static int at_user_select_nick = 0x7f09011b;
    public static int at_user_select_nick_container = 0x7f09011c;
    public static int at_user_select_nick_original = 0x7f09011d;
    public static int at_user_select_verify_info = 0x7f09011e;
    public static int at_user_selector = 0x7f09011f;
    public static int at_user_selector_layout = 0x7f090120;
    public static int attach_view = 0x7f090121;
    public static int attitude_view = 0x7f090122;
    public static int audioButton = 0x7f090123;
    public static int audioContainer = 0x7f090124;
    public static int audioGainLayout = 0x7f090125;
    public static int audioGainScale = 0x7f090126;
    public static int audioGainSeekBar = 0x7f090127;
    public static int audioGainText = 0x7f090128;
    public static int audioIcon = 0x7f090129;
    public static int audioLayout = 0x7f09012a;
    public static int audioStaticLayout = 0x7f09012b;
    public static int audioText = 0x7f09012c;
    public static int audio_selector = 0x7f09012d;
    public static int audio_selector_layout = 0x7f09012e;
    public static int audit_list_group_name = 0x7f09012f;
    public static int auth_container1 = 0x7f090130;
    public static int auth_container2 = 0x7f090131;
    public static int auth_info = 0x7f090132;
    public static int auth_info_change_btn = 0x7f090133;
    public static int auth_info_container = 0x7f090134;
    public static int auth_info_item_desc = 0x7f090135;
    public static int auth_info_item_divider = 0x7f090136;
    public static int auth_info_item_name = 0x7f090137;
    public static int auth_view = 0x7f090138;
    public static int authorStatementComp = 0x7f090139;
    public static int author_tag = 0x7f09013a;
    /**
     * avatar, avatar1, avatar2 and avatar3 are consecutive, from 0x...140 to 0x...143. avatar + n
     * matches avatarN only for n from 1 to 3, because avatarClipBox follows at 0x...144.
     */
    public static int avatar = 0x7f090140;
    public static int avatar1 = 0x7f090141;
    public static int avatar2 = 0x7f090142;
    public static int avatar3 = 0x7f090143;
    public static int avatarClipBox = 0x7f090144;
    public static int avatarImg = 0x7f090145;
    public static int avatar_area = 0x7f090146;
    public static int avatar_container = 0x7f090147;
    public static int avatar_image = 0x7f090148;
    /**
     * avatar_img (0x...149) and avatarImg (0x...145) are separate ids despite the near-identical
     * names.
     */
    public static int avatar_img = 0x7f090149;
    public static int avatar_iv = 0x7f09014a;
    public static int avatar_sign_icon = 0x7f09014b;
    public static int avatar_view = 0x7f09014c;
    /**
     * back, backBtn, back_btn and back_button are four different ids, 0x...14d to 0x...150. Each
     * one refers only to the view that uses that exact name.
     */
    public static int back = 0x7f09014d;
    public static int backBtn = 0x7f09014e;
    public static int back_btn = 0x7f09014f;
    public static int back_button = 0x7f090150;
    public static int back_layout = 0x7f090151;
    public static int background = 0x7f090152;
    public static int backgroundLayout = 0x7f090153;
    public static int backgroundView = 0x7f090154;
    public static int background_grid = 0x7f090155;
    public static int background_layout = 0x7f090156;
    public static int badgeIcon = 0x7f090158;
    public static int badgeNum = 0x7f090159;
    public static int baike = 0x7f09015a;
    public static int balance_container = 0x7f09015b;
    public static int bangdan_info = 0x7f09015c;
    /**
     * bangdan_item_1 to bangdan_item_3 directly follow bangdan_item. The values run from 0x...15d
     * to 0x...160, so bangdan_item + n equals bangdan_item_n for n from 1 to 3.
     */
    public static int bangdan_item = 0x7f09015d;
    public static int bangdan_item_1 = 0x7f09015e;
    public static int bangdan_item_2 = 0x7f09015f;
    public static int bangdan_item_3 = 0x7f090160;
    public static int bank_card_account_info = 0x7f090161;
    public static int bank_card_container = 0x7f090162;
    public static int bank_card_icon = 0x7f090163;
    public static int bank_card_name = 0x7f090164;
    public static int bank_card_type = 0x7f090165;
    public static int bank_info_divider = 0x7f090166;
    public static int bank_info_img = 0x7f090167;
    public static int bank_info_text = 0x7f090168;
    public static int bannerFirstRow = 0x7f090169;
    public static int bannerIcon = 0x7f09016a;
    public static int bannerLabel = 0x7f09016b;
    public static int bannerRecyclerView = 0x7f09016c;
    public static int bannerRecyclerView2 = 0x7f09016d;
    public static int bannerText = 0x7f09016e;
    public static int bannerWrapper2 = 0x7f09016f;
    public static int barcode_image_view = 0x7f090170;
    public static int baseInfo = 0x7f090172;
    public static int base_dialog_footer = 0x7f090173;
    public static int base_dialog_header = 0x7f090174;
    public static int base_fragment_content = 0x7f090175;
    public static int base_load_more = 0x7f090176;
    public static int base_loading_cancel = 0x7f090177;
    public static int base_loading_progress = 0x7f090178;
    public static int base_loading_progressbar = 0x7f090179;
    public static int base_loading_text = 0x7f09017a;
    public static int basic_container = 0x7f09017c;
    public static int beeNum = 0x7f09017d;
    public static int bg = 0x7f090181;
    public static int bgAnimView = 0x7f090182;
    public static int bgGradient = 0x7f090183;
    public static int bgLayout = 0x7f090184;
    public static int bgTop = 0x7f090185;
    public static int bg_iv = 0x7f090186;
    public static int bg_view = 0x7f090187;
    public static int big = 0x7f090188;
    public static int big_icon = 0x7f090189;
    public static int bindNewPhoneNum = 0x7f09018a;
    public static int bind_alipay_bt = 0x7f09018b;
    public static int bind_bank_card_bt = 0x7f09018c;
    public static int bind_bank_card_card = 0x7f09018d;
    public static int bind_bank_card_phone = 0x7f09018e;
    public static int bind_bank_card_phone_vericode = 0x7f09018f;
    public static int bind_bank_card_subtitle1 = 0x7f090190;
    public static int bind_bank_card_subtitle2 = 0x7f090191;
    public static int bind_bank_card_subtitle_container = 0x7f090192;
    /**
     * bind_info_1 to bind_info_4 are consecutive, from 0x...193 to 0x...196. bizApplyCommitBtn
     * takes 0x...197, so the run ends at 4.
     */
    public static int bind_info_1 = 0x7f090193;
    public static int bind_info_2 = 0x7f090194;
    public static int bind_info_3 = 0x7f090195;
    public static int bind_info_4 = 0x7f090196;
    public static int bizApplyCommitBtn = 0x7f090197;
    public static int bizBtn = 0x7f090198;
    public static int bizConfirmBtn = 0x7f090199;
    public static int bizDownloadProgress = 0x7f09019a;
    public static int bizErrorHint = 0x7f09019b;
    public static int bizProgressClickArea = 0x7f09019c;
    public static int bizPublishAddLocation = 0x7f09019d;
    public static int bizPublishAddLocationNew = 0x7f09019e;
    public static int bizPublishAddLocationRow = 0x7f09019f;
    public static int bizPublishAddMood = 0x7f0901a0;
    public static int bizPublishAddMoodNew = 0x7f0901a1;
    public static int bizPublishAddToCollection = 0x7f0901a2;
    public static int bizPublishAddToCollectionDivider = 0x7f0901a3;
    public static int bizPublishAddVotePk = 0x7f0901a4;
    public static int bizPublishAddVotePkNew = 0x7f0901a5;
    public static int bizPublishAdvancedSettings = 0x7f0901a6;
    public static int bizPublishAnonymousCheckbox = 0x7f0901a7;
    public static int bizPublishAtUser = 0x7f0901a8;
    /**
     * bizPublishAtUser and bizPublishAtUser1 are adjacent but separate ids, 0x...1a8 and 0x...1a9.
     * The same pattern holds for bizPublishAudio and bizPublishTopic with their 1 variants.
     */
    public static int bizPublishAtUser1 = 0x7f0901a9;
    public static int bizPublishAudio = 0x7f0901aa;
    public static int bizPublishAudio1 = 0x7f0901ab;
    public static int bizPublishBottomLayout = 0x7f0901ac;
    public static int bizPublishBtn = 0x7f0901ad;
    public static int bizPublishCancel = 0x7f0901ae;
    public static int bizPublishChangeVideo = 0x7f0901af;
    public static int bizPublishCollectionInfo = 0x7f0901b0;
    public static int bizPublishCommentReward = 0x7f0901b1;
    public static int bizPublishCommentRewardInfo = 0x7f0901b2;
    public static int bizPublishCreateGame = 0x7f0901b3;
    public static int bizPublishCreateGameIconArrow = 0x7f0901b4;
    public static int bizPublishCreateGameIconPre = 0x7f0901b5;
    public static int bizPublishCreateGameText = 0x7f0901b6;
    public static int bizPublishDeclaration = 0x7f0901b7;
    public static int bizPublishWelreVioInfo = 0x7f0901b8;
    public static int bizPublishEmoji = 0x7f0901b9;
    public static int bizPublishExpendBtnOut = 0x7f0901ba;
    public static int bizPublishExpendLayout = 0x7f0901bb;
    public static int bizPublishGroupChat = 0x7f0901bc;
    public static int bizPublishGroupChatDivider = 0x7f0901bd;
    public static int bizPublishGroupInfo = 0x7f0901be;
    public static int bizPublishLayout = 0x7f0901bf;
    public static int bizPublishLinkInfo = 0x7f0901c0;
    public static int bizPublishLocationArrow = 0x7f0901c1;
    public static int bizPublishLocationCapsule = 0x7f0901c2;
    public static int bizPublishLocationDelete = 0x7f0901c3;
    public static int bizPublishLocationName = 0x7f0901c4;
    public static int bizPublishLottery = 0x7f0901c5;
    public static int bizPublishMoodArrow = 0x7f0901c6;
    public static int bizPublishMoodCapsule = 0x7f0901c7;
    public static int bizPublishMoodDelete = 0x7f0901c8;
    public static int bizPublishMoodName = 0x7f0901c9;
    public static int bizPublishMoreTools = 0x7f0901ca;
    public static int bizPublishMoreToolsItemCommentRewardNew = 0x7f0901cb;
    public static int bizPublishMoreToolsItemNew = 0x7f0901cc;
    public static int bizPublishMoreToolsNew = 0x7f0901cd;
    public static int bizPublishPrivateChat = 0x7f0901ce;
    public static int bizPublishPrivateChatInfo = 0x7f0901cf;
    public static int bizPublishTopic = 0x7f0901d0;
    public static int bizPublishTopic1 = 0x7f0901d1;
    public static int bizPublishVotePkCapsule = 0x7f0901d2;
    public static int bizPublishVotePkDelete = 0x7f0901d3;
    public static int bizPublishVotePkTag = 0x7f0901d4;
    public static int bizTransferActionIcon = 0x7f0901d5;
    public static int bizTransferArea = 0x7f0901d6;
    public static int bizTransferStatusText = 0x7f0901d7;
    public static int bizVisibleRangeLayout = 0x7f0901d8;
    public static int biz_ad_dialog_small_ad_id = 0x7f0901d9;
    public static int biz_chat_msg_file_name = 0x7f0901da;
    public static int biz_chat_msg_file_size = 0x7f0901db;
    public static int biz_drawer = 0x7f0901dc;
    public static int biz_drawer_bottom_container = 0x7f0901dd;
    public static int biz_drawer_menu = 0x7f0901de;
    public static int biz_drawer_menu_item = 0x7f0901df;
    public static int biz_drawer_menu_item_divider = 0x7f0901e0;
    public static int biz_drawer_menu_item_icon = 0x7f0901e1;
    public static int biz_drawer_menu_item_text = 0x7f0901e2;
    public static int biz_drawer_menu_ll_browser_history = 0x7f0901e3;
    public static int biz_drawer_menu_ll_card = 0x7f0901e4;
    /**
     * Long names share prefixes but not values. For example, biz_drawer_menu_ll_card_divider
     * (0x...1e5) sits between biz_drawer_menu_ll_card and biz_drawer_menu_ll_card_image.
     */
    public static int biz_drawer_menu_ll_card_divider = 0x7f0901e5;
    public static int biz_drawer_menu_ll_card_image = 0x7f0901e6;
    public static int biz_drawer_menu_ll_card_text = 0x7f0901e7;
    public static int biz_drawer_menu_ll_crete_activity = 0x7f0901e8;
    public static int biz_drawer_menu_ll_crete_activity_divider = 0x7f0901e9;
    public static int biz_drawer_menu_ll_draft_box = 0x7f0901ea;
    public static int biz_drawer_menu_ll_draw_prize_box = 0x7f0901eb;
    public static int biz_drawer_menu_ll_draw_prize_divider = 0x7f0901ec;
    public static int biz_drawer_menu_ll_gift = 0x7f0901ed;
    public static int biz_drawer_menu_ll_group_list = 0x7f0901ee;
    public static int biz_drawer_menu_ll_wallet = 0x7f0901ef;
    public static int biz_drawer_menu_my_collection = 0x7f0901f0;
    public static int biz_drawer_menu_tool_container = 0x7f0901f1;
    public static int biz_drawer_scroll_container = 0x7f0901f2;
    public static int biz_fav_tab_collection = 0x7f0901f3;
    public static int biz_fav_tab_rec = 0x7f0901f4;
    public static int biz_fav_tab_topic = 0x7f0901f5;
    public static int biz_file_expire_hint = 0x7f0901f6;
    public static int biz_file_icon = 0x7f0901f7;
    public static int biz_file_name = 0x7f0901f8;
    public static int biz_file_preview_container = 0x7f0901f9;
    public static int biz_file_size = 0x7f0901fa;
    public static int biz_ll_feedback = 0x7f0901fb;
    public static int biz_ll_file_op = 0x7f0901fc;
    public static int biz_ll_scan = 0x7f0901fd;
    public static int biz_ll_setting = 0x7f0901fe;
    public static int biz_name_view = 0x7f0901ff;
    public static int biz_news_special_back = 0x7f090200;
    public static int biz_pic_set_back = 0x7f090201;
    public static int biz_pic_set_comment = 0x7f090202;
    public static int biz_pic_set_more = 0x7f090203;
    public static int biz_publish_bottom_btn = 0x7f090204;
    public static int biz_publish_btn = 0x7f090205;
    public static int biz_publish_prview = 0x7f090206;
    public static int biz_publish_save_draft = 0x7f090207;
    public static int biz_publish_text_image_change = 0x7f090208;
    public static int biz_publish_text_image_image = 0x7f090209;
    public static int biz_publish_text_image_name = 0x7f09020a;
    public static int biz_publish_text_image_retry = 0x7f09020b;
    public static int biz_publish_text_template_image = 0x7f09020c;
    public static int biz_publish_text_template_name = 0x7f09020d;
    public static int biz_publish_verify_guide = 0x7f09020e;
    public static int biz_publish_verify_guide_close = 0x7f09020f;
    public static int biz_publish_verify_guide_layout = 0x7f090210;
    public static int biz_read_expert_rectitle = 0x7f090211;
    public static int biz_read_expert_viewpoint = 0x7f090212;
    public static int biz_read_expert_viewpoint2 = 0x7f090213;
    public static int biz_read_union_dynamic_details_head = 0x7f090214;
    public static int biz_read_union_dynamic_details_verify_info = 0x7f090215;
    public static int biz_read_union_dynamic_details_wrapper = 0x7f090216;
    public static int biz_reader_comment_detail_header_container = 0x7f090217;
    public static int biz_reader_detail_mood = 0x7f090218;
    public static int biz_tag_new = 0x7f090219;
    public static int biz_tag_new_count = 0x7f09021a;
    public static int biz_topic_detail_sticky_group_tab = 0x7f09021b;
    public static int biz_topic_detail_sticky_group_tab_container = 0x7f09021c;
    public static int biz_tv_draft_count = 0x7f09021d;
    public static int biz_tv_prize_count = 0x7f09021e;
    public static int biz_user_detail_head = 0x7f09021f;
    public static int biz_user_detail_name = 0x7f090220;
    public static int biz_verify_2_curr_info = 0x7f090221;
    public static int biz_verify_2_curr_text = 0x7f090222;
    public static int biz_verify_2_info_back = 0x7f090223;
    public static int biz_verify_2_info_check = 0x7f090224;
    public static int biz_verify_2_info_example = 0x7f090225;
    public static int biz_verify_2_info_skip = 0x7f090226;
    public static int biz_verify_2_info_support = 0x7f090227;
    public static int biz_verify_2_info_tip = 0x7f090228;
    public static int biz_verify_2_pic_container = 0x7f090229;
    public static int biz_verify_2_submit = 0x7f09022a;
    public static int biz_verify_2_text_complete = 0x7f09022b;
    public static int biz_verify_2_text_error = 0x7f09022c;
    public static int biz_verify_2_text_real = 0x7f09022d;
    public static int biz_verify_2_text_upload = 0x7f09022e;
    public static int biz_verify_2_upload = 0x7f09022f;
    public static int biz_verify_2_upload_bg_container = 0x7f090230;
    public static int biz_verify_2_upload_pic = 0x7f090231;
    public static int biz_verify_2_upload_pic_bg = 0x7f090232;
    public static int biz_verify_3_avatar = 0x7f090233;
    public static int biz_verify_3_complete_info = 0x7f090234;
    public static int biz_verify_3_info_back = 0x7f090235;
    public static int biz_verify_3_info_skip = 0x7f090236;
    public static int biz_verify_3_input = 0x7f090237;
    public static int biz_verify_3_input_clean = 0x7f090238;
    public static int biz_verify_3_input_container = 0x7f090239;
    public static int biz_verify_3_input_num = 0x7f09023a;
    public static int biz_verify_3_submit = 0x7f09023b;
    public static int biz_verify_3_text_upload_nick = 0x7f09023c;
    public static int biz_verify_example_back = 0x7f09023d;
    public static int biz_verify_example_error = 0x7f09023e;
    public static int biz_verify_example_error_info = 0x7f09023f;
    public static int biz_verify_example_error_pic = 0x7f090240;
    public static int biz_verify_example_know = 0x7f090241;
    public static int biz_verify_example_right = 0x7f090242;
    public static int biz_verify_example_right_info = 0x7f090243;
    public static int biz_verify_example_right_pic = 0x7f090244;
    public static int biz_verify_example_title = 0x7f090245;
    public static int biz_verify_example_titlebar = 0x7f090246;
    /**
     * biz_verify_in_school sorts before biz_verify_info_2_step because '_' (0x5F) is less than 'f'
     * (0x66) in ASCII.
     */
    public static int biz_verify_in_school = 0x7f090247;
    public static int biz_verify_in_work = 0x7f090248;
    /**
     * This is the highest value listed, 0x7f090249. All lower halves fall between 0x0001 and
     * 0x0249, which is 1 to 585 in decimal.
     */
    public static int biz_verify_info_2_step = 0x7f090249;
}
