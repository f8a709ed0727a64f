/*
 * Collects the integer ids of the style entries as public static int fields, one per name, in a
 * single holder class. Callers read a field by name and pass its value on; nothing here computes
 * or checks the numbers. The fields are not final, so any code can reassign one and every later
 * reader sees the new value. Names are sorted character by character with upper-case names first,
 * which does not always match numeric order.
 */
package app.res;

public final class StyleIds {
    /**
     * Declared first but not the smallest: 2131820550 is above the six ActionBar_ entries that
     * follow, 2131820544 to 2131820549, because the name sort places 'T' before '_'.
     */
    public static int ActionBarTabStyle_Nr_actionbar = 2131820550;
    /**
     * Lowest value in this class, 2131820544; the first declared field is not the base of the
     * range.
     */
    public static int ActionBar_ActionButton_Overflow_Nr_action = 2131820544;
    public static int ActionBar_Solid_Nr_actionbar = 2131820545;
    public static int ActionBar_Subtitle_Nr_actionbar = 2131820546;
    /**
     * Each _night field in this class is one above its day entry, here 2131820546 then 2131820547,
     * but nothing in this class links the two except the name.
     */
    public static int ActionBar_Subtitle_Nr_actionbar_night = 2131820547;
    public static int ActionBar_Title_Nr_actionbar = 2131820548;
    public static int ActionBar_Title_Nr_actionbar_night = 2131820549;
    public static int ActionButton_CloseMode_Nr_actionbar = 2131820551;
    public static int ActivityTheme = 2131820552;
    /**
     * ActivityThemeBack is 2131820556 while ActivityTheme_Album_BottomToTop, declared three lines
     * later, is 2131820553: name order puts 'B' before '_', so values in this block run out of
     * sequence.
     */
    public static int ActivityThemeBack = 2131820556;
    public static int ActivityThemeNoAnimation = 2131820557;
    public static int ActivityThemeNoAnimationTranslucent = 2131820558;
    public static int ActivityTheme_Album_BottomToTop = 2131820553;
    public static int ActivityTheme_BottomToTop = 2131820554;
    public static int ActivityTheme_Full = 2131820555;
    public static int Add_Company_Dialog = 2131820559;
    public static int Add_LABEL_Dialog = 2131820560;
    public static int Album = 2131820561;
    public static int Album_AppBar = 2131820562;
    public static int Album_AppBar_General = 2131820563;
    public static int Album_AppBar_General_Transparent = 2131820564;
    public static int Album_Button = 2131820565;
    public static int Album_Button_WrapContent = 2131820566;
    public static int Album_CheckBox = 2131820567;
    public static int Album_CheckBox_WrapContent = 2131820568;
    public static int Album_Dialog = 2131820569;
    public static int Album_Dialog_Folder = 2131820570;
    public static int Album_Item = 2131820571;
    public static int Album_Item_Card = 2131820572;
    public static int Album_Item_Card_MatchParent = 2131820573;
    public static int Album_MatchParent = 2131820574;
    public static int Album_MatchParent_ActionBar = 2131820575;
    public static int Album_MatchParent_SheetBottom = 2131820576;
    public static int Album_Progress = 2131820577;
    public static int Album_Progress_Loading = 2131820578;
    public static int Album_Theme = 2131820579;
    public static int Album_Theme_Activity = 2131820580;
    public static int Album_Theme_Activity_Transparent = 2131820581;
    public static int Album_Theme_Button = 2131820582;
    public static int Album_WrapContent = 2131820583;
    public static int Album_WrapContent_HeightMatchParent = 2131820584;
    public static int Album_WrapContent_Transfer10 = 2131820585;
    public static int Album_WrapContent_Transfer5 = 2131820586;
    public static int Album_WrapContent_WidthMatchParent = 2131820587;
    /**
     * Jumps from 2131820587 on the line above to 2131820599; values skip numbers between
     * neighbours, so one id cannot be derived by adding to another.
     */
    public static int AppTheme = 2131820599;
    public static int AppTheme_LogoutDialogActivity = 2131820600;
    public static int ApplicationTheme = 2131820601;
    /**
     * A larger jump, 2131820601 to 2131820828; again, read each id from its own field.
     */
    public static int BottomSheetStyle = 2131820828;
    public static int ClawChatQueryEditTheme = 2131820836;
    public static int CommentPopWindowStyle = 2131820837;
    public static int CommentPopupMenuStyle = 2131820838;
    public static int Comment_Dialog = 2131820839;
    public static int Crop = 2131820840;
    public static int Crop_ActionButtonText = 2131820841;
    public static int DrawerArrowStyle = 2131820861;
    public static int DrawerArrowStyle_night = 2131820862;
    public static int DropDownListView_Nr_actionbar = 2131820863;
    public static int DropDownNav_Nr_actionbar = 2131820864;
    public static int EditTextDialog = 2131820865;
    public static int LoginPhoneInputStyle = 2131820869;
    public static int NTESVideoGestureOperationSeekBarStyle = 2131820886;
    public static int NTESVideoGestureOperationSmallWindowStyle = 2131820887;
    public static int NTESnackBarViewNoShadow = 2131820888;
    public static int Nr_actionbar_textAppearanceLargePopupMenu = 2131820889;
    public static int Nr_actionbar_textAppearanceLargePopupMenu_night = 2131820890;
    public static int Nr_actionbar_textAppearanceSmallPopupMenu = 2131820891;
    public static int Nr_actionbar_textAppearanceSmallPopupMenu_night = 2131820892;
    public static int PopupMenu_Nr_actionbar = 2131820907;
    public static int PrimaryBackgroundSwitchButton = 2131820908;
    public static int ProgressBar_Nr_actionbar = 2131820909;
    public static int SheetStyle = 2131820952;
    public static int SplashTheme = 2131820955;
    /**
     * The five StatusBar_EventContent entries run 2131821053 to 2131821057 with no gap, but that
     * holds only for these values and is not something the class enforces.
     */
    public static int TextAppearance_StatusBar_EventContent = 2131821053;
    public static int TextAppearance_StatusBar_EventContent_Info = 2131821054;
    public static int TextAppearance_StatusBar_EventContent_Line2 = 2131821055;
    public static int TextAppearance_StatusBar_EventContent_Time = 2131821056;
    public static int TextAppearance_StatusBar_EventContent_Title = 2131821057;
    public static int Theme_Community = 2131821088;
    public static int Theme_Nr_actionbar = 2131821147;
    public static int Theme_Nr_actionbar_Widget = 2131821148;
    public static int TimeSticker = 2131821206;
    public static int ToastText = 2131821207;
    public static int ToolbarBase = 2131821208;
    public static int ToolbarBase_night = 2131821209;
    public static int ToolbarStyle = 2131821210;
    public static int ToolbarStyle_night = 2131821211;
    public static int ToolbarTitle = 2131821212;
    public static int TopBarComponentContainerStyle = 2131821213;
    public static int TopBarComponentStyle = 2131821214;
    public static int TopBarComponentStyle_CenterText = 2131821215;
    public static int TopBarComponentStyle_Icon = 2131821216;
    public static int TopBarComponentStyle_Text = 2131821217;
    public static int TopBarStyle = 2131821218;
    public static int TransparentActivity = 2131821219;
    public static int TransparentBottomSheetStyle = 2131821220;
    public static int TransparentBottomSheetStyleInputAdjustNothing = 2131821221;
    public static int XRayComp = 2131821438;
    public static int XRayComp_Circle = 2131821439;
    public static int XRayComp_List = 2131821440;
    public static int XRayComp_RoundRectangle = 2131821441;
    /**
     * RoundRectangle10 and RoundRectangle10All differ only by suffix yet hold separate ids,
     * 2131821442 and 2131821443; each name maps to its own number.
     */
    public static int XRayComp_RoundRectangle10 = 2131821442;
    public static int XRayComp_RoundRectangle10All = 2131821443;
    /**
     * Lower-case names start here because the sort puts every upper-case name first; the value
     * 2131821444 follows 2131821443 from the line above.
     */
    public static int account_login_progress_bar = 2131821444;
    public static int actionbar_item = 2131821445;
    public static int base_activity_animation = 2131821446;
    public static int base_activity_bottom_in_top_out = 2131821447;
    public static int base_bottom_in_out_animation = 2131821448;
    public static int base_footer_loading_style = 2131821449;
    public static int base_footer_progressbar_style = 2131821450;
    public static int base_news_list_line_spacing_style = 2131821451;
    public static int base_small_progressbar_style = 2131821452;
    public static int bee_loading_style = 2131821453;
    public static int biz_comment_image_type_tag = 2131821454;
    public static int biz_comment_media_badge = 2131821455;
    public static int biz_comment_reply_edit_style = 2131821456;
    public static int biz_comment_video_duration_text = 2131821457;
    public static int biz_drawer_bottom_item_img_style = 2131821458;
    public static int biz_drawer_bottom_text_style = 2131821459;
    public static int biz_drawer_container_layout_style = 2131821460;
    public static int biz_drawer_item_img_style = 2131821461;
    public static int biz_drawer_item_layout_style = 2131821462;
    public static int biz_drawer_item_text_style = 2131821463;
    public static int biz_news_video_pic_right_bottom_text = 2131821464;
    public static int biz_pc_profile_account_login_style = 2131821465;
    public static int biz_pc_profile_account_title_hint = 2131821466;
    public static int biz_setting_item_text_content_container_style = 2131821467;
    public static int biz_setting_item_text_content_style = 2131821468;
    public static int biz_setting_item_text_style = 2131821469;
    public static int biz_tie_comment_date_style = 2131821470;
    public static int biz_transparent = 2131821471;
    public static int biz_verify_item_text = 2131821472;
    /**
     * Skips 2131821473: the line above is 2131821472, and no field in this class holds the number
     * between.
     */
    public static int bottom_sheet_in_out_animation = 2131821474;
    public static int change_bind_subTitle = 2131821475;
    public static int change_bind_title = 2131821476;
    public static int downloadProgress = 2131821477;
    public static int immersive_text_shadow = 2131821478;
    public static int publish_from_preview_activity_animation = 2131821479;
    /**
     * Skips 2131821480 the same way; stepping through every number from the lowest to the highest
     * id would hit values no field holds.
     */
    public static int reply_dialog_animation = 2131821481;
    public static int share_index_text_style = 2131821482;
    /**
     * Highest value in this class, 2131821483; like the others it can be reassigned at runtime
     * because the field is not final.
     */
    public static int tab_layout_style = 2131821483;
}
