/*
 * Holds a flat table of 588 named int values as public static fields of one final class, with no
 * methods and no logic that looks values up, checks them or links one field to another. Callers
 * read a field by name to get its number. Each field is set by its initializer when the class is
 * first initialized. Because none is final, each read goes to the field at run time rather than
 * being copied into the caller. Values rise strictly in declaration order, and that order follows
 * the character codes of the field names.
 */
package app.res;

/**
 * Declared final, so no subclass can add or hide fields. With no constructor written, Java
 * supplies a public no-argument one, but an instance holds nothing, because every field is static.
 * Access goes through the class name, for example ColorRes2.accent. The first such read runs class
 * initialization, which sets every field from its initializer in declaration order.
 */
public final class ColorRes2 {

  /**
   * Smallest value in the table. The fields are static but not final, so none is a compile-time
   * constant. It cannot appear as a case label in a switch, as an annotation element value or
   * inside another constant expression. Callers pick up the current value at run time, so a
   * changed initializer reaches them without recompiling them. If any code assigns a new value,
   * every later read anywhere in the program sees that value.
   */
  public static int accent = 2131099673;

  /**
   * The accent_a fields form one unbroken run, taking 2131099674 through 2131099679 with one step
   * per field. The suffixes skip a60 and a70 while the numbers do not, so a value cannot be
   * computed from its suffix.
   */
  public static int accent_a10 = 2131099674;

  public static int accent_a20 = 2131099675;

  public static int accent_a30 = 2131099676;

  public static int accent_a40 = 2131099677;

  public static int accent_a50 = 2131099678;

  public static int accent_a80 = 2131099679;

  /**
   * Values are not always consecutive. accent_a80 holds 2131099679 and this field 2131099682, a
   * step of 3, so 2131099680 and 2131099681 belong to no field here. Code that walks a range of
   * numbers expecting each to match a field would hit such holes.
   */
  public static int accent_pressed = 2131099682;

  /**
   * Sorts after accent_pressed because at the fourth character 'o' comes after 'e'. Its value
   * follows on by exactly one.
   */
  public static int account_phone_get_verify_code_text_color = 2131099683;

  /**
   * Album fields come in _dark and _light twins. Because 'd' sorts before 'l', each _dark field in
   * this block is one less than its _light twin, here 2131099684 against 2131099685. Nothing in
   * this class chooses between the twins, so the caller decides which field to read.
   */
  public static int album_action_bar_color_dark = 2131099684;

  public static int album_action_bar_color_light = 2131099685;

  public static int album_action_bar_text_color_dark = 2131099686;

  public static int album_action_bar_text_color_light = 2131099687;

  public static int album_bg_dialog_color_dark = 2131099688;

  public static int album_bg_dialog_color_light = 2131099689;

  public static int album_bottom_bar_color_dark = 2131099690;

  public static int album_bottom_bar_color_light = 2131099691;

  public static int album_bottom_bar_shade_album_color_dark = 2131099692;

  public static int album_bottom_bar_shade_album_color_light = 2131099693;

  public static int album_bottom_bar_shade_gallery_color_dark = 2131099694;

  public static int album_bottom_bar_shade_gallery_color_light = 2131099695;

  public static int album_bottom_bar_text_color_dark = 2131099696;

  public static int album_bottom_bar_text_color_light = 2131099697;

  public static int album_btn_bg_normal_dark = 2131099698;

  public static int album_btn_bg_normal_light = 2131099699;

  public static int album_btn_bg_pressed_dark = 2131099700;

  public static int album_btn_bg_pressed_light = 2131099701;

  public static int album_btn_text_color_dark = 2131099702;

  public static int album_btn_text_color_light = 2131099703;

  public static int album_divider_color_dark = 2131099704;

  public static int album_divider_color_light = 2131099705;

  public static int album_folder_selector_normal_dark = 2131099706;

  public static int album_folder_selector_normal_light = 2131099707;

  public static int album_folder_selector_selected_dark = 2131099708;

  public static int album_folder_selector_selected_light = 2131099709;

  public static int album_item_add_button_bg_dark = 2131099710;

  public static int album_item_add_button_bg_light = 2131099711;

  /**
   * album_item_layer_normal and album_item_layer_selected have no _dark or _light twin, so the
   * twin pattern above does not hold for every album field.
   */
  public static int album_item_layer_normal = 2131099712;

  public static int album_item_layer_selected = 2131099713;

  public static int album_item_layer_unable_dark = 2131099714;

  public static int album_item_layer_unable_light = 2131099715;

  public static int album_item_text_color_dark = 2131099716;

  public static int album_item_text_color_light = 2131099717;

  /**
   * album_item_text_color_dark and _light (2131099716, 2131099717) come ahead of the _normal_ and
   * _unable_ pairs. At the first differing character, 'd' and 'l' sort before 'n' and 'u'.
   */
  public static int album_item_text_color_normal_dark = 2131099718;

  public static int album_item_text_color_normal_light = 2131099719;

  public static int album_item_text_color_unable_dark = 2131099720;

  public static int album_item_text_color_unable_light = 2131099721;

  public static int album_selector_divider_color_dark = 2131099722;

  public static int album_selector_divider_color_light = 2131099723;

  public static int album_selector_normal_dark = 2131099724;

  public static int album_selector_normal_light = 2131099725;

  public static int album_selector_selected_dark = 2131099726;

  public static int album_selector_selected_light = 2131099727;

  public static int album_selector_unable_dark = 2131099728;

  public static int album_selector_unable_light = 2131099729;

  public static int album_status_bar_color_dark = 2131099730;

  public static int album_status_bar_color_light = 2131099731;

  public static int album_theme_color_dark = 2131099732;

  public static int album_theme_color_light = 2131099733;

  public static int album_theme_text_color_dark = 2131099734;

  public static int album_theme_text_color_light = 2131099735;

  /**
   * Ends the album block at 2131099736. The next field, audio_record_bg_top_color, holds
   * 2131099739, so 2131099737 and 2131099738 are unassigned here.
   */
  public static int album_transparent = 2131099736;

  public static int audio_record_bg_top_color = 2131099739;

  /**
   * The base_ fields start after another hole, since 2131099740 through 2131099743 have no field.
   * From here the values run without a break up to black00_80 at 2131099995, which is 252 numbers
   * in a row.
   */
  public static int base_action_bar_menu_text_color = 2131099744;

  public static int base_action_bar_title_color = 2131099745;

  public static int base_action_bar_title_color_light = 2131099746;

  public static int base_alert_dialog_cancel_color = 2131099747;

  public static int base_alert_dialog_content_color = 2131099748;

  public static int base_alert_dialog_ok_color = 2131099749;

  public static int base_alert_dialog_title_color = 2131099750;

  public static int base_btn_text_color_white = 2131099751;

  public static int base_common_button_text_color_accent = 2131099752;

  public static int base_common_button_text_color_black = 2131099753;

  /**
   * The base_dialog_ and base_alert_dialog_ groups hold separate numbers.
   * base_alert_dialog_cancel_color is 2131099747 while base_dialog_cancel is 2131099754, and
   * assigning one leaves the other unchanged.
   */
  public static int base_dialog_cancel = 2131099754;

  public static int base_dialog_content = 2131099755;

  public static int base_dialog_divider_shape = 2131099756;

  public static int base_dialog_herder_bg = 2131099757;

  public static int base_dialog_theme = 2131099758;

  public static int base_edittext_hint_color = 2131099759;

  public static int base_list_title_color = 2131099760;

  public static int base_main_bg_color = 2131099761;

  public static int base_pager_strip_indicator_color = 2131099762;

  public static int base_red_follow_view_followed_loading_color = 2131099763;

  public static int base_red_follow_view_unfollow_loading_color = 2131099764;

  public static int base_simple_follow_view_loading_color = 2131099765;

  public static int base_switch_thumb_color = 2131099766;

  public static int base_switch_track_color = 2131099767;

  public static int base_tab_text_color = 2131099768;

  /**
   * The _nodark suffix marks a separate field, here one higher than its plain twin (2131099768
   * versus 2131099769). Replacing one with the other in a caller changes the number that caller
   * receives.
   */
  public static int base_tab_text_color_nodark = 2131099769;

  public static int base_tab_text_square_color_nodark = 2131099770;

  public static int base_tabpager_indicator_color = 2131099771;

  public static int base_toolbar_color = 2131099772;

  public static int base_top_bar_text_btn_text_color_default = 2131099773;

  public static int base_white = 2131099774;

  /**
   * The bee_ block is the largest group sharing a prefix, running from 2131099775 to 2131099942
   * with no hole. Uppercase letters sort before lowercase ones, so capitalised names such as
   * bee_BG_ and bee_Yellow_ come first and lowercase ones such as bee_black follow.
   */
  public static int bee_BG_F5 = 2131099775;

  public static int bee_BG_F5_a07_nodark = 2131099776;

  public static int bee_BG_F5_dialog = 2131099777;

  public static int bee_BG_F6 = 2131099778;

  public static int bee_BG_F6_a85 = 2131099779;

  public static int bee_BG_FAF3F5 = 2131099780;

  public static int bee_BG_FF = 2131099781;

  /**
   * bee_BG_FF_A0, with uppercase A, sorts before bee_BG_FF_a40, with lowercase a. A0 therefore
   * holds 2131099782 and a40 holds 2131099783, and the digits in a suffix do not set the order.
   */
  public static int bee_BG_FF_A0 = 2131099782;

  public static int bee_BG_FF_a40 = 2131099783;

  public static int bee_BG_FF_a50 = 2131099784;

  public static int bee_BG_FF_a55 = 2131099785;

  public static int bee_BG_FF_a60 = 2131099786;

  public static int bee_BG_FF_a70 = 2131099787;

  public static int bee_BG_FF_a85 = 2131099788;

  public static int bee_BG_FF_a95 = 2131099789;

  public static int bee_BG_FF_dialog = 2131099790;

  public static int bee_BG_FF_dialog_a40 = 2131099791;

  public static int bee_BG_FF_dialog_a70 = 2131099792;

  public static int bee_Black00_a10 = 2131099793;

  public static int bee_Black00_a10_no_dark = 2131099794;

  public static int bee_Black00_a15_no_dark = 2131099795;

  public static int bee_Black00_a30_no_dark = 2131099796;

  public static int bee_Black00_a50_no_dark = 2131099797;

  public static int bee_Black00_a75_no_dark = 2131099798;

  public static int bee_Black33 = 2131099799;

  public static int bee_Black33_a10 = 2131099800;

  public static int bee_Black33_a30 = 2131099801;

  public static int bee_Black33_a50 = 2131099802;

  public static int bee_Black33_a50_nodark = 2131099803;

  public static int bee_Black33_a60 = 2131099804;

  public static int bee_Black33_nodark = 2131099805;

  /**
   * bee_Black3D follows bee_Black33_nodark because, at the eighth character of the name, '3' sorts
   * before 'D'.
   */
  public static int bee_Black3D = 2131099806;

  public static int bee_Black55 = 2131099807;

  public static int bee_Black55_a50_nodark = 2131099808;

  public static int bee_Black55_nodark = 2131099809;

  public static int bee_Black66 = 2131099810;

  public static int bee_Black66_a20 = 2131099811;

  public static int bee_Black66_a30 = 2131099812;

  public static int bee_Black66_a50 = 2131099813;

  public static int bee_Black66_a70 = 2131099814;

  public static int bee_Black66_nodark = 2131099815;

  public static int bee_Black77 = 2131099816;

  public static int bee_Black77_a50 = 2131099817;

  public static int bee_Black77_nodark = 2131099818;

  public static int bee_Black99 = 2131099819;

  public static int bee_Black99_a10 = 2131099820;

  public static int bee_Black99_a15 = 2131099821;

  public static int bee_Black99_a20 = 2131099822;

  public static int bee_Black99_nodark = 2131099823;

  public static int bee_BlackAA = 2131099824;

  public static int bee_BlackB4 = 2131099825;

  public static int bee_BlackB4_nodark = 2131099826;

  public static int bee_BlackBB = 2131099827;

  public static int bee_BlackBB_nodark = 2131099828;

  public static int bee_BlackCC = 2131099829;

  public static int bee_BlackCC_nodark = 2131099830;

  public static int bee_BlackDD = 2131099831;

  public static int bee_BlackDD_a40 = 2131099832;

  public static int bee_BlackDD_a40_no_dark = 2131099833;

  public static int bee_BlackDD_a70 = 2131099834;

  public static int bee_BlackDD_nodark = 2131099835;

  public static int bee_BlackEE = 2131099836;

  public static int bee_BlackF2 = 2131099837;

  public static int bee_BlackF2_a50 = 2131099838;

  public static int bee_BlackF2_a90 = 2131099839;

  /**
   * bee_Blue follows bee_BlackF2_a90 (2131099839) by one, because 'a' precedes 'u' in the third
   * letter of Black and Blue.
   */
  public static int bee_Blue = 2131099840;

  public static int bee_Blue_A50 = 2131099841;

  public static int bee_Bluegrey0 = 2131099842;

  public static int bee_Bluegrey0_nodark = 2131099843;

  public static int bee_Bluegrey1 = 2131099844;

  public static int bee_Bluegrey1_a20_nodark = 2131099845;

  public static int bee_Bluegrey2 = 2131099846;

  public static int bee_Brown = 2131099847;

  public static int bee_Brown_a80 = 2131099848;

  public static int bee_Dissatisfaction_Reason_Selected_BG = 2131099849;

  public static int bee_FF_pop = 2131099850;

  public static int bee_FigurePurple = 2131099851;

  public static int bee_Gold = 2131099852;

  public static int bee_Gold_add_label_no_dark = 2131099853;

  public static int bee_Gold_comment_reward = 2131099854;

  public static int bee_Gold_comment_reward_bg = 2131099855;

  public static int bee_Green = 2131099856;

  public static int bee_Khaki = 2131099857;

  public static int bee_Lemon = 2131099858;

  public static int bee_Medium_Yellow = 2131099859;

  public static int bee_Medium_Yellow_a30 = 2131099860;

  public static int bee_Medium_Yellow_a30_no_dark = 2131099861;

  public static int bee_Medium_Yellow_a80_no_dark = 2131099862;

  public static int bee_Medium_Yellow_nodark = 2131099863;

  public static int bee_New_ORANGE = 2131099864;

  public static int bee_New_Red = 2131099865;

  public static int bee_New_Red_A30 = 2131099866;

  public static int bee_New_Red_nodark = 2131099867;

  public static int bee_Orange = 2131099868;

  public static int bee_Orange_10 = 2131099869;

  public static int bee_Orange_50 = 2131099870;

  public static int bee_Orange_nodark = 2131099871;

  public static int bee_Red = 2131099872;

  public static int bee_Red_A10 = 2131099873;

  public static int bee_WhiteFF = 2131099874;

  public static int bee_WhiteFF_a10_nodark = 2131099875;

  public static int bee_WhiteFF_a20 = 2131099876;

  public static int bee_WhiteFF_a20_nodark = 2131099877;

  public static int bee_WhiteFF_a50 = 2131099878;

  public static int bee_WhiteFF_a50_nodark = 2131099879;

  public static int bee_WhiteFF_a60 = 2131099880;

  public static int bee_WhiteFF_a60_nodark = 2131099881;

  public static int bee_WhiteFF_a70 = 2131099882;

  public static int bee_WhiteFF_a70_nodark = 2131099883;

  public static int bee_WhiteFF_a80 = 2131099884;

  public static int bee_WhiteFF_nodark = 2131099885;

  public static int bee_Yellow = 2131099886;

  public static int bee_Yellow_A10 = 2131099887;

  /**
   * bee_Yellow_A10 (2131099887) and this field (2131099888) are neighbours because lowercase 'b'
   * sorts after every uppercase letter. Any code that relies on this order must compare names by
   * character code, with case counting.
   */
  public static int bee_black = 2131099888;

  public static int bee_black_BG = 2131099889;

  public static int bee_black_a70 = 2131099890;

  public static int bee_black_a80 = 2131099891;

  public static int bee_black_nodrak = 2131099892;

  public static int bee_black_nodrak_a20 = 2131099893;

  public static int bee_black_nodrak_a25 = 2131099894;

  public static int bee_black_nodrak_a40 = 2131099895;

  public static int bee_black_nodrak_a50 = 2131099896;

  public static int bee_black_nodrak_a70 = 2131099897;

  public static int bee_claw_figure_mask = 2131099898;

  public static int bee_claw_figure_mask_fallback = 2131099899;

  public static int bee_claw_figure_nav_bar = 2131099900;

  public static int bee_claw_figure_nav_bar_dark = 2131099901;

  public static int bee_claw_figure_title_highlight = 2131099902;

  public static int bee_claw_home_entry_border = 2131099903;

  public static int bee_dark_Blue = 2131099904;

  public static int bee_dark_Green = 2131099905;

  public static int bee_dark_Medium_Yellow = 2131099906;

  public static int bee_dark_Medium_Yellow_a10 = 2131099907;

  public static int bee_dark_Orange = 2131099908;

  public static int bee_dark_Red = 2131099909;

  public static int bee_dark_Yellow = 2131099910;

  public static int bee_grey_BG0 = 2131099911;

  public static int bee_grey_BG1 = 2131099912;

  public static int bee_grey_video_comment = 2131099913;

  public static int bee_hive_shader = 2131099914;

  public static int bee_home_punch_mood = 2131099915;

  /**
   * bee_dark_ and bee_light_ fields are plain separate values like every other here. bee_dark_Blue
   * is 2131099904 and this field is 2131099916, and the gap of 12 simply counts the names that
   * sort between them.
   */
  public static int bee_light_Blue = 2131099916;

  public static int bee_light_Gold = 2131099917;

  public static int bee_light_Gold_no_dark = 2131099918;

  public static int bee_light_Green = 2131099919;

  public static int bee_light_Lemon = 2131099920;

  public static int bee_light_Medium_Yellow = 2131099921;

  public static int bee_light_Medium_Yellow_a20 = 2131099922;

  public static int bee_light_Medium_Yellow_a50 = 2131099923;

  public static int bee_light_Orange = 2131099924;

  public static int bee_light_Red = 2131099925;

  public static int bee_light_Yellow = 2131099926;

  public static int bee_light_Yellow1 = 2131099927;

  /**
   * Sorts before bee_make_same_btn_bg_start because 'e' precedes 's'. The end field therefore
   * holds the smaller number, 2131099928 against 2131099929.
   */
  public static int bee_make_same_btn_bg_end = 2131099928;

  public static int bee_make_same_btn_bg_start = 2131099929;

  public static int bee_make_same_btn_text = 2131099930;

  public static int bee_markdown_code_inline_grey_bg = 2131099931;

  public static int bee_markdown_code_inline_yellow_bg = 2131099932;

  public static int bee_profile_at_nick = 2131099933;

  public static int bee_rank_entry_color_nodark = 2131099934;

  public static int bee_rank_name_bg = 2131099935;

  public static int bee_record_date_bubble_day = 2131099936;

  public static int bee_record_date_bubble_night = 2131099937;

  public static int bee_record_star_gradient_end = 2131099938;

  public static int bee_switch_WhiteFF = 2131099939;

  public static int bee_text_Blue = 2131099940;

  public static int bee_text_Blue1 = 2131099941;

  public static int bee_video_text_Blue = 2131099942;

  /**
   * The biz_ block continues the unbroken run from the bee_ block, covering 2131099943 through
   * 2131099979.
   */
  public static int biz_dialog_hint_negative_text_color = 2131099943;

  public static int biz_dialog_hint_positive_text_color = 2131099944;

  public static int biz_fav_tab_text_color = 2131099945;

  public static int biz_feedback_email_text_color = 2131099946;

  public static int biz_feedback_link_color = 2131099947;

  public static int biz_feedback_unsubmit_text_color = 2131099948;

  public static int biz_feedback_white_bg = 2131099949;

  public static int biz_gif_loading_bg = 2131099950;

  public static int biz_gif_loading_border = 2131099951;

  public static int biz_im_chat_group_admin_bg = 2131099952;

  public static int biz_im_chat_group_owner_bg = 2131099953;

  public static int biz_pc_profile_divider = 2131099954;

  public static int biz_pc_profile_login_bind_btn_color = 2131099955;

  public static int biz_pc_profile_login_edit_text_hint = 2131099956;

  public static int biz_pc_profile_login_forgetpw_color = 2131099957;

  public static int biz_pc_profile_login_phone_vericode = 2131099958;

  public static int biz_personal_image_sync_button_text_color = 2131099959;

  public static int biz_popup_msg_text_color = 2131099960;

  public static int biz_profile_head_bg_start = 2131099961;

  public static int biz_publish_anonymous_checkbox_color = 2131099962;

  public static int biz_publish_pic_select_tab_text_color = 2131099963;

  public static int biz_rank_detail_des_color = 2131099964;

  public static int biz_rank_number_color_1 = 2131099965;

  public static int biz_rank_number_color_2 = 2131099966;

  public static int biz_rank_number_color_3 = 2131099967;

  public static int biz_reader_card_tag = 2131099968;

  public static int biz_reader_detail_top_comment_bg = 2131099969;

  public static int biz_reply_like_color_selector = 2131099970;

  public static int biz_report_item_text_color = 2131099971;

  public static int biz_score_obj_comment_text_color = 2131099972;

  public static int biz_tie_comment_reply_layout_3_divider = 2131099973;

  public static int biz_verify_info_major_category_text_color_selector = 2131099974;

  public static int biz_verify_info_major_list_text_color_selector = 2131099975;

  /**
   * Comes after the two biz_verify_info_ selector fields because, after the shared biz_verify_i,
   * 'n' precedes 't'.
   */
  public static int biz_verify_item_text_color = 2131099976;

  public static int biz_view_shadow_color = 2131099977;

  public static int biz_vip_prop_negative_prop_text = 2131099978;

  public static int biz_wallet_edit_text_vericode_text_color = 2131099979;

  /**
   * Plain black sorts before black00_00 because a name that is a prefix of a longer one comes
   * first. It holds 2131099980 inside the unbroken run.
   */
  public static int black = 2131099980;

  public static int black00_00 = 2131099981;

  public static int black00_04 = 2131099982;

  public static int black00_05 = 2131099983;

  public static int black00_06 = 2131099984;

  public static int black00_10 = 2131099985;

  /**
   * Names compare character by character, so black00_100 lands between black00_10 and black00_12.
   * After the shared black00_10 the shorter name ends first, and '0' sorts before '2'. The values
   * follow that order (2131099985, 2131099986, 2131099987), so the number after the underscore
   * predicts neither position nor value.
   */
  public static int black00_100 = 2131099986;

  public static int black00_12 = 2131099987;

  public static int black00_20 = 2131099988;

  public static int black00_25 = 2131099989;

  public static int black00_30 = 2131099990;

  public static int black00_40 = 2131099991;

  public static int black00_50 = 2131099992;

  public static int black00_60 = 2131099993;

  public static int black00_70 = 2131099994;

  public static int black00_80 = 2131099995;

  /**
   * Opens a new group after a hole. black00_80 has 2131099995 and this field 2131099998, so
   * 2131099996 and 2131099997 have no field. 2131100000 falls on black22_80 two fields down, so
   * nothing special happens at round numbers.
   */
  public static int black22_100 = 2131099998;

  public static int black22_70 = 2131099999;

  public static int black22_80 = 2131100000;

  public static int black22_86 = 2131100001;

  /**
   * A single-number hole: black22_86 is 2131100001 and this field is 2131100003, skipping
   * 2131100002.
   */
  public static int black33_00 = 2131100003;

  public static int black33_40 = 2131100004;

  public static int black33_50 = 2131100005;

  public static int black33_80 = 2131100006;

  /**
   * Holds 2131100013, a jump of 7 from black33_80 at 2131100006. Digits sort before uppercase
   * letters, which is why the black33_ names come first.
   */
  public static int blackE6 = 2131100013;

  public static int blackEB = 2131100014;

  public static int blackF2 = 2131100015;

  public static int blackF5 = 2131100016;

  /**
   * Sits between blackF5 and blackF5_a30 because '7' sorts before '_' at the position after
   * blackF5. The three hold 2131100016, 2131100017 and 2131100018, so code expecting every blackF5
   * variant to be adjacent would find this field in between.
   */
  public static int blackF579 = 2131100017;

  public static int blackF5_a30 = 2131100018;

  public static int blackF5_a80 = 2131100019;

  public static int blackF8 = 2131100020;

  /**
   * Follows blackF8 because '_' sorts after every uppercase letter but before lowercase ones. The
   * same rule places black_a80 and black_b7 after it.
   */
  public static int black_3d = 2131100021;

  public static int black_a80 = 2131100022;

  public static int black_b7 = 2131100023;

  public static int blue = 2131100024;

  /**
   * Comes after blue at 2131100024, leaving twenty numbers, 2131100025 through 2131100044, with no
   * field in this class.
   */
  public static int chat_bg_emoji_selected = 2131100045;

  public static int chat_bg_nickname_dark = 2131100046;

  public static int chat_bg_nickname_light = 2131100047;

  public static int chat_button_text_red_bg_color = 2131100048;

  public static int color_white_a80 = 2131100054;

  public static int comment_list_tab_text_color = 2131100055;

  public static int comment_milk_Text = 2131100056;

  public static int comment_reply_send_color = 2131100057;

  /**
   * Has a double underscore, so it sorts before crop_view_ ('_' comes before 'v'). It must be
   * written with both underscores to resolve.
   */
  public static int crop__button_text = 2131100060;

  public static int crop_view_color_default_crop_frame = 2131100061;

  public static int crop_view_color_default_crop_grid = 2131100062;

  public static int crop_view_color_default_dimmed = 2131100063;

  /**
   * dark_accent and dark_accent_a10 are distinct from accent and accent_a10, holding 2131100064
   * and 2131100065 against 2131099673 and 2131099674. No fixed offset maps one pair to the other.
   */
  public static int dark_accent = 2131100064;

  public static int dark_accent_a10 = 2131100065;

  public static int dark_medium_yellow = 2131100066;

  /**
   * Holds 2131100118, after a hole of 51 numbers that follows dark_medium_yellow at 2131100066.
   */
  public static int detail_header_tab_textcolor = 2131100118;

  public static int dividing_line = 2131100127;

  public static int immersive_background = 2131100147;

  public static int immersive_topic_color = 2131100148;

  public static int light_medium_yellow = 2131100149;

  public static int light_red = 2131100150;

  public static int main_tab_text_color_selector = 2131100154;

  /**
   * Starts a run that continues through every milk_ field to motif_detail_header_tab_textcolor:
   * 2131100196 through 2131100271, 76 fields with no hole. It is distinct from dark_medium_yellow
   * (2131100066) and light_medium_yellow (2131100149).
   */
  public static int medium_yellow = 2131100196;

  /**
   * Comes first among the milk_ names because digits sort before uppercase letters, ahead of
   * milk_Blue at 2131100198.
   */
  public static int milk_1e = 2131100197;

  public static int milk_Blue = 2131100198;

  public static int milk_Blue_10 = 2131100199;

  public static int milk_Blue_46 = 2131100200;

  public static int milk_Blue_50 = 2131100201;

  public static int milk_Blue_New = 2131100202;

  public static int milk_Brown1 = 2131100203;

  public static int milk_Gold = 2131100204;

  public static int milk_Green = 2131100205;

  public static int milk_Grey_BG0 = 2131100206;

  public static int milk_Khaki = 2131100207;

  public static int milk_Khaki_10 = 2131100208;

  public static int milk_Lemon = 2131100209;

  public static int milk_LightGold = 2131100210;

  public static int milk_LightOrange = 2131100211;

  public static int milk_LightYellow = 2131100212;

  public static int milk_Orange = 2131100213;

  public static int milk_Orange_10 = 2131100214;

  public static int milk_Orange_50 = 2131100215;

  public static int milk_Red = 2131100216;

  public static int milk_Red_10 = 2131100217;

  public static int milk_Red_20 = 2131100218;

  public static int milk_Red_50 = 2131100219;

  /**
   * Sorts after milk_Red_50 and before milk_Red_70 because '0' precedes 'f' and '5' precedes '7'.
   * Its suffix mixes a digit and a letter, so it cannot be read as a plain number when ordering
   * these fields.
   */
  public static int milk_Red_5f = 2131100220;

  public static int milk_Red_70 = 2131100221;

  /**
   * Comes after milk_Red_70 and before milk_Red_a30, because digits precede uppercase letters and
   * uppercase precedes lowercase.
   */
  public static int milk_Red_BG = 2131100222;

  public static int milk_Red_a30 = 2131100223;

  public static int milk_Red_disable = 2131100224;

  public static int milk_Red_pressed = 2131100225;

  public static int milk_SoftRed = 2131100226;

  public static int milk_Text = 2131100227;

  public static int milk_Text_a30 = 2131100228;

  public static int milk_Yellow = 2131100229;

  public static int milk_Yellow_2 = 2131100230;

  public static int milk_Yellow_A50 = 2131100231;

  public static int milk_background = 2131100232;

  public static int milk_background_FC = 2131100233;

  public static int milk_background_FF = 2131100234;

  public static int milk_black = 2131100235;

  public static int milk_black11 = 2131100236;

  public static int milk_black22 = 2131100237;

  public static int milk_black33 = 2131100238;

  public static int milk_black33_a10 = 2131100239;

  public static int milk_black33_a20 = 2131100240;

  public static int milk_black33_a40 = 2131100241;

  public static int milk_black3D = 2131100242;

  public static int milk_black55 = 2131100243;

  public static int milk_black66 = 2131100244;

  public static int milk_black77 = 2131100245;

  public static int milk_black99 = 2131100246;

  public static int milk_blackAA = 2131100247;

  public static int milk_blackB4 = 2131100248;

  public static int milk_blackBB = 2131100249;

  public static int milk_blackCC = 2131100250;

  public static int milk_blackD8 = 2131100251;

  public static int milk_blackDD = 2131100252;

  public static int milk_blackEE = 2131100253;

  public static int milk_blackEE_a20 = 2131100254;

  public static int milk_bluegrey0 = 2131100255;

  public static int milk_bluegrey1 = 2131100256;

  public static int milk_bluegrey2 = 2131100257;

  public static int milk_card_recycler_background = 2131100258;

  public static int milk_comment_reply_edit_text_bg = 2131100259;

  public static int milk_stroke = 2131100260;

  public static int milk_transparent = 2131100261;

  public static int milk_transparent_black = 2131100262;

  public static int milk_white = 2131100263;

  public static int milk_white_a10 = 2131100264;

  public static int milk_white_a20 = 2131100265;

  public static int milk_white_a30 = 2131100266;

  public static int milk_white_a50 = 2131100267;

  public static int milk_white_a60 = 2131100268;

  public static int milk_white_a90 = 2131100269;

  public static int milk_white_selector = 2131100270;

  public static int motif_detail_header_tab_textcolor = 2131100271;

  /**
   * Holds 2131100323, after a hole of 51 numbers (2131100272 through 2131100322) that follows
   * motif_detail_header_tab_textcolor.
   */
  public static int music_tab_text_color = 2131100323;

  public static int news_base_bottom_menu_item_selected_color = 2131100346;

  public static int news_pc_history_delete_text_selector = 2131100347;

  public static int news_pc_history_indicator_color = 2131100348;

  public static int news_video_immersive_bg = 2131100349;

  /**
   * Many night_ fields mirror day names, but the numbers are unrelated. This field is 2131100350
   * while base_action_bar_menu_text_color is 2131099744, a difference of 606. night_milk_Blue at
   * 2131100391 against milk_Blue at 2131100198 differs by 193 instead. Switching a caller between
   * the two means reading a different field, since no single offset works.
   */
  public static int night_base_action_bar_menu_text_color = 2131100350;

  public static int night_base_action_bar_title_color = 2131100351;

  public static int night_base_action_bar_title_color_light = 2131100352;

  public static int night_base_alert_dialog_cancel_color = 2131100353;

  public static int night_base_alert_dialog_content_color = 2131100354;

  public static int night_base_alert_dialog_ok_color = 2131100355;

  public static int night_base_alert_dialog_title_color = 2131100356;

  public static int night_base_btn_text_color_white = 2131100357;

  public static int night_base_dialog_cancel = 2131100358;

  public static int night_base_dialog_content = 2131100359;

  public static int night_base_dialog_divider_shape = 2131100360;

  public static int night_base_dialog_herder_bg = 2131100361;

  public static int night_base_dialog_theme = 2131100362;

  public static int night_base_list_title_color = 2131100363;

  public static int night_base_pager_strip_indicator_color = 2131100364;

  public static int night_base_red_follow_view_followed_loading_color = 2131100365;

  public static int night_base_red_follow_view_unfollow_loading_color = 2131100366;

  public static int night_base_simple_follow_view_loading_color = 2131100367;

  public static int night_base_toolbar_color = 2131100368;

  public static int night_biz_dialog_hint_negative_text_color = 2131100369;

  public static int night_biz_dialog_hint_positive_text_color = 2131100370;

  public static int night_biz_feedback_email_text_color = 2131100371;

  public static int night_biz_feedback_link_color = 2131100372;

  public static int night_biz_feedback_unsubmit_text_color = 2131100373;

  public static int night_biz_feedback_white_bg = 2131100374;

  public static int night_biz_gif_loading_bg = 2131100375;

  public static int night_biz_gif_loading_border = 2131100376;

  public static int night_biz_pc_profile_login_bind_btn_color = 2131100377;

  public static int night_biz_pc_profile_login_edit_text_hint = 2131100378;

  public static int night_biz_pc_profile_login_forgetpw_color = 2131100379;

  public static int night_biz_pc_profile_login_phone_vericode = 2131100380;

  public static int night_biz_popup_msg_text_color = 2131100381;

  public static int night_biz_reader_detail_top_comment_bg = 2131100382;

  public static int night_biz_report_item_text_color = 2131100383;

  public static int night_biz_tie_comment_reply_layout_3_divider = 2131100384;

  public static int night_biz_view_shadow_color = 2131100385;

  public static int night_biz_vip_prop_negative_prop_text = 2131100386;

  public static int night_biz_wallet_edit_text_vericode_text_color = 2131100387;

  public static int night_blackF5_a30 = 2131100388;

  public static int night_comment_milk_Text = 2131100389;

  public static int night_green = 2131100390;

  public static int night_milk_Blue = 2131100391;

  public static int night_milk_Blue_10 = 2131100392;

  public static int night_milk_Blue_50 = 2131100393;

  /**
   * Not every day name has a night_ twin with the same spelling. Here the night field is
   * night_milk_Brown while the day field is milk_Brown1, and milk_Blue_46, milk_Khaki_10 and
   * milk_Orange_10 have no night_ field at all. A name formed by adding the prefix would match no
   * field for these.
   */
  public static int night_milk_Brown = 2131100394;

  public static int night_milk_Gold = 2131100395;

  public static int night_milk_Green = 2131100396;

  public static int night_milk_Khaki = 2131100397;

  public static int night_milk_Lemon = 2131100398;

  public static int night_milk_LightGold = 2131100399;

  public static int night_milk_LightOrange = 2131100400;

  public static int night_milk_LightYellow = 2131100401;

  public static int night_milk_Orange = 2131100402;

  public static int night_milk_Orange_50 = 2131100403;

  public static int night_milk_Red = 2131100404;

  public static int night_milk_Red_10 = 2131100405;

  public static int night_milk_Red_20 = 2131100406;

  public static int night_milk_Red_50 = 2131100407;

  public static int night_milk_Red_70 = 2131100408;

  public static int night_milk_Red_BG = 2131100409;

  public static int night_milk_Red_disable = 2131100410;

  public static int night_milk_Red_pressed = 2131100411;

  public static int night_milk_SoftRed = 2131100412;

  public static int night_milk_Text = 2131100413;

  public static int night_milk_Text_a30 = 2131100414;

  public static int night_milk_Yellow = 2131100415;

  public static int night_milk_background = 2131100416;

  public static int night_milk_black33 = 2131100417;

  public static int night_milk_black33_a20 = 2131100418;

  public static int night_milk_black55 = 2131100419;

  public static int night_milk_black66 = 2131100420;

  public static int night_milk_black77 = 2131100421;

  public static int night_milk_black99 = 2131100422;

  public static int night_milk_blackAA = 2131100423;

  public static int night_milk_blackB4 = 2131100424;

  public static int night_milk_blackBB = 2131100425;

  public static int night_milk_blackCC = 2131100426;

  public static int night_milk_blackDD = 2131100427;

  public static int night_milk_blackEE = 2131100428;

  public static int night_milk_blackEE_a20 = 2131100429;

  public static int night_milk_bluegrey0 = 2131100430;

  public static int night_milk_bluegrey1 = 2131100431;

  public static int night_milk_bluegrey2 = 2131100432;

  public static int night_milk_card_recycler_background = 2131100433;

  public static int night_milk_comment_reply_edit_text_bg = 2131100434;

  public static int night_milk_transparent = 2131100435;

  public static int night_milk_white = 2131100436;

  public static int night_milk_white_a30 = 2131100437;

  public static int night_milk_white_a50 = 2131100438;

  public static int night_milk_white_a90 = 2131100439;

  /**
   * Closes the night_milk_ names at 2131100440. The night_ block as a whole runs without a hole
   * from 2131100350 to 2131100443, which is 94 fields.
   */
  public static int night_milk_white_selector = 2131100440;

  public static int night_read_union_actionbar_follow_text_color = 2131100441;

  public static int night_whiteFF = 2131100442;

  public static int night_xray_color = 2131100443;

  /**
   * The ntes_video_ fields begin after a hole of three (2131100444 to 2131100446) and run to
   * 2131100453 without a break.
   */
  public static int ntes_video_duration_color = 2131100447;

  public static int ntes_video_gesture_operation_small_window_bg = 2131100448;

  public static int ntes_video_gesture_operation_window_bg = 2131100449;

  public static int ntes_video_red = 2131100450;

  public static int ntes_video_state_view_error_retry_text_color = 2131100451;

  public static int ntes_video_state_view_mobile_network_hint_btn_color = 2131100452;

  public static int ntes_video_title_color = 2131100453;

  /**
   * Holds 2131100472, after a hole of 18 numbers that follows ntes_video_title_color.
   */
  public static int privacy_dialog_link = 2131100472;

  public static int profile_edit_save_text = 2131100473;

  public static int profile_verify_bg = 2131100474;

  public static int profile_verify_stoke_color = 2131100475;

  public static int profile_verify_text = 2131100476;

  public static int purple_200 = 2131100477;

  public static int purple_500 = 2131100478;

  public static int purple_700 = 2131100479;

  /**
   * Holds 2131100481, with 2131100480 unused after purple_700. Its night_ counterpart holds the
   * unrelated 2131100441.
   */
  public static int read_union_actionbar_follow_text_color = 2131100481;

  public static int rec_feed_just_seen_tip_bg = 2131100482;

  /**
   * Sorts after rec_feed_just_seen_tip_bg because, after the shared rec, '_' precedes 'o'.
   */
  public static int record_publish_btn_text_coilor = 2131100483;

  /**
   * red_44c (2131100485) precedes red_4e (2131100486) because '4' sorts before 'e'. 2131100484
   * sits unused just before this field.
   */
  public static int red_44c = 2131100485;

  public static int red_4e = 2131100486;

  public static int reply_send_text_selector = 2131100487;

  public static int report_text_color_black = 2131100488;

  /**
   * Follows a hole of five numbers, 2131100489 through 2131100493. ripple_color_mark comes right
   * after because a name that is a prefix of another sorts first.
   */
  public static int ripple_color = 2131100494;

  public static int ripple_color_mark = 2131100495;

  public static int score_common_button_text_color_black = 2131100498;

  public static int selector_dissatisfaction_submit_text = 2131100504;

  public static int share_card_shade = 2131100505;

  public static int splash_bg_color = 2131100507;

  public static int status_view_bg_error = 2131100509;

  public static int storage_bar_app_used = 2131100510;

  public static int storage_bar_phone_free = 2131100511;

  public static int storage_bar_phone_used = 2131100512;

  public static int storage_clean_btn_text = 2131100513;

  /**
   * Closes the storage_ group of five consecutive values, 2131100510 through 2131100514.
   */
  public static int storage_text_color_black33_disabled_black99 = 2131100514;

  public static int teal_200 = 2131100521;

  public static int teal_700 = 2131100522;

  public static int text_main_tab = 2131100529;

  public static int theme_test = 2131100530;

  public static int to_verify_dialog_bg = 2131100532;

  /**
   * Sorts after to_verify_dialog_bg because '_' precedes 'p'. It is separate from
   * immersive_topic_color at 2131100148.
   */
  public static int topic_color = 2131100535;

  /**
   * Because values rise strictly in declaration order, no two fields share a number. transparent
   * (2131100536), album_transparent (2131099736), milk_transparent (2131100261) and
   * video_transparent (2131100554) are four different values, so an int read from one of them
   * matches exactly one field in this class.
   */
  public static int transparent = 2131100536;

  public static int video_transparent = 2131100554;

  public static int wallet_button_text_color_black = 2131100567;

  /**
   * Ten apart from whiteFF at 2131100578, with nine numbers between them held by no field. whiteFF
   * is a separate field, not another name for this one.
   */
  public static int white = 2131100568;

  public static int whiteFF = 2131100578;

  public static int whiteFF_10 = 2131100579;

  public static int whiteFF_15 = 2131100580;

  public static int whiteFF_20 = 2131100581;

  public static int whiteFF_30 = 2131100582;

  public static int whiteFF_33 = 2131100583;

  public static int whiteFF_40 = 2131100584;

  public static int whiteFF_60 = 2131100585;

  public static int whiteFF_70 = 2131100586;

  public static int whiteFF_80 = 2131100587;

  /**
   * Holds 2131100588, and the last field holds the next number, 2131100589.
   */
  public static int xray_color = 2131100588;

  /**
   * Largest value in the table. The span from accent at 2131099673 to here is 916, so the range
   * covers 917 numbers, 588 fields take one each and 329 are unused. In hex every value lies
   * between 0x7F060019 and 0x7F0603AD, so all share the upper 16 bits 0x7F06. The largest is
   * 16,383,058 below Integer.MAX_VALUE, so each fits a signed int without overflow.
   */
  public static int xray_color_foo = 2131100589;
}
