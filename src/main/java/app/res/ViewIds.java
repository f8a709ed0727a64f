/*
 * Maps view names to int ids through public static fields of one final class that has no methods,
 * so callers read a value such as ViewIds.title directly. Most fields hold a literal written in
 * hex or in decimal, and within those runs the value rises as the names advance in code-point
 * order. Several blocks instead copy the same-named field of app.R.id when the class is
 * initialized. Every field is class-wide shared state and none is final, so each is read at run
 * time and any code that can see it can reassign it.
 */
package app.res;

/**
 * The class is final and declares no constructor, so the compiler supplies a public no-argument
 * one. An instance would carry nothing, because every field is static and is reached through the
 * class name.
 */
public final class ViewIds {
    /**
     * None of these fields is final, so a read such as ViewIds.BLOCK fetches the current value at
     * run time rather than being inlined. A switch case label therefore cannot name one of them,
     * and an assignment made anywhere changes what every later reader sees.
     */
    public static int BLOCK = 0x7f090001;
    /**
     * The hex literals in this run all share the upper half 0x7f09 and differ only in the low 16
     * bits. BLOCK's 0x7f090001 is 2131296257 in decimal, the form the later entries use, and BOTH
     * here is one more, 0x7f090002 or 2131296258.
     */
    public static int BOTH = 0x7f090002;
    public static int BOTTOM = 0x7f090003;
    /**
     * Values need not be consecutive: BOTTOM is 0x7f090003 and ContentArea is 0x7f090009. Code
     * must never step from one id to the next by adding one.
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
     * Names are sorted by code point, which puts the capital-led names BLOCK through TRIANGLE
     * ahead of the lowercase ones. The values follow the same order, so TRIANGLE's 0x7f090024 is
     * followed directly by 0x7f090025 here.
     */
    public static int about_content_new = 0x7f090025;
    public static int about_icon_new = 0x7f090026;
    /**
     * The literal jumps from 0x7f090026 on the line above to 0x7f09004f here, a step of 41. This
     * is another place where adjacent names do not have adjacent values.
     */
    public static int accessibility_player_controller_view = 0x7f09004f;
    public static int accountList = 0x7f090053;
    /**
     * actInfo sorts ahead of actionArea because the capital I (code 73) comes before the lowercase
     * i (code 105). The ids agree with that order: 0x7f090054 comes before 0x7f090059.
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
     * The underscore (code 95) sorts after capital letters but before lowercase ones. So
     * actionGroup at 0x7f090061 precedes action_bar at 0x7f090063, and action_bar in turn precedes
     * actionbar_add_cancel at 0x7f090094.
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
    /**
     * add is 0x7f0900aa, that is 2131296256 plus 170, giving 2131296426. Adding the low 16 bits to
     * 2131296256 turns any hex entry in this class into the decimal form used by the later
     * entries.
     */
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
     * agcMode0 through agcMode3 hold the consecutive values 0x7f0900b4 to 0x7f0900b7. They are
     * four independent fields; the digit in each name indexes nothing in this class.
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
     * avatar, avatar1, avatar2 and avatar3 are separate fields with 0x7f090140 to 0x7f090143. The
     * bare name is not an alias of the first numbered one.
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
    public static int avatar_img = 0x7f090149;
    public static int avatar_iv = 0x7f09014a;
    public static int avatar_sign_icon = 0x7f09014b;
    public static int avatar_view = 0x7f09014c;
    /**
     * back, backBtn, back_btn and back_button are four distinct ids, 0x7f09014d to 0x7f090150. A
     * lookup has to use the exact spelling, since the near-identical names never share a value.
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
    /**
     * This name sits between bizPublishDeclaration and bizPublishEmoji, outside plain alphabetical
     * order. Its value 0x7f0901b8 still falls between their 0x7f0901b7 and 0x7f0901b9, so the
     * rising count is kept.
     */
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
    public static int biz_verify_in_school = 0x7f090247;
    public static int biz_verify_in_work = 0x7f090248;
    /**
     * This is the last hex literal in the opening run. 0x7f090249 equals 2131296841, so the
     * decimal literal on the next line, 2131296842, continues the same count by one.
     */
    public static int biz_verify_info_2_step = 0x7f090249;
	/**
	 * From here the values are written in decimal. The format changes but the count does not:
	 * 2131296842 is 0x7f09024a, the entry right after biz_verify_info_2_step.
	 */
	public static int biz_verify_info_3_step = 2131296842; // id:'biz_verify_info_3_step'
	public static int biz_verify_info_back = 2131296843; // id:'biz_verify_info_back'
	public static int biz_verify_info_name = 2131296844; // id:'biz_verify_info_name'
	public static int biz_verify_info_school = 2131296845; // id:'biz_verify_info_school'
	public static int biz_verify_info_school_college = 2131296846; // id:'biz_verify_info_school_college'
	public static int biz_verify_info_school_major = 2131296847; // id:'biz_verify_info_school_major'
	public static int biz_verify_info_school_qualifications = 2131296848; // id:'biz_verify_info_school_qualifications'
	public static int biz_verify_info_school_start_time = 2131296849; // id:'biz_verify_info_school_start_time'
	public static int biz_verify_info_sub_title = 2131296850; // id:'biz_verify_info_sub_title'
	public static int biz_verify_info_title = 2131296851; // id:'biz_verify_info_title'
	public static int biz_verify_info_title_step = 2131296852; // id:'biz_verify_info_title_step'
	public static int biz_verify_info_work = 2131296853; // id:'biz_verify_info_work'
	public static int biz_verify_info_work_company = 2131296854; // id:'biz_verify_info_work_company'
	public static int biz_verify_item_container = 2131296855; // id:'biz_verify_item_container'
	public static int biz_verify_work_position = 2131296856; // id:'biz_verify_work_position'
	public static int biz_video_immersed_pay_update_request_error_layout = 2131296857; // id:'biz_video_immersed_pay_update_request_error_layout'
	public static int biz_video_immersed_pay_update_request_loading = 2131296858; // id:'biz_video_immersed_pay_update_request_loading'
	public static int biz_video_immersive_seek_bar = 2131296859; // id:'biz_video_immersive_seek_bar'
	public static int biz_video_immersive_video_bottom_fullscreen_btn = 2131296860; // id:'biz_video_immersive_video_bottom_fullscreen_btn'
	public static int black_stub = 2131296861; // id:'black_stub'
	/**
	 * board_section is 2131296863, while black_stub on the line above is 2131296861. The skipped
	 * value shows that the decimal run has gaps just as the hex run did.
	 */
	public static int board_section = 2131296863; // id:'board_section'
	public static int board_title_view = 2131296864; // id:'board_title_view'
	public static int board_view_all = 2131296865; // id:'board_view_all'
	public static int bonusAmount = 2131296867; // id:'bonusAmount'
	public static int bonusTitle = 2131296868; // id:'bonusTitle'
	public static int bootmBar = 2131296871; // id:'bootmBar'
	public static int botMarkLayout = 2131296872; // id:'botMarkLayout'
	public static int bot_feedback_btn = 2131296873; // id:'bot_feedback_btn'
	public static int bot_mark_container = 2131296874; // id:'bot_mark_container'
	public static int bot_suggestion_container = 2131296875; // id:'bot_suggestion_container'
	/**
	 * Java names are case sensitive, so bottom and BOTTOM coexist as different fields. bottom is
	 * 2131296876 (0x7f09026c) and BOTTOM is 0x7f090003 (2131296259); mixing them up selects a
	 * different id.
	 */
	public static int bottom = 2131296876; // id:'bottom'
	public static int bottomActionBar = 2131296877; // id:'bottomActionBar'
	public static int bottomBarNext = 2131296878; // id:'bottomBarNext'
	public static int bottomBg = 2131296879; // id:'bottomBg'
	public static int bottomContainer = 2131296880; // id:'bottomContainer'
	public static int bottomInputContainer = 2131296881; // id:'bottomInputContainer'
	public static int bottomLayout = 2131296882; // id:'bottomLayout'
	public static int bottomTip = 2131296883; // id:'bottomTip'
	public static int bottomTipContainer = 2131296884; // id:'bottomTipContainer'
	public static int bottomView = 2131296885; // id:'bottomView'
	public static int bottomViewAll = 2131296886; // id:'bottomViewAll'
	public static int bottom_add_page = 2131296887; // id:'bottom_add_page'
	public static int bottom_area = 2131296888; // id:'bottom_area'
	public static int bottom_bar = 2131296889; // id:'bottom_bar'
	public static int bottom_bar_create_game = 2131296890; // id:'bottom_bar_create_game'
	public static int bottom_bar_go_music_album = 2131296891; // id:'bottom_bar_go_music_album'
	public static int bottom_bar_hint_text = 2131296892; // id:'bottom_bar_hint_text'
	public static int bottom_bar_layout = 2131296893; // id:'bottom_bar_layout'
	public static int bottom_bar_next = 2131296894; // id:'bottom_bar_next'
	public static int bottom_bar_preview_list = 2131296895; // id:'bottom_bar_preview_list'
	public static int bottom_bg = 2131296896; // id:'bottom_bg'
	public static int bottom_btn = 2131296897; // id:'bottom_btn'
	public static int bottom_button = 2131296898; // id:'bottom_button'
	public static int bottom_container = 2131296899; // id:'bottom_container'
	public static int bottom_content = 2131296900; // id:'bottom_content'
	public static int bottom_control_container = 2131296901; // id:'bottom_control_container'
	public static int bottom_error_container = 2131296902; // id:'bottom_error_container'
	public static int bottom_generate_btn = 2131296903; // id:'bottom_generate_btn'
	public static int bottom_guideline = 2131296904; // id:'bottom_guideline'
	public static int bottom_horizontal_line = 2131296905; // id:'bottom_horizontal_line'
	public static int bottom_layout = 2131296906; // id:'bottom_layout'
	public static int bottom_line = 2131296907; // id:'bottom_line'
	public static int bottom_loading_container = 2131296908; // id:'bottom_loading_container'
	public static int bottom_loading_skeleton = 2131296909; // id:'bottom_loading_skeleton'
	public static int bottom_menu_bg = 2131296910; // id:'bottom_menu_bg'
	public static int bottom_menu_list = 2131296911; // id:'bottom_menu_list'
	public static int bottom_menu_title = 2131296912; // id:'bottom_menu_title'
	public static int bottom_normal_divider_line = 2131296913; // id:'bottom_normal_divider_line'
	public static int bottom_operation_area = 2131296914; // id:'bottom_operation_area'
	public static int bottom_panel = 2131296915; // id:'bottom_panel'
	public static int bottom_placeholder = 2131296916; // id:'bottom_placeholder'
	public static int bottom_recycle_view = 2131296917; // id:'bottom_recycle_view'
	public static int bottom_sheet_layout = 2131296918; // id:'bottom_sheet_layout'
	public static int bottom_tip_img = 2131296919; // id:'bottom_tip_img'
	public static int bottom_tip_part1 = 2131296920; // id:'bottom_tip_part1'
	public static int bottom_tip_part2 = 2131296921; // id:'bottom_tip_part2'
	public static int bottom_view = 2131296922; // id:'bottom_view'
	public static int bottom_view_line = 2131296923; // id:'bottom_view_line'
	/**
	 * The value jumps from 2131296923 for bottom_view_line to 2131296928 here, a step of five
	 * within the bottom/bound names.
	 */
	public static int boundAccountAvatar = 2131296928; // id:'boundAccountAvatar'
	public static int boundAccountBee = 2131296929; // id:'boundAccountBee'
	public static int boundAccountIncome = 2131296930; // id:'boundAccountIncome'
	public static int boundAccountLabel = 2131296931; // id:'boundAccountLabel'
	public static int boundAccountLastLogin = 2131296932; // id:'boundAccountLastLogin'
	public static int boundAccountName = 2131296933; // id:'boundAccountName'
	public static int browse_history_main_page = 2131296934; // id:'browse_history_main_page'
	public static int brush_widget = 2131296940; // id:'brush_widget'
	/**
	 * btn is 2131296941, which is 2131296256 plus 685, and 685 is 0x2ad. In hex form this is
	 * 0x7f0902ad.
	 */
	public static int btn = 2131296941; // id:'btn'
	public static int btnAddDialogConfirm = 2131296942; // id:'btnAddDialogConfirm'
	public static int btnChangeEffect = 2131296943; // id:'btnChangeEffect'
	public static int btnClean = 2131296944; // id:'btnClean'
	public static int btnClose = 2131296945; // id:'btnClose'
	public static int btnEmoji = 2131296946; // id:'btnEmoji'
	public static int btnFav = 2131296947; // id:'btnFav'
	public static int btnGuideAdd = 2131296948; // id:'btnGuideAdd'
	public static int btnPublish = 2131296949; // id:'btnPublish'
	public static int btnRequestLocation = 2131296950; // id:'btnRequestLocation'
	public static int btnSave = 2131296951; // id:'btnSave'
	public static int btnSend = 2131296952; // id:'btnSend'
	public static int btnShowToast = 2131296953; // id:'btnShowToast'
	public static int btnStartCountdown = 2131296954; // id:'btnStartCountdown'
	public static int btnText = 2131296955; // id:'btnText'
	public static int btnTextSub = 2131296956; // id:'btnTextSub'
	public static int btnUpload = 2131296957; // id:'btnUpload'
	public static int btn_approve = 2131296958; // id:'btn_approve'
	public static int btn_back = 2131296959; // id:'btn_back'
	public static int btn_camera_image = 2131296960; // id:'btn_camera_image'
	public static int btn_camera_video = 2131296961; // id:'btn_camera_video'
	public static int btn_cancel = 2131296962; // id:'btn_cancel'
	public static int btn_cancel_generate = 2131296963; // id:'btn_cancel_generate'
	public static int btn_claw_share_cancel = 2131296964; // id:'btn_claw_share_cancel'
	public static int btn_claw_share_generate = 2131296965; // id:'btn_claw_share_generate'
	public static int btn_clean = 2131296966; // id:'btn_clean'
	public static int btn_clear_effect = 2131296967; // id:'btn_clear_effect'
	public static int btn_close = 2131296968; // id:'btn_close'
	public static int btn_confirm = 2131296969; // id:'btn_confirm'
	public static int btn_done = 2131296970; // id:'btn_done'
	public static int btn_download = 2131296971; // id:'btn_download'
	public static int btn_edit = 2131296972; // id:'btn_edit'
	public static int btn_generate_caption = 2131296973; // id:'btn_generate_caption'
	public static int btn_more = 2131296975; // id:'btn_more'
	public static int btn_no = 2131296976; // id:'btn_no'
	public static int btn_progress = 2131296977; // id:'btn_progress'
	public static int btn_publish = 2131296978; // id:'btn_publish'
	public static int btn_reject = 2131296979; // id:'btn_reject'
	public static int btn_replay = 2131296980; // id:'btn_replay'
	public static int btn_retry = 2131296981; // id:'btn_retry'
	public static int btn_submit = 2131296982; // id:'btn_submit'
	public static int btn_submit_vote = 2131296983; // id:'btn_submit_vote'
	public static int btn_text = 2131296984; // id:'btn_text'
	public static int btn_upload = 2131296985; // id:'btn_upload'
	public static int btn_view_list = 2131296986; // id:'btn_view_list'
	public static int btn_yes = 2131296987; // id:'btn_yes'
	public static int bubble_container = 2131296988; // id:'bubble_container'
	public static int buffering_tip = 2131296989; // id:'buffering_tip'
	public static int button_container = 2131296994; // id:'button_container'
	public static int button_layout = 2131296995; // id:'button_layout'
	public static int camera = 2131296997; // id:'camera'
	public static int cancel = 2131296998; // id:'cancel'
	public static int cancelBtn = 2131296999; // id:'cancelBtn'
	public static int cancelSearch = 2131297000; // id:'cancelSearch'
	public static int cancel_button = 2131297004; // id:'cancel_button'
	public static int cancel_dialog = 2131297005; // id:'cancel_dialog'
	public static int captionLoading = 2131297007; // id:'captionLoading'
	public static int captureInfoContainer = 2131297008; // id:'captureInfoContainer'
	public static int cardContent = 2131297009; // id:'cardContent'
	public static int card_container = 2131297010; // id:'card_container'
	public static int card_content = 2131297011; // id:'card_content'
	public static int card_layout = 2131297012; // id:'card_layout'
	public static int card_list = 2131297013; // id:'card_list'
	public static int card_shade = 2131297014; // id:'card_shade'
	public static int card_title = 2131297015; // id:'card_title'
	public static int card_wrapper_container = 2131297016; // id:'card_wrapper_container'
	public static int cash_out_account_info = 2131297018; // id:'cash_out_account_info'
	public static int cash_out_account_info_container = 2131297019; // id:'cash_out_account_info_container'
	public static int cash_out_account_info_pre = 2131297020; // id:'cash_out_account_info_pre'
	public static int cash_out_all_balance = 2131297021; // id:'cash_out_all_balance'
	public static int cash_out_balance = 2131297022; // id:'cash_out_balance'
	public static int cash_out_bank_card_label = 2131297023; // id:'cash_out_bank_card_label'
	public static int cash_out_bank_card_layout = 2131297024; // id:'cash_out_bank_card_layout'
	public static int cash_out_btn = 2131297025; // id:'cash_out_btn'
	public static int cash_out_line = 2131297026; // id:'cash_out_line'
	public static int cash_out_money_edit = 2131297027; // id:'cash_out_money_edit'
	public static int cash_out_money_label = 2131297028; // id:'cash_out_money_label'
	public static int cash_out_money_layout = 2131297029; // id:'cash_out_money_layout'
	public static int cash_out_money_prefix = 2131297030; // id:'cash_out_money_prefix'
	public static int cash_out_result_amount = 2131297031; // id:'cash_out_result_amount'
	public static int cash_out_result_amount_label = 2131297032; // id:'cash_out_result_amount_label'
	public static int cash_out_result_amount_value = 2131297033; // id:'cash_out_result_amount_value'
	public static int cash_out_result_card_label = 2131297034; // id:'cash_out_result_card_label'
	public static int cash_out_result_card_value = 2131297035; // id:'cash_out_result_card_value'
	public static int cash_out_result_detail_layout = 2131297036; // id:'cash_out_result_detail_layout'
	public static int cash_out_result_layout = 2131297037; // id:'cash_out_result_layout'
	public static int cash_out_result_question_icon = 2131297038; // id:'cash_out_result_question_icon'
	public static int cash_out_result_question_label = 2131297039; // id:'cash_out_result_question_label'
	public static int cash_out_result_question_layout = 2131297040; // id:'cash_out_result_question_layout'
	public static int cash_out_result_root_layout = 2131297041; // id:'cash_out_result_root_layout'
	public static int cash_out_result_root_layout_bg = 2131297042; // id:'cash_out_result_root_layout_bg'
	public static int cash_out_result_service_charge_label = 2131297043; // id:'cash_out_result_service_charge_label'
	public static int cash_out_result_service_charge_value = 2131297044; // id:'cash_out_result_service_charge_value'
	public static int cash_out_result_success = 2131297045; // id:'cash_out_result_success'
	public static int cash_out_result_tax_label = 2131297046; // id:'cash_out_result_tax_label'
	public static int cash_out_result_tax_value = 2131297047; // id:'cash_out_result_tax_value'
	public static int cash_out_result_time_label = 2131297048; // id:'cash_out_result_time_label'
	public static int cash_out_result_time_value = 2131297049; // id:'cash_out_result_time_value'
	public static int cash_out_result_title = 2131297050; // id:'cash_out_result_title'
	public static int cash_out_result_transid_label = 2131297051; // id:'cash_out_result_transid_label'
	public static int cash_out_result_transid_value = 2131297052; // id:'cash_out_result_transid_value'
	public static int cash_out_root_layout = 2131297053; // id:'cash_out_root_layout'
	public static int cash_out_root_layout_bg = 2131297054; // id:'cash_out_root_layout_bg'
	public static int cash_out_rule = 2131297055; // id:'cash_out_rule'
	public static int cash_out_tips = 2131297056; // id:'cash_out_tips'
	public static int categoryIcon = 2131297058; // id:'categoryIcon'
	public static int categoryText = 2131297059; // id:'categoryText'
	public static int cb_no_more_tip = 2131297060; // id:'cb_no_more_tip'
	public static int cb_select = 2131297061; // id:'cb_select'
	public static int center = 2131297062; // id:'center'
	public static int centerAre = 2131297063; // id:'centerAre'
	public static int centerCrop = 2131297066; // id:'centerCrop'
	public static int centerInside = 2131297067; // id:'centerInside'
	public static int centerTitleIcon = 2131297068; // id:'centerTitleIcon'
	public static int center_line_view = 2131297072; // id:'center_line_view'
	public static int change = 2131297076; // id:'change'
	public static int changeCoverBtn = 2131297077; // id:'changeCoverBtn'
	public static int changeNickBtn = 2131297078; // id:'changeNickBtn'
	public static int changePhone = 2131297079; // id:'changePhone'
	public static int change_login_type = 2131297080; // id:'change_login_type'
	public static int changing = 2131297081; // id:'changing'
	public static int chatBtn = 2131297082; // id:'chatBtn'
	public static int chatGroupView = 2131297083; // id:'chatGroupView'
	public static int chat_background_dark_mask = 2131297084; // id:'chat_background_dark_mask'
	public static int chat_background_img = 2131297085; // id:'chat_background_img'
	public static int chat_cream_user_item_avatar = 2131297086; // id:'chat_cream_user_item_avatar'
	public static int chat_cream_user_item_avatar_container = 2131297087; // id:'chat_cream_user_item_avatar_container'
	public static int chat_cream_user_item_nick = 2131297088; // id:'chat_cream_user_item_nick'
	public static int chat_cream_user_item_nick_view = 2131297089; // id:'chat_cream_user_item_nick_view'
	public static int chat_cream_user_item_root = 2131297090; // id:'chat_cream_user_item_root'
	public static int chat_cream_user_item_time = 2131297091; // id:'chat_cream_user_item_time'
	public static int chat_cream_user_set_time = 2131297092; // id:'chat_cream_user_set_time'
	public static int chat_group_activity_tag = 2131297093; // id:'chat_group_activity_tag'
	public static int chat_group_avatar = 2131297094; // id:'chat_group_avatar'
	public static int chat_group_create_entrance_desc = 2131297095; // id:'chat_group_create_entrance_desc'
	public static int chat_group_created_container = 2131297096; // id:'chat_group_created_container'
	public static int chat_group_created_entrance = 2131297097; // id:'chat_group_created_entrance'
	public static int chat_group_desc = 2131297098; // id:'chat_group_desc'
	public static int chat_group_name = 2131297099; // id:'chat_group_name'
	public static int chat_group_name_container = 2131297100; // id:'chat_group_name_container'
	public static int chat_item_container = 2131297101; // id:'chat_item_container'
	public static int chat_name = 2131297102; // id:'chat_name'
	public static int chat_text = 2131297103; // id:'chat_text'
	public static int checkBox = 2131297104; // id:'checkBox'
	public static int checkExpiredFile = 2131297106; // id:'checkExpiredFile'
	public static int checkIcon = 2131297107; // id:'checkIcon'
	public static int checkImg = 2131297108; // id:'checkImg'
	public static int checkNoDeclare = 2131297109; // id:'checkNoDeclare'
	public static int check_box = 2131297110; // id:'check_box'
	public static int check_tick_icon = 2131297111; // id:'check_tick_icon'
	public static int check_tick_text_view = 2131297112; // id:'check_tick_text_view'
	/**
	 * checkBox (2131297104), check_box (2131297110) and checkbox (2131297113) are three separate
	 * ids. Capital B, underscore and lowercase b sort in that code-point order, which matches
	 * their rising values.
	 */
	public static int checkbox = 2131297113; // id:'checkbox'
	public static int checked = 2131297114; // id:'checked'
	public static int checkedIcon = 2131297115; // id:'checkedIcon'
	public static int circle_entrance_container = 2131297123; // id:'circle_entrance_container'
	public static int circle_entrance_left_icon = 2131297124; // id:'circle_entrance_left_icon'
	public static int circle_entrance_right_icon = 2131297125; // id:'circle_entrance_right_icon'
	public static int circle_entrance_text = 2131297126; // id:'circle_entrance_text'
	public static int circularRevealMask = 2131297127; // id:'circularRevealMask'
	public static int classify_pager = 2131297128; // id:'classify_pager'
	public static int classify_tab = 2131297129; // id:'classify_tab'
	public static int clawAvatarHint = 2131297130; // id:'clawAvatarHint'
	public static int clawEditSetting = 2131297131; // id:'clawEditSetting'
	public static int clawFigureGallery = 2131297132; // id:'clawFigureGallery'
	public static int clawFigureOverlayRoot = 2131297133; // id:'clawFigureOverlayRoot'
	public static int clawMark = 2131297134; // id:'clawMark'
	public static int clawWidgetFlipper = 2131297135; // id:'clawWidgetFlipper'
	public static int clawWidgetFrameImage = 2131297136; // id:'clawWidgetFrameImage'
	public static int clawWidgetIcon = 2131297137; // id:'clawWidgetIcon'
	public static int clawWidgetRoot = 2131297138; // id:'clawWidgetRoot'
	public static int clawWidgetTitle = 2131297139; // id:'clawWidgetTitle'
	public static int claw_chat_main_page = 2131297140; // id:'claw_chat_main_page'
	public static int claw_entry = 2131297141; // id:'claw_entry'
	public static int claw_mark = 2131297142; // id:'claw_mark'
	public static int claw_share_action_bar = 2131297143; // id:'claw_share_action_bar'
	public static int claw_share_top_bar = 2131297144; // id:'claw_share_top_bar'
	public static int clean = 2131297145; // id:'clean'
	public static int clearTitle = 2131297146; // id:'clearTitle'
	public static int clear_unread_btn = 2131297148; // id:'clear_unread_btn'
	public static int click_emoji_tag = 2131297149; // id:'click_emoji_tag'
	public static int close = 2131297153; // id:'close'
	public static int closeBtn = 2131297154; // id:'closeBtn'
	public static int closeMute = 2131297155; // id:'closeMute'
	public static int close_btn = 2131297156; // id:'close_btn'
	public static int close_button = 2131297157; // id:'close_button'
	public static int close_button1 = 2131297158; // id:'close_button1'
	public static int close_button2 = 2131297159; // id:'close_button2'
	public static int close_full_screen = 2131297160; // id:'close_full_screen'
	public static int close_icon = 2131297161; // id:'close_icon'
	public static int close_image_view = 2131297162; // id:'close_image_view'
	public static int close_text_view = 2131297163; // id:'close_text_view'
	public static int collapse_hint = 2131297166; // id:'collapse_hint'
	public static int collapse_overlay = 2131297167; // id:'collapse_overlay'
	public static int collectionComp = 2131297168; // id:'collectionComp'
	public static int collectionListContainer = 2131297169; // id:'collectionListContainer'
	public static int collectionNoteComp = 2131297170; // id:'collectionNoteComp'
	public static int collectionShowLayout = 2131297171; // id:'collectionShowLayout'
	public static int collectionView = 2131297172; // id:'collectionView'
	public static int collection_list_main_page = 2131297173; // id:'collection_list_main_page'
	public static int collection_panel_bottom = 2131297174; // id:'collection_panel_bottom'
	public static int collection_panel_fav = 2131297175; // id:'collection_panel_fav'
	public static int collection_panel_list_count = 2131297176; // id:'collection_panel_list_count'
	public static int collection_panel_share = 2131297177; // id:'collection_panel_share'
	public static int collection_panel_title = 2131297178; // id:'collection_panel_title'
	public static int collection_panel_titlebar = 2131297179; // id:'collection_panel_titlebar'
	public static int collectionsContainer = 2131297180; // id:'collectionsContainer'
	public static int college_name = 2131297181; // id:'college_name'
	public static int colon_text_1 = 2131297182; // id:'colon_text_1'
	public static int colon_text_2 = 2131297183; // id:'colon_text_2'
	public static int color = 2131297184; // id:'color'
	public static int color_list = 2131297185; // id:'color_list'
	public static int color_view = 2131297186; // id:'color_view'
	public static int comment = 2131297189; // id:'comment'
	public static int commentAiTip = 2131297190; // id:'commentAiTip'
	public static int commentArrow = 2131297191; // id:'commentArrow'
	/**
	 * The name sits between commentArrow and commentNum. Its value 2131297192 lies between theirs
	 * (2131297191 and 2131297194), so the rising order holds.
	 */
	public static int commentWelreVioComp = 2131297192; // id:'commentWelreVioComp'
	public static int commentWelreVioView = 2131297193; // id:'commentWelreVioView'
	public static int commentNum = 2131297194; // id:'commentNum'
	public static int commentRewardBalance = 2131297195; // id:'commentRewardBalance'
	public static int commentRewardComp = 2131297196; // id:'commentRewardComp'
	public static int commentRewardCostText = 2131297197; // id:'commentRewardCostText'
	public static int commentRewardDeadLineView = 2131297198; // id:'commentRewardDeadLineView'
	public static int commentRewardFollowAuthor = 2131297199; // id:'commentRewardFollowAuthor'
	public static int commentRewardFollowAuthorCheck = 2131297200; // id:'commentRewardFollowAuthorCheck'
	public static int commentRewardTag = 2131297201; // id:'commentRewardTag'
	public static int commentRewardTagInViewTag = 2131297202; // id:'commentRewardTagInViewTag'
	public static int commentRewardType1 = 2131297203; // id:'commentRewardType1'
	public static int commentRewardType1SubTitle = 2131297204; // id:'commentRewardType1SubTitle'
	public static int commentRewardType1Title = 2131297205; // id:'commentRewardType1Title'
	public static int commentRewardType2 = 2131297206; // id:'commentRewardType2'
	public static int commentRewardType2SubTitle = 2131297207; // id:'commentRewardType2SubTitle'
	public static int commentRewardType2Title = 2131297208; // id:'commentRewardType2Title'
	public static int commentRewardType3 = 2131297209; // id:'commentRewardType3'
	public static int commentRewardType3SubTitle = 2131297210; // id:'commentRewardType3SubTitle'
	public static int commentRewardType3Title = 2131297211; // id:'commentRewardType3Title'
	public static int commentRewardType4 = 2131297212; // id:'commentRewardType4'
	public static int commentRewardType4SubTitle = 2131297213; // id:'commentRewardType4SubTitle'
	public static int commentRewardType4Title = 2131297214; // id:'commentRewardType4Title'
	public static int commentRewardView = 2131297215; // id:'commentRewardView'
	public static int commentTitle = 2131297216; // id:'commentTitle'
	public static int comment_bottom_container = 2131297217; // id:'comment_bottom_container'
	public static int comment_container = 2131297218; // id:'comment_container'
	public static int comment_content = 2131297219; // id:'comment_content'
	public static int comment_content_ass_text = 2131297220; // id:'comment_content_ass_text'
	public static int comment_content_container = 2131297221; // id:'comment_content_container'
	public static int comment_count = 2131297222; // id:'comment_count'
	public static int comment_count_indicator = 2131297223; // id:'comment_count_indicator'
	public static int comment_count_layout = 2131297224; // id:'comment_count_layout'
	public static int comment_extra_info = 2131297225; // id:'comment_extra_info'
	public static int comment_function_detail_container = 2131297226; // id:'comment_function_detail_container'
	public static int comment_function_floor_one = 2131297227; // id:'comment_function_floor_one'
	public static int comment_function_scroller = 2131297228; // id:'comment_function_scroller'
	public static int comment_item_header_container = 2131297229; // id:'comment_item_header_container'
	public static int comment_like_fav_tab = 2131297230; // id:'comment_like_fav_tab'
	public static int comment_like_fav_tab_layout = 2131297231; // id:'comment_like_fav_tab_layout'
	public static int comment_list_container = 2131297232; // id:'comment_list_container'
	public static int comment_list_hot = 2131297233; // id:'comment_list_hot'
	public static int comment_list_new = 2131297234; // id:'comment_list_new'
	public static int comment_location = 2131297235; // id:'comment_location'
	public static int comment_name_view = 2131297236; // id:'comment_name_view'
	public static int comment_recycler_layout = 2131297237; // id:'comment_recycler_layout'
	public static int comment_reply = 2131297238; // id:'comment_reply'
	public static int comment_reply_audio_layout = 2131297239; // id:'comment_reply_audio_layout'
	public static int comment_reply_container = 2131297240; // id:'comment_reply_container'
	public static int comment_reply_edit = 2131297241; // id:'comment_reply_edit'
	public static int comment_reply_edit_container = 2131297242; // id:'comment_reply_edit_container'
	public static int comment_reply_edit_layout = 2131297243; // id:'comment_reply_edit_layout'
	public static int comment_reply_emoji_layout = 2131297244; // id:'comment_reply_emoji_layout'
	public static int comment_reply_frequent_emoji = 2131297245; // id:'comment_reply_frequent_emoji'
	public static int comment_reply_frequent_emoji_container = 2131297246; // id:'comment_reply_frequent_emoji_container'
	public static int comment_reply_layout_3_divider = 2131297247; // id:'comment_reply_layout_3_divider'
	public static int comment_reply_notify_text = 2131297248; // id:'comment_reply_notify_text'
	public static int comment_reply_pic_list = 2131297249; // id:'comment_reply_pic_list'
	public static int comment_reply_send = 2131297250; // id:'comment_reply_send'
	public static int comment_reply_view = 2131297251; // id:'comment_reply_view'
	public static int comment_suggested_search_view = 2131297252; // id:'comment_suggested_search_view'
	public static int comment_support = 2131297253; // id:'comment_support'
	public static int comment_time = 2131297254; // id:'comment_time'
	public static int comment_user_avatar = 2131297255; // id:'comment_user_avatar'
	public static int comment_user_name = 2131297256; // id:'comment_user_name'
	public static int comment_video_decor_layout = 2131297257; // id:'comment_video_decor_layout'
	public static int comments_hot_new_layout = 2131297258; // id:'comments_hot_new_layout'
	public static int comments_item_data_tag = 2131297259; // id:'comments_item_data_tag'
	public static int common_activity__head = 2131297260; // id:'common_activity__head'
	public static int common_activity_bg = 2131297261; // id:'common_activity_bg'
	public static int common_activity_content = 2131297262; // id:'common_activity_content'
	public static int common_activity_desc = 2131297263; // id:'common_activity_desc'
	public static int common_activity_name = 2131297264; // id:'common_activity_name'
	public static int common_activity_tag_text = 2131297265; // id:'common_activity_tag_text'
	public static int common_activity_tg = 2131297266; // id:'common_activity_tg'
	public static int common_newdiamond_recharge_panel_enough = 2131297267; // id:'common_newdiamond_recharge_panel_enough'
	public static int common_newdiamond_recharge_panel_not_enough = 2131297268; // id:'common_newdiamond_recharge_panel_not_enough'
	public static int common_newdiamond_recharge_panel_recharge = 2131297269; // id:'common_newdiamond_recharge_panel_recharge'
	public static int common_praise_view_container = 2131297270; // id:'common_praise_view_container'
	public static int common_state_view = 2131297271; // id:'common_state_view'
	public static int comp_avatar = 2131297272; // id:'comp_avatar'
	public static int comp_button = 2131297273; // id:'comp_button'
	public static int comp_customize = 2131297274; // id:'comp_customize'
	public static int comp_icon = 2131297275; // id:'comp_icon'
	public static int comp_image = 2131297276; // id:'comp_image'
	public static int comp_sub_card = 2131297277; // id:'comp_sub_card'
	public static int comp_sub_card_content_none_pic = 2131297278; // id:'comp_sub_card_content_none_pic'
	public static int comp_sub_card_content_normal = 2131297279; // id:'comp_sub_card_content_normal'
	public static int comp_sub_card_title = 2131297280; // id:'comp_sub_card_title'
	public static int comp_sub_card_user = 2131297281; // id:'comp_sub_card_user'
	public static int comp_sub_title = 2131297282; // id:'comp_sub_title'
	public static int comp_text = 2131297283; // id:'comp_text'
	public static int comp_title = 2131297284; // id:'comp_title'
	public static int company_add_cancel = 2131297285; // id:'company_add_cancel'
	public static int company_add_name = 2131297286; // id:'company_add_name'
	public static int company_add_simple_name = 2131297287; // id:'company_add_simple_name'
	public static int company_add_submit = 2131297288; // id:'company_add_submit'
	public static int company_add_tip = 2131297289; // id:'company_add_tip'
	public static int company_all_icon = 2131297290; // id:'company_all_icon'
	public static int company_all_job_count = 2131297291; // id:'company_all_job_count'
	public static int company_all_name = 2131297292; // id:'company_all_name'
	public static int company_desc = 2131297293; // id:'company_desc'
	public static int company_icon = 2131297294; // id:'company_icon'
	public static int company_name = 2131297295; // id:'company_name'
	public static int company_referral_tag = 2131297296; // id:'company_referral_tag'
	public static int complete = 2131297297; // id:'complete'
	public static int component_container = 2131297298; // id:'component_container'
	public static int compressionGainedSeekBar = 2131297300; // id:'compressionGainedSeekBar'
	public static int compressionGainedTxt = 2131297301; // id:'compressionGainedTxt'
	public static int compressionGainedValue = 2131297302; // id:'compressionGainedValue'
	public static int conditionText = 2131297303; // id:'conditionText'
	public static int condition_confirm_btn = 2131297304; // id:'condition_confirm_btn'
	public static int condition_title = 2131297305; // id:'condition_title'
	public static int confirm = 2131297306; // id:'confirm'
	public static int confirmBtn = 2131297307; // id:'confirmBtn'
	public static int confirm_btn = 2131297308; // id:'confirm_btn'
	public static int connect_btn = 2131297310; // id:'connect_btn'
	public static int connect_progress_bar = 2131297311; // id:'connect_progress_bar'
	public static int connect_tv = 2131297312; // id:'connect_tv'
	public static int connection_status_view = 2131297313; // id:'connection_status_view'
	public static int contactBtn = 2131297316; // id:'contactBtn'
	public static int container = 2131297317; // id:'container'
	public static int container_bg = 2131297318; // id:'container_bg'
	public static int container_content = 2131297319; // id:'container_content'
	public static int container_head = 2131297320; // id:'container_head'
	public static int container_root = 2131297323; // id:'container_root'
	public static int container_view = 2131297324; // id:'container_view'
	/**
	 * content is 2131297325, which is 2131296256 plus 1069, or 0x7f09042d. The many content* and
	 * content_* names around it are all distinct fields.
	 */
	public static int content = 2131297325; // id:'content'
	public static int contentCard = 2131297326; // id:'contentCard'
	public static int contentContainer = 2131297327; // id:'contentContainer'
	public static int contentEdit = 2131297328; // id:'contentEdit'
	public static int contentLayout = 2131297329; // id:'contentLayout'
	public static int contentListPager = 2131297330; // id:'contentListPager'
	public static int contentMarkLayout = 2131297333; // id:'contentMarkLayout'
	public static int contentPanel = 2131297334; // id:'contentPanel'
	public static int contentTitle = 2131297336; // id:'contentTitle'
	public static int contentView = 2131297337; // id:'contentView'
	public static int contentViewPager = 2131297338; // id:'contentViewPager'
	public static int content_area = 2131297339; // id:'content_area'
	public static int content_clip = 2131297340; // id:'content_clip'
	public static int content_container = 2131297341; // id:'content_container'
	public static int content_img = 2131297342; // id:'content_img'
	public static int content_img_container = 2131297343; // id:'content_img_container'
	public static int content_layout = 2131297344; // id:'content_layout'
	public static int content_list = 2131297345; // id:'content_list'
	public static int content_scroll = 2131297346; // id:'content_scroll'
	public static int content_text = 2131297347; // id:'content_text'
	public static int content_title = 2131297349; // id:'content_title'
	public static int content_tv = 2131297350; // id:'content_tv'
	public static int content_video_icon = 2131297351; // id:'content_video_icon'
	public static int content_view = 2131297352; // id:'content_view'
	public static int content_view_pager = 2131297353; // id:'content_view_pager'
	public static int contents_supplement_text_view = 2131297354; // id:'contents_supplement_text_view'
	public static int contents_text_view = 2131297355; // id:'contents_text_view'
	public static int continueBindBtn = 2131297357; // id:'continueBindBtn'
	public static int coordinator = 2131297360; // id:'coordinator'
	public static int copyright = 2131297361; // id:'copyright'
	public static int corner_dialog_close = 2131297362; // id:'corner_dialog_close'
	public static int corner_dialog_content = 2131297363; // id:'corner_dialog_content'
	public static int corner_dialog_footer = 2131297364; // id:'corner_dialog_footer'
	public static int corner_dialog_header = 2131297365; // id:'corner_dialog_header'
	public static int corner_dialog_header_container = 2131297366; // id:'corner_dialog_header_container'
	public static int corner_dialog_header_img = 2131297367; // id:'corner_dialog_header_img'
	public static int corner_dialog_header_subtitle = 2131297368; // id:'corner_dialog_header_subtitle'
	public static int corner_dialog_header_title = 2131297369; // id:'corner_dialog_header_title'
	public static int corner_dialog_header_title_icon = 2131297370; // id:'corner_dialog_header_title_icon'
	public static int corner_dialog_negative_btn = 2131297371; // id:'corner_dialog_negative_btn'
	public static int corner_dialog_negative_btn_container = 2131297372; // id:'corner_dialog_negative_btn_container'
	public static int corner_dialog_positive_btn = 2131297373; // id:'corner_dialog_positive_btn'
	public static int corner_dialog_positive_btn_container = 2131297374; // id:'corner_dialog_positive_btn_container'
	public static int corner_dialog_positive_btn_progress = 2131297375; // id:'corner_dialog_positive_btn_progress'
	public static int cost_iv = 2131297377; // id:'cost_iv'
	public static int cost_tv = 2131297378; // id:'cost_tv'
	public static int countDownContainer = 2131297379; // id:'countDownContainer'
	public static int countDownTimer = 2131297380; // id:'countDownTimer'
	public static int countDownView = 2131297381; // id:'countDownView'
	public static int countView = 2131297382; // id:'countView'
	public static int count_selector_layout = 2131297383; // id:'count_selector_layout'
	public static int count_selector_root_view = 2131297384; // id:'count_selector_root_view'
	public static int count_tv = 2131297385; // id:'count_tv'
	public static int countdown_view = 2131297386; // id:'countdown_view'
	public static int cover = 2131297388; // id:'cover'
	public static int coverBg = 2131297389; // id:'coverBg'
	public static int coverContainer = 2131297390; // id:'coverContainer'
	public static int coverDecoration = 2131297391; // id:'coverDecoration'
	public static int coverImage = 2131297392; // id:'coverImage'
  /**
   * The trailing per-field comments stop here and the indentation changes, but the numbering
   * carries on unbroken. cover_container's 2131297393 is one above coverImage's 2131297392
   * (0x7f090471).
   */
  public static int cover_container = 2131297393;
  public static int cover_view = 2131297394;
  public static int cream_container = 2131297396;
  public static int cream_icon = 2131297397;
  public static int cream_item_custom = 2131297398;
  public static int cream_markdown_view = 2131297399;
  public static int cream_menu = 2131297400;
  public static int cream_text = 2131297401;
  public static int cream_text_holder_text = 2131297402;
  public static int createBtn = 2131297403;
  public static int createName = 2131297404;
  public static int createTitle = 2131297405;
  public static int create_activity_container = 2131297406;
  public static int create_activity_entrance = 2131297407;
  public static int create_activity_entrance_desc = 2131297408;
  public static int create_activity_update_icon = 2131297409;
  public static int create_bt = 2131297410;
  public static int create_group_chat = 2131297411;
  public static int create_group_chat_view = 2131297412;
  public static int create_group_title = 2131297413;
  public static int create_panel = 2131297414;
  public static int createrIcon = 2131297415;
  public static int createrName = 2131297416;
  public static int creatorIcon = 2131297417;
  public static int creatorInfoLayout = 2131297418;
  public static int credit_value = 2131297419;
  public static int cropCenterComp = 2131297420;
  public static int cropImg = 2131297421;
  public static int cropView = 2131297422;
  public static int crop_bottom_bar = 2131297423;
  public static int crop_image = 2131297424;
  public static int crop_list = 2131297425;
  public static int crop_view = 2131297426;
  public static int currentAccount = 2131297427;
  public static int currentAccountAvatar = 2131297428;
  public static int currentAccountName = 2131297429;
  public static int currentMood = 2131297430;
  public static int currentMoodLayout = 2131297431;
  public static int current_bright_progress = 2131297433;
  public static int current_volume_progress = 2131297434;
  public static int cursor = 2131297435;
  public static int custom_area = 2131297439;
  public static int custom_view = 2131297440;
  public static int customize_view_stub = 2131297441;
  public static int date_arrow = 2131297444;
  public static int date_bubble = 2131297445;
  public static int date_container = 2131297446;
  public static int date_icon = 2131297447;
  public static int date_row1 = 2131297449;
  public static int date_row2 = 2131297450;
  public static int date_text = 2131297451;
  public static int day = 2131297452;
  public static int day_circle_container = 2131297453;
  public static int day_content_bg_text = 2131297454;
  public static int day_empty_bg = 2131297455;
  public static int day_grid = 2131297456;
  public static int day_image = 2131297457;
  public static int day_image_mask = 2131297458;
  public static int day_side_container = 2131297459;
  public static int day_side_day_text = 2131297460;
  public static int day_side_month_text = 2131297461;
  public static int day_side_time_text = 2131297462;
  public static int day_text = 2131297463;
  public static int day_today_stroke = 2131297464;
  public static int deactivate_desc = 2131297465;
  public static int deactivate_title = 2131297466;
  public static int deadLineText = 2131297467;
  public static int deadLineView = 2131297468;
  public static int debug = 2131297469;
  public static int decode = 2131297473;
  public static int decode_failed = 2131297474;
  public static int decode_succeeded = 2131297475;
  public static int defaultTag = 2131297477;
  public static int default_action = 2131297478;
  public static int delBtn = 2131297480;
  public static int delete = 2131297481;
  public static int deleteBtn = 2131297482;
  public static int deleteNots = 2131297483;
  public static int delete_area = 2131297484;
  public static int delete_btn = 2131297485;
  public static int delete_container = 2131297487;
  public static int delete_fake_tv = 2131297488;
  public static int delete_iv = 2131297489;
  public static int delete_selected = 2131297490;
  public static int delete_text = 2131297492;
  public static int delete_tv = 2131297493;
  public static int deregister_stub = 2131297496;
  public static int desIcon = 2131297497;
  public static int desPart = 2131297498;
  public static int desTitle = 2131297499;
  public static int desc = 2131297500;
  public static int descContent = 2131297501;
  public static int descEditLayout = 2131297502;
  public static int desc_title = 2131297503;
  public static int desc_tv = 2131297504;
  public static int description_tv = 2131297505;
  public static int design_bottom_sheet = 2131297506;
  public static int detail = 2131297511;
  public static int detailBottomStatement = 2131297512;
  public static int detailChatGroupView = 2131297513;
  public static int detailContentContainer = 2131297514;
  public static int detailPoiInfoView = 2131297515;
  public static int detailPrivateCat = 2131297516;
  public static int detail_author_icon = 2131297517;
  public static int detail_bottom_container = 2131297518;
  public static int detail_bottom_text = 2131297519;
  public static int detail_claw_icon = 2131297520;
  public static int detail_container = 2131297521;
  public static int detail_content = 2131297522;
  public static int detail_linkView = 2131297523;
  public static int detail_link_with_image = 2131297524;
  public static int detail_photo_mix_view = 2131297525;
  public static int detail_time = 2131297526;
  public static int detail_topic_score_view = 2131297527;
  public static int detail_user_avatar = 2131297528;
  public static int detail_user_name = 2131297529;
  public static int detail_verify_info_view = 2131297530;
  public static int detect_group_chat_layout = 2131297531;
  public static int devider_line = 2131297532;
  public static int dialog_button = 2131297534;
  public static int dialog_close = 2131297536;
  public static int dialog_container = 2131297537;
  public static int dialog_content = 2131297538;
  public static int dialog_content_container = 2131297539;
  public static int dialog_content_prefix = 2131297540;
  public static int dialog_icon_1 = 2131297543;
  public static int dialog_icon_2 = 2131297544;
  public static int dialog_label_1 = 2131297545;
  public static int dialog_label_2 = 2131297546;
  public static int dialog_root = 2131297548;
  public static int dialog_simple_tile = 2131297549;
  public static int dialog_sub_title = 2131297550;
  public static int dialog_title = 2131297551;
  public static int dialog_value_1 = 2131297552;
  public static int dialog_value_2 = 2131297553;
  public static int dialog_value_3 = 2131297554;
  public static int diamond_area = 2131297555;
  public static int diamond_buy = 2131297556;
  public static int diamond_contact = 2131297557;
  public static int diamond_container = 2131297558;
  public static int diamond_count_tv = 2131297559;
  public static int diamond_detail = 2131297560;
  public static int diamond_gift_svga = 2131297561;
  public static int diamond_gift_tip_action = 2131297562;
  public static int diamond_gift_tip_from_user_avatar = 2131297563;
  public static int diamond_gift_tip_from_user_nick = 2131297564;
  public static int diamond_gift_tip_to_user_avatar = 2131297565;
  public static int diamond_gift_tip_to_user_nick = 2131297566;
  public static int diamond_gift_tip_user_container = 2131297567;
  public static int diamond_gift_tip_user_container_o = 2131297568;
  public static int diamond_hint_tv = 2131297569;
  public static int diamond_icon = 2131297570;
  public static int diamond_info_view = 2131297571;
  public static int diamond_iv = 2131297572;
  public static int diamond_protocol = 2131297573;
  public static int diamond_residue = 2131297574;
  public static int diamond_residue_icon = 2131297575;
  public static int diamond_residue_title = 2131297576;
  public static int digit1 = 2131297577;
  public static int digit2 = 2131297578;
  public static int digit3 = 2131297579;
  public static int digit4 = 2131297580;
  public static int direct_preview_btn = 2131297583;
  public static int disable_layer = 2131297588;
  public static int dislike_icon = 2131297590;
  public static int dislike_recycleView = 2131297591;
  public static int dislike_root = 2131297592;
  public static int dislike_title = 2131297593;
  public static int distributeAmount = 2131297594;
  public static int distributeConfirmBtn = 2131297595;
  public static int distributeCount = 2131297596;
  public static int distributeObj = 2131297597;
  public static int distributeTipText = 2131297598;
  public static int divide = 2131297599;
  /**
   * divider is 2131297600, that is 2131296256 plus 1344, or 0x7f090540. divider1, divider_1 and
   * the other variants below each hold their own value.
   */
  public static int divider = 2131297600;
  public static int divider1 = 2131297601;
  public static int divider2 = 2131297602;
  public static int divider4 = 2131297603;
  public static int dividerClawShareFooter = 2131297604;
  public static int dividerLine = 2131297605;
  public static int dividerView = 2131297606;
  public static int divider_1 = 2131297607;
  public static int divider_2 = 2131297608;
  public static int divider_3 = 2131297609;
  public static int divider_bottom = 2131297610;
  public static int divider_large = 2131297611;
  public static int divider_line = 2131297612;
  public static int divider_line_view = 2131297613;
  public static int divider_small = 2131297614;
  public static int divider_tall = 2131297615;
  public static int divider_top = 2131297616;
  public static int doneBtn = 2131297617;
  public static int done_btn = 2131297618;
  public static int dot = 2131297619;
  public static int dotGuide0 = 2131297620;
  public static int dotGuide1 = 2131297621;
  public static int dotGuide2 = 2131297622;
  public static int dotPattern = 2131297623;
  public static int doubleTapContainer = 2131297625;
  public static int double_tap_check = 2131297626;
  public static int double_tap_container = 2131297627;
  public static int download = 2131297628;
  public static int downloadBtn = 2131297629;
  public static int download_action = 2131297630;
  public static int download_btn = 2131297631;
  public static int download_container = 2131297632;
  public static int download_filename = 2131297633;
  public static int download_info_layout = 2131297634;
  public static int download_notify_pb = 2131297636;
  public static int download_notify_percenttext = 2131297637;
  public static int download_notify_title = 2131297638;
  public static int download_progress = 2131297639;
  public static int download_progress_bar = 2131297640;
  public static int download_progress_layer = 2131297641;
  public static int download_progress_view = 2131297642;
  public static int download_size = 2131297643;
  public static int download_status = 2131297644;
  public static int dp_26 = 2131297645;
  public static int dp_40 = 2131297646;
  public static int draft = 2131297647;
  public static int draft_box_main_page = 2131297648;
  public static int draft_container = 2131297649;
  public static int draft_delete = 2131297650;
  public static int draft_desc = 2131297651;
  public static int draft_info_container = 2131297652;
  public static int draft_time = 2131297653;
  public static int draft_view_stub = 2131297654;
  public static int dragBtn = 2131297656;
  public static int dragIcon = 2131297660;
  public static int dragIconLayout = 2131297661;
  public static int dragLayout = 2131297662;
  public static int dragTipPopup = 2131297666;
  public static int drag_bg_gradient = 2131297668;
  public static int drag_container = 2131297669;
  /**
   * drag_icon, 2131297670 or 0x7f090586, is the last literal before a run of fields that take
   * their values from app.R.id.
   */
  public static int drag_icon = 2131297670;
    /**
     * Each field in this run copies the same-named int from app.R.id during the static
     * initialization of ViewIds. Being a primitive, the value is copied at that moment. If either
     * field is reassigned afterwards, the two no longer match.
     */
    public static int news_top_bar_default_state_left = app.R.id.news_top_bar_default_state_left;
    public static int news_top_bar_default_state_middle = app.R.id.news_top_bar_default_state_middle;
    public static int news_top_bar_default_state_right = app.R.id.news_top_bar_default_state_right;
    public static int not_agree_btn = app.R.id.not_agree_btn;
    /**
     * These names, from news_top_bar_default_state_left to rank_list_container, sit outside the
     * alphabetical place the literal runs would give them. Every one of them must exist in
     * app.R.id, or this class does not compile.
     */
    public static int objectScoreRate = app.R.id.objectScoreRate;
    public static int ok = app.R.id.ok;
    public static int one_click_make_same_stub = app.R.id.one_click_make_same_stub;
    public static int one_key_login_button = app.R.id.one_key_login_button;
    public static int one_key_phone_number = app.R.id.one_key_phone_number;
    public static int one_key_phone_number_loading = app.R.id.one_key_phone_number_loading;
    public static int option_panel = app.R.id.option_panel;
    public static int option_panel_container = app.R.id.option_panel_container;
    public static int option_panel_divider = app.R.id.option_panel_divider;
    public static int option_panel_wrapper = app.R.id.option_panel_wrapper;
    public static int pic_selector = app.R.id.pic_selector;
    public static int pic_selector_layout = app.R.id.pic_selector_layout;
    public static int place_holder_left = app.R.id.place_holder_left;
    public static int place_holder_right = app.R.id.place_holder_right;
    public static int positive_button = app.R.id.positive_button;
    public static int post_layout = app.R.id.post_layout;
    public static int post_layout_icon = app.R.id.post_layout_icon;
    public static int post_layout_publish_tip = app.R.id.post_layout_publish_tip;
    public static int post_layout_view_detail_btn = app.R.id.post_layout_view_detail_btn;
    public static int pre_layout = app.R.id.pre_layout;
    public static int pre_layout_icon = app.R.id.pre_layout_icon;
    public static int pre_layout_publish_tip = app.R.id.pre_layout_publish_tip;
    public static int pre_layout_view_detail_btn = app.R.id.pre_layout_view_detail_btn;
    public static int progress_container = app.R.id.progress_container;
    public static int progress_title = app.R.id.progress_title;
    public static int prompt = app.R.id.prompt;
    public static int prop_container = app.R.id.prop_container;
    public static int publish_top_bar_guide_icon = app.R.id.publish_top_bar_guide_icon;
    public static int publish_top_bar_guide_text = app.R.id.publish_top_bar_guide_text;
    /**
     * rank_badge, rank_icon, rank_join_num and rank_list_container take their values from
     * app.R.id. The rank_logo through rank_title fields further down are literals instead, so the
     * same prefix is set by two different means.
     */
    public static int rank_badge = app.R.id.rank_badge;
    public static int rank_icon = app.R.id.rank_icon;
    public static int rank_join_num = app.R.id.rank_join_num;
    public static int rank_list_container = app.R.id.rank_list_container;
  /**
   * The literal numbering resumes at 2131297671, one above drag_icon, so the alias run took none
   * of these numbers. welreVioTag breaks alphabetical order here, but its value still sits between
   * drag_icon's 2131297670 and draw_prize_count's 2131297673.
   */
  public static int welreVioTag = 2131297671;
  public static int welreVioView = 2131297672;
  public static int draw_prize_count = 2131297673;
  public static int draw_prize_countDownView = 2131297674;
  public static int draw_prize_icon = 2131297675;
  public static int draw_prize_status_tip = 2131297676;
  public static int draw_prize_title = 2131297677;
  public static int draw_prize_title_container = 2131297678;
  public static int draw_prize_title_pre = 2131297679;
  public static int drawer = 2131297680;
  public static int drawerContent = 2131297681;
  public static int drawer_layout = 2131297682;
  public static int drawer_view = 2131297683;
  public static int drop_down_close = 2131297684;
  public static int duration_text = 2131297688;
  public static int edit = 2131297693;
  public static int editBtn = 2131297694;
  public static int editContainer = 2131297695;
  public static int editText = 2131297696;
  public static int edit_btn = 2131297697;
  public static int edit_btn_list = 2131297698;
  public static int edit_btn_shadow = 2131297699;
  public static int edit_checkbox = 2131297700;
  public static int edit_container = 2131297701;
  public static int edit_done_btn = 2131297702;
  public static int edit_feedbackmessage = 2131297703;
  public static int edit_hint = 2131297704;
  public static int edit_mi_sans_latin_medium = 2131297705;
  public static int edit_mi_sans_latin_normal = 2131297706;
  public static int edit_search = 2131297709;
  public static int edit_text_cancel = 2131297710;
  public static int edit_text_color_list = 2131297711;
  public static int edit_text_container = 2131297712;
  public static int edit_text_input = 2131297714;
  public static int edit_text_save = 2131297715;
  public static int edit_text_switch = 2131297716;
  public static int edit_verify_info_main_page = 2131297717;
  public static int edit_view = 2131297718;
  public static int edit_view_mask = 2131297719;
  public static int editor_entry_edit_text = 2131297720;
  public static int editor_entry_visible_text = 2131297721;
  public static int emoji = 2131297723;
  public static int emojiBtn = 2131297724;
  public static int emojiIcon = 2131297725;
  public static int emojiLayout = 2131297726;
  public static int emojiName = 2131297727;
  public static int emojiPanelContainer = 2131297728;
  public static int emojiView = 2131297729;
  public static int emoji_attach = 2131297730;
  public static int emoji_bubble_tip_id = 2131297731;
  public static int emoji_close = 2131297732;
  public static int emoji_container_indicator = 2131297733;
  public static int emoji_custom_page_item_upload = 2131297734;
  public static int emoji_custom_page_upload = 2131297735;
  public static int emoji_custom_page_upload_text = 2131297736;
  public static int emoji_header_author_avatar = 2131297737;
  public static int emoji_header_author_container = 2131297738;
  public static int emoji_header_author_nick = 2131297739;
  public static int emoji_header_package_name = 2131297740;
  public static int emoji_header_use = 2131297741;
  public static int emoji_header_use_container = 2131297742;
  public static int emoji_header_use_list = 2131297743;
  public static int emoji_icon = 2131297744;
  public static int emoji_id = 2131297745;
  public static int emoji_layout = 2131297746;
  public static int emoji_new_logo = 2131297747;
  public static int emoji_page_delete = 2131297748;
  public static int emoji_page_recycleview = 2131297749;
  public static int emoji_selector = 2131297750;
  public static int emoji_selector_dot = 2131297751;
  public static int emoji_selector_layout = 2131297752;
  public static int emoji_title = 2131297753;
  public static int emoji_titlebar = 2131297754;
  public static int emptyAndErrorView = 2131297755;
  public static int emptyViewStub = 2131297756;
  public static int empty_and_error_view = 2131297757;
  public static int empty_error_view = 2131297758;
  public static int empty_guide_action = 2131297759;
  public static int empty_guide_lottie = 2131297760;
  public static int empty_hint = 2131297761;
  public static int empty_image = 2131297762;
  public static int empty_layout = 2131297763;
  public static int empty_photos_layout = 2131297764;
  /**
   * empty_view is 2131297765, that is 2131296256 plus 1509, or 0x7f0905e5. Neighbours such as
   * emptyAndErrorView, empty_and_error_view and empty_error_view are separate fields, not aliases
   * of one another.
   */
  public static int empty_view = 2131297765;
  public static int empty_view_stub = 2131297766;
  public static int enable_ai_btn = 2131297767;
  public static int ency_biz_name = 2131297769;
  public static int ency_content = 2131297770;
  public static int ency_entry_container = 2131297771;
  public static int ency_entry_file_view = 2131297772;
  public static int ency_entry_media_view = 2131297773;
  public static int ency_entry_name = 2131297774;
  public static int ency_entry_text = 2131297775;
  public static int ency_head = 2131297776;
  public static int ency_icon = 2131297777;
  public static int ency_info = 2131297778;
  public static int ency_introduction = 2131297779;
  public static int ency_more_arrow = 2131297780;
  public static int ency_name = 2131297781;
  public static int ency_name_view = 2131297782;
  public static int ency_view_more = 2131297783;
  public static int end = 2131297784;
  public static int end_bg = 2131297787;
  public static int end_tip = 2131297789;
  public static int entrance = 2131297792;
  public static int entranceIcon = 2131297793;
  public static int entrance_comment = 2131297794;
  public static int entrance_follow = 2131297795;
  public static int entrance_zan = 2131297796;
  public static int entryCache = 2131297797;
  public static int entryChatFile = 2131297798;
  public static int entryResource = 2131297799;
  public static int entry_default_text = 2131297800;
  public static int errorTipText = 2131297802;
  public static int error_bg = 2131297803;
  public static int error_container = 2131297804;
  public static int error_empty_layout = 2131297805;
  public static int error_empty_text = 2131297806;
  public static int error_empty_view = 2131297807;
  public static int error_layout = 2131297809;
  public static int error_retry_btn = 2131297811;
  public static int error_text = 2131297812;
  public static int error_tip = 2131297813;
  public static int error_view = 2131297814;
  public static int error_view_stub = 2131297815;
  public static int error_view_tip_container = 2131297816;
  public static int etAnswer = 2131297817;
  public static int etCaption = 2131297818;
  public static int etEmojiInput = 2131297819;
  public static int etIntro = 2131297820;
  public static int etKeyboardTest = 2131297821;
  public static int etOpening = 2131297822;
  public static int etQuery = 2131297823;
  public static int etSearch = 2131297824;
  public static int et_answer_divider = 2131297825;
  public static int et_download_url = 2131297826;
  public static int et_group_id = 2131297827;
  public static int et_question_divider = 2131297828;
  public static int et_report_message = 2131297829;
  public static int evaInfo = 2131297830;
  public static int evaName = 2131297831;
  public static int eva_label = 2131297832;
  public static int eva_label_list_footer = 2131297833;
  public static int eva_lib_action = 2131297834;
  public static int eva_lib_arrow = 2131297835;
  public static int eva_lib_entry_container = 2131297836;
  public static int eva_lib_label_fox_layout = 2131297837;
  public static int eva_lib_tag = 2131297838;
  public static int eva_lib_title = 2131297839;
  public static int evalib_biz_name = 2131297840;
  public static int evalib_label_view = 2131297841;
  public static int evalib_name = 2131297842;
  public static int evalib_rank_num = 2131297843;
  public static int evalib_rank_view = 2131297844;
  public static int example = 2131297845;
  public static int exchangeRate = 2131297846;
  public static int exit_btn = 2131297848;
  public static int exit_clear_screen_container = 2131297849;
  public static int exit_clear_screen_guide_text = 2131297850;
  public static int exit_clear_screen_icon = 2131297851;
  public static int expand_arrow = 2131297853;
  public static int expand_container = 2131297854;
  public static int expand_container_stub = 2131297855;
  public static int expand_left_text = 2131297856;
  public static int expand_right_text = 2131297857;
  public static int experienceGuideTip = 2131297859;
  public static int expire_tag = 2131297860;
  public static int expiredText = 2131297861;
  public static int expired_icon = 2131297862;
  public static int expired_iv = 2131297863;
  public static int expired_layer = 2131297864;
  public static int expired_text = 2131297865;
  public static int expired_tv = 2131297866;
  public static int expired_view_tip_container = 2131297867;
  public static int extra_container = 2131297868;
  public static int extra_content = 2131297869;
  public static int extra_img = 2131297870;
  public static int extra_stub_content = 2131297871;
  public static int extra_text = 2131297872;
  public static int extractAudioBtn = 2131297873;
  public static int fans = 2131297876;
  public static int favBtn = 2131297877;
  public static int favNumsText = 2131297878;
  public static int fav_collection_list_image = 2131297879;
  public static int fav_collection_list_sub_title = 2131297880;
  public static int fav_collection_list_title = 2131297881;
  public static int fav_count = 2131297882;
  public static int fav_tab_fragment = 2131297883;
  public static int fav_topic_list_image = 2131297884;
  public static int fav_topic_list_invalid_view = 2131297885;
  public static int fav_topic_list_sub_invalid_text = 2131297886;
  public static int fav_topic_list_sub_title = 2131297887;
  public static int fav_topic_list_title = 2131297888;
  public static int favorite_tab_main_page = 2131297889;
  public static int fb_detail_text = 2131297890;
  public static int feedbackBtn = 2131297891;
  public static int feedback_close = 2131297892;
  public static int feedback_container = 2131297893;
  public static int feedback_content = 2131297894;
  public static int feedback_devider = 2131297895;
  public static int feedback_email = 2131297896;
  public static int feedback_img = 2131297897;
  public static int feedback_item_bottom = 2131297898;
  public static int feedback_item_panel = 2131297899;
  public static int feedback_list_panel = 2131297900;
  public static int feedback_new_tag = 2131297901;
  public static int feedback_policy_tip = 2131297902;
  public static int feedback_privacy_policy = 2131297903;
  public static int feedback_reply = 2131297904;
  public static int feedback_report = 2131297905;
  public static int feedback_time = 2131297906;
  public static int feedback_time_and_newtag = 2131297907;
  public static int feedback_type = 2131297908;
  public static int feedback_type_group = 2131297909;
  public static int feedback_type_label = 2131297910;
  public static int figure = 2131297911;
  public static int figureBgImage = 2131297912;
  public static int figureBottomShader = 2131297913;
  public static int figureGallery = 2131297914;
  public static int figureImage = 2131297915;
  public static int figureSelectedBorder = 2131297916;
  public static int figureSoloImage = 2131297917;
  public static int fileCover = 2131297918;
  public static int fileIcon = 2131297919;
  public static int fileIconImg = 2131297920;
  public static int fileName = 2131297921;
  public static int fileRootContainer = 2131297922;
  public static int fileSize = 2131297923;
  public static int file_icon = 2131297924;
  public static int file_list_container = 2131297925;
  public static int file_name = 2131297926;
  public static int file_tag = 2131297927;
  public static int filter_list = 2131297932;
  public static int filter_widget = 2131297933;
  public static int finishBtn = 2131297934;
  public static int finishHideKeyboard = 2131297935;
  public static int finishHideKeyboardLayout = 2131297936;
  public static int finish_icon = 2131297937;
  public static int first_shade = 2131297938;
  public static int fitCenter = 2131297940;
  public static int fitEnd = 2131297941;
  public static int fitStart = 2131297942;
  public static int fitXY = 2131297944;
  public static int fit_center = 2131297945;
  public static int fixedMoreView = 2131297947;
  public static int flRoot = 2131297949;
  public static int fl_pk_left = 2131297950;
  public static int fl_pk_right = 2131297951;
  public static int fl_title_text_panel = 2131297952;
  public static int floatBtn = 2131297957;
  public static int floatUploadIcon = 2131297958;
  public static int float_close_btn = 2131297959;
  public static int float_layout = 2131297960;
  public static int floatingStickViewContainer = 2131297962;
  public static int floating_window_container = 2131297963;
  public static int floating_window_image = 2131297964;
  public static int flowLayout = 2131297965;
  public static int foldTextView = 2131297967;
  public static int follow = 2131297968;
  public static int followTag = 2131297969;
  public static int follow_action_img = 2131297970;
  public static int follow_button = 2131297971;
  public static int follow_container = 2131297972;
  public static int follow_hint_tv = 2131297973;
  public static int follow_icon = 2131297974;
  public static int follow_icon_container = 2131297975;
  public static int follow_img = 2131297976;
  public static int follow_layout = 2131297977;
  public static int follow_layout_container = 2131297978;
  public static int follow_loading = 2131297979;
  public static int follow_loading_lottie = 2131297980;
  public static int follow_progressbar = 2131297981;
  public static int follow_text = 2131297982;
  public static int follow_textview = 2131297983;
  public static int follow_textview_container = 2131297984;
  public static int follow_view = 2131297985;
  public static int follow_view_lottie = 2131297986;
  public static int fontChangeSystem = 2131297987;
  public static int fontChangeSystemSwitchBt = 2131297988;
  public static int fontSelector = 2131297989;
    /**
     * The indentation changes again, but the count does not. fontSettingSubTitle's 2131297990
     * (0x7f0906c6) is one above fontSelector's 2131297989.
     */
    public static int fontSettingSubTitle = 2131297990;
    public static int fontSettingTitle = 2131297991;
    public static int font_download_tag = 2131297992;
    public static int font_style_title_back_up = 2131297993;
    public static int font_use_tag = 2131297994;
    public static int footer_container = 2131297995;
    public static int forget_password = 2131297997;
    public static int format_text_view = 2131297998;
    public static int fragmentContainer = 2131298000;
    public static int fragment_container = 2131298001;
    public static int frameContainer = 2131298003;
    public static int fromPhoto = 2131298004;
    public static int fromText = 2131298005;
    public static int fromText_sub = 2131298006;
    public static int from_bottom = 2131298007;
    public static int from_now = 2131298008;
    public static int from_top = 2131298009;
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
     * galaxy_tag_1 through galaxy_tag_7 run 2131298030 to 2131298036 without a gap. They are still
     * seven independent fields with no array or index linking them.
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
    /**
     * icon is 2131298309, which is 2131296256 plus 2053, or 0x7f090805. image, further down, is
     * 2131298330 (0x7f09081a).
     */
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
    public static int imagesIndicatorLine = 2131298359;
    public static int images_indicator_line = 2131298360;
    public static int images_indicator_text = 2131298361;
    public static int images_view_container = 2131298362;
    public static int images_view_viewpager = 2131298363;
    public static int img = 2131298364;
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
    public static int infoContainer = 2131298414;
    public static int infoPanel = 2131298415;
    public static int info_container = 2131298416;
    public static int info_praise = 2131298417;
    public static int initial_loading_view = 2131298418;
    public static int inout_layout_mask = 2131298419;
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
    public static int ivClearSearch = 2131298531;
    public static int ivClose = 2131298532;
    public static int ivDateSeparator = 2131298533;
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
     * keyboardEmojiDot (2131298622) and keyboardEmoji_dot (2131298623) differ only by an
     * underscore and case. They are two separate ids, with the capital D version first because D
     * (68) sorts before underscore (95).
     */
    public static int keyboardEmoji_dot = 2131298623;
    public static int keyboardLayout = 2131298624;
    public static int keyboardPic = 2131298625;
    public static int keyboardSpacer = 2131298626;
    public static int keyboardTool = 2131298627;
    public static int keyboard_add_page = 2131298628;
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
    public static int label_priase_count = 2131298653;
    public static int label_scroll_container = 2131298654;
    public static int label_text = 2131298655;
    public static int label_title_container = 2131298656;
    public static int label_view_container = 2131298657;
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
    /**
     * list is 2131298725, that is 2131296256 plus 2469, or 0x7f0909a5.
     */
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
     * matrix is 2131298895, 23 above mask's 2131298872 on the line before. This is one of the
     * larger jumps between adjacent names.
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
    public static int memeberComp = 2131298930;
    /**
     * menu_list at 2131298942 follows memeberComp at 2131298930, a step of twelve.
     */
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
     * multi at 2131299077 follows msg_main_page at 2131299053, a step of 24.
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
    /**
     * name is 2131299106, which is 2131296256 plus 2850, or 0x7f090b22.
     */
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
     * This is the last literal before the second alias run: 2131299144, or 0x7f090b48.
     */
    public static int newdiamond_recharge_panel_diamond_img = 2131299144;
    /**
     * These names have no number of their own in the code: aapt gives each one (res/values/ids.xml,
     * page_title pinned in public.xml), so they do not follow the rising order of the values here.
     */
    public static int next_btn = app.R.id.next_btn;
    /**
     * Static initializers run in textual order, so these copies are taken after every literal
     * field above has already been set. Each copy reads app.R.id at that moment.
     */
    public static int nick = app.R.id.nick;
    public static int nickLayout = app.R.id.nickLayout;
    public static int nickName = app.R.id.nickName;
    public static int nick_container = app.R.id.nick_container;
    public static int noResultText = app.R.id.noResultText;
    public static int noiseSuppress = app.R.id.noiseSuppress;
    public static int noiseSuppressSeekBar = app.R.id.noiseSuppressSeekBar;
    public static int non_content_scroll = app.R.id.non_content_scroll;
    public static int nonage_activate_button = app.R.id.nonage_activate_button;
    public static int nonage_desc = app.R.id.nonage_desc;
    public static int nonage_icon = app.R.id.nonage_icon;
    public static int nonage_title = app.R.id.nonage_title;
    public static int normal_container = app.R.id.normal_container;
    public static int not_enabled_guide_lottie = app.R.id.not_enabled_guide_lottie;
    public static int notePkView = app.R.id.notePkView;
    public static int noteVoteView = app.R.id.noteVoteView;
    public static int note_share_container = app.R.id.note_share_container;
    public static int notesListContainer = app.R.id.notesListContainer;
    public static int notifyAllContainer = app.R.id.notifyAllContainer;
    public static int notifyAtMsg = app.R.id.notifyAtMsg;
    public static int notifyAtMsgContainer = app.R.id.notifyAtMsgContainer;
    public static int notifyImportantContainer = app.R.id.notifyImportantContainer;
    public static int notifyImportantDesc = app.R.id.notifyImportantDesc;
    public static int notifyNoneContainer = app.R.id.notifyNoneContainer;
    public static int notifyOwnerMsg = app.R.id.notifyOwnerMsg;
    public static int notifyOwnerMsgContainer = app.R.id.notifyOwnerMsgContainer;
    public static int notify_all_check = app.R.id.notify_all_check;
    public static int notify_icon = app.R.id.notify_icon;
    public static int notify_important_check = app.R.id.notify_important_check;
    public static int notify_none_check = app.R.id.notify_none_check;
    public static int notify_right = app.R.id.notify_right;
    public static int notify_sub_title = app.R.id.notify_sub_title;
    public static int notify_title = app.R.id.notify_title;
    public static int ntes_rn_container = app.R.id.ntes_rn_container;
    public static int num = app.R.id.num;
    public static int numTip = app.R.id.numTip;
    public static int numTipName = app.R.id.numTipName;
    public static int num_tip = app.R.id.num_tip;
    public static int num_tip_announcement = app.R.id.num_tip_announcement;
    public static int num_tip_introduction = app.R.id.num_tip_introduction;
    public static int num_tip_name = app.R.id.num_tip_name;
    public static int num_tip_right = app.R.id.num_tip_right;
    public static int num_tip_welcome = app.R.id.num_tip_welcome;
    public static int objectScoreArea = app.R.id.objectScoreArea;
    public static int objectScoreView = app.R.id.objectScoreView;
    public static int one_key_login_view = app.R.id.one_key_login_view;
    public static int optAddNormalSpanBtn = app.R.id.optAddNormalSpanBtn;
    public static int optContainer = app.R.id.optContainer;
    public static int optRemoveBtn = app.R.id.optRemoveBtn;
    public static int optionContent = app.R.id.optionContent;
    public static int optionLayout = app.R.id.optionLayout;
    public static int optionNoDeclare = app.R.id.optionNoDeclare;
    public static int optionNoDeclareTitle = app.R.id.optionNoDeclareTitle;
    public static int optionSubtitle = app.R.id.optionSubtitle;
    public static int optionTitle = app.R.id.optionTitle;
    public static int opusPlayBtn = app.R.id.opusPlayBtn;
    public static int other_file_progress = app.R.id.other_file_progress;
    public static int outside_area = app.R.id.outside_area;
    public static int ownPhotoExpand = app.R.id.ownPhotoExpand;
    public static int pTime = app.R.id.pTime;
    public static int pageRule = app.R.id.pageRule;
    public static int pageStatusContainer = app.R.id.pageStatusContainer;
    public static int pageStatusRetry = app.R.id.pageStatusRetry;
    public static int pageStatusTip = app.R.id.pageStatusTip;
    public static int pageTitle = app.R.id.pageTitle;
    public static int page_index = app.R.id.page_index;
    public static int page_loading = app.R.id.page_loading;
    public static int page_title = app.R.id.page_title;
    public static int page_top_bg = app.R.id.page_top_bg;
    public static int pager = app.R.id.pager;
    public static int panelTitle = app.R.id.panelTitle;
    public static int password_layout = app.R.id.password_layout;
    public static int paster_at_user = app.R.id.paster_at_user;
    public static int paster_at_user_avatar = app.R.id.paster_at_user_avatar;
    public static int paster_at_user_empty = app.R.id.paster_at_user_empty;
    public static int paster_at_user_pre = app.R.id.paster_at_user_pre;
    public static int paster_space = app.R.id.paster_space;
    public static int pb_pk_left_loading = app.R.id.pb_pk_left_loading;
    public static int pb_pk_right_loading = app.R.id.pb_pk_right_loading;
    public static int pb_vote_loading = app.R.id.pb_vote_loading;
    /**
     * pb_download_manage_progress follows pb_vote_loading out of alphabetical order. Each
     * initializer here stands alone, so the order of lines in this run has no effect on any value.
     */
    public static int pb_download_manage_progress = app.R.id.pb_download_manage_progress;
    public static int personCountLayout = app.R.id.personCountLayout;
    public static int personUnit = app.R.id.personUnit;
    public static int photo_mix_btn = app.R.id.photo_mix_btn;
    public static int photo_mix_icon = app.R.id.photo_mix_icon;
    public static int photo_mix_title = app.R.id.photo_mix_title;
    public static int photo_view = app.R.id.photo_view;
    public static int pic_container = app.R.id.pic_container;
    public static int pintuOverviewView = app.R.id.pintuOverviewView;
    public static int pkBlueCounter = app.R.id.pkBlueCounter;
    public static int pkBlueEditText = app.R.id.pkBlueEditText;
    public static int pkBlueRow = app.R.id.pkBlueRow;
    public static int pkCancelBtn = app.R.id.pkCancelBtn;
    public static int pkConfirmBtn = app.R.id.pkConfirmBtn;
    public static int pkNameCounter = app.R.id.pkNameCounter;
    public static int pkNameEditText = app.R.id.pkNameEditText;
    public static int pkRedCounter = app.R.id.pkRedCounter;
    public static int pkRedEditText = app.R.id.pkRedEditText;
    public static int pkRedRow = app.R.id.pkRedRow;
    public static int pkView = app.R.id.pkView;
    public static int placeHolderWhenVideo = app.R.id.placeHolderWhenVideo;
    public static int placeholderCard1 = app.R.id.placeholderCard1;
    public static int placeholderCard2 = app.R.id.placeholderCard2;
    public static int placeholderCard3 = app.R.id.placeholderCard3;
    public static int placeholderCard4 = app.R.id.placeholderCard4;
    public static int placeholderCard5 = app.R.id.placeholderCard5;
    public static int plat_container = app.R.id.plat_container;
    public static int playBtn = app.R.id.playBtn;
    public static int play_icon = app.R.id.play_icon;
    public static int playerContainer = app.R.id.playerContainer;
    public static int poiInfoView = app.R.id.poiInfoView;
    public static int policy_checkbox = app.R.id.policy_checkbox;
    public static int policy_tip = app.R.id.policy_tip;
    public static int popup_arrow_left_down = app.R.id.popup_arrow_left_down;
    public static int popup_arrow_left_up = app.R.id.popup_arrow_left_up;
    public static int popup_arrow_right_down = app.R.id.popup_arrow_right_down;
    public static int popup_arrow_right_up = app.R.id.popup_arrow_right_up;
    public static int praise_icon = app.R.id.praise_icon;
    public static int previewBtn = app.R.id.previewBtn;
    public static int previewCard = app.R.id.previewCard;
    public static int previewContainer = app.R.id.previewContainer;
    public static int previewCoverImage = app.R.id.previewCoverImage;
    public static int previewVideoIcon = app.R.id.previewVideoIcon;
    public static int preview_container = app.R.id.preview_container;
    public static int preview_emoji = app.R.id.preview_emoji;
    public static int preview_emoji_add = app.R.id.preview_emoji_add;
    public static int preview_fragment_container = app.R.id.preview_fragment_container;
    public static int preview_image = app.R.id.preview_image;
    public static int preview_view = app.R.id.preview_view;
    public static int preview_view_container = app.R.id.preview_view_container;
    public static int privateChatComp = app.R.id.privateChatComp;
    public static int private_react_emoji_1 = app.R.id.private_react_emoji_1;
    public static int private_react_emoji_2 = app.R.id.private_react_emoji_2;
    public static int private_react_emoji_3 = app.R.id.private_react_emoji_3;
    public static int private_react_emoji_container = app.R.id.private_react_emoji_container;
    public static int prizeCount = app.R.id.prizeCount;
    public static int prizeImage = app.R.id.prizeImage;
    public static int prizeImageView = app.R.id.prizeImageView;
    public static int prizeName = app.R.id.prizeName;
    public static int prizeNameEdit = app.R.id.prizeNameEdit;
    public static int profile_header_bg = app.R.id.profile_header_bg;
    public static int profile_header_bg_gradient_shader = app.R.id.profile_header_bg_gradient_shader;
    public static int profile_header_bg_shader = app.R.id.profile_header_bg_shader;
    public static int profile_header_container = app.R.id.profile_header_container;
    public static int profile_top_bar_container = app.R.id.profile_top_bar_container;
    public static int progress = app.R.id.progress;
    public static int progressBar = app.R.id.progressBar;
    public static int progress_bar = app.R.id.progress_bar;
    public static int publishBtn = app.R.id.publishBtn;
    public static int publishContentEdit = app.R.id.publishContentEdit;
    public static int publishContentLayout = app.R.id.publishContentLayout;
    public static int publishDirectlyBtn = app.R.id.publishDirectlyBtn;
    public static int publishFloatBtn = app.R.id.publishFloatBtn;
    public static int publishFunLayout = app.R.id.publishFunLayout;
    public static int publishHive = app.R.id.publishHive;
    public static int publishHiveChangeEnc = app.R.id.publishHiveChangeEnc;
    public static int publishHiveImage = app.R.id.publishHiveImage;
    public static int publishHiveInfoSelect = app.R.id.publishHiveInfoSelect;
    public static int publishHiveLayout = app.R.id.publishHiveLayout;
    public static int publishPreviewImagesView = app.R.id.publishPreviewImagesView;
    public static int publishTextContainer = app.R.id.publishTextContainer;
    public static int publish_black_bg = app.R.id.publish_black_bg;
    public static int publish_guide_title = app.R.id.publish_guide_title;
    public static int publish_loading = app.R.id.publish_loading;
    public static int publish_search_score_obj = app.R.id.publish_search_score_obj;
    public static int publish_status_bar = app.R.id.publish_status_bar;
    public static int publish_title_edit = app.R.id.publish_title_edit;
    public static int pull_refresh_list = app.R.id.pull_refresh_list;
    public static int punchMoodText = app.R.id.punchMoodText;
    public static int punch_mood_change_lottie = app.R.id.punch_mood_change_lottie;
    public static int punch_mood_container = app.R.id.punch_mood_container;
    public static int punch_mood_emoji = app.R.id.punch_mood_emoji;
    public static int punch_mood_lottie = app.R.id.punch_mood_lottie;
    public static int punch_mood_lottie_bg = app.R.id.punch_mood_lottie_bg;
    public static int punch_mood_lottie_emoji = app.R.id.punch_mood_lottie_emoji;
    public static int qr_code_view = app.R.id.qr_code_view;
    public static int question_answer_expand = app.R.id.question_answer_expand;
    public static int question_bg = app.R.id.question_bg;
    public static int queue_bar_arrow = app.R.id.queue_bar_arrow;
    public static int queue_bar_content_fallback = app.R.id.queue_bar_content_fallback;
    public static int queue_bar_progress = app.R.id.queue_bar_progress;
    public static int queue_bar_text = app.R.id.queue_bar_text;
    public static int queue_bar_thumb_container = app.R.id.queue_bar_thumb_container;
    public static int queue_bar_thumbnail = app.R.id.queue_bar_thumbnail;
    public static int quickEntranceContainer = app.R.id.quickEntranceContainer;
    public static int quickEntranceText = app.R.id.quickEntranceText;
    public static int quick_msg_container = app.R.id.quick_msg_container;
    public static int quick_msg_list = app.R.id.quick_msg_list;
    public static int rLineLayout1 = app.R.id.rLineLayout1;
    public static int rankCell = app.R.id.rankCell;
    public static int rankContent = app.R.id.rankContent;
    public static int rankName = app.R.id.rankName;
    /**
     * rank_container is the last field set from app.R.id before literals resume.
     */
    public static int rank_container = app.R.id.rank_container;
    /**
     * The literal numbering resumes at 2131299670 (0x7f090d56), 526 above the 2131299144 on the
     * last literal before the alias run.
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
    public static int rateView = 2131299691;
    public static int rate_obj_img = 2131299692;
    public static int rate_obj_name = 2131299693;
    public static int rate_title = 2131299694;
    public static int rate_view = 2131299695;
    public static int rate_view_negative = 2131299696;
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
    /**
     * elreVanStub and elreVanTag stand between reasonRight and rec_comment, outside alphabetical
     * order. Their values 2131299733 and 2131299734 still fall between 2131299732 and 2131299735.
     */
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
    public static int ring1 = 2131299929;
    public static int ring2 = 2131299930;
    public static int ring3 = 2131299931;
    public static int rnContainerView = 2131299933;
    public static int role_tag = 2131299943;
    /**
     * root, rootContent, rootLayout, rootView, root_layout, root_view and rootview are seven
     * distinct ids, 2131299944 through 2131299950, so each spelling selects a different value.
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
     * schedulePublishIcon is 2131300000 (0x7f090ea0). The snake-case schedule_publish_icon further
     * down is a different field, holding 2131300003.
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
    public static int scoreobj_item_1 = 2131300054;
    public static int scoreobj_item_2 = 2131300055;
    public static int scoreobj_item_3 = 2131300056;
    public static int scrollLayout = 2131300061;
    public static int scrollView = 2131300062;
    public static int scroll_bottom_btn = 2131300063;
    public static int seachResult = 2131300066;
    public static int searc_select_panel = 2131300067;
    public static int searchBtn = 2131300068;
    public static int searchCover = 2131300069;
    public static int searchInputLayout = 2131300070;
    public static int searchLayout = 2131300071;
    public static int searchList = 2131300072;
    /**
     * searchResult (2131300073) and search_result (2131300138) are unrelated fields despite the
     * matching words.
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
    public static int select_titlebar = 2131300212;

    /**
     * The blank line above does not break the sequence: 2131300213 is one above select_titlebar's
     * 2131300212.
     */
    public static int select_titlebar_cancel = 2131300213;
    public static int select_titlebar_close = 2131300214;
    public static int select_titlebar_title = 2131300215;
    public static int select_user_layout = 2131300216;
    public static int select_view = 2131300217;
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
    public static int setting = 2131300232;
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
    public static int testBtn = 2131300635;
    public static int testBtn1 = 2131300636;
    public static int testImg = 2131300637;
    public static int test_btn = 2131300638;
    /**
     * text is 2131300643, which is 2131296256 plus 4387, or 0x7f091123. The low part has now grown
     * past four hex digits of entries, while the upper half stays 0x7f09.
     */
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
    /**
     * title is 2131300718, or 0x7f09116e. titleText, title_text, titleTV and title_tv nearby are
     * each separate ids.
     */
    public static int title = 2131300718;
    public static int titleArea = 2131300719;
    public static int titleContainer = 2131300720;
    public static int titleDateContainer = 2131300721;
    public static int titleFold = 2131300723;
    public static int titleGroup = 2131300725;
    public static int titleTTT = 2131300726;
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
    public static int tool_bar = 2131300751;
    /**
     * toolbar (2131300757) and tool_bar (2131300751) are distinct. top on the next line is
     * 2131300758, while the capital TOP near the top of the class is 0x7f090021 (2131296289).
     */
    public static int toolbar = 2131300757;
    public static int top = 2131300758;
    public static int topBackground = 2131300759;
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
     * 2131300823 equals 0x7f0911d7. The entries that follow switch back to hex, each with its
     * decimal form in a comment above it, starting at 0x7f0911d8, one higher.
     */
    public static int topic_detail_empty_view_stub = 2131300823;

  // 2131300824
  public static int topic_detail_head_browser = 0x7f0911d8;
  // 2131300825
  public static int topic_detail_head_participate = 0x7f0911d9;
  // 2131300826
  public static int topic_detail_head_title = 0x7f0911da;
  // 2131300827
  public static int topic_detail_header_view = 0x7f0911db;
  // 2131300828
  public static int topic_detail_stick_view = 0x7f0911dc;
  // 2131300829
  public static int topic_detail_sticky_layout = 0x7f0911dd;
  // 2131300830
  public static int topic_detail_tab_empty_view_stub = 0x7f0911de;
  // 2131300831
  public static int topic_detail_vp_view = 0x7f0911df;
  // 2131300832
  public static int topic_image = 0x7f0911e0;
  // 2131300833
  public static int topic_publish_recommend_list = 0x7f0911e1;
  // 2131300834
  public static int topic_publish_search_list = 0x7f0911e2;
  // 2131300835
  public static int topic_rank_list_container = 0x7f0911e3;
  // 2131300836
  public static int topic_rank_list_view = 0x7f0911e4;
  // 2131300837
  public static int topic_rank_name = 0x7f0911e5;
  // 2131300838
  public static int topic_score_close_icon = 0x7f0911e6;
  // 2131300839
  public static int topic_score_close_tip = 0x7f0911e7;
  // 2131300840
  public static int topic_search_item_layout = 0x7f0911e8;
  // 2131300841
  public static int topic_title = 0x7f0911e9;
  // 2131300842
  public static int topic_viewpager = 0x7f0911ea;
  // 2131300843
  public static int topic_views_count_view = 0x7f0911eb;
  // 2131300844
  public static int topicview_id = 0x7f0911ec;
  // 2131300845
  public static int total_container = 0x7f0911ed;
  // 2131300846
  public static int touch_area = 0x7f0911ee;
  // 2131300847
  public static int touch_outside = 0x7f0911ef;
  // 2131300848
  public static int transInfoContainer = 0x7f0911f0;
  // 2131300849
  public static int transParentView = 0x7f0911f1;
  // 2131300850
  public static int transStatus = 0x7f0911f2;
  // 2131300851
  public static int transText = 0x7f0911f3;
  // 2131300852
  public static int trans_text_view = 0x7f0911f4;
  // 2131300853
  public static int trans_view = 0x7f0911f5;
  // 2131300854
  public static int transferIcon = 0x7f0911f6;
  // 2131300855
  public static int transferNum = 0x7f0911f7;
  // 2131300859
  public static int transition_image = 0x7f0911fb;
  // 2131300864
  public static int transition_view = 0x7f091200;
  // 2131300873
  public static int tv = 0x7f091209;
  // 2131300874
  public static int tvAccept = 0x7f09120a;
  // 2131300875
  public static int tvAccount = 0x7f09120b;
  // 2131300876
  public static int tvAddChatStyle = 0x7f09120c;
  // 2131300877
  public static int tvAddDialogSubtitle = 0x7f09120d;
  // 2131300878
  public static int tvAddDialogTitle = 0x7f09120e;
  // 2131300879
  public static int tvAppUsedPercent = 0x7f09120f;
  // 2131300880
  public static int tvAppUsedSize = 0x7f091210;
  // 2131300881
  public static int tvBlueSpan = 0x7f091211;
  // 2131300882
  public static int tvCancel = 0x7f091212;
  // 2131300883
  public static int tvCancelSelect = 0x7f091213;
  // 2131300884
  public static int tvCaptureInfo = 0x7f091214;
  // 2131300885
  public static int tvCenterImgSpan = 0x7f091215;
  // 2131300886
  public static int tvCharCount = 0x7f091216;
  // 2131300887
  public static int tvChatStyleDesc = 0x7f091217;
  // 2131300888
  public static int tvChatStyleTitle = 0x7f091218;
  // 2131300889
  public static int tvClickableSpan = 0x7f091219;
  // 2131300890
  public static int tvDemoTitle = 0x7f09121a;
  // 2131300891
  public static int tvDescription = 0x7f09121b;
  // 2131300892
  public static int tvDoubleTapResult = 0x7f09121c;
  // 2131300893
  public static int tvDuration = 0x7f09121d;
  // 2131300894
  public static int tvEmojiSpan = 0x7f09121e;
  // 2131300895
  public static int tvEmpty = 0x7f09121f;
  // 2131300896
  public static int tvFigureAddHint = 0x7f091220;
  // 2131300897
  public static int tvFigureAddTitle = 0x7f091221;
  // 2131300898
  public static int tvFileLabel = 0x7f091222;
  // 2131300899
  public static int tvFileName = 0x7f091223;
  // 2131300900
  public static int tvFullscreenText = 0x7f091224;
  // 2131300901
  public static int tvGuideTitle = 0x7f091225;
  // 2131300902
  public static int tvIntroAiLoading = 0x7f091226;
  // 2131300903
  public static int tvIntroCount = 0x7f091227;
  // 2131300904
  public static int tvIntroTitle = 0x7f091228;
  // 2131300905
  public static int tvKeyboardHeight = 0x7f091229;
  // 2131300906
  public static int tvKeyboardStatus = 0x7f09122a;
  // 2131300907
  public static int tvLabelRectSpan = 0x7f09122b;
  // 2131300908
  public static int tvLocationAddress = 0x7f09122c;
  // 2131300909
  public static int tvLocationDistance = 0x7f09122d;
  // 2131300910
  public static int tvLocationInfo = 0x7f09122e;
  // 2131300911
  public static int tvLocationName = 0x7f09122f;
  // 2131300912
  public static int tvLocationStatus = 0x7f091230;
  // 2131300913
  public static int tvLocationTag = 0x7f091231;
  // 2131300914
  public static int tvName = 0x7f091232;
  // 2131300915
  public static int tvOpeningAiLoading = 0x7f091233;
  // 2131300916
  public static int tvOpeningCount = 0x7f091234;
  // 2131300917
  public static int tvOpeningTitle = 0x7f091235;
  // 2131300918
  public static int tvRefuse = 0x7f091236;
  // 2131300919
  public static int tvRemainSize = 0x7f091237;
  // 2131300920
  public static int tvResult = 0x7f091238;
  // 2131300921
  public static int tvScreenInfo = 0x7f091239;
  // 2131300922
  public static int tvSearch = 0x7f09123a;
  // 2131300923
  public static int tvSelectAll = 0x7f09123b;
  // 2131300924
  public static int tvSelectableSize = 0x7f09123c;
  // 2131300925
  public static int tvSelectedInfo = 0x7f09123d;
  // 2131300926
  public static int tvSelectedSize = 0x7f09123e;
  // 2131300927
  public static int tvSideBarHint = 0x7f09123f;
  // 2131300928
  public static int tvSize = 0x7f091240;
  // 2131300929
  public static int tvStatusBarInfo = 0x7f091241;
  // 2131300930
  public static int tvStepDesc = 0x7f091242;
  // 2131300931
  public static int tvStepTitle = 0x7f091243;
  // 2131300932
  public static int tvSubTitle = 0x7f091244;
  // 2131300933
  public static int tvTitle = 0x7f091245;
  // 2131300934
  public static int tvTitleDay = 0x7f091246;
  // 2131300935
  public static int tvTitleMonth = 0x7f091247;
  // 2131300936
  public static int tvTopicSpan = 0x7f091248;
  // 2131300937
  public static int tvVisibleRange = 0x7f091249;
  // 2131300938
  public static int tv_account_info = 0x7f09124a;
  // 2131300939
  public static int tv_account_verify_subtitle = 0x7f09124b;
  // 2131300940
  public static int tv_account_verify_title = 0x7f09124c;
  // 2131300941
  public static int tv_action = 0x7f09124d;
  // 2131300942
  public static int tv_album_tag_text = 0x7f09124e;
  // 2131300943
  public static int tv_alert_dialog_text_list_item = 0x7f09124f;
  // 2131300944
  public static int tv_attention = 0x7f091250;
  // 2131300945
  public static int tv_auth_desc1 = 0x7f091251;
  // 2131300946
  public static int tv_auth_desc2 = 0x7f091252;
  // 2131300947
  public static int tv_auth_nickname = 0x7f091253;
  // 2131300948
  public static int tv_balance = 0x7f091254;
  // 2131300949
  public static int tv_balance_title = 0x7f091255;
  // 2131300950
  public static int tv_bubble_content = 0x7f091256;
  // 2131300951
  public static int tv_bubble_delete = 0x7f091257;
  // 2131300952
  public static int tv_bubble_delete_sure = 0x7f091258;
  // 2131300953
  public static int tv_bubble_info = 0x7f091259;
  // 2131300954
  public static int tv_bubble_name = 0x7f09125a;
  // 2131300955
  public static int tv_bubble_white_arrow = 0x7f09125b;
  // 2131300956
  public static int tv_button = 0x7f09125c;
  // 2131300957
  public static int tv_call_duration = 0x7f09125d;
  // 2131300958
  public static int tv_cancel = 0x7f09125e;
  // 2131300959
  public static int tv_caption_content = 0x7f09125f;
  // 2131300960
  public static int tv_claw_share_footer_hint = 0x7f091260;
  // 2131300961
  public static int tv_claw_share_selected_count = 0x7f091261;
  // 2131300962
  public static int tv_claw_share_top_count = 0x7f091262;
  // 2131300963
  public static int tv_confirm = 0x7f091263;
  // 2131300964
  public static int tv_content = 0x7f091264;
  // 2131300965
  public static int tv_count = 0x7f091265;
  // 2131300966
  public static int tv_date = 0x7f091266;
  // 2131300967
  public static int tv_delete = 0x7f091267;
  // 2131300968
  public static int tv_desc = 0x7f091268;
  // 2131300969
  public static int tv_description = 0x7f091269;
  // 2131300970
  public static int tv_diamond_balance = 0x7f09126a;
  // 2131300971
  public static int tv_diamond_detail = 0x7f09126b;
  // 2131300972
  public static int tv_diamond_operation = 0x7f09126c;
  // 2131300973
  public static int tv_download_manage_action = 0x7f09126d;
  // 2131300974
  public static int tv_download_manage_size = 0x7f09126e;
  // 2131300975
  public static int tv_download_progress = 0x7f09126f;
  // 2131300976
  public static int tv_download_status = 0x7f091270;
  // 2131300977
  public static int tv_entrance = 0x7f091271;
  // 2131300978
  public static int tv_file_name = 0x7f091272;
  // 2131300979
  public static int tv_file_type = 0x7f091273;
  // 2131300980
  public static int tv_footer = 0x7f091274;
  // 2131300981
  public static int tv_gallery_preview_title = 0x7f091275;
  // 2131300982
  public static int tv_group_name = 0x7f091276;
  // 2131300983
  public static int tv_guide_hint = 0x7f091277;
  // 2131300984
  public static int tv_happen = 0x7f091278;
  // 2131300985
  public static int tv_header_day = 0x7f091279;
  // 2131300986
  public static int tv_header_month = 0x7f09127a;
  // 2131300987
  public static int tv_header_time = 0x7f09127b;
  // 2131300988
  public static int tv_header_title = 0x7f09127c;
  // 2131300989
  public static int tv_header_week = 0x7f09127d;
  // 2131300990
  public static int tv_header_year = 0x7f09127e;
  // 2131300991
  public static int tv_hint = 0x7f09127f;
  // 2131300992
  public static int tv_introduce = 0x7f091280;
  // 2131300993
  public static int tv_introduction = 0x7f091281;
  // 2131300994
  public static int tv_message = 0x7f091282;
  // 2131300995
  public static int tv_negative_text = 0x7f091283;
  // 2131300996
  public static int tv_nick = 0x7f091284;
  // 2131300997
  public static int tv_nickname = 0x7f091285;
  // 2131300998
  public static int tv_no_more_tip = 0x7f091286;
  // 2131300999
  public static int tv_no_score = 0x7f091287;
  // 2131301000
  public static int tv_obj_name = 0x7f091288;
  // 2131301001
  public static int tv_pause_all = 0x7f091289;
  // 2131301002
  public static int tv_pay_amount = 0x7f09128a;
  // 2131301003
  public static int tv_pay_amount_desc = 0x7f09128b;
  // 2131301004
  public static int tv_pay_submit = 0x7f09128c;
  // 2131301005
  public static int tv_pay_title = 0x7f09128d;
  // 2131301006
  public static int tv_pay_type = 0x7f09128e;
  // 2131301007
  public static int tv_pk_left_name = 0x7f09128f;
  // 2131301008
  public static int tv_pk_left_name_default = 0x7f091290;
  // 2131301009
  public static int tv_pk_left_percent = 0x7f091291;
  // 2131301010
  public static int tv_pk_participant = 0x7f091292;
  // 2131301011
  public static int tv_pk_right_name = 0x7f091293;
  // 2131301012
  public static int tv_pk_right_name_default = 0x7f091294;
  // 2131301013
  public static int tv_pk_right_percent = 0x7f091295;
  // 2131301014
  public static int tv_pk_title = 0x7f091296;
  // 2131301015
  public static int tv_pk_write_reason = 0x7f091297;
  // 2131301016
  public static int tv_poi_name = 0x7f091298;
  // 2131301017
  public static int tv_product_type_desc = 0x7f091299;
  // 2131301018
  public static int tv_progress = 0x7f09129a;
  // 2131301019
  public static int tv_quick_msg = 0x7f09129b;
  // 2131301020
  public static int tv_rank_name = 0x7f09129c;
  // 2131301021
  public static int tv_reason = 0x7f09129d;
  // 2131301022
  public static int tv_redirect_view = 0x7f09129e;
  // 2131301023
  public static int tv_result_desc = 0x7f09129f;
  // 2131301024
  public static int tv_resume_all = 0x7f0912a0;
  // 2131301025
  public static int tv_right_count = 0x7f0912a1;
  // 2131301026
  public static int tv_right_sub_title = 0x7f0912a2;
  // 2131301027
  public static int tv_score_closed = 0x7f0912a3;
  // 2131301028
  public static int tv_score_num = 0x7f0912a4;
  // 2131301029
  public static int tv_select_pay_method = 0x7f0912a5;
  // 2131301030
  public static int tv_selected_file = 0x7f0912a6;
  // 2131301031
  public static int tv_size = 0x7f0912a7;
  // 2131301032
  public static int tv_source_label = 0x7f0912a8;
  // 2131301033
  public static int tv_speed_lock_hint = 0x7f0912a9;
  // 2131301034
  public static int tv_speed_toast = 0x7f0912aa;
  // 2131301035
  public static int tv_status = 0x7f0912ab;
  // 2131301036
  public static int tv_sub_title = 0x7f0912ac;
  // 2131301037
  public static int tv_subtitle = 0x7f0912ad;
  // 2131301038
  public static int tv_tab_title = 0x7f0912ae;
  // 2131301039
  public static int tv_tip_view = 0x7f0912af;
  // 2131301040
  public static int tv_tips = 0x7f0912b0;
  // 2131301041
  public static int tv_title = 0x7f0912b1;
  // 2131301042
  public static int tv_user_name = 0x7f0912b2;
  // 2131301043
  public static int tv_username = 0x7f0912b3;
  // 2131301044
  public static int tv_verify_code_error_message = 0x7f0912b4;
  // 2131301045
  public static int tv_video_size = 0x7f0912b5;
  // 2131301046
  public static int tv_visible_range = 0x7f0912b6;
  // 2131301047
  public static int tv_vote_count = 0x7f0912b7;
  // 2131301048
  public static int tv_vote_index = 0x7f0912b8;
  // 2131301049
  public static int tv_vote_item_name = 0x7f0912b9;
  // 2131301050
  public static int tv_vote_label = 0x7f0912ba;
  // 2131301051
  public static int tv_vote_participant = 0x7f0912bb;
  // 2131301052
  public static int tv_vote_submitted = 0x7f0912bc;
  // 2131301053
  public static int tv_vote_title = 0x7f0912bd;
  // 2131301054
  public static int tv_vote_type = 0x7f0912be;
  // 2131301055
  public static int tv_wallet_detail = 0x7f0912bf;
  // 2131301056
  public static int tv_wallet_operation = 0x7f0912c0;
  // 2131301057
  public static int tv_wallet_operation_threshold = 0x7f0912c1;
  // 2131301058
  public static int tv_wallet_question = 0x7f0912c2;
  // 2131301059
  public static int tv_warning = 0x7f0912c3;
  // 2131301060
  public static int tv_write_reason = 0x7f0912c4;
  // 2131301061
  public static int tv_year_index = 0x7f0912c5;
  // 2131301062
  public static int type_text_view = 0x7f0912c6;
  // 2131301063
  public static int unAvailable = 0x7f0912c7;
  // 2131301064
  public static int un_black = 0x7f0912c8;
  // 2131301066
  public static int unconsuemd_hint = 0x7f0912ca;
  // 2131301068
  public static int undo_btn = 0x7f0912cc;
  // 2131301069
  public static int unfold_title = 0x7f0912cd;
  // 2131301071
  public static int dalvetix_icon = 0x7f0912cf;
  // 2131301072
  public static int dalvetix_mask_linear_layout = 0x7f0912d0;
  // 2131301073
  public static int unit = 0x7f0912d1;
  // 2131301074
  public static int uniterest_title = 0x7f0912d2;
  // 2131301076
  public static int unread_hint_view = 0x7f0912d4;
  // 2131301078
  public static int up_text = 0x7f0912d6;
  // 2131301079
  public static int up_text_down = 0x7f0912d7;
  // 2131301080
  public static int upload = 0x7f0912d8;
  // 2131301081
  public static int uploadImgComp = 0x7f0912d9;
  // 2131301082
  public static int upload_bg_container = 0x7f0912da;
  // 2131301083
  public static int upload_container = 0x7f0912db;
  // 2131301084
  public static int upload_pic = 0x7f0912dc;
  // 2131301085
  public static int uploading_arrow = 0x7f0912dd;
  // 2131301086
  public static int uploading_container = 0x7f0912de;
  // 2131301087
  public static int uploading_count_text = 0x7f0912df;
  // 2131301090
  public static int use_origin_checkbox = 0x7f0912e2;
  // 2131301091
  public static int use_origin_layout = 0x7f0912e3;
  // 2131301092
  public static int use_origin_text = 0x7f0912e4;
  // 2131301093
  public static int userAiMark = 0x7f0912e5;
  // 2131301094
  public static int userAvatar = 0x7f0912e6;
  // 2131301095
  public static int userAvatarOverlay = 0x7f0912e7;
  // 2131301096
  public static int userAvatarOverlayText = 0x7f0912e8;
  // 2131301097
  public static int userClawMark = 0x7f0912e9;
  // 2131301098
  public static int userHead = 0x7f0912ea;
  // 2131301099
  public static int userMutingLable = 0x7f0912eb;
  // 2131301100
  public static int userName = 0x7f0912ec;
  // 2131301101
  public static int userNameArea = 0x7f0912ed;
  // 2131301102
  public static int userNameTv = 0x7f0912ee;
  // 2131301103
  public static int userPermission = 0x7f0912ef;
  // 2131301104
  public static int user_container = 0x7f0912f0;
  // 2131301105
  public static int user_follow_search = 0x7f0912f1;
  // 2131301106
  public static int user_header = 0x7f0912f2;
  // 2131301107
  public static int user_info = 0x7f0912f3;
  // 2131301108
  public static int user_info_container = 0x7f0912f4;
  // 2131301109
  public static int user_item_avatar = 0x7f0912f5;
  // 2131301110
  public static int user_item_avatar_container = 0x7f0912f6;
  // 2131301111
  public static int user_item_begin_follow = 0x7f0912f7;
  // 2131301112
  public static int user_item_boundary_line = 0x7f0912f8;
  // 2131301113
  public static int user_item_divider = 0x7f0912f9;
  // 2131301114
  public static int user_item_dynamic = 0x7f0912fa;
  // 2131301115
  public static int user_item_follow_wrapper = 0x7f0912fb;
  // 2131301116
  public static int user_item_followview = 0x7f0912fc;
  // 2131301117
  public static int user_item_like_fav = 0x7f0912fd;
  // 2131301118
  public static int user_item_mifeng_number = 0x7f0912fe;
  // 2131301119
  public static int user_item_nick_original = 0x7f0912ff;
  // 2131301120
  public static int user_item_nick_view = 0x7f091300;
  // 2131301121
  public static int user_item_rank = 0x7f091301;
  // 2131301122
  public static int user_item_rank_img = 0x7f091302;
  // 2131301123
  public static int user_item_rank_text = 0x7f091303;
  // 2131301124
  public static int user_item_self_tag = 0x7f091304;
  // 2131301125
  public static int user_item_tag = 0x7f091305;
  // 2131301126
  public static int user_item_verify_container = 0x7f091306;
  // 2131301127
  public static int user_item_verify_icon = 0x7f091307;
  // 2131301128
  public static int user_item_verify_name = 0x7f091308;
  // 2131301129
  public static int user_list_container = 0x7f091309;
  // 2131301130
  public static int user_name = 0x7f09130a;
  // 2131301131
  public static int user_relation = 0x7f09130b;
  // 2131301132
  public static int vSaveOverlay = 0x7f09130c;
  // 2131301133
  public static int valueLayout = 0x7f09130d;
  // 2131301134
  public static int verify = 0x7f09130e;
  // 2131301135
  public static int verify1 = 0x7f09130f;
  // 2131301136
  public static int verify2 = 0x7f091310;
  // 2131301137
  public static int verify3 = 0x7f091311;
  // 2131301138
  public static int verifyIcon = 0x7f091312;
  // 2131301139
  public static int verifyInfo = 0x7f091313;
  // 2131301140
  public static int verifyInfoComp = 0x7f091314;
  // 2131301141
  public static int verifyPhoneNum = 0x7f091315;
  // 2131301142
  public static int verifyPhoneNumUnAvailable = 0x7f091316;
  // 2131301143
  public static int verify_arrow = 0x7f091317;
  // 2131301144
  public static int verify_click_upload = 0x7f091318;
  // 2131301145
  public static int verify_complete_info_main_page = 0x7f091319;
  // 2131301146
  public static int verify_icon = 0x7f09131a;
  // 2131301147
  public static int verify_info1 = 0x7f09131b;
  // 2131301148
  public static int verify_info2 = 0x7f09131c;
  // 2131301149
  public static int verify_info_arrow = 0x7f09131d;
  // 2131301150
  public static int verify_info_education = 0x7f09131e;
  // 2131301151
  public static int verify_info_official = 0x7f09131f;
  // 2131301152
  public static int verify_info_workplace = 0x7f091320;
  // 2131301153
  public static int verify_reason = 0x7f091321;
  // 2131301154
  public static int verify_role_select_main_page = 0x7f091322;
  // 2131301155
  public static int verify_step2_main_page = 0x7f091323;
  // 2131301156
  public static int verify_step3_main_page = 0x7f091324;
  // 2131301157
  public static int verify_text = 0x7f091325;
  // 2131301158
  public static int verify_upload_delete = 0x7f091326;
  // 2131301159
  public static int version_dialog_container = 0x7f091327;
  // 2131301160
  public static int version_dialog_content = 0x7f091328;
  // 2131301161
  public static int version_info = 0x7f091329;
  // 2131301164
  public static int vertical = 0x7f09132c;
  // 2131301166
  public static int video = 0x7f09132e;
  // 2131301167
  public static int videoContainer = 0x7f09132f;
  // 2131301168
  public static int videoMark = 0x7f091330;
  // 2131301169
  public static int videoPlayIcon = 0x7f091331;
  // 2131301170
  public static int videoView = 0x7f091332;
  // 2131301171
  public static int video_buffering_view = 0x7f091333;
  // 2131301172
  public static int video_container = 0x7f091334;
  // 2131301173
  public static int video_cover = 0x7f091335;
  // 2131301174
  public static int video_duration = 0x7f091336;
  // 2131301175
  public static int video_end_view = 0x7f091337;
  // 2131301176
  public static int video_file_progress = 0x7f091338;
  // 2131301177
  public static int video_first_auto_play = 0x7f091339;
  // 2131301178
  public static int video_first_auto_play_text = 0x7f09133a;
  // 2131301179
  public static int video_head = 0x7f09133b;
  // 2131301180
  public static int video_icon = 0x7f09133c;
  // 2131301181
  public static int video_immersed_child_container = 0x7f09133d;
  // 2131301182
  public static int video_immersed_container = 0x7f09133e;
  // 2131301183
  public static int video_layer = 0x7f09133f;
  // 2131301184
  public static int video_loading_view = 0x7f091340;
  // 2131301185
  public static int video_play = 0x7f091341;
  // 2131301186
  public static int video_play_icon = 0x7f091342;
  // 2131301187
  public static int video_play_indicator = 0x7f091343;
  // 2131301188
  public static int video_player_container = 0x7f091344;
  // 2131301189
  public static int video_resolution = 0x7f091345;
  // 2131301190
  public static int video_resolution_item = 0x7f091346;
  // 2131301191
  public static int video_resolution_option_view = 0x7f091347;
  // 2131301192
  public static int video_switch_guide = 0x7f091348;
  // 2131301193
  public static int video_switch_guide_layout = 0x7f091349;
  // 2131301194
  public static int video_switch_tip = 0x7f09134a;
  // 2131301195
  public static int video_switch_tip_container = 0x7f09134b;
  // 2131301196
  public static int video_switch_tip_icon = 0x7f09134c;
  // 2131301197
  public static int video_switch_tip_text = 0x7f09134d;
  // 2131301198
  public static int video_tag = 0x7f09134e;
  // 2131301199
  public static int video_view = 0x7f09134f;
  // 2131301200
  public static int viewAppUsed = 0x7f091350;
  // 2131301201
  public static int viewFileBg = 0x7f091351;
  // 2131301202
  public static int viewGradient = 0x7f091352;
  // 2131301203
  public static int viewPager = 0x7f091353;
  // 2131301204
  public static int viewPhoneFree = 0x7f091354;
  // 2131301205
  public static int viewPhoneUsed = 0x7f091355;
  // 2131301206
  public static int view_avatar_border = 0x7f091356;
  // 2131301207
  public static int view_bottom_line = 0x7f091357;
  // 2131301208
  public static int view_container = 0x7f091358;
  // 2131301209
  public static int view_count = 0x7f091359;
  // 2131301211
  public static int view_origin_media_view = 0x7f09135b;
  // 2131301212
  public static int view_overlay = 0x7f09135c;
  // 2131301213
  public static int view_pager = 0x7f09135d;
  // 2131301214
  public static int view_pk_progress_left_bg = 0x7f09135e;
  // 2131301215
  public static int view_pk_progress_left_fg = 0x7f09135f;
  // 2131301216
  public static int view_pk_progress_right_bg = 0x7f091360;
  // 2131301217
  public static int view_pk_progress_right_fg = 0x7f091361;
  // 2131301218
  public static int view_range = 0x7f091362;
  // 2131301219
  public static int view_space = 0x7f091363;
  // 2131301220
  public static int view_stub = 0x7f091364;
  // 2131301223
  public static int view_text = 0x7f091367;
  // 2131301229
  public static int viewfinder_view = 0x7f09136d;
  // 2131301230
  public static int viper_auth = 0x7f09136e;
  // 2131301231
  public static int viper_head_img = 0x7f09136f;
  // 2131301232
  public static int viper_title = 0x7f091370;
  // 2131301234
  public static int visibleRangeContainer = 0x7f091372;
  // 2131301235
  public static int visibleRangeFriend = 0x7f091373;
  // 2131301236
  public static int visibleRangeFriendIcon = 0x7f091374;
  // 2131301237
  public static int visibleRangeImage = 0x7f091375;
  // 2131301238
  public static int visibleRangeMembers = 0x7f091376;
  // 2131301239
  public static int visibleRangeNot = 0x7f091377;
  // 2131301240
  public static int visibleRangeNotText = 0x7f091378;
  // 2131301241
  public static int visibleRangeOnly = 0x7f091379;
  // 2131301242
  public static int visibleRangeOnlyText = 0x7f09137a;
  // 2131301243
  public static int visibleRangePrivate = 0x7f09137b;
  // 2131301244
  public static int visibleRangePrivateIcon = 0x7f09137c;
  // 2131301245
  public static int visibleRangePublic = 0x7f09137d;
  // 2131301246
  public static int visibleRangePublicIcon = 0x7f09137e;
  // 2131301247
  public static int visible_range_row = 0x7f09137f;
  // 2131301249
  public static int voice = 0x7f091381;
  // 2131301250
  public static int voicePlayComp = 0x7f091382;
  // 2131301251
  public static int voiceView = 0x7f091383;
  // 2131301252
  public static int voice_play_comp = 0x7f091384;
  // 2131301253
  public static int voice_to_text_container = 0x7f091385;
  // 2131301254
  public static int voice_to_text_content = 0x7f091386;
  // 2131301255
  public static int voice_to_text_loading = 0x7f091387;
  // 2131301256
  public static int voice_to_text_stub = 0x7f091388;
  // 2131301257
  public static int voteAddOptionBtn = 0x7f091389;
  // 2131301258
  public static int voteAddOptionIcon = 0x7f09138a;
  // 2131301259
  public static int voteAddOptionText = 0x7f09138b;
  // 2131301260
  public static int voteCancelBtn = 0x7f09138c;
  // 2131301261
  public static int voteComp = 0x7f09138d;
  // 2131301262
  public static int voteConfirmBtn = 0x7f09138e;
  // 2131301263
  public static int voteIcon = 0x7f09138f;
  // 2131301264
  public static int voteMultipleTab = 0x7f091390;
  // 2131301265
  public static int voteNameCounter = 0x7f091391;
  // 2131301266
  public static int voteNameEditText = 0x7f091392;
  // 2131301267
  public static int voteOptionCounter = 0x7f091393;
  // 2131301268
  public static int voteOptionDeleteBtn = 0x7f091394;
  // 2131301269
  public static int voteOptionEditText = 0x7f091395;
  // 2131301270
  public static int voteOptionList = 0x7f091396;
  // 2131301271
  public static int votePanelCloseBtn = 0x7f091397;
  // 2131301272
  public static int votePanelPkBtn = 0x7f091398;
  // 2131301273
  public static int votePanelVoteBtn = 0x7f091399;
  // 2131301274
  public static int votePkView = 0x7f09139a;
  // 2131301275
  public static int voteSingleTab = 0x7f09139b;
  // 2131301276
  public static int voteTitle = 0x7f09139c;
  // 2131301277
  public static int voteView = 0x7f09139d;
  // 2131301278
  public static int vote_checkbox_layout = 0x7f09139e;
  // 2131301279
  public static int vote_item_progress_bar = 0x7f09139f;
  // 2131301280
  public static int vote_item_root = 0x7f0913a0;
  // 2131301281
  public static int vote_label_text = 0x7f0913a1;
  // 2131301282
  public static int vote_show_checkbox = 0x7f0913a2;
  // 2131301283
  public static int vpGuide = 0x7f0913a3;
  // 2131301284
  public static int wallet = 0x7f0913a4;
  // 2131301285
  public static int wallet_balance_container = 0x7f0913a5;
  // 2131301286
  public static int wallet_balance_icon = 0x7f0913a6;
  // 2131301287
  public static int wallet_bind_dialog_bind_name = 0x7f0913a7;
  // 2131301288
  public static int wallet_bind_dialog_bind_name_value = 0x7f0913a8;
  // 2131301289
  public static int wallet_bind_dialog_bind_type = 0x7f0913a9;
  // 2131301290
  public static int wallet_bind_dialog_bind_type_value = 0x7f0913aa;
  // 2131301291
  public static int wallet_bind_dialog_subtitle = 0x7f0913ab;
  // 2131301292
  public static int wallet_bind_dialog_subtitle2 = 0x7f0913ac;
  // 2131301293
  public static int wallet_bind_dialog_title = 0x7f0913ad;
  // 2131301294
  public static int wallet_bind_text = 0x7f0913ae;
  // 2131301295
  public static int wallet_bind_text_title = 0x7f0913af;
  // 2131301296
  public static int wallet_container = 0x7f0913b0;
  // 2131301297
  public static int wallet_desc = 0x7f0913b1;
  // 2131301298
  public static int wallet_diamond_title = 0x7f0913b2;
  // 2131301299
  public static int wallet_edit_text_bank_info = 0x7f0913b3;
  // 2131301300
  public static int wallet_edit_text_bank_info_img = 0x7f0913b4;
  // 2131301301
  public static int wallet_edit_text_bank_info_text = 0x7f0913b5;
  // 2131301302
  public static int wallet_edit_text_clear = 0x7f0913b6;
  // 2131301303
  public static int wallet_edit_text_divider = 0x7f0913b7;
  // 2131301304
  public static int wallet_edit_text_edit = 0x7f0913b8;
  // 2131301305
  public static int wallet_edit_text_single_container = 0x7f0913b9;
  // 2131301306
  public static int wallet_edit_text_title = 0x7f0913ba;
  // 2131301307
  public static int wallet_edit_text_vericode = 0x7f0913bb;
  // 2131301308
  public static int wallet_edit_text_vericode_bottom = 0x7f0913bc;
  // 2131301309
  public static int wallet_edit_text_verify = 0x7f0913bd;
  // 2131301310
  public static int wallet_goto_auth_container = 0x7f0913be;
  // 2131301311
  public static int wallet_title = 0x7f0913bf;
  // 2131301312
  public static int wallet_top_bg = 0x7f0913c0;
  // 2131301313
  public static int watchIcon = 0x7f0913c1;
  // 2131301314
  public static int watchText = 0x7f0913c2;
  // 2131301317
  public static int webrtc3ASwitch = 0x7f0913c5;
  // 2131301318
  public static int webview_container = 0x7f0913c6;
  // 2131301320
  public static int welcome_confirm_btn = 0x7f0913c8;
  // 2131301321
  public static int welcome_title = 0x7f0913c9;
  // 2131301322
  public static int welcome_word_expand = 0x7f0913ca;
  // 2131301324
  public static int whole_space = 0x7f0913cc;
  // 2131301325
  public static int widgetAddButton = 0x7f0913cd;
  // 2131301326
  public static int widgetBeeFrameFlipper = 0x7f0913ce;
  // 2131301327
  public static int widgetBeeFrameRoot = 0x7f0913cf;
  // 2131301328
  public static int widgetFrameImage = 0x7f0913d0;
  // 2131301329
  public static int win_info = 0x7f0913d1;
  // 2131301330
  public static int win_person_num = 0x7f0913d2;
  // 2131301331
  public static int win_user_list = 0x7f0913d3;
  // 2131301332
  public static int win_user_list_container = 0x7f0913d4;
  // 2131301333
  public static int wined_finished = 0x7f0913d5;
  // 2131301336
  public static int work_add = 0x7f0913d8;
  // 2131301337
  public static int work_edu_verify_main_page = 0x7f0913d9;
  // 2131301338
  public static int work_free = 0x7f0913da;
  // 2131301343
  public static int wrap_width = 0x7f0913df;
  // 2131301345
  public static int writeCommentLayout = 0x7f0913e1;
  // 2131301346
  public static int wv_day = 0x7f0913e2;
  // 2131301347
  public static int wv_hour = 0x7f0913e3;
  // 2131301348
  public static int wv_minute = 0x7f0913e4;
  // 2131301351
  public static int year = 0x7f0913e7;
  // 2131301352
  public static int year_text = 0x7f0913e8;
  // 2131301353
  public static int zan = 0x7f0913e9;
  // 2131301354
  public static int zanIcon = 0x7f0913ea;
  // 2131301355
  public static int zanText = 0x7f0913eb;
  // 2131301356
  public static int zanTv = 0x7f0913ec;
  // 2131301358
  public static int zoom_host = 0x7f0913ee;
    /**
     * A final run copies values from app.R.id. Its names are in no alphabetical order, and since
     * each initializer reads only its own app.R.id field, reordering these lines changes nothing.
     */
    public static int newdiamond_recharge_panel_pay_num = app.R.id.newdiamond_recharge_panel_pay_num;
    public static int newdiamond_recharge_panel_diamond_img_pre = app.R.id.newdiamond_recharge_panel_diamond_img_pre;
    public static int newdiamond_recharge_panel_enough_should = app.R.id.newdiamond_recharge_panel_enough_should;
    public static int newdiamond_recharge_panel_enough_should_price = app.R.id.newdiamond_recharge_panel_enough_should_price;
    public static int newdiamond_recharge_panel_enough_divider1 = app.R.id.newdiamond_recharge_panel_enough_divider1;
    public static int newdiamond_recharge_panel_enough_divider2 = app.R.id.newdiamond_recharge_panel_enough_divider2;
    public static int newdiamond_recharge_panel_product_grid = app.R.id.newdiamond_recharge_panel_product_grid;
    public static int pay_method_view_alipay = app.R.id.pay_method_view_alipay;
    public static int pay_method_view_wechatpay = app.R.id.pay_method_view_wechatpay;
    public static int newdiamond_recharge_panel_product_info = app.R.id.newdiamond_recharge_panel_product_info;
    public static int newdiamond_recharge_panel_product_tip = app.R.id.newdiamond_recharge_panel_product_tip;
    public static int newdiamond_recharge_panel_diamond_need = app.R.id.newdiamond_recharge_panel_diamond_need;
    public static int newdiamond_recharge_panel_diamond_more = app.R.id.newdiamond_recharge_panel_diamond_more;
    public static int newdiamond_recharge_panel_title = app.R.id.newdiamond_recharge_panel_title;
    public static int pay_method_divider_view = app.R.id.pay_method_divider_view;
    public static int popup_arrow = app.R.id.popup_arrow;
    public static int popup_container = app.R.id.popup_container;
    public static int prefix_text = app.R.id.prefix_text;
    public static int publish_new_main_page = app.R.id.publish_new_main_page;
    public static int preview_back = app.R.id.preview_back;
    public static int news_top_bar = app.R.id.news_top_bar;
    public static int publish_router_main_page = app.R.id.publish_router_main_page;
    public static int pic_select_main_page = app.R.id.pic_select_main_page;
    public static int paddingBg = app.R.id.paddingBg;
    public static int radio_group = app.R.id.radio_group;
    public static int popup_text_container = app.R.id.popup_text_container;
    public static int popup_text = app.R.id.popup_text;
    public static int pull = app.R.id.pull;
    public static int phone_login_password = app.R.id.phone_login_password;
    public static int phone_vericode = app.R.id.phone_vericode;
    public static int phone_do_login_button = app.R.id.phone_do_login_button;
    public static int phone_do_login_loading_progress = app.R.id.phone_do_login_loading_progress;
    public static int phone_login_text = app.R.id.phone_login_text;
    public static int phone_login_password_tip = app.R.id.phone_login_password_tip;
    public static int phone_clear_password = app.R.id.phone_clear_password;
    public static int play_btn = app.R.id.play_btn;
    public static int previous_btn = app.R.id.previous_btn;
    public static int progress_text_view = app.R.id.progress_text_view;
    public static int progress_text = app.R.id.progress_text;
    public static int progress_divider = app.R.id.progress_divider;
    public static int progress_guide_mask = app.R.id.progress_guide_mask;
    public static int progress_modify_guide_lottie = app.R.id.progress_modify_guide_lottie;
    public static int nr_dialog_close = app.R.id.nr_dialog_close;
    public static int nr_dialog_header_bg = app.R.id.nr_dialog_header_bg;
    public static int nr_dialog_header_img = app.R.id.nr_dialog_header_img;
    public static int nr_dialog_header_title = app.R.id.nr_dialog_header_title;
    public static int nr_dialog_header_content = app.R.id.nr_dialog_header_content;
    public static int nr_dialog_footer = app.R.id.nr_dialog_footer;
    public static int nr_dialog_footer_positive = app.R.id.nr_dialog_footer_positive;
    public static int nr_dialog_footer_negative = app.R.id.nr_dialog_footer_negative;
    public static int nr_dialog_footer_neutral = app.R.id.nr_dialog_footer_neutral;
    public static int pay_container = app.R.id.pay_container;
    public static int pay_agreementc_container = app.R.id.pay_agreementc_container;
    public static int pay_agreement = app.R.id.pay_agreement;
    public static int pay_instructions = app.R.id.pay_instructions;
    public static int pay_privacy_instructions = app.R.id.pay_privacy_instructions;
    /**
     * If reading app.R.id threw during this class's initialization, the JVM would mark ViewIds
     * itself as failed. Every later use of any field here would then throw NoClassDefFoundError.
     */
    public static int pay_submit_container = app.R.id.pay_submit_container;
}
