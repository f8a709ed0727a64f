package app.res;

/**
 * Each field holds the integer that identifies one view, and layouts use it with lookups such as
 * findViewById, which match ids by exact equality. Changing a value here without changing the
 * resource it stands for will make those lookups return null or return some other view.
 */
public final class ViewIds {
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
}
