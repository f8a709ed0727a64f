/*
 * Gives each named entry a numeric position inside a per-view int array, so a set of values can be
 * read back by index instead of by identifier. Every array, such as AttitudeView or
 * SlidingTabLayout, holds integer identifiers, some taken from android.R.attr. The static block
 * right after each array assigns every matching ViewName_attr field its position in that array,
 * from 0 up to the array length minus one. The index fields start at their default 0 and get their
 * real values only during class initialization, because they are plain static ints rather than
 * constants. Java runs the array initializers and the static blocks in source order, one block
 * after each array. When an array is passed to the Android attribute-reading calls, the results
 * come back in array order, so an array and its index fields must always be changed together.
 */
package app.res;

/**
 * Has no methods of its own, so every member is public static data that is set up once, when the
 * class is initialized; final only stops subclassing.
 */
public final class StyleableIds {

  /**
   * Index fields have no initializer, so each holds the default 0 until the static block after its
   * array runs. As non-final ints they are not compile-time constants: their values are not copied
   * into the classes that use them, and they cannot be used as switch case labels. Each field name
   * is the array name, an underscore, then the entry name. This one ends up as 0, the first slot
   * of the AbsSlidingTabLayout array.
   */
  public static int AbsSlidingTabLayout_tabFontStyle;

  public static int AbsSlidingTabLayout_tabSideBorderThickness;

  public static int AbsSlidingTabLayout_tabTitleOffset;

  /**
   * The three ActionBarSlidingTabLayout fields become 0, 1 and 2, which is both their alphabetical
   * order and the three slots of their array. Inserting a new entry in the middle of that array
   * would shift every later slot, so every later field would need a new number.
   */
  public static int ActionBarSlidingTabLayout_leftTabTitleSpace;

  public static int ActionBarSlidingTabLayout_rightTabTitleSpace;

  public static int ActionBarSlidingTabLayout_tabTitleSpace;

  /**
   * AttitudeView has 22 fields, and the block under its array numbers them 0 through 21. The array
   * must keep exactly 22 entries; if it lost one, text_width at index 21 would point past the end.
   */
  public static int AttitudeView_default_text;

  public static int AttitudeView_icon_down;

  public static int AttitudeView_icon_down_done;

  public static int AttitudeView_icon_up;

  public static int AttitudeView_icon_up_done;

  public static int AttitudeView_icon_wh_size;

  public static int AttitudeView_order;

  /**
   * AttitudeView_orientation indexes a literal identifier in the AttitudeView array, not
   * android.R.attr.orientation. The field paired with the platform orientation entry is
   * expandableLayout_android_orientation.
   */
  public static int AttitudeView_orientation;

  public static int AttitudeView_static_text_padding;

  public static int AttitudeView_text_auto_resize;

  public static int AttitudeView_text_bold;

  public static int AttitudeView_text_color_down;

  public static int AttitudeView_text_color_normal;

  public static int AttitudeView_text_color_up;

  public static int AttitudeView_text_height;

  public static int AttitudeView_text_padding;

  public static int AttitudeView_text_padding_bottom;

  public static int AttitudeView_text_padding_left;

  public static int AttitudeView_text_padding_right;

  public static int AttitudeView_text_padding_top;

  public static int AttitudeView_text_size;

  public static int AttitudeView_text_width;

  /**
   * AuthView_layoutResID is slot 2 of a three-entry array whose first two slots hold the two
   * auth_img entries. The index gives a position only and says nothing about the identifier stored
   * there.
   */
  public static int AuthView_auth_img_offset;

  public static int AuthView_auth_img_size;

  public static int AuthView_layoutResID;

  public static int AutoParseLabelTextView_link_enable_click;

  public static int AutoParseLabelTextView_link_text_color;

  public static int AutoParseLabelTextView_link_text_night_color;

  /**
   * The AutofitTextView indices run 0 to 3 in name order. Every array numbers its slots from 0 on
   * its own, so maxWidth here is 0, and MaxWidthFrameLayout_mwfl_maxWidth is also 0 in its own
   * one-entry array.
   */
  public static int AutofitTextView_maxWidth;

  public static int AutofitTextView_minTextSize;

  public static int AutofitTextView_precision;

  public static int AutofitTextView_sizeToFit;

  public static int AvatarView_corner_size;

  public static int AvatarView_corner_x_offset;

  public static int AvatarView_corner_y_offset;

  public static int BorderCardView_card_border_color;

  public static int BorderCardView_card_border_width;

  public static int ClawRoundFigureView_crf_border_color;

  public static int ClawRoundFigureView_crf_border_width;

  /**
   * CommonPraiseView has 11 fields, indices 0 to 10, which point into 11 consecutive literals.
   * cpv_type comes last at 10 because it sorts after every cpv_text name.
   */
  public static int CommonPraiseView_cpv_imgsrc;

  public static int CommonPraiseView_cpv_imgsrc_gravity;

  public static int CommonPraiseView_cpv_imgsrc_padding;

  public static int CommonPraiseView_cpv_imgsrc_size;

  public static int CommonPraiseView_cpv_support_long_click;

  public static int CommonPraiseView_cpv_text_color;

  public static int CommonPraiseView_cpv_text_hint;

  public static int CommonPraiseView_cpv_text_max_w;

  public static int CommonPraiseView_cpv_text_min_w;

  public static int CommonPraiseView_cpv_text_size;

  public static int CommonPraiseView_cpv_type;

  public static int CommonSingleImageView_show_tag_gif_image;

  public static int CommonSingleImageView_show_tag_long_image;

  public static int CountDownTimerView_cdtColonColor;

  public static int CountDownTimerView_cdtCountMargin;

  public static int CountDownTimerView_cdtPrefixText;

  public static int CountDownTimerView_cdtSuffixText;

  public static int CountDownTimerView_cdtTextBg;

  public static int CountDownTimerView_cdtTextColor;

  public static int CountDownTimerView_cdtTextPadding;

  public static int CountDownTimerView_cdtTextSize;

  public static int CropImageView_highlightColor;

  public static int CropImageView_showHandles;

  public static int CropImageView_showThirds;

  /**
   * The DateSelectorTimePicker indices run 0 to 4 over five consecutive literals. dstp_now lands
   * at 1, between is_cycle and the three support_ names, only because of name order.
   */
  public static int DateSelectorTimePicker_dstp_is_cycle;

  public static int DateSelectorTimePicker_dstp_now;

  public static int DateSelectorTimePicker_dstp_support_day;

  public static int DateSelectorTimePicker_dstp_support_month;

  public static int DateSelectorTimePicker_dstp_support_year;

  public static int DetailTopicScoreView_immersive;

  /**
   * DonutProgress has 19 fields, 0 through 18, and its array holds 19 consecutive values, so here
   * position and value offset agree. For example donut_max, at index 9, pairs with 2130968985 plus
   * 9, which is 2130968994.
   */
  public static int DonutProgress_donut_background_color;

  public static int DonutProgress_donut_cap_round;

  public static int DonutProgress_donut_circle_starting_degree;

  public static int DonutProgress_donut_finished_color;

  public static int DonutProgress_donut_finished_stroke_width;

  public static int DonutProgress_donut_inner_bottom_text;

  public static int DonutProgress_donut_inner_bottom_text_color;

  public static int DonutProgress_donut_inner_bottom_text_size;

  public static int DonutProgress_donut_inner_drawable;

  public static int DonutProgress_donut_max;

  public static int DonutProgress_donut_prefix_text;

  public static int DonutProgress_donut_progress;

  public static int DonutProgress_donut_show_text;

  public static int DonutProgress_donut_suffix_text;

  public static int DonutProgress_donut_text;

  public static int DonutProgress_donut_text_color;

  public static int DonutProgress_donut_text_size;

  public static int DonutProgress_donut_unfinished_color;

  public static int DonutProgress_donut_unfinished_stroke_width;

  public static int ExtendFoldTextView_eftvExpandMaxLine;

  public static int ExtendFoldTextView_eftvSuffixScale;

  public static int FakeItemDecorationView_middleDividerHeight;

  public static int FavoriteView_fv_imgsrc;

  public static int FavoriteView_fv_imgsrc_left;

  public static int FavoriteView_fv_imgsrc_padding;

  public static int FavoriteView_fv_imgsrc_size;

  public static int FavoriteView_fv_text_color;

  public static int FavoriteView_fv_text_size;

  public static int FoldFlexboxLayout_flexbox_divider_height;

  public static int FoldFlexboxLayout_flexbox_divider_width;

  /**
   * FoldTextView's 13 fields take 0 through 12 in case-sensitive name order. ftvExpandText is 3
   * and ftvExpandable is 4, because the capital T sorts before the lowercase a; ftvFoldText (7)
   * and ftvFoldable (8) follow the same rule.
   */
  public static int FoldTextView_ftvExpandBold;

  public static int FoldTextView_ftvExpandColor;

  public static int FoldTextView_ftvExpandShow;

  public static int FoldTextView_ftvExpandText;

  public static int FoldTextView_ftvExpandable;

  public static int FoldTextView_ftvFoldColor;

  public static int FoldTextView_ftvFoldShow;

  public static int FoldTextView_ftvFoldText;

  public static int FoldTextView_ftvFoldable;

  public static int FoldTextView_ftvIgnoreWordsPerLine;

  public static int FoldTextView_ftvMaxLine;

  public static int FoldTextView_ftvMaxWordsPerLine;

  public static int FoldTextView_ftvRangeMaxLine;

  public static int FollowView_follow_style;

  /**
   * FrameSurfaceView_whRatio is 0, and its one-element array holds the same value as three other
   * whRatio arrays. The four fields are separate, but all of them select slot 0 of their own
   * array.
   */
  public static int FrameSurfaceView_whRatio;

  public static int FrostedGlassView_fg_blurRadius;

  public static int FrostedGlassView_fg_borderColor;

  public static int FrostedGlassView_fg_borderWidth;

  public static int FrostedGlassView_fg_cornerRadius;

  public static int FrostedGlassView_fg_fallbackTintColor;

  public static int FrostedGlassView_fg_shadowColor;

  public static int FrostedGlassView_fg_shadowRadius;

  public static int FrostedGlassView_fg_tintColor;

  public static int IOSPopWindowLayout_arrowDirect;

  public static int IOSPopWindowLayout_arrowSize;

  public static int IOSPopWindowLayout_radiusSize;

  public static int ImageEditCropView_iecv_aspect_ratio_x;

  public static int ImageEditCropView_iecv_aspect_ratio_y;

  public static int ImageEditCropView_iecv_circle_dimmed_layer;

  public static int ImageEditCropView_iecv_dimmed_color;

  public static int ImageEditCropView_iecv_frame_color;

  public static int ImageEditCropView_iecv_frame_stroke_size;

  public static int ImageEditCropView_iecv_grid_color;

  public static int ImageEditCropView_iecv_grid_column_count;

  public static int ImageEditCropView_iecv_grid_row_count;

  public static int ImageEditCropView_iecv_grid_stroke_size;

  public static int ImageEditCropView_iecv_show_frame;

  public static int ImageEditCropView_iecv_show_grid;

  public static int ImageEditCropView_iecv_show_oval_crop_frame;

  /**
   * These fields share their name endings with the NTESImageView2 iv_ fields, but not their
   * indices. For example riv_border_color is 0 while NTESImageView2_iv_border_color is 1, because
   * cut_type sorts first in that other array. An index from one group must not be used with the
   * other group's array.
   */
  public static int ImageEditRoundedImageView_riv_border_color;

  public static int ImageEditRoundedImageView_riv_border_width;

  public static int ImageEditRoundedImageView_riv_corner_bottom_left_radius;

  public static int ImageEditRoundedImageView_riv_corner_bottom_right_radius;

  public static int ImageEditRoundedImageView_riv_corner_radius;

  public static int ImageEditRoundedImageView_riv_corner_top_left_radius;

  public static int ImageEditRoundedImageView_riv_corner_top_right_radius;

  public static int ImageEditRoundedImageView_riv_inner_border_color;

  public static int ImageEditRoundedImageView_riv_inner_border_width;

  public static int ImageEditRoundedImageView_riv_is_circle;

  public static int ImageEditRoundedImageView_riv_is_cover_src;

  public static int ImageEditRoundedImageView_riv_mask_color;

  public static int ImageEditStickerView_sv_close_icon;

  public static int ImageEditStickerView_sv_close_icon_size;

  public static int ImageEditStickerView_sv_image_init_scale;

  public static int ImageEditStickerView_sv_image_min_size_scale;

  public static int ImageEditStickerView_sv_max_count;

  public static int ImageEditStickerView_sv_outline_color;

  public static int ImageEditStickerView_sv_outline_width;

  public static int ImageEditStickerView_sv_rotate_icon;

  public static int ImageEditStickerView_sv_rotate_icon_size;

  /**
   * ImageTextView covers 18 indices, 0 through 17. it_text is at 7, after all seven it_imgsrc
   * fields, since a name that is a prefix sorts ahead of its longer forms only within the same
   * stem.
   */
  public static int ImageTextView_it_imgsrc;

  public static int ImageTextView_it_imgsrc_border;

  public static int ImageTextView_it_imgsrc_border_color;

  public static int ImageTextView_it_imgsrc_left;

  public static int ImageTextView_it_imgsrc_padding;

  public static int ImageTextView_it_imgsrc_radius;

  public static int ImageTextView_it_imgsrc_size;

  public static int ImageTextView_it_text;

  public static int ImageTextView_it_text_bold;

  public static int ImageTextView_it_text_color;

  public static int ImageTextView_it_text_gravity;

  public static int ImageTextView_it_text_max_scale;

  public static int ImageTextView_it_text_max_w;

  public static int ImageTextView_it_text_min_scale;

  public static int ImageTextView_it_text_min_w;

  public static int ImageTextView_it_text_scale_type;

  public static int ImageTextView_it_text_size;

  public static int ImageTextView_it_tint_color;

  public static int ImmersiveTopicScoreView_isImmersive;

  public static int IndexBar_ib_text_gravity;

  public static int IndexBar_indexBarPressBackground;

  public static int IndexBar_indexBarTextBold;

  public static int IndexBar_indexBarTextSize;

  /**
   * InputEditView fields take 0 to 13. ieLengthLimit (2) comes before ieLengthLimitMin (3) because
   * a name sorts ahead of any longer name that starts with it.
   */
  public static int InputEditView_ieBackground;

  public static int InputEditView_ieLeftImageSrc;

  public static int InputEditView_ieLengthLimit;

  public static int InputEditView_ieLengthLimitMin;

  public static int InputEditView_ieLengthShow;

  public static int InputEditView_iePaddingHorizontal;

  public static int InputEditView_iePaddingVertical;

  public static int InputEditView_ieSingleLine;

  public static int InputEditView_ieTextColor;

  public static int InputEditView_ieTextCountColor;

  public static int InputEditView_ieTextCountSize;

  public static int InputEditView_ieTextHint;

  public static int InputEditView_ieTextHintColor;

  public static int InputEditView_ieTextSize;

  public static int LargeEmojiView_lge_radius;

  public static int LimitChildWidthLinearLayout_lcwll_position;

  public static int LimitChildWidthRelativeLayout_LPosition;

  public static int LimitLengthTipTextView_isInterceptedSystem;

  public static int LimitLengthTipTextView_showTipAlways;

  public static int LoadGifProgressBar_background_color;

  public static int LoadGifProgressBar_background_radius;

  public static int LoadGifProgressBar_border_color;

  public static int LoadGifProgressBar_circle_width;

  public static int LoadGifProgressBar_gif_reload_height;

  public static int LoadGifProgressBar_gif_reload_width;

  public static int LoadGifProgressBar_gif_tag_height;

  public static int LoadGifProgressBar_gif_tag_width;

  public static int LoadGifProgressBar_max_progress;

  public static int LoadGifProgressBar_progress_color;

  public static int LoadGifProgressBar_progress_radius;

  /**
   * LoadingButton's 16 fields cover 0 to 15 and match 16 consecutive values in its array, so
   * lbTextSize at 15 pairs with the last value.
   */
  public static int LoadingButton_lbDrawable;

  public static int LoadingButton_lbDrawablePadding;

  public static int LoadingButton_lbDrawableSize;

  public static int LoadingButton_lbDrawableUnable;

  public static int LoadingButton_lbEnable;

  public static int LoadingButton_lbLoading;

  public static int LoadingButton_lbLottie;

  public static int LoadingButton_lbLottieSize;

  public static int LoadingButton_lbText;

  public static int LoadingButton_lbTextColor;

  public static int LoadingButton_lbTextIsBold;

  public static int LoadingButton_lbTextMaxLines;

  public static int LoadingButton_lbTextMaxScale;

  public static int LoadingButton_lbTextMinScale;

  public static int LoadingButton_lbTextScaleType;

  public static int LoadingButton_lbTextSize;

  public static int LottieLeadingTextView_llt_autoPlay;

  public static int LottieLeadingTextView_llt_loop;

  public static int LottieLeadingTextView_llt_lottie_asset;

  public static int LottieLeadingTextView_llt_lottie_marginEnd;

  public static int LottieLeadingTextView_llt_lottie_rawRes;

  public static int LottieLeadingTextView_llt_lottie_size;

  public static int LottieLeadingTextView_llt_repeatCount;

  public static int MarkDownView_md_line_spacing_extra;

  public static int MarkDownView_md_text_size;

  public static int MaxLayout_ml_first_ratio_height;

  public static int MaxLayout_ml_max_height;

  public static int MaxLayout_ml_max_height_ratio;

  public static int MaxWidthFrameLayout_mwfl_maxWidth;

  public static int MaxWidthLinearLayout_mwll_maxWidth;

  public static int MediaPublishGridView_columnCount;

  public static int MediaPublishGridView_image_height;

  public static int MediaPublishGridView_includeEdge;

  public static int MediaPublishGridView_isSimple;

  public static int MediaPublishGridView_maxNum;

  public static int MediaPublishGridView_media_type;

  public static int MediaPublishGridView_spacing;

  public static int MediaPublishGridView_video_height;

  public static int MiddleEllipsizeTextView_metv_maxLines;

  public static int MoreActionItemView_mav_icon;

  public static int MoreActionItemView_mav_icon_size;

  public static int MoreActionItemView_mav_icon_tint_color;

  public static int MoreActionItemView_mav_icon_title_gap;

  public static int MoreActionItemView_mav_padding_horizontal;

  public static int MoreActionItemView_mav_padding_vertical;

  public static int MoreActionItemView_mav_title;

  public static int MsgView_mv_backgroundColor;

  public static int MsgView_mv_cornerRadius;

  public static int MsgView_mv_isRadiusHalfHeight;

  public static int MsgView_mv_isWidthHeightEqual;

  public static int MsgView_mv_strokeColor;

  public static int MsgView_mv_strokeWidth;

  public static int MultiIconView_avatar_border_color;

  public static int MultiIconView_avatar_border_size;

  public static int MultiIconView_avatar_size;

  public static int MultiIconView_direction;

  public static int MultiIconView_text_color;

  public static int MyEditText_edit_convert_traditional;

  public static int MyEditText_edit_font_type;

  public static int MyEditText_edit_limit_number;

  public static int MyEditText_edit_single_line;

  public static int MyTextView_font_style;

  public static int MyTextView_font_type;

  public static int MyTextView_mt_tint_color;

  public static int MyTextView_pressed_state;

  public static int NRSlidingTabLayout_nrTabViewTextColor;

  public static int NRStickyLayout_nslContentViewId;

  public static int NRStickyLayout_nslStickViewId;

  public static int NRStickyLayout_nslTopViewId;

  public static int NTESCropImageView_crop_type;

  public static int NTESFlipperLayout_interval;

  public static int NTESFlipperLayout_marqueeIn;

  public static int NTESFlipperLayout_marqueeOut;

  /**
   * NTESImageView2 has the second-largest group, 24 fields numbered 0 through 23. cut_type takes
   * 0, the eighteen iv_ fields take 1 to 18, and the four place_holder fields take the last four
   * slots.
   */
  public static int NTESImageView2_cut_type;

  public static int NTESImageView2_iv_border_color;

  public static int NTESImageView2_iv_border_width;

  public static int NTESImageView2_iv_corner_bottom_left_radius;

  public static int NTESImageView2_iv_corner_bottom_right_radius;

  public static int NTESImageView2_iv_corner_radius;

  public static int NTESImageView2_iv_corner_top_left_radius;

  public static int NTESImageView2_iv_corner_top_right_radius;

  public static int NTESImageView2_iv_foreground_color;

  public static int NTESImageView2_iv_inner_border_color;

  public static int NTESImageView2_iv_inner_border_width;

  public static int NTESImageView2_iv_is_circle;

  public static int NTESImageView2_iv_is_cover_src;

  public static int NTESImageView2_iv_is_drawable_alpha_anim_enable;

  public static int NTESImageView2_iv_is_pressed_reset_alpha_enable;

  public static int NTESImageView2_iv_is_xfermode_off;

  public static int NTESImageView2_iv_night_theme_alpha;

  public static int NTESImageView2_iv_tint_color;

  public static int NTESImageView2_iv_transfor;

  public static int NTESImageView2_night_type;

  public static int NTESImageView2_place_holder_bg;

  public static int NTESImageView2_place_holder_no_bg;

  public static int NTESImageView2_place_holder_no_src;

  public static int NTESImageView2_place_holder_src;

  public static int NTESLottieView_auto_play_anim_after_visible;

  public static int NTESLottieView_night_progress_alpha;

  public static int NTESLottieView_night_start_alpha;

  public static int NTESnackBarView_autoShadowEnable;

  public static int NameAuthView_name_font_style;

  public static int NameAuthView_name_max_width;

  public static int NameAuthView_name_text_color;

  public static int NameAuthView_name_text_size;

  public static int PaidContentRankView_disable_night_theme;

  public static int PaidContentRankView_rank_text_color;

  public static int PopupMessageView_bubbleHeight;

  public static int PopupMessageView_bubblePaddingHorizontal;

  public static int PopupMessageView_iconHeight;

  public static int PopupMessageView_iconWidth;

  public static int PopupMessageView_messageFontStyle;

  public static int PopupMessageView_reversePointing;

  public static int PreImageSpanTextView_imageSpan;

  public static int PreImageSpanTextView_wrapByCustom;

  /**
   * The prefix here is the full array name PriorityLinearLayout_Layout, so this field becomes
   * PriorityLinearLayout_Layout plus _measurePriority. It is 0, the array's only slot.
   */
  public static int PriorityLinearLayout_Layout_measurePriority;

  public static int PublishBottomMenuItemView_item_icon_bg;

  public static int PublishBottomMenuItemView_item_icon_src;

  public static int PublishBottomMenuItemView_item_text;

  public static int PublishBottomMenuItemView_item_text_color;

  public static int PublishCommentProgressView_originHeight;

  public static int PublishCommentProgressView_progressMarginBottom;

  public static int PublishCommentProgressView_progressMarginTop;

  public static int PurchaseTipView_isLandScape;

  /**
   * RatioByWidthFrameLayout_whRatio, RatioByWidthRelativeLayout_whRatio and RatioImageView_whRatio
   * are each set to 0 in their own block, although the three one-entry arrays hold the same value.
   */
  public static int RatioByWidthFrameLayout_whRatio;

  public static int RatioByWidthRelativeLayout_whRatio;

  public static int RatioImageView_whRatio;

  public static int ReaderDetailChildTabView_desc;

  public static int RecyclerViewWithMaxHeight_max_height;

  public static int RoundLayout_rectangle_radius;

  public static int RoundLayout_rectangle_radius_all;

  /**
   * RoundProgressBar_max is slot 0. The array's values jump from 2130969868 to 2130969870 and then
   * to 2130969875, yet indices 3, 4 and 5 still follow one another, because they count positions,
   * not value steps.
   */
  public static int RoundProgressBar_max;

  public static int RoundProgressBar_roundColor;

  public static int RoundProgressBar_roundNightColor;

  public static int RoundProgressBar_roundNightProgressColor;

  public static int RoundProgressBar_roundProgressColor;

  public static int RoundProgressBar_roundWidth;

  public static int ScrollLayout_allowHorizontalScroll;

  public static int ScrollLayout_bottom_occlusion_height;

  public static int ScrollLayout_exitOffset;

  public static int ScrollLayout_isSupportExit;

  public static int ScrollLayout_maxOffset;

  public static int ScrollLayout_maxRatio;

  public static int ScrollLayout_minOffset;

  public static int SectorView_perTimeGap;

  public static int SectorView_sectorColor;

  public static int SectorView_totalTime;

  public static int ShadowFrameLayout_backgroundColor;

  public static int ShadowFrameLayout_cornerRadius;

  public static int ShadowFrameLayout_needHardware;

  public static int ShadowFrameLayout_shadowColor;

  public static int ShadowFrameLayout_shadowDx;

  public static int ShadowFrameLayout_shadowDy;

  public static int ShadowFrameLayout_shadowRadius;

  public static int ShadowFrameLayout_strokeColor;

  public static int ShadowFrameLayout_strokeWidth;

  public static int SharePlayerVideoView_interceptPlayer;

  public static int ShrinkChildLayout_shrinkChild;

  public static int SideBar_defaultBgColor;

  public static int SideBar_indexPadding;

  public static int SideBar_indexTextColor;

  public static int SideBar_indexTextSize;

  public static int SideBar_touchedColor;

  public static int SimpleIconIndicator_simpleIndicatorGap;

  public static int SimpleRoundProgress_srp_max;

  public static int SimpleRoundProgress_srp_progressColor;

  public static int SimpleRoundProgress_srp_progressWidth;

  public static int SimpleRoundProgress_srp_roundColor;

  public static int SimpleRoundProgress_srp_roundWidth;

  public static int SimpleRoundProgress_srp_startAngle;

  public static int SimpleRoundProgress_srp_style;

  /**
   * SlidingTabLayout has 44 fields in three name runs: bottomBorder at 0 to 7, tabView at 8 to 18
   * and tl_ at 19 to 43. Its array values fall into matching separate ranges.
   */
  public static int SlidingTabLayout_bottomBorderColor;

  public static int SlidingTabLayout_bottomBorderSelectedColor;

  public static int SlidingTabLayout_bottomBorderSelectedPadding;

  public static int SlidingTabLayout_bottomBorderSelectedThickness;

  public static int SlidingTabLayout_bottomBorderShowByOne;

  public static int SlidingTabLayout_bottomBorderThickness;

  public static int SlidingTabLayout_bottomBorderWidth;

  public static int SlidingTabLayout_bottomBorderWidthPercent;

  public static int SlidingTabLayout_tabViewAverage;

  public static int SlidingTabLayout_tabViewEndMargin;

  public static int SlidingTabLayout_tabViewGap;

  public static int SlidingTabLayout_tabViewMode;

  public static int SlidingTabLayout_tabViewPadding;

  public static int SlidingTabLayout_tabViewPaddingTop;

  public static int SlidingTabLayout_tabViewStartMargin;

  public static int SlidingTabLayout_tabViewStyle;

  public static int SlidingTabLayout_tabViewTextBg;

  public static int SlidingTabLayout_tabViewTextColor;

  public static int SlidingTabLayout_tabViewTextSize;

  /**
   * The tl_ run starts at 19 because the 8 bottomBorder fields and the 11 tabView fields fill
   * slots 0 through 18 ahead of it.
   */
  public static int SlidingTabLayout_tl_divider_color;

  public static int SlidingTabLayout_tl_divider_padding;

  public static int SlidingTabLayout_tl_divider_width;

  public static int SlidingTabLayout_tl_indicator_color;

  public static int SlidingTabLayout_tl_indicator_corner_radius;

  public static int SlidingTabLayout_tl_indicator_gravity;

  public static int SlidingTabLayout_tl_indicator_height;

  public static int SlidingTabLayout_tl_indicator_margin_bottom;

  public static int SlidingTabLayout_tl_indicator_margin_left;

  public static int SlidingTabLayout_tl_indicator_margin_right;

  public static int SlidingTabLayout_tl_indicator_margin_top;

  public static int SlidingTabLayout_tl_indicator_style;

  public static int SlidingTabLayout_tl_indicator_width;

  public static int SlidingTabLayout_tl_indicator_width_equal_title;

  public static int SlidingTabLayout_tl_tab_padding;

  public static int SlidingTabLayout_tl_tab_space_equal;

  public static int SlidingTabLayout_tl_tab_width;

  public static int SlidingTabLayout_tl_textAllCaps;

  public static int SlidingTabLayout_tl_textBold;

  public static int SlidingTabLayout_tl_textSelectColor;

  public static int SlidingTabLayout_tl_textUnselectColor;

  public static int SlidingTabLayout_tl_textsize;

  public static int SlidingTabLayout_tl_underline_color;

  public static int SlidingTabLayout_tl_underline_gravity;

  public static int SlidingTabLayout_tl_underline_height;

  public static int SmsLoginView_pageType;

  public static int SuggestedSearchView_searchStyle;

  /**
   * SwitchButton fields cover 0 to 21. thumbMargin (13) comes before its Bottom, Left, Right and
   * Top variants at 14 to 17 because of prefix order.
   */
  public static int SwitchButton_animationDuration;

  public static int SwitchButton_backColor;

  public static int SwitchButton_backDrawable;

  public static int SwitchButton_backRadius;

  public static int SwitchButton_fadeBack;

  public static int SwitchButton_textAdjust;

  public static int SwitchButton_textExtra;

  public static int SwitchButton_textOff;

  public static int SwitchButton_textOn;

  public static int SwitchButton_textThumbInset;

  public static int SwitchButton_thumbColor;

  public static int SwitchButton_thumbDrawable;

  public static int SwitchButton_thumbHeight;

  public static int SwitchButton_thumbMargin;

  public static int SwitchButton_thumbMarginBottom;

  public static int SwitchButton_thumbMarginLeft;

  public static int SwitchButton_thumbMarginRight;

  public static int SwitchButton_thumbMarginTop;

  public static int SwitchButton_thumbRadius;

  public static int SwitchButton_thumbRangeRatio;

  public static int SwitchButton_thumbWidth;

  public static int SwitchButton_tintColor;

  public static int TagFlowLayout_max_select;

  public static int TagFlowLayout_tag_gravity;

  public static int TextImageGenerateView_tig_preview_wh;

  public static int TextImageGenerateView_tig_select_list_height;

  public static int TextImageGenerateView_tig_select_title;

  public static int TextProgressBar_progressAnimDuration;

  public static int TextProgressBar_progressColor;

  public static int TextProgressBar_progressMax;

  public static int TextProgressBar_progressTextColor;

  public static int TextProgressBar_progressTextSize;

  public static int TextProgressBar_progressWidth;

  /**
   * ThemeImageView_android_src and ThemeImageView_src are separate slots, 0 and 2. The first
   * indexes android.R.attr.src and the second a literal identifier, so each field selects a
   * different value.
   */
  public static int ThemeImageView_android_src;

  public static int ThemeImageView_background;

  public static int ThemeImageView_src;

  public static int ThemeImageView_themeTintColor;

  /**
   * In ThemeSettingHelper the android_ fields do not follow name order. They take 0 to 12 in the
   * order their android.R.attr entries are written in the array: textSize is 0, background 3, and
   * drawableStart 11, after textCursorDrawable at 10.
   */
  public static int ThemeSettingHelper_android_background;

  public static int ThemeSettingHelper_android_button;

  public static int ThemeSettingHelper_android_drawableBottom;

  public static int ThemeSettingHelper_android_drawableEnd;

  public static int ThemeSettingHelper_android_drawableLeft;

  public static int ThemeSettingHelper_android_drawableRight;

  public static int ThemeSettingHelper_android_drawableStart;

  public static int ThemeSettingHelper_android_drawableTop;

  public static int ThemeSettingHelper_android_src;

  public static int ThemeSettingHelper_android_textColor;

  public static int ThemeSettingHelper_android_textColorHint;

  public static int ThemeSettingHelper_android_textCursorDrawable;

  public static int ThemeSettingHelper_android_textSize;

  /**
   * The six Compat fields continue at 13 through 18 in name order, after the thirteen platform
   * slots. Adding another android.R.attr entry to that array would move all six.
   */
  public static int ThemeSettingHelper_drawableBottomCompat;

  public static int ThemeSettingHelper_drawableEndCompat;

  public static int ThemeSettingHelper_drawableLeftCompat;

  public static int ThemeSettingHelper_drawableRightCompat;

  public static int ThemeSettingHelper_drawableStartCompat;

  public static int ThemeSettingHelper_drawableTopCompat;

  /**
   * ThemeTextView_background is 0 and indexes the same literal that ThemeImageView_background
   * indexes at 1; the identifier is shared, but the position is not.
   */
  public static int ThemeTextView_background;

  public static int ThemeTextView_font_max_scale;

  public static int ThemeTextView_font_min_scale;

  public static int ThemeTextView_font_scale_type;

  public static int ThemeTextView_themeTextColor;

  public static int ThemeTextView_themeTextHintColor;

  public static int TopicRateDoneComponent_tr_image_padding;

  public static int TopicRateDoneComponent_tr_image_size;

  public static int TopicRateDoneComponent_tr_immersive;

  public static int TopicRateDoneComponent_tr_star_padding;

  public static int TopicRateDoneComponent_tr_text;

  public static int TopicRateDoneComponent_tr_text_color;

  public static int TopicRateDoneComponent_tr_text_size;

  public static int TopicRatingScoreItemView_star_type;

  public static int TopicRatingView_star_click_mode;

  public static int TopicRatingView_star_score;

  public static int TopicRatingView_star_show_num;

  public static int TopicRatingView_star_style;

  public static int TopicRatingView_tr_biz_type;

  public static int VCycleBannerView_animDuration;

  public static int VCycleBannerView_gap;

  public static int VerifyItemView_vi_text;

  public static int ViewPager2Indicator_vpi_cornerRadius;

  public static int ViewPager2Indicator_vpi_indicatorHeight;

  public static int ViewPager2Indicator_vpi_indicatorSpacing;

  public static int ViewPager2Indicator_vpi_selectedColor;

  public static int ViewPager2Indicator_vpi_unselectedColor;

  public static int XRayImageTemplateView_xrayCardCount;

  public static int XRayImageTemplateView_xrayCardHeight;

  public static int XRayImageTemplateView_xrayCardSpacing;

  public static int XRayImageTemplateView_xrayCardWidth;

  public static int XRayImageTemplateView_xrayGravity;

  public static int XRayImageTemplateView_xrayMarginBottom;

  public static int XRayImageTemplateView_xrayMarginTop;

  public static int XRayImageTemplateView_xrayPaddingEnd;

  public static int XRayImageTemplateView_xrayPaddingStart;

  /**
   * expandableLayout_android_orientation is 0 because android.R.attr.orientation is written first
   * in the expandableLayout array; the three literal entries follow at 1 to 3.
   */
  public static int expandableLayout_android_orientation;

  public static int expandableLayout_duration;

  public static int expandableLayout_expanded;

  public static int expandableLayout_layout_expandable;

  /**
   * The icon_view fields, 0 to 6, end the list. Their array and block come last in the source, so
   * they are the last values set during class initialization.
   */
  public static int icon_view_icon_border_color;

  public static int icon_view_icon_size;

  public static int icon_view_isIconCircle;

  public static int icon_view_isShowTagNew;

  public static int icon_view_tag_v_size;

  public static int icon_view_v_outside_margin_bottom;

  public static int icon_view_v_outside_margin_right;

  /**
   * Each array is followed by a static block that numbers its entries. Because initializers run in
   * source order, the array exists before its block runs, though no block reads its array. The
   * arrays are public and non-final, and the index fields match them only while each array keeps
   * its length and order.
   */
  public static int[] AbsSlidingTabLayout = new int[] { 2130970042, 2130970064, 2130970068 };
  static {
    // Index 0 selects the first entry, 2130970042. The three assignments cover positions 0 to 2
    // once each, with no gaps or repeats.
    AbsSlidingTabLayout_tabFontStyle = 0;
    AbsSlidingTabLayout_tabSideBorderThickness = 1;
    AbsSlidingTabLayout_tabTitleOffset = 2;
  }
  /**
   * The values here are not consecutive (2130969481, then 2130969845, then 2130970069), yet the
   * indices below are still 0, 1 and 2, because they count positions.
   */
  public static int[] ActionBarSlidingTabLayout = new int[] { 2130969481, 2130969845, 2130970069 };
  static {
    ActionBarSlidingTabLayout_leftTabTitleSpace = 0;
    ActionBarSlidingTabLayout_rightTabTitleSpace = 1;
    ActionBarSlidingTabLayout_tabTitleSpace = 2;
  }
  /**
   * 22 entries, each given a unique index from 0 to 21 in the block below. The values jump, for
   * instance from 2130969225 at position 5 to 2130969724 at position 6, which has no effect on the
   * indices.
   */
  public static int[] AttitudeView = new int[] { 2130968965, 2130969220, 2130969221, 2130969223, 2130969224, 2130969225, 2130969724, 2130969725, 2130970010, 2130970138, 2130970139, 2130970141, 2130970142, 2130970143, 2130970144, 2130970145, 2130970146, 2130970147, 2130970148, 2130970149, 2130970150, 2130970151 };
  static {
    AttitudeView_default_text = 0;
    AttitudeView_icon_down = 1;
    AttitudeView_icon_down_done = 2;
    AttitudeView_icon_up = 3;
    AttitudeView_icon_up_done = 4;
    AttitudeView_icon_wh_size = 5;
    AttitudeView_order = 6;
    AttitudeView_orientation = 7;
    AttitudeView_static_text_padding = 8;
    AttitudeView_text_auto_resize = 9;
    AttitudeView_text_bold = 10;
    AttitudeView_text_color_down = 11;
    AttitudeView_text_color_normal = 12;
    AttitudeView_text_color_up = 13;
    AttitudeView_text_height = 14;
    AttitudeView_text_padding = 15;
    AttitudeView_text_padding_bottom = 16;
    AttitudeView_text_padding_left = 17;
    AttitudeView_text_padding_right = 18;
    AttitudeView_text_padding_top = 19;
    AttitudeView_text_size = 20;
    // Highest AttitudeView index; it equals the array length, 22, minus one.
    AttitudeView_text_width = 21;
  }
  /**
   * layoutResID is last at 2 because its name sorts after both auth_img names.
   */
  public static int[] AuthView = new int[] { 2130968648, 2130968649, 2130969377 };
  static {
    AuthView_auth_img_offset = 0;
    AuthView_auth_img_size = 1;
    AuthView_layoutResID = 2;
  }
  public static int[] AutoParseLabelTextView = new int[] { 2130969491, 2130969492, 2130969493 };
  static {
    AutoParseLabelTextView_link_enable_click = 0;
    AutoParseLabelTextView_link_text_color = 1;
    AutoParseLabelTextView_link_text_night_color = 2;
  }
  /**
   * Four entries for AutofitTextView, numbered 0 to 3 below. Any index of 4 or more would fall
   * outside this array.
   */
  public static int[] AutofitTextView = new int[] { 2130969607, 2130969653, 2130969792, 2130969947 };
  static {
    AutofitTextView_maxWidth = 0;
    AutofitTextView_minTextSize = 1;
    AutofitTextView_precision = 2;
    AutofitTextView_sizeToFit = 3;
  }
  public static int[] AvatarView = new int[] { 2130968907, 2130968910, 2130968911 };
  static {
    AvatarView_corner_size = 0;
    AvatarView_corner_x_offset = 1;
    AvatarView_corner_y_offset = 2;
  }
  /**
   * Two-entry arrays such as BorderCardView and ClawRoundFigureView hold consecutive values and
   * get indices 0 and 1.
   */
  public static int[] BorderCardView = new int[] { 2130968758, 2130968759 };
  static {
    BorderCardView_card_border_color = 0;
    BorderCardView_card_border_width = 1;
  }
  public static int[] ClawRoundFigureView = new int[] { 2130968937, 2130968938 };
  static {
    ClawRoundFigureView_crf_border_color = 0;
    ClawRoundFigureView_crf_border_width = 1;
  }
  /**
   * Eleven consecutive values from 2130968926 to 2130968936, so each index equals its value minus
   * 2130968926. For example cpv_text_size, at 9, pairs with 2130968935.
   */
  public static int[] CommonPraiseView = new int[] { 2130968926, 2130968927, 2130968928, 2130968929, 2130968930, 2130968931, 2130968932, 2130968933, 2130968934, 2130968935, 2130968936 };
  static {
    CommonPraiseView_cpv_imgsrc = 0;
    CommonPraiseView_cpv_imgsrc_gravity = 1;
    CommonPraiseView_cpv_imgsrc_padding = 2;
    CommonPraiseView_cpv_imgsrc_size = 3;
    CommonPraiseView_cpv_support_long_click = 4;
    CommonPraiseView_cpv_text_color = 5;
    CommonPraiseView_cpv_text_hint = 6;
    CommonPraiseView_cpv_text_max_w = 7;
    CommonPraiseView_cpv_text_min_w = 8;
    CommonPraiseView_cpv_text_size = 9;
    CommonPraiseView_cpv_type = 10;
  }
  public static int[] CommonSingleImageView = new int[] { 2130969938, 2130969939 };
  static {
    CommonSingleImageView_show_tag_gif_image = 0;
    CommonSingleImageView_show_tag_long_image = 1;
  }
  /**
   * Eight consecutive values, 2130968770 to 2130968777, matched by indices 0 to 7 in the block
   * below.
   */
  public static int[] CountDownTimerView = new int[] { 2130968770, 2130968771, 2130968772, 2130968773, 2130968774, 2130968775, 2130968776, 2130968777 };
  static {
    CountDownTimerView_cdtColonColor = 0;
    CountDownTimerView_cdtCountMargin = 1;
    CountDownTimerView_cdtPrefixText = 2;
    CountDownTimerView_cdtSuffixText = 3;
    CountDownTimerView_cdtTextBg = 4;
    CountDownTimerView_cdtTextColor = 5;
    CountDownTimerView_cdtTextPadding = 6;
    CountDownTimerView_cdtTextSize = 7;
  }
  /**
   * highlightColor at 0 pairs with 2130969199, the lowest of the three values. showHandles and
   * showThirds follow at 1 and 2.
   */
  public static int[] CropImageView = new int[] { 2130969199, 2130969930, 2130969934 };
  static {
    CropImageView_highlightColor = 0;
    CropImageView_showHandles = 1;
    CropImageView_showThirds = 2;
  }
  public static int[] DateSelectorTimePicker = new int[] { 2130969021, 2130969022, 2130969023, 2130969024, 2130969025 };
  static {
    DateSelectorTimePicker_dstp_is_cycle = 0;
    DateSelectorTimePicker_dstp_now = 1;
    DateSelectorTimePicker_dstp_support_day = 2;
    DateSelectorTimePicker_dstp_support_month = 3;
    DateSelectorTimePicker_dstp_support_year = 4;
  }
  /**
   * One-entry array: its single field is always 0, and index 1 would already be out of bounds.
   */
  public static int[] DetailTopicScoreView = new int[] { 2130969264 };
  static {
    DetailTopicScoreView_immersive = 0;
  }
  /**
   * Nineteen consecutive values starting at 2130968985, numbered 0 to 18 below.
   */
  public static int[] DonutProgress = new int[] { 2130968985, 2130968986, 2130968987, 2130968988, 2130968989, 2130968990, 2130968991, 2130968992, 2130968993, 2130968994, 2130968995, 2130968996, 2130968997, 2130968998, 2130968999, 2130969000, 2130969001, 2130969002, 2130969003 };
  static {
    DonutProgress_donut_background_color = 0;
    DonutProgress_donut_cap_round = 1;
    DonutProgress_donut_circle_starting_degree = 2;
    DonutProgress_donut_finished_color = 3;
    DonutProgress_donut_finished_stroke_width = 4;
    DonutProgress_donut_inner_bottom_text = 5;
    DonutProgress_donut_inner_bottom_text_color = 6;
    DonutProgress_donut_inner_bottom_text_size = 7;
    DonutProgress_donut_inner_drawable = 8;
    // Position 9 of 19, the tenth entry, 2130968994.
    DonutProgress_donut_max = 9;
    DonutProgress_donut_prefix_text = 10;
    DonutProgress_donut_progress = 11;
    DonutProgress_donut_show_text = 12;
    DonutProgress_donut_suffix_text = 13;
    DonutProgress_donut_text = 14;
    DonutProgress_donut_text_color = 15;
    DonutProgress_donut_text_size = 16;
    DonutProgress_donut_unfinished_color = 17;
    DonutProgress_donut_unfinished_stroke_width = 18;
  }
  public static int[] ExtendFoldTextView = new int[] { 2130969034, 2130969035 };
  static {
    ExtendFoldTextView_eftvExpandMaxLine = 0;
    ExtendFoldTextView_eftvSuffixScale = 1;
  }
  public static int[] FakeItemDecorationView = new int[] { 2130969647 };
  static {
    FakeItemDecorationView_middleDividerHeight = 0;
  }
  public static int[] FavoriteView = new int[] { 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172 };
  static {
    FavoriteView_fv_imgsrc = 0;
    FavoriteView_fv_imgsrc_left = 1;
    FavoriteView_fv_imgsrc_padding = 2;
    FavoriteView_fv_imgsrc_size = 3;
    FavoriteView_fv_text_color = 4;
    FavoriteView_fv_text_size = 5;
  }
  public static int[] FoldFlexboxLayout = new int[] { 2130969105, 2130969106 };
  static {
    FoldFlexboxLayout_flexbox_divider_height = 0;
    FoldFlexboxLayout_flexbox_divider_width = 1;
  }
  /**
   * Thirteen consecutive values, 2130969154 to 2130969166, one for each FoldTextView field.
   */
  public static int[] FoldTextView = new int[] { 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166 };
  static {
    FoldTextView_ftvExpandBold = 0;
    FoldTextView_ftvExpandColor = 1;
    FoldTextView_ftvExpandShow = 2;
    FoldTextView_ftvExpandText = 3;
    FoldTextView_ftvExpandable = 4;
    FoldTextView_ftvFoldColor = 5;
    FoldTextView_ftvFoldShow = 6;
    FoldTextView_ftvFoldText = 7;
    FoldTextView_ftvFoldable = 8;
    FoldTextView_ftvIgnoreWordsPerLine = 9;
    FoldTextView_ftvMaxLine = 10;
    FoldTextView_ftvMaxWordsPerLine = 11;
    FoldTextView_ftvRangeMaxLine = 12;
  }
  public static int[] FollowView = new int[] { 2130969127 };
  static {
    FollowView_follow_style = 0;
  }
  /**
   * FrameSurfaceView, RatioByWidthFrameLayout, RatioByWidthRelativeLayout and RatioImageView each
   * build their own one-entry array holding 2130970323. These are four distinct array objects with
   * equal contents, so changing one leaves the others untouched.
   */
  public static int[] FrameSurfaceView = new int[] { 2130970323 };
  static {
    FrameSurfaceView_whRatio = 0;
  }
  /**
   * Eight consecutive values, 2130969092 to 2130969099, numbered 0 to 7.
   */
  public static int[] FrostedGlassView = new int[] { 2130969092, 2130969093, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098, 2130969099 };
  static {
    FrostedGlassView_fg_blurRadius = 0;
    FrostedGlassView_fg_borderColor = 1;
    FrostedGlassView_fg_borderWidth = 2;
    FrostedGlassView_fg_cornerRadius = 3;
    FrostedGlassView_fg_fallbackTintColor = 4;
    FrostedGlassView_fg_shadowColor = 5;
    FrostedGlassView_fg_shadowRadius = 6;
    FrostedGlassView_fg_tintColor = 7;
  }
  public static int[] IOSPopWindowLayout = new int[] { 2130968643, 2130968646, 2130969823 };
  static {
    IOSPopWindowLayout_arrowDirect = 0;
    IOSPopWindowLayout_arrowSize = 1;
    IOSPopWindowLayout_radiusSize = 2;
  }
  /**
   * Thirteen consecutive values, 2130969241 to 2130969253. iecv_show_oval_crop_frame takes the
   * last slot, 12.
   */
  public static int[] ImageEditCropView = new int[] { 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253 };
  static {
    ImageEditCropView_iecv_aspect_ratio_x = 0;
    ImageEditCropView_iecv_aspect_ratio_y = 1;
    ImageEditCropView_iecv_circle_dimmed_layer = 2;
    ImageEditCropView_iecv_dimmed_color = 3;
    ImageEditCropView_iecv_frame_color = 4;
    ImageEditCropView_iecv_frame_stroke_size = 5;
    ImageEditCropView_iecv_grid_color = 6;
    ImageEditCropView_iecv_grid_column_count = 7;
    ImageEditCropView_iecv_grid_row_count = 8;
    ImageEditCropView_iecv_grid_stroke_size = 9;
    ImageEditCropView_iecv_show_frame = 10;
    ImageEditCropView_iecv_show_grid = 11;
    ImageEditCropView_iecv_show_oval_crop_frame = 12;
  }
  /**
   * Twelve consecutive values, 2130969847 to 2130969858, numbered 0 to 11.
   */
  public static int[] ImageEditRoundedImageView = new int[] { 2130969847, 2130969848, 2130969849, 2130969850, 2130969851, 2130969852, 2130969853, 2130969854, 2130969855, 2130969856, 2130969857, 2130969858 };
  static {
    ImageEditRoundedImageView_riv_border_color = 0;
    ImageEditRoundedImageView_riv_border_width = 1;
    ImageEditRoundedImageView_riv_corner_bottom_left_radius = 2;
    ImageEditRoundedImageView_riv_corner_bottom_right_radius = 3;
    ImageEditRoundedImageView_riv_corner_radius = 4;
    ImageEditRoundedImageView_riv_corner_top_left_radius = 5;
    ImageEditRoundedImageView_riv_corner_top_right_radius = 6;
    ImageEditRoundedImageView_riv_inner_border_color = 7;
    ImageEditRoundedImageView_riv_inner_border_width = 8;
    ImageEditRoundedImageView_riv_is_circle = 9;
    ImageEditRoundedImageView_riv_is_cover_src = 10;
    ImageEditRoundedImageView_riv_mask_color = 11;
  }
  /**
   * Nine consecutive values, 2130970027 to 2130970035, numbered 0 to 8.
   */
  public static int[] ImageEditStickerView = new int[] { 2130970027, 2130970028, 2130970029, 2130970030, 2130970031, 2130970032, 2130970033, 2130970034, 2130970035 };
  static {
    ImageEditStickerView_sv_close_icon = 0;
    ImageEditStickerView_sv_close_icon_size = 1;
    ImageEditStickerView_sv_image_init_scale = 2;
    ImageEditStickerView_sv_image_min_size_scale = 3;
    ImageEditStickerView_sv_max_count = 4;
    ImageEditStickerView_sv_outline_color = 5;
    ImageEditStickerView_sv_outline_width = 6;
    ImageEditStickerView_sv_rotate_icon = 7;
    ImageEditStickerView_sv_rotate_icon_size = 8;
  }
  /**
   * Eighteen consecutive values, 2130969299 to 2130969316, numbered 0 to 17.
   */
  public static int[] ImageTextView = new int[] { 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316 };
  static {
    ImageTextView_it_imgsrc = 0;
    ImageTextView_it_imgsrc_border = 1;
    ImageTextView_it_imgsrc_border_color = 2;
    ImageTextView_it_imgsrc_left = 3;
    ImageTextView_it_imgsrc_padding = 4;
    ImageTextView_it_imgsrc_radius = 5;
    ImageTextView_it_imgsrc_size = 6;
    // it_text at 7 pairs with 2130969306, which is 2130969299 plus 7.
    ImageTextView_it_text = 7;
    ImageTextView_it_text_bold = 8;
    ImageTextView_it_text_color = 9;
    ImageTextView_it_text_gravity = 10;
    ImageTextView_it_text_max_scale = 11;
    ImageTextView_it_text_max_w = 12;
    ImageTextView_it_text_min_scale = 13;
    ImageTextView_it_text_min_w = 14;
    ImageTextView_it_text_scale_type = 15;
    ImageTextView_it_text_size = 16;
    ImageTextView_it_tint_color = 17;
  }
  public static int[] ImmersiveTopicScoreView = new int[] { 2130969286 };
  static {
    ImmersiveTopicScoreView_isImmersive = 0;
  }
  /**
   * ib_text_gravity at 0 holds 2130969208, below the three indexBar values 2130969268 to
   * 2130969270. It also sorts first by name, since ib comes before in.
   */
  public static int[] IndexBar = new int[] { 2130969208, 2130969268, 2130969269, 2130969270 };
  static {
    IndexBar_ib_text_gravity = 0;
    IndexBar_indexBarPressBackground = 1;
    IndexBar_indexBarTextBold = 2;
    IndexBar_indexBarTextSize = 3;
  }
  /**
   * Fourteen consecutive values, 2130969227 to 2130969240, numbered 0 to 13.
   */
  public static int[] InputEditView = new int[] { 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240 };
  static {
    InputEditView_ieBackground = 0;
    InputEditView_ieLeftImageSrc = 1;
    InputEditView_ieLengthLimit = 2;
    InputEditView_ieLengthLimitMin = 3;
    InputEditView_ieLengthShow = 4;
    InputEditView_iePaddingHorizontal = 5;
    InputEditView_iePaddingVertical = 6;
    InputEditView_ieSingleLine = 7;
    InputEditView_ieTextColor = 8;
    InputEditView_ieTextCountColor = 9;
    InputEditView_ieTextCountSize = 10;
    InputEditView_ieTextHint = 11;
    InputEditView_ieTextHintColor = 12;
    InputEditView_ieTextSize = 13;
  }
  public static int[] LargeEmojiView = new int[] { 2130969482 };
  static {
    LargeEmojiView_lge_radius = 0;
  }
  public static int[] LimitChildWidthLinearLayout = new int[] { 2130969480 };
  static {
    LimitChildWidthLinearLayout_lcwll_position = 0;
  }
  public static int[] LimitChildWidthRelativeLayout = new int[] { 2130968577 };
  static {
    LimitChildWidthRelativeLayout_LPosition = 0;
  }
  public static int[] LimitLengthTipTextView = new int[] { 2130969287, 2130969935 };
  static {
    LimitLengthTipTextView_isInterceptedSystem = 0;
    LimitLengthTipTextView_showTipAlways = 1;
  }
  /**
   * Eleven values in four separate runs, numbered 0 to 10 by position alone.
   */
  public static int[] LoadGifProgressBar = new int[] { 2130968680, 2130968681, 2130968706, 2130968814, 2130969178, 2130969179, 2130969180, 2130969181, 2130969609, 2130969813, 2130969814 };
  static {
    LoadGifProgressBar_background_color = 0;
    LoadGifProgressBar_background_radius = 1;
    LoadGifProgressBar_border_color = 2;
    LoadGifProgressBar_circle_width = 3;
    LoadGifProgressBar_gif_reload_height = 4;
    LoadGifProgressBar_gif_reload_width = 5;
    LoadGifProgressBar_gif_tag_height = 6;
    LoadGifProgressBar_gif_tag_width = 7;
    LoadGifProgressBar_max_progress = 8;
    LoadGifProgressBar_progress_color = 9;
    LoadGifProgressBar_progress_radius = 10;
  }
  /**
   * Sixteen consecutive values, 2130969464 to 2130969479, numbered 0 to 15.
   */
  public static int[] LoadingButton = new int[] { 2130969464, 2130969465, 2130969466, 2130969467, 2130969468, 2130969469, 2130969470, 2130969471, 2130969472, 2130969473, 2130969474, 2130969475, 2130969476, 2130969477, 2130969478, 2130969479 };
  static {
    LoadingButton_lbDrawable = 0;
    LoadingButton_lbDrawablePadding = 1;
    LoadingButton_lbDrawableSize = 2;
    LoadingButton_lbDrawableUnable = 3;
    LoadingButton_lbEnable = 4;
    LoadingButton_lbLoading = 5;
    LoadingButton_lbLottie = 6;
    LoadingButton_lbLottieSize = 7;
    LoadingButton_lbText = 8;
    LoadingButton_lbTextColor = 9;
    LoadingButton_lbTextIsBold = 10;
    LoadingButton_lbTextMaxLines = 11;
    LoadingButton_lbTextMaxScale = 12;
    LoadingButton_lbTextMinScale = 13;
    LoadingButton_lbTextScaleType = 14;
    LoadingButton_lbTextSize = 15;
  }
  /**
   * Seven consecutive values, 2130969519 to 2130969525, numbered 0 to 6.
   */
  public static int[] LottieLeadingTextView = new int[] { 2130969519, 2130969520, 2130969521, 2130969522, 2130969523, 2130969524, 2130969525 };
  static {
    LottieLeadingTextView_llt_autoPlay = 0;
    LottieLeadingTextView_llt_loop = 1;
    LottieLeadingTextView_llt_lottie_asset = 2;
    LottieLeadingTextView_llt_lottie_marginEnd = 3;
    LottieLeadingTextView_llt_lottie_rawRes = 4;
    LottieLeadingTextView_llt_lottie_size = 5;
    LottieLeadingTextView_llt_repeatCount = 6;
  }
  public static int[] MarkDownView = new int[] { 2130969628, 2130969636 };
  static {
    MarkDownView_md_line_spacing_extra = 0;
    MarkDownView_md_text_size = 1;
  }
  public static int[] MaxLayout = new int[] { 2130969656, 2130969657, 2130969658 };
  static {
    MaxLayout_ml_first_ratio_height = 0;
    MaxLayout_ml_max_height = 1;
    MaxLayout_ml_max_height_ratio = 2;
  }
  /**
   * MaxWidthFrameLayout and MaxWidthLinearLayout each hold one different value, 2130969691 and
   * 2130969692, and both index fields are 0.
   */
  public static int[] MaxWidthFrameLayout = new int[] { 2130969691 };
  static {
    MaxWidthFrameLayout_mwfl_maxWidth = 0;
  }
  public static int[] MaxWidthLinearLayout = new int[] { 2130969692 };
  static {
    MaxWidthLinearLayout_mwll_maxWidth = 0;
  }
  /**
   * Eight scattered values from 2130968866 to 2130970296, numbered 0 to 7 by position.
   */
  public static int[] MediaPublishGridView = new int[] { 2130968866, 2130969262, 2130969265, 2130969294, 2130969603, 2130969642, 2130969954, 2130970296 };
  static {
    MediaPublishGridView_columnCount = 0;
    MediaPublishGridView_image_height = 1;
    MediaPublishGridView_includeEdge = 2;
    MediaPublishGridView_isSimple = 3;
    MediaPublishGridView_maxNum = 4;
    MediaPublishGridView_media_type = 5;
    MediaPublishGridView_spacing = 6;
    MediaPublishGridView_video_height = 7;
  }
  public static int[] MiddleEllipsizeTextView = new int[] { 2130969646 };
  static {
    MiddleEllipsizeTextView_metv_maxLines = 0;
  }
  /**
   * Seven consecutive values, 2130969587 to 2130969593, numbered 0 to 6.
   */
  public static int[] MoreActionItemView = new int[] { 2130969587, 2130969588, 2130969589, 2130969590, 2130969591, 2130969592, 2130969593 };
  static {
    MoreActionItemView_mav_icon = 0;
    MoreActionItemView_mav_icon_size = 1;
    MoreActionItemView_mav_icon_tint_color = 2;
    MoreActionItemView_mav_icon_title_gap = 3;
    MoreActionItemView_mav_padding_horizontal = 4;
    MoreActionItemView_mav_padding_vertical = 5;
    MoreActionItemView_mav_title = 6;
  }
  /**
   * Six consecutive values, 2130969685 to 2130969690, numbered 0 to 5.
   */
  public static int[] MsgView = new int[] { 2130969685, 2130969686, 2130969687, 2130969688, 2130969689, 2130969690 };
  static {
    MsgView_mv_backgroundColor = 0;
    MsgView_mv_cornerRadius = 1;
    MsgView_mv_isRadiusHalfHeight = 2;
    MsgView_mv_isWidthHeightEqual = 3;
    MsgView_mv_strokeColor = 4;
    MsgView_mv_strokeWidth = 5;
  }
  public static int[] MultiIconView = new int[] { 2130968662, 2130968663, 2130968664, 2130968974, 2130970140 };
  static {
    MultiIconView_avatar_border_color = 0;
    MultiIconView_avatar_border_size = 1;
    MultiIconView_avatar_size = 2;
    MultiIconView_direction = 3;
    MultiIconView_text_color = 4;
  }
  /**
   * Four consecutive values, 2130969030 to 2130969033, numbered 0 to 3.
   */
  public static int[] MyEditText = new int[] { 2130969030, 2130969031, 2130969032, 2130969033 };
  static {
    MyEditText_edit_convert_traditional = 0;
    MyEditText_edit_font_type = 1;
    MyEditText_edit_limit_number = 2;
    MyEditText_edit_single_line = 3;
  }
  public static int[] MyTextView = new int[] { 2130969143, 2130969144, 2130969682, 2130969799 };
  static {
    MyTextView_font_style = 0;
    MyTextView_font_type = 1;
    MyTextView_mt_tint_color = 2;
    MyTextView_pressed_state = 3;
  }
  public static int[] NRSlidingTabLayout = new int[] { 2130969710 };
  static {
    NRSlidingTabLayout_nrTabViewTextColor = 0;
  }
  public static int[] NRStickyLayout = new int[] { 2130969711, 2130969712, 2130969713 };
  static {
    NRStickyLayout_nslContentViewId = 0;
    NRStickyLayout_nslStickViewId = 1;
    NRStickyLayout_nslTopViewId = 2;
  }
  public static int[] NTESCropImageView = new int[] { 2130968940 };
  static {
    NTESCropImageView_crop_type = 0;
  }
  public static int[] NTESFlipperLayout = new int[] { 2130969284, 2130969556, 2130969557 };
  static {
    NTESFlipperLayout_interval = 0;
    NTESFlipperLayout_marqueeIn = 1;
    NTESFlipperLayout_marqueeOut = 2;
  }
  /**
   * Twenty-four entries: one literal for cut_type, eighteen consecutive values 2130969345 to
   * 2130969362 at positions 1 to 18 for the iv_ fields, then 2130969709 for night_type and
   * 2130969768 to 2130969771 for the place_holder fields.
   */
  public static int[] NTESImageView2 = new int[] { 2130968954, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361, 2130969362, 2130969709, 2130969768, 2130969769, 2130969770, 2130969771 };
  static {
    // Position 0 holds 2130968954, the only entry below the iv_ run.
    NTESImageView2_cut_type = 0;
    NTESImageView2_iv_border_color = 1;
    NTESImageView2_iv_border_width = 2;
    NTESImageView2_iv_corner_bottom_left_radius = 3;
    NTESImageView2_iv_corner_bottom_right_radius = 4;
    NTESImageView2_iv_corner_radius = 5;
    NTESImageView2_iv_corner_top_left_radius = 6;
    NTESImageView2_iv_corner_top_right_radius = 7;
    NTESImageView2_iv_foreground_color = 8;
    NTESImageView2_iv_inner_border_color = 9;
    NTESImageView2_iv_inner_border_width = 10;
    NTESImageView2_iv_is_circle = 11;
    NTESImageView2_iv_is_cover_src = 12;
    NTESImageView2_iv_is_drawable_alpha_anim_enable = 13;
    NTESImageView2_iv_is_pressed_reset_alpha_enable = 14;
    NTESImageView2_iv_is_xfermode_off = 15;
    NTESImageView2_iv_night_theme_alpha = 16;
    NTESImageView2_iv_tint_color = 17;
    // Last of the iv_ run; it pairs with 2130969362.
    NTESImageView2_iv_transfor = 18;
    NTESImageView2_night_type = 19;
    NTESImageView2_place_holder_bg = 20;
    NTESImageView2_place_holder_no_bg = 21;
    NTESImageView2_place_holder_no_src = 22;
    // Highest index, 23, which equals the array length, 24, minus one.
    NTESImageView2_place_holder_src = 23;
  }
  public static int[] NTESLottieView = new int[] { 2130968661, 2130969707, 2130969708 };
  static {
    NTESLottieView_auto_play_anim_after_visible = 0;
    NTESLottieView_night_progress_alpha = 1;
    NTESLottieView_night_start_alpha = 2;
  }
  public static int[] NTESnackBarView = new int[] { 2130968654 };
  static {
    NTESnackBarView_autoShadowEnable = 0;
  }
  public static int[] NameAuthView = new int[] { 2130969693, 2130969694, 2130969695, 2130969696 };
  static {
    NameAuthView_name_font_style = 0;
    NameAuthView_name_max_width = 1;
    NameAuthView_name_text_color = 2;
    NameAuthView_name_text_size = 3;
  }
  public static int[] PaidContentRankView = new int[] { 2130968976, 2130969825 };
  static {
    PaidContentRankView_disable_night_theme = 0;
    PaidContentRankView_rank_text_color = 1;
  }
  public static int[] PopupMessageView = new int[] { 2130968734, 2130968735, 2130969212, 2130969218, 2130969644, 2130969844 };
  static {
    PopupMessageView_bubbleHeight = 0;
    PopupMessageView_bubblePaddingHorizontal = 1;
    PopupMessageView_iconHeight = 2;
    PopupMessageView_iconWidth = 3;
    PopupMessageView_messageFontStyle = 4;
    PopupMessageView_reversePointing = 5;
  }
  public static int[] PreImageSpanTextView = new int[] { 2130969260, 2130970347 };
  static {
    PreImageSpanTextView_imageSpan = 0;
    PreImageSpanTextView_wrapByCustom = 1;
  }
  public static int[] PriorityLinearLayout_Layout = new int[] { 2130969640 };
  static {
    PriorityLinearLayout_Layout_measurePriority = 0;
  }
  /**
   * Four consecutive values, 2130969341 to 2130969344, numbered 0 to 3.
   */
  public static int[] PublishBottomMenuItemView = new int[] { 2130969341, 2130969342, 2130969343, 2130969344 };
  static {
    PublishBottomMenuItemView_item_icon_bg = 0;
    PublishBottomMenuItemView_item_icon_src = 1;
    PublishBottomMenuItemView_item_text = 2;
    PublishBottomMenuItemView_item_text_color = 3;
  }
  public static int[] PublishCommentProgressView = new int[] { 2130969726, 2130969807, 2130969808 };
  static {
    PublishCommentProgressView_originHeight = 0;
    PublishCommentProgressView_progressMarginBottom = 1;
    PublishCommentProgressView_progressMarginTop = 2;
  }
  public static int[] PurchaseTipView = new int[] { 2130969288 };
  static {
    PurchaseTipView_isLandScape = 0;
  }
  /**
   * Same single value as the FrameSurfaceView array, but a separate array and a separate index
   * field.
   */
  public static int[] RatioByWidthFrameLayout = new int[] { 2130970323 };
  static {
    RatioByWidthFrameLayout_whRatio = 0;
  }
  public static int[] RatioByWidthRelativeLayout = new int[] { 2130970323 };
  static {
    RatioByWidthRelativeLayout_whRatio = 0;
  }
  public static int[] RatioImageView = new int[] { 2130970323 };
  static {
    RatioImageView_whRatio = 0;
  }
  public static int[] ReaderDetailChildTabView = new int[] { 2130968969 };
  static {
    ReaderDetailChildTabView_desc = 0;
  }
  public static int[] RecyclerViewWithMaxHeight = new int[] { 2130969608 };
  static {
    RecyclerViewWithMaxHeight_max_height = 0;
  }
  public static int[] RoundLayout = new int[] { 2130969833, 2130969834 };
  static {
    RoundLayout_rectangle_radius = 0;
    RoundLayout_rectangle_radius_all = 1;
  }
  /**
   * Six values with gaps, numbered 0 to 5 by position.
   */
  public static int[] RoundProgressBar = new int[] { 2130969594, 2130969866, 2130969867, 2130969868, 2130969870, 2130969875 };
  static {
    RoundProgressBar_max = 0;
    RoundProgressBar_roundColor = 1;
    RoundProgressBar_roundNightColor = 2;
    RoundProgressBar_roundNightProgressColor = 3;
    RoundProgressBar_roundProgressColor = 4;
    RoundProgressBar_roundWidth = 5;
  }
  public static int[] ScrollLayout = new int[] { 2130968628, 2130968721, 2130969060, 2130969295, 2130969604, 2130969605, 2130969651 };
  static {
    ScrollLayout_allowHorizontalScroll = 0;
    ScrollLayout_bottom_occlusion_height = 1;
    ScrollLayout_exitOffset = 2;
    ScrollLayout_isSupportExit = 3;
    ScrollLayout_maxOffset = 4;
    ScrollLayout_maxRatio = 5;
    ScrollLayout_minOffset = 6;
  }
  public static int[] SectorView = new int[] { 2130969761, 2130969904, 2130970241 };
  static {
    SectorView_perTimeGap = 0;
    SectorView_sectorColor = 1;
    SectorView_totalTime = 2;
  }
  /**
   * Nine values; shadowColor to shadowRadius take 3 to 6 and match the consecutive run 2130969913
   * to 2130969916.
   */
  public static int[] ShadowFrameLayout = new int[] { 2130968669, 2130968898, 2130969703, 2130969913, 2130969914, 2130969915, 2130969916, 2130970015, 2130970016 };
  static {
    ShadowFrameLayout_backgroundColor = 0;
    ShadowFrameLayout_cornerRadius = 1;
    ShadowFrameLayout_needHardware = 2;
    ShadowFrameLayout_shadowColor = 3;
    ShadowFrameLayout_shadowDx = 4;
    ShadowFrameLayout_shadowDy = 5;
    ShadowFrameLayout_shadowRadius = 6;
    ShadowFrameLayout_strokeColor = 7;
    ShadowFrameLayout_strokeWidth = 8;
  }
  public static int[] SharePlayerVideoView = new int[] { 2130969283 };
  static {
    SharePlayerVideoView_interceptPlayer = 0;
  }
  public static int[] ShrinkChildLayout = new int[] { 2130969940 };
  static {
    ShrinkChildLayout_shrinkChild = 0;
  }
  public static int[] SideBar = new int[] { 2130968961, 2130969271, 2130969272, 2130969273, 2130970245 };
  static {
    SideBar_defaultBgColor = 0;
    SideBar_indexPadding = 1;
    SideBar_indexTextColor = 2;
    SideBar_indexTextSize = 3;
    SideBar_touchedColor = 4;
  }
  public static int[] SimpleIconIndicator = new int[] { 2130969942 };
  static {
    SimpleIconIndicator_simpleIndicatorGap = 0;
  }
  /**
   * Seven consecutive values, 2130969984 to 2130969990, numbered 0 to 6.
   */
  public static int[] SimpleRoundProgress = new int[] { 2130969984, 2130969985, 2130969986, 2130969987, 2130969988, 2130969989, 2130969990 };
  static {
    SimpleRoundProgress_srp_max = 0;
    SimpleRoundProgress_srp_progressColor = 1;
    SimpleRoundProgress_srp_progressWidth = 2;
    SimpleRoundProgress_srp_roundColor = 3;
    SimpleRoundProgress_srp_roundWidth = 4;
    SimpleRoundProgress_srp_startAngle = 5;
    SimpleRoundProgress_srp_style = 6;
  }
  /**
   * Forty-four entries in runs: 2130968710 to 2130968717 for bottomBorder, 2130970071 to
   * 2130970081 for tabView, then the tl_ values, which skip 2130970207 to 2130970209 and
   * 2130970222. Skipped values create no empty slots, so the array and its indices stay dense from
   * 0 to 43.
   */
  public static int[] SlidingTabLayout = new int[] { 2130968710, 2130968711, 2130968712, 2130968713, 2130968714, 2130968715, 2130968716, 2130968717, 2130970071, 2130970072, 2130970073, 2130970074, 2130970075, 2130970076, 2130970077, 2130970078, 2130970079, 2130970080, 2130970081, 2130970204, 2130970205, 2130970206, 2130970210, 2130970211, 2130970212, 2130970213, 2130970214, 2130970215, 2130970216, 2130970217, 2130970218, 2130970219, 2130970220, 2130970221, 2130970223, 2130970224, 2130970225, 2130970226, 2130970227, 2130970228, 2130970229, 2130970230, 2130970231, 2130970232 };
  static {
    SlidingTabLayout_bottomBorderColor = 0;
    SlidingTabLayout_bottomBorderSelectedColor = 1;
    SlidingTabLayout_bottomBorderSelectedPadding = 2;
    SlidingTabLayout_bottomBorderSelectedThickness = 3;
    SlidingTabLayout_bottomBorderShowByOne = 4;
    SlidingTabLayout_bottomBorderThickness = 5;
    SlidingTabLayout_bottomBorderWidth = 6;
    SlidingTabLayout_bottomBorderWidthPercent = 7;
    // First tabView index. It comes right after the eight bottomBorder slots, 0 to 7.
    SlidingTabLayout_tabViewAverage = 8;
    SlidingTabLayout_tabViewEndMargin = 9;
    SlidingTabLayout_tabViewGap = 10;
    SlidingTabLayout_tabViewMode = 11;
    SlidingTabLayout_tabViewPadding = 12;
    SlidingTabLayout_tabViewPaddingTop = 13;
    SlidingTabLayout_tabViewStartMargin = 14;
    SlidingTabLayout_tabViewStyle = 15;
    SlidingTabLayout_tabViewTextBg = 16;
    SlidingTabLayout_tabViewTextColor = 17;
    SlidingTabLayout_tabViewTextSize = 18;
    // The tl_ run starts here, at 2130970204, the twentieth entry.
    SlidingTabLayout_tl_divider_color = 19;
    SlidingTabLayout_tl_divider_padding = 20;
    SlidingTabLayout_tl_divider_width = 21;
    // Pairs with 2130970210, although the entry before it is 2130970206; the values missing
    // between them do not shift this index.
    SlidingTabLayout_tl_indicator_color = 22;
    SlidingTabLayout_tl_indicator_corner_radius = 23;
    SlidingTabLayout_tl_indicator_gravity = 24;
    SlidingTabLayout_tl_indicator_height = 25;
    SlidingTabLayout_tl_indicator_margin_bottom = 26;
    SlidingTabLayout_tl_indicator_margin_left = 27;
    SlidingTabLayout_tl_indicator_margin_right = 28;
    SlidingTabLayout_tl_indicator_margin_top = 29;
    SlidingTabLayout_tl_indicator_style = 30;
    SlidingTabLayout_tl_indicator_width = 31;
    SlidingTabLayout_tl_indicator_width_equal_title = 32;
    SlidingTabLayout_tl_tab_padding = 33;
    // Pairs with 2130970223. 2130970222 is not in the array, yet 34 follows 33 directly.
    SlidingTabLayout_tl_tab_space_equal = 34;
    SlidingTabLayout_tl_tab_width = 35;
    SlidingTabLayout_tl_textAllCaps = 36;
    SlidingTabLayout_tl_textBold = 37;
    SlidingTabLayout_tl_textSelectColor = 38;
    SlidingTabLayout_tl_textUnselectColor = 39;
    SlidingTabLayout_tl_textsize = 40;
    SlidingTabLayout_tl_underline_color = 41;
    SlidingTabLayout_tl_underline_gravity = 42;
    // Highest SlidingTabLayout index, 43, which equals the array length, 44, minus one.
    SlidingTabLayout_tl_underline_height = 43;
  }
  public static int[] SmsLoginView = new int[] { 2130969744 };
  static {
    SmsLoginView_pageType = 0;
  }
  public static int[] SuggestedSearchView = new int[] { 2130969902 };
  static {
    SuggestedSearchView_searchStyle = 0;
  }
  /**
   * Twenty-two values in scattered runs, numbered 0 to 21. thumbColor to thumbWidth span 10 to 20,
   * with 2130970164 and 2130970173 to 2130970177 absent.
   */
  public static int[] SwitchButton = new int[] { 2130968636, 2130968665, 2130968666, 2130968667, 2130969080, 2130970090, 2130970123, 2130970128, 2130970129, 2130970136, 2130970162, 2130970163, 2130970165, 2130970166, 2130970167, 2130970168, 2130970169, 2130970170, 2130970171, 2130970172, 2130970178, 2130970190 };
  static {
    SwitchButton_animationDuration = 0;
    SwitchButton_backColor = 1;
    SwitchButton_backDrawable = 2;
    SwitchButton_backRadius = 3;
    SwitchButton_fadeBack = 4;
    SwitchButton_textAdjust = 5;
    SwitchButton_textExtra = 6;
    SwitchButton_textOff = 7;
    SwitchButton_textOn = 8;
    SwitchButton_textThumbInset = 9;
    SwitchButton_thumbColor = 10;
    SwitchButton_thumbDrawable = 11;
    SwitchButton_thumbHeight = 12;
    SwitchButton_thumbMargin = 13;
    SwitchButton_thumbMarginBottom = 14;
    SwitchButton_thumbMarginLeft = 15;
    SwitchButton_thumbMarginRight = 16;
    SwitchButton_thumbMarginTop = 17;
    SwitchButton_thumbRadius = 18;
    SwitchButton_thumbRangeRatio = 19;
    SwitchButton_thumbWidth = 20;
    SwitchButton_tintColor = 21;
  }
  public static int[] TagFlowLayout = new int[] { 2130969610, 2130970082 };
  static {
    TagFlowLayout_max_select = 0;
    TagFlowLayout_tag_gravity = 1;
  }
  public static int[] TextImageGenerateView = new int[] { 2130970186, 2130970187, 2130970188 };
  static {
    TextImageGenerateView_tig_preview_wh = 0;
    TextImageGenerateView_tig_select_list_height = 1;
    TextImageGenerateView_tig_select_title = 2;
  }
  public static int[] TextProgressBar = new int[] { 2130969800, 2130969806, 2130969809, 2130969810, 2130969811, 2130969812 };
  static {
    TextProgressBar_progressAnimDuration = 0;
    TextProgressBar_progressColor = 1;
    TextProgressBar_progressMax = 2;
    TextProgressBar_progressTextColor = 3;
    TextProgressBar_progressTextSize = 4;
    TextProgressBar_progressWidth = 5;
  }
  /**
   * Starts with the platform entry android.R.attr.src, so the platform slot is 0 and the three
   * literal entries follow at 1 to 3.
   */
  public static int[] ThemeImageView = new int[] { android.R.attr.src, 2130968668, 2130969982, 2130970160 };
  static {
    ThemeImageView_android_src = 0;
    ThemeImageView_background = 1;
    ThemeImageView_src = 2;
    ThemeImageView_themeTintColor = 3;
  }
  /**
   * Thirteen android.R.attr entries come first in a hand-written order, then six literals. Each
   * index follows the written position rather than the name, so reordering the platform entries
   * would require renumbering the android_ assignments below.
   */
  public static int[] ThemeSettingHelper = new int[] { android.R.attr.textSize, android.R.attr.textColor, android.R.attr.textColorHint, android.R.attr.background, android.R.attr.button, android.R.attr.src, android.R.attr.drawableTop, android.R.attr.drawableBottom, android.R.attr.drawableLeft, android.R.attr.drawableRight, android.R.attr.textCursorDrawable, android.R.attr.drawableStart, android.R.attr.drawableEnd, 2130969009, 2130969010, 2130969011, 2130969012, 2130969014, 2130969017 };
  static {
    // Index 0, because android.R.attr.textSize is written first, not because of its name.
    ThemeSettingHelper_android_textSize = 0;
    ThemeSettingHelper_android_textColor = 1;
    ThemeSettingHelper_android_textColorHint = 2;
    ThemeSettingHelper_android_background = 3;
    ThemeSettingHelper_android_button = 4;
    ThemeSettingHelper_android_src = 5;
    ThemeSettingHelper_android_drawableTop = 6;
    ThemeSettingHelper_android_drawableBottom = 7;
    ThemeSettingHelper_android_drawableLeft = 8;
    ThemeSettingHelper_android_drawableRight = 9;
    ThemeSettingHelper_android_textCursorDrawable = 10;
    // drawableStart is written after textCursorDrawable in the array, so it gets 11 rather than a
    // place next to the other drawable entries.
    ThemeSettingHelper_android_drawableStart = 11;
    ThemeSettingHelper_android_drawableEnd = 12;
    // First literal entry, 2130969009, right after the thirteen platform slots 0 to 12.
    ThemeSettingHelper_drawableBottomCompat = 13;
    ThemeSettingHelper_drawableEndCompat = 14;
    ThemeSettingHelper_drawableLeftCompat = 15;
    ThemeSettingHelper_drawableRightCompat = 16;
    ThemeSettingHelper_drawableStartCompat = 17;
    ThemeSettingHelper_drawableTopCompat = 18;
  }
  /**
   * Its first value, 2130968668, is the same one ThemeImageView holds at position 1. Here it sits
   * at position 0 because it sorts first by name in this group.
   */
  public static int[] ThemeTextView = new int[] { 2130968668, 2130969140, 2130969141, 2130969142, 2130970158, 2130970159 };
  static {
    ThemeTextView_background = 0;
    ThemeTextView_font_max_scale = 1;
    ThemeTextView_font_min_scale = 2;
    ThemeTextView_font_scale_type = 3;
    ThemeTextView_themeTextColor = 4;
    ThemeTextView_themeTextHintColor = 5;
  }
  /**
   * Seven consecutive values, 2130970247 to 2130970253, numbered 0 to 6.
   */
  public static int[] TopicRateDoneComponent = new int[] { 2130970247, 2130970248, 2130970249, 2130970250, 2130970251, 2130970252, 2130970253 };
  static {
    TopicRateDoneComponent_tr_image_padding = 0;
    TopicRateDoneComponent_tr_image_size = 1;
    TopicRateDoneComponent_tr_immersive = 2;
    TopicRateDoneComponent_tr_star_padding = 3;
    TopicRateDoneComponent_tr_text = 4;
    TopicRateDoneComponent_tr_text_color = 5;
    TopicRateDoneComponent_tr_text_size = 6;
  }
  public static int[] TopicRatingScoreItemView = new int[] { 2130969997 };
  static {
    TopicRatingScoreItemView_star_type = 0;
  }
  /**
   * tr_biz_type at 4 pairs with 2130970246, one below TopicRateDoneComponent's first value. The
   * two groups share the tr_ name part but index different arrays.
   */
  public static int[] TopicRatingView = new int[] { 2130969993, 2130969994, 2130969995, 2130969996, 2130970246 };
  static {
    TopicRatingView_star_click_mode = 0;
    TopicRatingView_star_score = 1;
    TopicRatingView_star_show_num = 2;
    TopicRatingView_star_style = 3;
    TopicRatingView_tr_biz_type = 4;
  }
  public static int[] VCycleBannerView = new int[] { 2130968633, 2130969173 };
  static {
    VCycleBannerView_animDuration = 0;
    VCycleBannerView_gap = 1;
  }
  public static int[] VerifyItemView = new int[] { 2130970295 };
  static {
    VerifyItemView_vi_text = 0;
  }
  /**
   * Five consecutive values, 2130970311 to 2130970315, numbered 0 to 4.
   */
  public static int[] ViewPager2Indicator = new int[] { 2130970311, 2130970312, 2130970313, 2130970314, 2130970315 };
  static {
    ViewPager2Indicator_vpi_cornerRadius = 0;
    ViewPager2Indicator_vpi_indicatorHeight = 1;
    ViewPager2Indicator_vpi_indicatorSpacing = 2;
    ViewPager2Indicator_vpi_selectedColor = 3;
    ViewPager2Indicator_vpi_unselectedColor = 4;
  }
  /**
   * Nine consecutive values, 2130970348 to 2130970356, numbered 0 to 8.
   */
  public static int[] XRayImageTemplateView = new int[] { 2130970348, 2130970349, 2130970350, 2130970351, 2130970352, 2130970353, 2130970354, 2130970355, 2130970356 };
  static {
    XRayImageTemplateView_xrayCardCount = 0;
    XRayImageTemplateView_xrayCardHeight = 1;
    XRayImageTemplateView_xrayCardSpacing = 2;
    XRayImageTemplateView_xrayCardWidth = 3;
    XRayImageTemplateView_xrayGravity = 4;
    XRayImageTemplateView_xrayMarginBottom = 5;
    XRayImageTemplateView_xrayMarginTop = 6;
    XRayImageTemplateView_xrayPaddingEnd = 7;
    XRayImageTemplateView_xrayPaddingStart = 8;
  }
  /**
   * The platform entry android.R.attr.orientation comes first, then three literals; the name order
   * android, duration, expanded, layout agrees with this layout.
   */
  public static int[] expandableLayout = new int[] { android.R.attr.orientation, 2130969026, 2130969062, 2130969434 };
  static {
    expandableLayout_android_orientation = 0;
    expandableLayout_duration = 1;
    expandableLayout_expanded = 2;
    expandableLayout_layout_expandable = 3;
  }
  /**
   * Seven values, numbered 0 to 6; the last two, 2130970291 and 2130970292, back the two
   * v_outside_margin fields.
   */
  public static int[] icon_view = new int[] { 2130969219, 2130969222, 2130969285, 2130969293, 2130970083, 2130970291, 2130970292 };
  static {
    icon_view_icon_border_color = 0;
    icon_view_icon_size = 1;
    icon_view_isIconCircle = 2;
    icon_view_isShowTagNew = 3;
    icon_view_tag_v_size = 4;
    icon_view_v_outside_margin_bottom = 5;
    // The final assignment in the class. After this block every index field holds its position and
    // class initialization is complete.
    icon_view_v_outside_margin_right = 6;
  }
}
