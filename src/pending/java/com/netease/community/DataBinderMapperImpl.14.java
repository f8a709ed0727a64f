package com.netease.community;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;
import java.util.HashMap;

/**
 * Holds two static lookup tables for data binding layouts. layoutIds is keyed by int and
 * LayoutIdLookup.layoutIdsByName is keyed by tag string. Both are static, so every
 * DataBinderMapperImpl instance shares them. Anything written into either table is seen by all
 * instances.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * SparseIntArray maps int to int without boxing. It keeps its keys sorted and finds them by
   * binary search, so among 500 keys a lookup takes about 9 comparisons (2^9 = 512). The 567 is
   * only an initial capacity, and the arrays grow if more keys are put. Keys put in ascending
   * order are appended at the end; a key put out of order shifts every later entry by one. A get
   * on a missing key returns 0 unless a default is passed, so a stored 0 cannot be told apart from
   * a key that is absent.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(567);

  /**
   * Holder class. The JVM runs its static initializer, and so allocates layoutIdsByName, only when
   * LayoutIdLookup is first used, not when DataBinderMapperImpl is loaded. Code that only reads
   * layoutIds never allocates the map. The class is private, so only code inside
   * DataBinderMapperImpl can reach it. The map's 567 is an initial capacity: HashMap rounds it up
   * to 1024 buckets, and with the default load factor of 0.75 the resize threshold is 768. The 500
   * entries put below therefore fit without a rehash, and 268 more could be added before the table
   * doubles to 2048.
   */
  private static class LayoutIdLookup {
    // Maps a binding tag ("layout/<name>_0") to its layout resource id.
    static final HashMap<String, Integer> layoutIdsByName = new HashMap<String, Integer>(567);

    /**
     * Fills layoutIdsByName with 500 tag-to-id pairs. Every key has the form "layout/" + resource
     * name + "_0", for example "layout/activity_main_0" for activity_main. A second call does no
     * harm: put replaces the value stored under an existing key, so the map still holds 500
     * entries with the same ids. For the same reason, if a key appeared twice in this list, the
     * later put would win and the earlier id would be lost without any error. HashMap is not
     * synchronized, so this method must not run while another thread reads the map.
     */
    private static void registerLayouts() {
      // The entries run in name order. HashMap ignores that order, but keeping it makes a
      // duplicate or a missing name easy to spot, so new entries should go in their sorted place.
      layoutIdsByName.put("layout/activity_component_showcase_0", app.res.LayoutRes.activity_component_showcase);
      // The key is a plain string, but the value is a field reference. If a LayoutRes field is
      // renamed, its line stops compiling, while a stale key string compiles and simply never
      // matches. Change both together. A get with a tag that has no entry returns null. Unboxing
      // that null into an int throws NullPointerException, so callers need to check the result
      // before using it as an int.
      layoutIdsByName.put("layout/activity_main_0", app.res.LayoutRes.activity_main);
      layoutIdsByName.put("layout/album_activity_album_0", app.res.LayoutRes.album_activity_album);
      layoutIdsByName.put("layout/album_activity_album_new_0", app.res.LayoutRes.album_activity_album_new);
      layoutIdsByName.put("layout/album_fragment_album_gallery_0", app.res.LayoutRes.album_fragment_album_gallery);
      layoutIdsByName.put("layout/album_gallery_preview_fragment_new_0", app.res.LayoutRes.album_gallery_preview_fragment_new);
      layoutIdsByName.put("layout/album_publish_edit_fragment_0", app.res.LayoutRes.album_publish_edit_fragment);
      layoutIdsByName.put("layout/base_list_by_vm_page_layout_0", app.res.LayoutRes.base_list_by_vm_page_layout);
      layoutIdsByName.put("layout/base_search_fragment_layout_0", app.res.LayoutRes.base_search_fragment_layout);
      layoutIdsByName.put("layout/base_widgets_name_auth_0", app.res.LayoutRes.base_widgets_name_auth);
      layoutIdsByName.put("layout/biz_add_eva_lib_layout_0", app.res.LayoutRes.biz_add_eva_lib_layout);
      layoutIdsByName.put("layout/biz_at_user_select_item_layout_0", app.res.LayoutRes.biz_at_user_select_item_layout);
      layoutIdsByName.put("layout/biz_chat_file_detail_0", app.res.LayoutRes.biz_chat_file_detail);
      layoutIdsByName.put("layout/biz_chat_list_popup_layout_0", app.res.LayoutRes.biz_chat_list_popup_layout);
      layoutIdsByName.put("layout/biz_comment_distribute_reward_layout_0", app.res.LayoutRes.biz_comment_distribute_reward_layout);
      layoutIdsByName.put("layout/biz_comment_header_holder_layout_0", app.res.LayoutRes.biz_comment_header_holder_layout);
      layoutIdsByName.put("layout/biz_comment_menu_layout_0", app.res.LayoutRes.biz_comment_menu_layout);
      layoutIdsByName.put("layout/biz_comment_reward_layout_0", app.res.LayoutRes.biz_comment_reward_layout);
      layoutIdsByName.put("layout/biz_comment_reward_user_list_fragment_layout_0", app.res.LayoutRes.biz_comment_reward_user_list_fragment_layout);
      layoutIdsByName.put("layout/biz_company_add_layout_0", app.res.LayoutRes.biz_company_add_layout);
      layoutIdsByName.put("layout/biz_company_selector_layout_0", app.res.LayoutRes.biz_company_selector_layout);
      layoutIdsByName.put("layout/biz_country_selector_layout_0", app.res.LayoutRes.biz_country_selector_layout);
      layoutIdsByName.put("layout/biz_date_selector_layout_0", app.res.LayoutRes.biz_date_selector_layout);
      layoutIdsByName.put("layout/biz_deadline_date_selector_layout_0", app.res.LayoutRes.biz_deadline_date_selector_layout);
      layoutIdsByName.put("layout/biz_detail_comp_0", app.res.LayoutRes.biz_detail_comp);
      layoutIdsByName.put("layout/biz_edit_claw_profile_list_layout_0", app.res.LayoutRes.biz_edit_claw_profile_list_layout);
      layoutIdsByName.put("layout/biz_ency_info_view_0", app.res.LayoutRes.biz_ency_info_view);
      layoutIdsByName.put("layout/biz_evalib_detail_fragment_layout_0", app.res.LayoutRes.biz_evalib_detail_fragment_layout);
      layoutIdsByName.put("layout/biz_evalib_detail_tab_fragment_layout_0", app.res.LayoutRes.biz_evalib_detail_tab_fragment_layout);
      layoutIdsByName.put("layout/biz_fav_collection_list_item_0", app.res.LayoutRes.biz_fav_collection_list_item);
      layoutIdsByName.put("layout/biz_fav_topic_list_item_0", app.res.LayoutRes.biz_fav_topic_list_item);
      layoutIdsByName.put("layout/biz_favorite_collection_list_fragment_layout_0", app.res.LayoutRes.biz_favorite_collection_list_fragment_layout);
      layoutIdsByName.put("layout/biz_favorite_tab_fragment_layout_0", app.res.LayoutRes.biz_favorite_tab_fragment_layout);
      layoutIdsByName.put("layout/biz_favorite_topic_list_fragment_layout_0", app.res.LayoutRes.biz_favorite_topic_list_fragment_layout);
      layoutIdsByName.put("layout/biz_group_chat_album_publish_layout_0", app.res.LayoutRes.biz_group_chat_album_publish_layout);
      layoutIdsByName.put("layout/biz_hive_admin_user_item_layout_0", app.res.LayoutRes.biz_hive_admin_user_item_layout);
      layoutIdsByName.put("layout/biz_hive_admin_user_layout_0", app.res.LayoutRes.biz_hive_admin_user_layout);
      layoutIdsByName.put("layout/biz_hive_board_item_layout_0", app.res.LayoutRes.biz_hive_board_item_layout);
      layoutIdsByName.put("layout/biz_hive_board_list_layout_0", app.res.LayoutRes.biz_hive_board_list_layout);
      layoutIdsByName.put("layout/biz_hive_guide_layout_0", app.res.LayoutRes.biz_hive_guide_layout);
      layoutIdsByName.put("layout/biz_hive_honor_tab_fragment_layout_0", app.res.LayoutRes.biz_hive_honor_tab_fragment_layout);
      layoutIdsByName.put("layout/biz_hive_intro_layout_0", app.res.LayoutRes.biz_hive_intro_layout);
      layoutIdsByName.put("layout/biz_hive_white_user_apply_layout_0", app.res.LayoutRes.biz_hive_white_user_apply_layout);
      layoutIdsByName.put("layout/biz_im_chat_strangers_chat_list_fragment_0", app.res.LayoutRes.biz_im_chat_strangers_chat_list_fragment);
      // A key must match its resource name character for character, spelling included. Editing the
      // text of a key without renaming the resource, or the other way round, makes the lookup for
      // that layout miss.
      layoutIdsByName.put("layout/biz_im_group_chat_join_for_qustion_0", app.res.LayoutRes.biz_im_group_chat_join_for_qustion);
      layoutIdsByName.put("layout/biz_im_group_member_item_0", app.res.LayoutRes.biz_im_group_member_item);
      layoutIdsByName.put("layout/biz_immersive_collection_comp_0", app.res.LayoutRes.biz_immersive_collection_comp);
      layoutIdsByName.put("layout/biz_immersive_vote_comp_0", app.res.LayoutRes.biz_immersive_vote_comp);
      layoutIdsByName.put("layout/biz_input_widget_emoji_custom_page_0", app.res.LayoutRes.biz_input_widget_emoji_custom_page);
      layoutIdsByName.put("layout/biz_join_hive_list_item_layout_0", app.res.LayoutRes.biz_join_hive_list_item_layout);
      layoutIdsByName.put("layout/biz_join_hive_list_layout_0", app.res.LayoutRes.biz_join_hive_list_layout);
      layoutIdsByName.put("layout/biz_large_emoji_layout_0", app.res.LayoutRes.biz_large_emoji_layout);
      layoutIdsByName.put("layout/biz_list_ency_entry_media_view_layout_0", app.res.LayoutRes.biz_list_ency_entry_media_view_layout);
      layoutIdsByName.put("layout/biz_list_ency_name_view_layout_0", app.res.LayoutRes.biz_list_ency_name_view_layout);
      layoutIdsByName.put("layout/biz_login_country_select_item_layout_0", app.res.LayoutRes.biz_login_country_select_item_layout);
      layoutIdsByName.put("layout/biz_login_country_selector_layout_0", app.res.LayoutRes.biz_login_country_selector_layout);
      layoutIdsByName.put("layout/biz_major_list_layout_0", app.res.LayoutRes.biz_major_list_layout);
      layoutIdsByName.put("layout/biz_major_selector_layout_0", app.res.LayoutRes.biz_major_selector_layout);
      layoutIdsByName.put("layout/biz_message_sub_tab_item_0", app.res.LayoutRes.biz_message_sub_tab_item);
      layoutIdsByName.put("layout/biz_own_location_selector_layout_0", app.res.LayoutRes.biz_own_location_selector_layout);
      layoutIdsByName.put("layout/biz_own_time_selector_layout_0", app.res.LayoutRes.biz_own_time_selector_layout);
      layoutIdsByName.put("layout/biz_paster_at_user_fragment_0", app.res.LayoutRes.biz_paster_at_user_fragment);
      layoutIdsByName.put("layout/biz_paster_at_user_list_view_0", app.res.LayoutRes.biz_paster_at_user_list_view);
      layoutIdsByName.put("layout/biz_paster_at_user_view_0", app.res.LayoutRes.biz_paster_at_user_view);
      layoutIdsByName.put("layout/biz_publish_add_comment_reward_layout_0", app.res.LayoutRes.biz_publish_add_comment_reward_layout);
      layoutIdsByName.put("layout/biz_publish_add_draw_prize_item_layout_0", app.res.LayoutRes.biz_publish_add_draw_prize_item_layout);
      layoutIdsByName.put("layout/biz_publish_add_draw_prize_layout_0", app.res.LayoutRes.biz_publish_add_draw_prize_layout);
      layoutIdsByName.put("layout/biz_publish_add_prize_item_0", app.res.LayoutRes.biz_publish_add_prize_item);
      layoutIdsByName.put("layout/biz_publish_at_user_select_item_layout_0", app.res.LayoutRes.biz_publish_at_user_select_item_layout);
      layoutIdsByName.put("layout/biz_publish_game_image_select_panel_layout_0", app.res.LayoutRes.biz_publish_game_image_select_panel_layout);
      layoutIdsByName.put("layout/biz_publish_layout_0", app.res.LayoutRes.biz_publish_layout);
      layoutIdsByName.put("layout/biz_publish_location_select_item_layout_0", app.res.LayoutRes.biz_publish_location_select_item_layout);
      layoutIdsByName.put("layout/biz_publish_location_selector_layout_0", app.res.LayoutRes.biz_publish_location_selector_layout);
      layoutIdsByName.put("layout/biz_publish_long_text_template_generate_view_0", app.res.LayoutRes.biz_publish_long_text_template_generate_view);
      layoutIdsByName.put("layout/biz_publish_more_tools_layout_0", app.res.LayoutRes.biz_publish_more_tools_layout);
      layoutIdsByName.put("layout/biz_publish_pic_select_fragment_layout_0", app.res.LayoutRes.biz_publish_pic_select_fragment_layout);
      layoutIdsByName.put("layout/biz_publish_pk_create_layout_0", app.res.LayoutRes.biz_publish_pk_create_layout);
      layoutIdsByName.put("layout/biz_publish_private_chat_text_select_0", app.res.LayoutRes.biz_publish_private_chat_text_select);
      layoutIdsByName.put("layout/biz_publish_reader_preview_layout_0", app.res.LayoutRes.biz_publish_reader_preview_layout);
      layoutIdsByName.put("layout/biz_publish_router_layout_0", app.res.LayoutRes.biz_publish_router_layout);
      layoutIdsByName.put("layout/biz_publish_score_obj_search_item_layout_0", app.res.LayoutRes.biz_publish_score_obj_search_item_layout);
      layoutIdsByName.put("layout/biz_publish_search_score_obj_layout_0", app.res.LayoutRes.biz_publish_search_score_obj_layout);
      layoutIdsByName.put("layout/biz_publish_text_image_edit_fragment_layout_0", app.res.LayoutRes.biz_publish_text_image_edit_fragment_layout);
      layoutIdsByName.put("layout/biz_publish_text_image_generate_view_0", app.res.LayoutRes.biz_publish_text_image_generate_view);
      layoutIdsByName.put("layout/biz_publish_visible_range_selector_layout_0", app.res.LayoutRes.biz_publish_visible_range_selector_layout);
      layoutIdsByName.put("layout/biz_publish_vote_create_layout_0", app.res.LayoutRes.biz_publish_vote_create_layout);
      layoutIdsByName.put("layout/biz_publish_vote_option_item_0", app.res.LayoutRes.biz_publish_vote_option_item);
      layoutIdsByName.put("layout/biz_publish_vote_pk_panel_layout_0", app.res.LayoutRes.biz_publish_vote_pk_panel_layout);
      layoutIdsByName.put("layout/biz_range_time_selector_layout_0", app.res.LayoutRes.biz_range_time_selector_layout);
      layoutIdsByName.put("layout/biz_rank_collection_fragment_layout_0", app.res.LayoutRes.biz_rank_collection_fragment_layout);
      layoutIdsByName.put("layout/biz_rank_detail_fragment_layout_0", app.res.LayoutRes.biz_rank_detail_fragment_layout);
      layoutIdsByName.put("layout/biz_rank_detail_scoreobj_list_item_0", app.res.LayoutRes.biz_rank_detail_scoreobj_list_item);
      // The "_0" is appended after the whole name, including a trailing digit.
      // "layout/biz_rank_detail_scoreobj_list_item2_0" and
      // "layout/biz_rank_detail_scoreobj_list_item_0" therefore stay distinct keys with separate
      // ids.
      layoutIdsByName.put("layout/biz_rank_detail_scoreobj_list_item2_0", app.res.LayoutRes.biz_rank_detail_scoreobj_list_item2);
      layoutIdsByName.put("layout/biz_rank_eva_lib_entry_item_0", app.res.LayoutRes.biz_rank_eva_lib_entry_item);
      layoutIdsByName.put("layout/biz_rank_list_fragment_layout_0", app.res.LayoutRes.biz_rank_list_fragment_layout);
      layoutIdsByName.put("layout/biz_rank_list_item_0", app.res.LayoutRes.biz_rank_list_item);
      layoutIdsByName.put("layout/biz_rank_topic_fragment_layout_0", app.res.LayoutRes.biz_rank_topic_fragment_layout);
      layoutIdsByName.put("layout/biz_rank_topic_list_fragment_layout_0", app.res.LayoutRes.biz_rank_topic_list_fragment_layout);
      layoutIdsByName.put("layout/biz_school_selector_layout_0", app.res.LayoutRes.biz_school_selector_layout);
      layoutIdsByName.put("layout/biz_score_object_detail_fragment_layout_0", app.res.LayoutRes.biz_score_object_detail_fragment_layout);
      layoutIdsByName.put("layout/biz_scoreobj_create_layout_0", app.res.LayoutRes.biz_scoreobj_create_layout);
      layoutIdsByName.put("layout/biz_scoreobj_more_panel_layout_0", app.res.LayoutRes.biz_scoreobj_more_panel_layout);
      layoutIdsByName.put("layout/biz_scorobj_score_panel_layout_0", app.res.LayoutRes.biz_scorobj_score_panel_layout);
      layoutIdsByName.put("layout/biz_select_at_user_layout_0", app.res.LayoutRes.biz_select_at_user_layout);
      layoutIdsByName.put("layout/biz_select_hive_layout_0", app.res.LayoutRes.biz_select_hive_layout);
      layoutIdsByName.put("layout/biz_select_location_layout_0", app.res.LayoutRes.biz_select_location_layout);
      layoutIdsByName.put("layout/biz_select_mood_layout_0", app.res.LayoutRes.biz_select_mood_layout);
      layoutIdsByName.put("layout/biz_share_dislike_fragment_layout_0", app.res.LayoutRes.biz_share_dislike_fragment_layout);
      layoutIdsByName.put("layout/biz_sns_select_layout_0", app.res.LayoutRes.biz_sns_select_layout);
      layoutIdsByName.put("layout/biz_square_list_fragment_layout_0", app.res.LayoutRes.biz_square_list_fragment_layout);
      layoutIdsByName.put("layout/biz_square_list_item_0", app.res.LayoutRes.biz_square_list_item);
      layoutIdsByName.put("layout/biz_topbar_group_chat_title_0", app.res.LayoutRes.biz_topbar_group_chat_title);
      layoutIdsByName.put("layout/biz_topic_detail_child_contianer_0", app.res.LayoutRes.biz_topic_detail_child_contianer);
      layoutIdsByName.put("layout/biz_topic_detail_main_0", app.res.LayoutRes.biz_topic_detail_main);
      layoutIdsByName.put("layout/biz_verify_example_layout_0", app.res.LayoutRes.biz_verify_example_layout);
      layoutIdsByName.put("layout/biz_verify_info_layout_0", app.res.LayoutRes.biz_verify_info_layout);
      layoutIdsByName.put("layout/biz_verify_layout_0", app.res.LayoutRes.biz_verify_layout);
      // Names are used exactly as the resources spell them. This one ends "step3_layout" while the
      // next ends "step_2_layout"; each key has to follow its own resource name, not a common
      // pattern.
      layoutIdsByName.put("layout/biz_verify_step3_layout_0", app.res.LayoutRes.biz_verify_step3_layout);
      layoutIdsByName.put("layout/biz_verify_step_2_layout_0", app.res.LayoutRes.biz_verify_step_2_layout);
      layoutIdsByName.put("layout/biz_wallet_bind_ali_pay_layout_0", app.res.LayoutRes.biz_wallet_bind_ali_pay_layout);
      layoutIdsByName.put("layout/biz_wallet_bind_dialog_0", app.res.LayoutRes.biz_wallet_bind_dialog);
      layoutIdsByName.put("layout/biz_wallet_bind_info_layout_0", app.res.LayoutRes.biz_wallet_bind_info_layout);
      layoutIdsByName.put("layout/biz_wallet_bind_text_layout_0", app.res.LayoutRes.biz_wallet_bind_text_layout);
      layoutIdsByName.put("layout/biz_wallet_cash_out_management_layout_0", app.res.LayoutRes.biz_wallet_cash_out_management_layout);
      layoutIdsByName.put("layout/biz_wallet_tax_tip_dialog_0", app.res.LayoutRes.biz_wallet_tax_tip_dialog);
      layoutIdsByName.put("layout/chat_cream_base_item_layout_0", app.res.LayoutRes.chat_cream_base_item_layout);
      layoutIdsByName.put("layout/chat_cream_img_holder_layout_0", app.res.LayoutRes.chat_cream_img_holder_layout);
      layoutIdsByName.put("layout/chat_cream_text_holder_layout_0", app.res.LayoutRes.chat_cream_text_holder_layout);
      layoutIdsByName.put("layout/chat_group_created_joined_tab_0", app.res.LayoutRes.chat_group_created_joined_tab);
      layoutIdsByName.put("layout/chat_quick_reply_emoji_panel_0", app.res.LayoutRes.chat_quick_reply_emoji_panel);
      layoutIdsByName.put("layout/collection_detail_head_comp_0", app.res.LayoutRes.collection_detail_head_comp);
      layoutIdsByName.put("layout/collection_note_comp_0", app.res.LayoutRes.collection_note_comp);
      layoutIdsByName.put("layout/collection_note_list_holder_item_0", app.res.LayoutRes.collection_note_list_holder_item);
      layoutIdsByName.put("layout/comment_draw_prize_comp_0", app.res.LayoutRes.comment_draw_prize_comp);
      layoutIdsByName.put("layout/comment_draw_prize_immer_comp_0", app.res.LayoutRes.comment_draw_prize_immer_comp);
      layoutIdsByName.put("layout/comment_reward_comp_0", app.res.LayoutRes.comment_reward_comp);
      layoutIdsByName.put("layout/comment_reward_immersive_comp_0", app.res.LayoutRes.comment_reward_immersive_comp);
      layoutIdsByName.put("layout/dialog_publish_declaration_intercept_0", app.res.LayoutRes.dialog_publish_declaration_intercept);
      layoutIdsByName.put("layout/discover_activity_item_0", app.res.LayoutRes.discover_activity_item);
      layoutIdsByName.put("layout/eva_lib_entry_item_comp_0", app.res.LayoutRes.eva_lib_entry_item_comp);
      layoutIdsByName.put("layout/eva_lib_label_list_view_0", app.res.LayoutRes.eva_lib_label_list_view);
      layoutIdsByName.put("layout/eva_lib_label_view_0", app.res.LayoutRes.eva_lib_label_view);
      layoutIdsByName.put("layout/eva_lib_scroll_label_view_0", app.res.LayoutRes.eva_lib_scroll_label_view);
      layoutIdsByName.put("layout/evalib_detail_head_comp_0", app.res.LayoutRes.evalib_detail_head_comp);
      layoutIdsByName.put("layout/filter_dialog_item_0", app.res.LayoutRes.filter_dialog_item);
      layoutIdsByName.put("layout/filter_dialog_view_0", app.res.LayoutRes.filter_dialog_view);
      layoutIdsByName.put("layout/fragment_ai_record_0", app.res.LayoutRes.fragment_ai_record);
      layoutIdsByName.put("layout/fragment_ai_refine_text_edit_0", app.res.LayoutRes.fragment_ai_refine_text_edit);
      layoutIdsByName.put("layout/fragment_audio_recognize_preview_0", app.res.LayoutRes.fragment_audio_recognize_preview);
      layoutIdsByName.put("layout/fragment_bind_new_phone_conflict_0", app.res.LayoutRes.fragment_bind_new_phone_conflict);
      layoutIdsByName.put("layout/fragment_bind_new_phone_number_0", app.res.LayoutRes.fragment_bind_new_phone_number);
      layoutIdsByName.put("layout/fragment_change_bind_0", app.res.LayoutRes.fragment_change_bind);
      layoutIdsByName.put("layout/fragment_chat_list_state_0", app.res.LayoutRes.fragment_chat_list_state);
      layoutIdsByName.put("layout/fragment_chat_media_list_0", app.res.LayoutRes.fragment_chat_media_list);
      layoutIdsByName.put("layout/fragment_claw_chat_settings_0", app.res.LayoutRes.fragment_claw_chat_settings);
      layoutIdsByName.put("layout/fragment_claw_figure_gallery_demo_0", app.res.LayoutRes.fragment_claw_figure_gallery_demo);
      layoutIdsByName.put("layout/fragment_claw_personality_edit_0", app.res.LayoutRes.fragment_claw_personality_edit);
      layoutIdsByName.put("layout/fragment_collection_detail_layout_0", app.res.LayoutRes.fragment_collection_detail_layout);
      layoutIdsByName.put("layout/fragment_collection_list_layout_0", app.res.LayoutRes.fragment_collection_list_layout);
      layoutIdsByName.put("layout/fragment_commmon_media_preview_layout_0", app.res.LayoutRes.fragment_commmon_media_preview_layout);
      layoutIdsByName.put("layout/fragment_custom_emoji_preview_0", app.res.LayoutRes.fragment_custom_emoji_preview);
      layoutIdsByName.put("layout/fragment_customer_service_answer_detail_layout_0", app.res.LayoutRes.fragment_customer_service_answer_detail_layout);
      layoutIdsByName.put("layout/fragment_customer_service_center_layout_0", app.res.LayoutRes.fragment_customer_service_center_layout);
      layoutIdsByName.put("layout/fragment_dissatisfaction_popup_0", app.res.LayoutRes.fragment_dissatisfaction_popup);
      layoutIdsByName.put("layout/fragment_draft_0", app.res.LayoutRes.fragment_draft);
      layoutIdsByName.put("layout/fragment_font_scale_setting_0", app.res.LayoutRes.fragment_font_scale_setting);
      layoutIdsByName.put("layout/fragment_group_album_gallery_0", app.res.LayoutRes.fragment_group_album_gallery);
      layoutIdsByName.put("layout/fragment_hive_0", app.res.LayoutRes.fragment_hive);
      layoutIdsByName.put("layout/fragment_hive_detail_layout_0", app.res.LayoutRes.fragment_hive_detail_layout);
      layoutIdsByName.put("layout/fragment_hive_join_apply_list_0", app.res.LayoutRes.fragment_hive_join_apply_list);
      layoutIdsByName.put("layout/fragment_hive_square_0", app.res.LayoutRes.fragment_hive_square);
      layoutIdsByName.put("layout/fragment_im_file_clean_0", app.res.LayoutRes.fragment_im_file_clean);
      layoutIdsByName.put("layout/fragment_im_file_clean_list_preview_0", app.res.LayoutRes.fragment_im_file_clean_list_preview);
      layoutIdsByName.put("layout/fragment_im_group_announcement_0", app.res.LayoutRes.fragment_im_group_announcement);
      layoutIdsByName.put("layout/fragment_im_group_manage_join_condition_0", app.res.LayoutRes.fragment_im_group_manage_join_condition);
      layoutIdsByName.put("layout/fragment_im_group_set_admins_0", app.res.LayoutRes.fragment_im_group_set_admins);
      layoutIdsByName.put("layout/fragment_im_group_welcome_word_0", app.res.LayoutRes.fragment_im_group_welcome_word);
      layoutIdsByName.put("layout/fragment_im_msg_notify_setting_0", app.res.LayoutRes.fragment_im_msg_notify_setting);
      layoutIdsByName.put("layout/fragment_immersive_video_more_action_0", app.res.LayoutRes.fragment_immersive_video_more_action);
      layoutIdsByName.put("layout/fragment_location_test_0", app.res.LayoutRes.fragment_location_test);
      layoutIdsByName.put("layout/fragment_login_0", app.res.LayoutRes.fragment_login);
      layoutIdsByName.put("layout/fragment_main_message_tab_0", app.res.LayoutRes.fragment_main_message_tab);
      layoutIdsByName.put("layout/fragment_main_msg_tab_0", app.res.LayoutRes.fragment_main_msg_tab);
      layoutIdsByName.put("layout/fragment_main_tab_home_0", app.res.LayoutRes.fragment_main_tab_home);
      layoutIdsByName.put("layout/fragment_main_tab_home_check_in_guide_0", app.res.LayoutRes.fragment_main_tab_home_check_in_guide);
      layoutIdsByName.put("layout/fragment_main_tab_pc_0", app.res.LayoutRes.fragment_main_tab_pc);
      layoutIdsByName.put("layout/fragment_main_tab_square_0", app.res.LayoutRes.fragment_main_tab_square);
      layoutIdsByName.put("layout/fragment_media_preview_0", app.res.LayoutRes.fragment_media_preview);
      // A name and its "_new" form are separate keys mapped to separate ids. A tag for one never
      // finds the other, and removing one entry leaves the other in place.
      layoutIdsByName.put("layout/fragment_media_preview_new_0", app.res.LayoutRes.fragment_media_preview_new);
      layoutIdsByName.put("layout/fragment_music_album_edit_layout_0", app.res.LayoutRes.fragment_music_album_edit_layout);
      layoutIdsByName.put("layout/fragment_music_album_preview_layout_0", app.res.LayoutRes.fragment_music_album_preview_layout);
      layoutIdsByName.put("layout/fragment_nonage_activate_0", app.res.LayoutRes.fragment_nonage_activate);
      layoutIdsByName.put("layout/fragment_nonage_deactivate_0", app.res.LayoutRes.fragment_nonage_deactivate);
      layoutIdsByName.put("layout/fragment_nonage_documentation_0", app.res.LayoutRes.fragment_nonage_documentation);
      layoutIdsByName.put("layout/fragment_nonage_forget_password_0", app.res.LayoutRes.fragment_nonage_forget_password);
      layoutIdsByName.put("layout/fragment_nonage_mode_0", app.res.LayoutRes.fragment_nonage_mode);
      layoutIdsByName.put("layout/fragment_note_preview_0", app.res.LayoutRes.fragment_note_preview);
      layoutIdsByName.put("layout/fragment_privacy_dialog_0", app.res.LayoutRes.fragment_privacy_dialog);
      layoutIdsByName.put("layout/fragment_profile_0", app.res.LayoutRes.fragment_profile);
      layoutIdsByName.put("layout/fragment_profile_edit_text_0", app.res.LayoutRes.fragment_profile_edit_text);
      layoutIdsByName.put("layout/fragment_profile_edit_verify_0", app.res.LayoutRes.fragment_profile_edit_verify);
      layoutIdsByName.put("layout/fragment_profile_im_switch_0", app.res.LayoutRes.fragment_profile_im_switch);
      layoutIdsByName.put("layout/fragment_profile_img_preview_0", app.res.LayoutRes.fragment_profile_img_preview);
      layoutIdsByName.put("layout/fragment_publish_advanced_own_statement_0", app.res.LayoutRes.fragment_publish_advanced_own_statement);
      layoutIdsByName.put("layout/fragment_recent_users_0", app.res.LayoutRes.fragment_recent_users);
      layoutIdsByName.put("layout/fragment_record_capture_time_list_0", app.res.LayoutRes.fragment_record_capture_time_list);
      layoutIdsByName.put("layout/fragment_record_detail_0", app.res.LayoutRes.fragment_record_detail);
      layoutIdsByName.put("layout/fragment_record_list_0", app.res.LayoutRes.fragment_record_list);
      layoutIdsByName.put("layout/fragment_record_publish_edit_0", app.res.LayoutRes.fragment_record_publish_edit);
      layoutIdsByName.put("layout/fragment_self_private_rec_0", app.res.LayoutRes.fragment_self_private_rec);
      layoutIdsByName.put("layout/fragment_share_select_group_chat_0", app.res.LayoutRes.fragment_share_select_group_chat);
      layoutIdsByName.put("layout/fragment_showcase_animation_0", app.res.LayoutRes.fragment_showcase_animation);
      layoutIdsByName.put("layout/fragment_showcase_common_ui_0", app.res.LayoutRes.fragment_showcase_common_ui);
      layoutIdsByName.put("layout/fragment_showcase_image_0", app.res.LayoutRes.fragment_showcase_image);
      layoutIdsByName.put("layout/fragment_showcase_input_0", app.res.LayoutRes.fragment_showcase_input);
      layoutIdsByName.put("layout/fragment_showcase_layout_0", app.res.LayoutRes.fragment_showcase_layout);
      layoutIdsByName.put("layout/fragment_showcase_list_0", app.res.LayoutRes.fragment_showcase_list);
      layoutIdsByName.put("layout/fragment_showcase_progress_0", app.res.LayoutRes.fragment_showcase_progress);
      layoutIdsByName.put("layout/fragment_showcase_tab_nav_0", app.res.LayoutRes.fragment_showcase_tab_nav);
      layoutIdsByName.put("layout/fragment_showcase_text_0", app.res.LayoutRes.fragment_showcase_text);
      layoutIdsByName.put("layout/fragment_showcase_theme_0", app.res.LayoutRes.fragment_showcase_theme);
      layoutIdsByName.put("layout/fragment_showcase_utility_0", app.res.LayoutRes.fragment_showcase_utility);
      layoutIdsByName.put("layout/fragment_speech_0", app.res.LayoutRes.fragment_speech);
      layoutIdsByName.put("layout/fragment_storage_space_0", app.res.LayoutRes.fragment_storage_space);
      layoutIdsByName.put("layout/fragment_switch_account_0", app.res.LayoutRes.fragment_switch_account);
      layoutIdsByName.put("layout/fragment_test_0", app.res.LayoutRes.fragment_test);
      layoutIdsByName.put("layout/fragment_test_account_0", app.res.LayoutRes.fragment_test_account);
      layoutIdsByName.put("layout/fragment_transfer_download_0", app.res.LayoutRes.fragment_transfer_download);
      layoutIdsByName.put("layout/fragment_transfer_list_0", app.res.LayoutRes.fragment_transfer_list);
      layoutIdsByName.put("layout/fragment_transfer_upload_0", app.res.LayoutRes.fragment_transfer_upload);
      layoutIdsByName.put("layout/fragment_verify_phone_num_0", app.res.LayoutRes.fragment_verify_phone_num);
      layoutIdsByName.put("layout/fragment_verify_phone_num_unavailable_0", app.res.LayoutRes.fragment_verify_phone_num_unavailable);
      layoutIdsByName.put("layout/fragment_voice_chat_0", app.res.LayoutRes.fragment_voice_chat);
      layoutIdsByName.put("layout/fragment_widget_add_0", app.res.LayoutRes.fragment_widget_add);
      layoutIdsByName.put("layout/gift_panel_fragment_0", app.res.LayoutRes.gift_panel_fragment);
      layoutIdsByName.put("layout/gift_wall_0", app.res.LayoutRes.gift_wall);
      layoutIdsByName.put("layout/group_add_members_page_0", app.res.LayoutRes.group_add_members_page);
      layoutIdsByName.put("layout/group_file_page_layout_0", app.res.LayoutRes.group_file_page_layout);
      layoutIdsByName.put("layout/group_members_manager_layout_0", app.res.LayoutRes.group_members_manager_layout);
      layoutIdsByName.put("layout/group_photo_container_layout_0", app.res.LayoutRes.group_photo_container_layout);
      layoutIdsByName.put("layout/group_remove_members_page_0", app.res.LayoutRes.group_remove_members_page);
      layoutIdsByName.put("layout/hive_activity_comp_0", app.res.LayoutRes.hive_activity_comp);
      layoutIdsByName.put("layout/hive_detail_head_comp_0", app.res.LayoutRes.hive_detail_head_comp);
      layoutIdsByName.put("layout/hive_join_comp_0", app.res.LayoutRes.hive_join_comp);
      layoutIdsByName.put("layout/hive_join_float_comp_0", app.res.LayoutRes.hive_join_float_comp);
      layoutIdsByName.put("layout/hive_pulibsh_float_comp_0", app.res.LayoutRes.hive_pulibsh_float_comp);
      layoutIdsByName.put("layout/im_album_upload_img_0", app.res.LayoutRes.im_album_upload_img);
      layoutIdsByName.put("layout/im_file_holder_item_0", app.res.LayoutRes.im_file_holder_item);
      layoutIdsByName.put("layout/im_file_page_bottom_view_0", app.res.LayoutRes.im_file_page_bottom_view);
      layoutIdsByName.put("layout/im_file_page_layout_0", app.res.LayoutRes.im_file_page_layout);
      layoutIdsByName.put("layout/im_group_entry_item_comp_0", app.res.LayoutRes.im_group_entry_item_comp);
      layoutIdsByName.put("layout/im_group_file_header_holder_item_0", app.res.LayoutRes.im_group_file_header_holder_item);
      layoutIdsByName.put("layout/im_group_file_holder_item_0", app.res.LayoutRes.im_group_file_holder_item);
      layoutIdsByName.put("layout/im_group_file_top_right_layout_0", app.res.LayoutRes.im_group_file_top_right_layout);
      layoutIdsByName.put("layout/im_group_mute_header_holder_item_0", app.res.LayoutRes.im_group_mute_header_holder_item);
      layoutIdsByName.put("layout/im_group_mute_memeber_holder_item_0", app.res.LayoutRes.im_group_mute_memeber_holder_item);
      layoutIdsByName.put("layout/im_group_photo_header_holder_item_0", app.res.LayoutRes.im_group_photo_header_holder_item);
      layoutIdsByName.put("layout/im_group_photo_holder_item_0", app.res.LayoutRes.im_group_photo_holder_item);
      layoutIdsByName.put("layout/im_group_photo_title_holder_item_0", app.res.LayoutRes.im_group_photo_title_holder_item);
      layoutIdsByName.put("layout/im_group_upload_record_holder_item_0", app.res.LayoutRes.im_group_upload_record_holder_item);
      layoutIdsByName.put("layout/im_mute_member_comp_0", app.res.LayoutRes.im_mute_member_comp);
      layoutIdsByName.put("layout/im_new_memeber_holder_item_0", app.res.LayoutRes.im_new_memeber_holder_item);
      layoutIdsByName.put("layout/im_search_memeber_holder_item_0", app.res.LayoutRes.im_search_memeber_holder_item);
      layoutIdsByName.put("layout/im_select_member_comp_0", app.res.LayoutRes.im_select_member_comp);
      layoutIdsByName.put("layout/im_select_search_member_comp_0", app.res.LayoutRes.im_select_search_member_comp);
      layoutIdsByName.put("layout/immersive_detail_comp_0", app.res.LayoutRes.immersive_detail_comp);
      layoutIdsByName.put("layout/immersive_verify_info_comp_0", app.res.LayoutRes.immersive_verify_info_comp);
      layoutIdsByName.put("layout/include_im_file_clean_bottom_bar_0", app.res.LayoutRes.include_im_file_clean_bottom_bar);
      layoutIdsByName.put("layout/item_ai_record_card_0", app.res.LayoutRes.item_ai_record_card);
      layoutIdsByName.put("layout/item_claw_chat_style_0", app.res.LayoutRes.item_claw_chat_style);
      layoutIdsByName.put("layout/item_collection_list_item_0", app.res.LayoutRes.item_collection_list_item);
      layoutIdsByName.put("layout/item_dissatisfaction_reason_0", app.res.LayoutRes.item_dissatisfaction_reason);
      layoutIdsByName.put("layout/item_hive_join_apply_pending_0", app.res.LayoutRes.item_hive_join_apply_pending);
      layoutIdsByName.put("layout/item_hive_join_apply_processed_0", app.res.LayoutRes.item_hive_join_apply_processed);
      layoutIdsByName.put("layout/item_im_file_clean_list_preview_0", app.res.LayoutRes.item_im_file_clean_list_preview);
      layoutIdsByName.put("layout/item_im_file_conversation_0", app.res.LayoutRes.item_im_file_conversation);
      layoutIdsByName.put("layout/item_im_file_sort_header_0", app.res.LayoutRes.item_im_file_sort_header);
      layoutIdsByName.put("layout/item_join_application_list_0", app.res.LayoutRes.item_join_application_list);
      layoutIdsByName.put("layout/item_publish_own_statement_0", app.res.LayoutRes.item_publish_own_statement);
      layoutIdsByName.put("layout/item_record_ai_entry_0", app.res.LayoutRes.item_record_ai_entry);
      layoutIdsByName.put("layout/item_record_card_0", app.res.LayoutRes.item_record_card);
      layoutIdsByName.put("layout/item_record_detail_image_0", app.res.LayoutRes.item_record_detail_image);
      layoutIdsByName.put("layout/item_record_edit_add_media_0", app.res.LayoutRes.item_record_edit_add_media);
      layoutIdsByName.put("layout/item_record_edit_media_0", app.res.LayoutRes.item_record_edit_media);
      layoutIdsByName.put("layout/item_record_edit_video_media_0", app.res.LayoutRes.item_record_edit_video_media);
      layoutIdsByName.put("layout/item_record_image_0", app.res.LayoutRes.item_record_image);
      layoutIdsByName.put("layout/item_record_year_header_0", app.res.LayoutRes.item_record_year_header);
      layoutIdsByName.put("layout/item_storage_entry_0", app.res.LayoutRes.item_storage_entry);
      layoutIdsByName.put("layout/item_test_account_0", app.res.LayoutRes.item_test_account);
      layoutIdsByName.put("layout/item_widget_guide_step_0", app.res.LayoutRes.item_widget_guide_step);
      layoutIdsByName.put("layout/layout_add_contents_to_collection_selected_0", app.res.LayoutRes.layout_add_contents_to_collection_selected);
      layoutIdsByName.put("layout/layout_add_contents_to_collection_view_0", app.res.LayoutRes.layout_add_contents_to_collection_view);
      layoutIdsByName.put("layout/layout_ai_record_empty_0", app.res.LayoutRes.layout_ai_record_empty);
      layoutIdsByName.put("layout/layout_ai_record_error_0", app.res.LayoutRes.layout_ai_record_error);
      layoutIdsByName.put("layout/layout_ai_record_loading_0", app.res.LayoutRes.layout_ai_record_loading);
      layoutIdsByName.put("layout/layout_ai_record_not_enabled_0", app.res.LayoutRes.layout_ai_record_not_enabled);
      layoutIdsByName.put("layout/layout_ai_record_publish_queue_bar_0", app.res.LayoutRes.layout_ai_record_publish_queue_bar);
      layoutIdsByName.put("layout/layout_audio_record_0", app.res.LayoutRes.layout_audio_record);
      layoutIdsByName.put("layout/layout_audio_record_dynamic_0", app.res.LayoutRes.layout_audio_record_dynamic);
      layoutIdsByName.put("layout/layout_audio_record_guide_0", app.res.LayoutRes.layout_audio_record_guide);
      layoutIdsByName.put("layout/layout_audio_record_static_0", app.res.LayoutRes.layout_audio_record_static);
      layoutIdsByName.put("layout/layout_banner_item_holder_0", app.res.LayoutRes.layout_banner_item_holder);
      layoutIdsByName.put("layout/layout_bee_ai_intro_panel_0", app.res.LayoutRes.layout_bee_ai_intro_panel);
      layoutIdsByName.put("layout/layout_bottom_dialog_switch_account_0", app.res.LayoutRes.layout_bottom_dialog_switch_account);
      layoutIdsByName.put("layout/layout_caption_ai_thinking_0", app.res.LayoutRes.layout_caption_ai_thinking);
      layoutIdsByName.put("layout/layout_caption_text_item_0", app.res.LayoutRes.layout_caption_text_item);
      layoutIdsByName.put("layout/layout_chat_background_select_0", app.res.LayoutRes.layout_chat_background_select);
      layoutIdsByName.put("layout/layout_chat_connection_status_view_0", app.res.LayoutRes.layout_chat_connection_status_view);
      layoutIdsByName.put("layout/layout_chat_group_list_0", app.res.LayoutRes.layout_chat_group_list);
      layoutIdsByName.put("layout/layout_chat_group_select_list_0", app.res.LayoutRes.layout_chat_group_select_list);
      layoutIdsByName.put("layout/layout_chat_group_select_list_normal_item_0", app.res.LayoutRes.layout_chat_group_select_list_normal_item);
      layoutIdsByName.put("layout/layout_chat_list_header_0", app.res.LayoutRes.layout_chat_list_header);
      layoutIdsByName.put("layout/layout_chat_list_header_entrance_0", app.res.LayoutRes.layout_chat_list_header_entrance);
      layoutIdsByName.put("layout/layout_chat_list_item_group_0", app.res.LayoutRes.layout_chat_list_item_group);
      layoutIdsByName.put("layout/layout_chat_unread_view_0", app.res.LayoutRes.layout_chat_unread_view);
      layoutIdsByName.put("layout/layout_claw_figure_card_0", app.res.LayoutRes.layout_claw_figure_card);
      layoutIdsByName.put("layout/layout_claw_figure_guide_0", app.res.LayoutRes.layout_claw_figure_guide);
      layoutIdsByName.put("layout/layout_claw_home_entry_0", app.res.LayoutRes.layout_claw_home_entry);
      layoutIdsByName.put("layout/layout_collection_manage_notes_view_0", app.res.LayoutRes.layout_collection_manage_notes_view);
      layoutIdsByName.put("layout/layout_collection_video_note_list_0", app.res.LayoutRes.layout_collection_video_note_list);
      layoutIdsByName.put("layout/layout_comment_ai_thinking_0", app.res.LayoutRes.layout_comment_ai_thinking);
      layoutIdsByName.put("layout/layout_comment_full_content_panel_0", app.res.LayoutRes.layout_comment_full_content_panel);
      layoutIdsByName.put("layout/layout_comment_item_gift_prefix_0", app.res.LayoutRes.layout_comment_item_gift_prefix);
      layoutIdsByName.put("layout/layout_comment_item_suffix_0", app.res.LayoutRes.layout_comment_item_suffix);
      layoutIdsByName.put("layout/layout_create_collection_view_0", app.res.LayoutRes.layout_create_collection_view);
      layoutIdsByName.put("layout/layout_create_group_chat_view_0", app.res.LayoutRes.layout_create_group_chat_view);
      layoutIdsByName.put("layout/layout_default_search_popup_0", app.res.LayoutRes.layout_default_search_popup);
      layoutIdsByName.put("layout/layout_draft_publishing_0", app.res.LayoutRes.layout_draft_publishing);
      layoutIdsByName.put("layout/layout_draft_text2img_item_holder_0", app.res.LayoutRes.layout_draft_text2img_item_holder);
      layoutIdsByName.put("layout/layout_edit_group_chat_view_0", app.res.LayoutRes.layout_edit_group_chat_view);
      layoutIdsByName.put("layout/layout_edit_profile_avatar_entrance_0", app.res.LayoutRes.layout_edit_profile_avatar_entrance);
      layoutIdsByName.put("layout/layout_empty_and_error_view_0", app.res.LayoutRes.layout_empty_and_error_view);
      layoutIdsByName.put("layout/layout_ency_item_holder_0", app.res.LayoutRes.layout_ency_item_holder);
      layoutIdsByName.put("layout/layout_feed_common_activity_item_holder_0", app.res.LayoutRes.layout_feed_common_activity_item_holder);
      layoutIdsByName.put("layout/layout_feed_feedback_popup_0", app.res.LayoutRes.layout_feed_feedback_popup);
      layoutIdsByName.put("layout/layout_feed_league_item_holder_0", app.res.LayoutRes.layout_feed_league_item_holder);
      layoutIdsByName.put("layout/layout_file_audio_preview_page_0", app.res.LayoutRes.layout_file_audio_preview_page);
      layoutIdsByName.put("layout/layout_frame_extractor_cover_tab_0", app.res.LayoutRes.layout_frame_extractor_cover_tab);
      layoutIdsByName.put("layout/layout_frame_extractor_cover_tab_new_0", app.res.LayoutRes.layout_frame_extractor_cover_tab_new);
      layoutIdsByName.put("layout/layout_frame_extractor_page_0", app.res.LayoutRes.layout_frame_extractor_page);
      // The same holds for "_v2". It is part of the resource name, so the tag becomes
      // "..._page_v2_0", and the plain "..._page_0" entry above is a different key.
      layoutIdsByName.put("layout/layout_frame_extractor_page_v2_0", app.res.LayoutRes.layout_frame_extractor_page_v2);
      layoutIdsByName.put("layout/layout_frame_extractor_preview_tab_0", app.res.LayoutRes.layout_frame_extractor_preview_tab);
      layoutIdsByName.put("layout/layout_group_chat_info_0", app.res.LayoutRes.layout_group_chat_info);
      layoutIdsByName.put("layout/layout_group_top_message_outer_item_0", app.res.LayoutRes.layout_group_top_message_outer_item);
      layoutIdsByName.put("layout/layout_group_top_messages_0", app.res.LayoutRes.layout_group_top_messages);
      layoutIdsByName.put("layout/layout_group_top_messages_item_0", app.res.LayoutRes.layout_group_top_messages_item);
      layoutIdsByName.put("layout/layout_hive_group_display_item_0", app.res.LayoutRes.layout_hive_group_display_item);
      layoutIdsByName.put("layout/layout_hive_group_select_0", app.res.LayoutRes.layout_hive_group_select);
      layoutIdsByName.put("layout/layout_hive_group_select_item_0", app.res.LayoutRes.layout_hive_group_select_item);
      layoutIdsByName.put("layout/layout_hive_group_tips_item_0", app.res.LayoutRes.layout_hive_group_tips_item);
      layoutIdsByName.put("layout/layout_hive_item_view_0", app.res.LayoutRes.layout_hive_item_view);
      layoutIdsByName.put("layout/layout_hive_tab_item_view_0", app.res.LayoutRes.layout_hive_tab_item_view);
      layoutIdsByName.put("layout/layout_home_drawer_0", app.res.LayoutRes.layout_home_drawer);
      layoutIdsByName.put("layout/layout_home_drawer_item_0", app.res.LayoutRes.layout_home_drawer_item);
      layoutIdsByName.put("layout/layout_im_chat_bot_mark_item_0", app.res.LayoutRes.layout_im_chat_bot_mark_item);
      layoutIdsByName.put("layout/layout_im_chat_bot_suggestion_item_0", app.res.LayoutRes.layout_im_chat_bot_suggestion_item);
      layoutIdsByName.put("layout/layout_im_chat_group_manage_audit_list_0", app.res.LayoutRes.layout_im_chat_group_manage_audit_list);
      layoutIdsByName.put("layout/layout_im_chat_input_0", app.res.LayoutRes.layout_im_chat_input);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_active_0", app.res.LayoutRes.layout_im_chat_page_msg_active);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_active_user_item_0", app.res.LayoutRes.layout_im_chat_page_msg_active_user_item);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_album_upload_0", app.res.LayoutRes.layout_im_chat_page_msg_album_upload);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_audio_0", app.res.LayoutRes.layout_im_chat_page_msg_audio);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_base_0", app.res.LayoutRes.layout_im_chat_page_msg_base);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_card_0", app.res.LayoutRes.layout_im_chat_page_msg_card);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_emoji_0", app.res.LayoutRes.layout_im_chat_page_msg_emoji);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_empty_0", app.res.LayoutRes.layout_im_chat_page_msg_empty);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_file_0", app.res.LayoutRes.layout_im_chat_page_msg_file);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_file_video_or_img_0", app.res.LayoutRes.layout_im_chat_page_msg_file_video_or_img);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_gift_content_0", app.res.LayoutRes.layout_im_chat_page_msg_gift_content);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_img_0", app.res.LayoutRes.layout_im_chat_page_msg_img);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_invite_0", app.res.LayoutRes.layout_im_chat_page_msg_invite);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_live_photo_0", app.res.LayoutRes.layout_im_chat_page_msg_live_photo);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_nick_0", app.res.LayoutRes.layout_im_chat_page_msg_nick);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_notification_0", app.res.LayoutRes.layout_im_chat_page_msg_notification);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_reference_0", app.res.LayoutRes.layout_im_chat_page_msg_reference);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_share_bangdan_item_0", app.res.LayoutRes.layout_im_chat_page_msg_share_bangdan_item);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_share_content_0", app.res.LayoutRes.layout_im_chat_page_msg_share_content);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_share_sub_content_ai_article_0", app.res.LayoutRes.layout_im_chat_page_msg_share_sub_content_ai_article);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_share_sub_content_bangdan_0", app.res.LayoutRes.layout_im_chat_page_msg_share_sub_content_bangdan);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_share_sub_content_claw_profile_0", app.res.LayoutRes.layout_im_chat_page_msg_share_sub_content_claw_profile);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_share_sub_content_collection_0", app.res.LayoutRes.layout_im_chat_page_msg_share_sub_content_collection);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_share_sub_content_dynamic_0", app.res.LayoutRes.layout_im_chat_page_msg_share_sub_content_dynamic);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_share_sub_content_ency_0", app.res.LayoutRes.layout_im_chat_page_msg_share_sub_content_ency);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_share_sub_content_evalib_0", app.res.LayoutRes.layout_im_chat_page_msg_share_sub_content_evalib);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_share_sub_content_game_0", app.res.LayoutRes.layout_im_chat_page_msg_share_sub_content_game);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_share_sub_content_hive_0", app.res.LayoutRes.layout_im_chat_page_msg_share_sub_content_hive);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_share_sub_content_profile_0", app.res.LayoutRes.layout_im_chat_page_msg_share_sub_content_profile);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_share_sub_content_rank_0", app.res.LayoutRes.layout_im_chat_page_msg_share_sub_content_rank);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_share_sub_content_rate_obj_0", app.res.LayoutRes.layout_im_chat_page_msg_share_sub_content_rate_obj);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_submit_resume_0", app.res.LayoutRes.layout_im_chat_page_msg_submit_resume);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_text_0", app.res.LayoutRes.layout_im_chat_page_msg_text);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_video_0", app.res.LayoutRes.layout_im_chat_page_msg_video);
      layoutIdsByName.put("layout/layout_im_chat_page_msg_voice_to_text_0", app.res.LayoutRes.layout_im_chat_page_msg_voice_to_text);
      layoutIdsByName.put("layout/layout_im_chat_page_new_msg_hint_0", app.res.LayoutRes.layout_im_chat_page_new_msg_hint);
      layoutIdsByName.put("layout/layout_im_chat_page_unconsumed_hint_0", app.res.LayoutRes.layout_im_chat_page_unconsumed_hint);
      layoutIdsByName.put("layout/layout_im_chat_paid_diamond_info_0", app.res.LayoutRes.layout_im_chat_paid_diamond_info);
      layoutIdsByName.put("layout/layout_im_chat_paid_hint_0", app.res.LayoutRes.layout_im_chat_paid_hint);
      layoutIdsByName.put("layout/layout_im_chat_quick_entrance_item_0", app.res.LayoutRes.layout_im_chat_quick_entrance_item);
      layoutIdsByName.put("layout/layout_im_claw_chat_page_main_0", app.res.LayoutRes.layout_im_claw_chat_page_main);
      layoutIdsByName.put("layout/layout_im_group_chat_cream_0", app.res.LayoutRes.layout_im_group_chat_cream);
      layoutIdsByName.put("layout/layout_im_group_chat_page_main_0", app.res.LayoutRes.layout_im_group_chat_page_main);
      // The "_nim" form is its own entry beside "layout_im_group_chat_page_main" above. Each needs
      // its own line here for its tag to resolve.
      layoutIdsByName.put("layout/layout_im_group_chat_page_main_nim_0", app.res.LayoutRes.layout_im_group_chat_page_main_nim);
      layoutIdsByName.put("layout/layout_im_group_chat_react_emoji_0", app.res.LayoutRes.layout_im_group_chat_react_emoji);
      layoutIdsByName.put("layout/layout_im_private_chat_page_main_0", app.res.LayoutRes.layout_im_private_chat_page_main);
      layoutIdsByName.put("layout/layout_im_private_chat_react_emoji_0", app.res.LayoutRes.layout_im_private_chat_react_emoji);
      layoutIdsByName.put("layout/layout_image_edit_crop_fragment_0", app.res.LayoutRes.layout_image_edit_crop_fragment);
      layoutIdsByName.put("layout/layout_image_edit_fragment_0", app.res.LayoutRes.layout_image_edit_fragment);
      layoutIdsByName.put("layout/layout_image_edit_image_template_fragment_0", app.res.LayoutRes.layout_image_edit_image_template_fragment);
      layoutIdsByName.put("layout/layout_image_edit_image_template_item_0", app.res.LayoutRes.layout_image_edit_image_template_item);
      layoutIdsByName.put("layout/layout_image_edit_image_template_tab_0", app.res.LayoutRes.layout_image_edit_image_template_tab);
      layoutIdsByName.put("layout/layout_image_edit_mark_user_0", app.res.LayoutRes.layout_image_edit_mark_user);
      layoutIdsByName.put("layout/layout_image_edit_pintu_fragment_0", app.res.LayoutRes.layout_image_edit_pintu_fragment);
      layoutIdsByName.put("layout/layout_image_edit_pintu_overview_0", app.res.LayoutRes.layout_image_edit_pintu_overview);
      layoutIdsByName.put("layout/layout_image_edit_pintu_tab_fragment_0", app.res.LayoutRes.layout_image_edit_pintu_tab_fragment);
      layoutIdsByName.put("layout/layout_image_edit_pintu_template_item_0", app.res.LayoutRes.layout_image_edit_pintu_template_item);
      layoutIdsByName.put("layout/layout_image_edit_pintu_template_list_0", app.res.LayoutRes.layout_image_edit_pintu_template_list);
      layoutIdsByName.put("layout/layout_image_edit_pintu_test_0", app.res.LayoutRes.layout_image_edit_pintu_test);
      layoutIdsByName.put("layout/layout_image_edit_sticker_date_0", app.res.LayoutRes.layout_image_edit_sticker_date);
      layoutIdsByName.put("layout/layout_image_edit_sticker_menu_popup_0", app.res.LayoutRes.layout_image_edit_sticker_menu_popup);
      layoutIdsByName.put("layout/layout_image_edit_sticker_month_0", app.res.LayoutRes.layout_image_edit_sticker_month);
      layoutIdsByName.put("layout/layout_image_edit_sticker_time_0", app.res.LayoutRes.layout_image_edit_sticker_time);
      layoutIdsByName.put("layout/layout_image_edit_sticker_username_0", app.res.LayoutRes.layout_image_edit_sticker_username);
      layoutIdsByName.put("layout/layout_image_edit_test_fragment_0", app.res.LayoutRes.layout_image_edit_test_fragment);
      layoutIdsByName.put("layout/layout_invite_watch_card_0", app.res.LayoutRes.layout_invite_watch_card);
      layoutIdsByName.put("layout/layout_list_evalib_item_holder_0", app.res.LayoutRes.layout_list_evalib_item_holder);
      layoutIdsByName.put("layout/layout_list_hive_item_holder_0", app.res.LayoutRes.layout_list_hive_item_holder);
      layoutIdsByName.put("layout/layout_lottie_leading_text_demo_0", app.res.LayoutRes.layout_lottie_leading_text_demo);
      layoutIdsByName.put("layout/layout_markdown_view_0", app.res.LayoutRes.layout_markdown_view);
      layoutIdsByName.put("layout/layout_media_gallery_item_file_image_0", app.res.LayoutRes.layout_media_gallery_item_file_image);
      layoutIdsByName.put("layout/layout_media_gallery_item_file_video_0", app.res.LayoutRes.layout_media_gallery_item_file_video);
      layoutIdsByName.put("layout/layout_media_gallery_item_image_0", app.res.LayoutRes.layout_media_gallery_item_image);
      layoutIdsByName.put("layout/layout_media_gallery_item_live_photo_0", app.res.LayoutRes.layout_media_gallery_item_live_photo);
      layoutIdsByName.put("layout/layout_media_gallery_item_video_0", app.res.LayoutRes.layout_media_gallery_item_video);
      layoutIdsByName.put("layout/layout_media_preview_image_holder_0", app.res.LayoutRes.layout_media_preview_image_holder);
      layoutIdsByName.put("layout/layout_media_preview_video_holder_0", app.res.LayoutRes.layout_media_preview_video_holder);
      layoutIdsByName.put("layout/layout_music_import_local_entrance_0", app.res.LayoutRes.layout_music_import_local_entrance);
      layoutIdsByName.put("layout/layout_music_info_panel_0", app.res.LayoutRes.layout_music_info_panel);
      layoutIdsByName.put("layout/layout_music_photo_set_comp_0", app.res.LayoutRes.layout_music_photo_set_comp);
      layoutIdsByName.put("layout/layout_music_photos_cover_page_0", app.res.LayoutRes.layout_music_photos_cover_page);
      layoutIdsByName.put("layout/layout_music_photos_cover_setting_tab_0", app.res.LayoutRes.layout_music_photos_cover_setting_tab);
      layoutIdsByName.put("layout/layout_music_select_item_0", app.res.LayoutRes.layout_music_select_item);
      layoutIdsByName.put("layout/layout_music_select_list_layout_0", app.res.LayoutRes.layout_music_select_list_layout);
      layoutIdsByName.put("layout/layout_navigation_item_0", app.res.LayoutRes.layout_navigation_item);
      layoutIdsByName.put("layout/layout_navigation_item_post_0", app.res.LayoutRes.layout_navigation_item_post);
      layoutIdsByName.put("layout/layout_navigation_item_post_with_progress_0", app.res.LayoutRes.layout_navigation_item_post_with_progress);
      layoutIdsByName.put("layout/layout_negative_feedback_header_item_0", app.res.LayoutRes.layout_negative_feedback_header_item);
      layoutIdsByName.put("layout/layout_negative_feedback_item_0", app.res.LayoutRes.layout_negative_feedback_item);
      layoutIdsByName.put("layout/layout_nim_chat_list_0", app.res.LayoutRes.layout_nim_chat_list);
      layoutIdsByName.put("layout/layout_nim_private_chat_test_0", app.res.LayoutRes.layout_nim_private_chat_test);
      layoutIdsByName.put("layout/layout_note_pk_view_0", app.res.LayoutRes.layout_note_pk_view);
      layoutIdsByName.put("layout/layout_note_search_popup_0", app.res.LayoutRes.layout_note_search_popup);
      layoutIdsByName.put("layout/layout_note_share_bar_0", app.res.LayoutRes.layout_note_share_bar);
      layoutIdsByName.put("layout/layout_note_vote_item_0", app.res.LayoutRes.layout_note_vote_item);
      layoutIdsByName.put("layout/layout_note_vote_view_0", app.res.LayoutRes.layout_note_vote_view);
      layoutIdsByName.put("layout/layout_notify_msg_type_selector_0", app.res.LayoutRes.layout_notify_msg_type_selector);
      layoutIdsByName.put("layout/layout_preview_bg_0", app.res.LayoutRes.layout_preview_bg);
      layoutIdsByName.put("layout/layout_preview_claw_avatar_0", app.res.LayoutRes.layout_preview_claw_avatar);
      layoutIdsByName.put("layout/layout_preview_head_0", app.res.LayoutRes.layout_preview_head);
      layoutIdsByName.put("layout/layout_privacy_policy_0", app.res.LayoutRes.layout_privacy_policy);
      layoutIdsByName.put("layout/layout_profile_collections_container_0", app.res.LayoutRes.layout_profile_collections_container);
      layoutIdsByName.put("layout/layout_profile_collections_scrollview_0", app.res.LayoutRes.layout_profile_collections_scrollview);
      layoutIdsByName.put("layout/layout_profile_interaction_entrance_0", app.res.LayoutRes.layout_profile_interaction_entrance);
      layoutIdsByName.put("layout/layout_profile_rec_collection_holder_0", app.res.LayoutRes.layout_profile_rec_collection_holder);
      layoutIdsByName.put("layout/layout_profile_status_bar_0", app.res.LayoutRes.layout_profile_status_bar);
      layoutIdsByName.put("layout/layout_publish_share_0", app.res.LayoutRes.layout_publish_share);
      layoutIdsByName.put("layout/layout_publish_status_bar_0", app.res.LayoutRes.layout_publish_status_bar);
      layoutIdsByName.put("layout/layout_rank_item_holder_0", app.res.LayoutRes.layout_rank_item_holder);
      layoutIdsByName.put("layout/layout_rec_game_tag_view_0", app.res.LayoutRes.layout_rec_game_tag_view);
      layoutIdsByName.put("layout/layout_recent_user_header_item_0", app.res.LayoutRes.layout_recent_user_header_item);
      layoutIdsByName.put("layout/layout_recent_user_item_0", app.res.LayoutRes.layout_recent_user_item);
      layoutIdsByName.put("layout/layout_record_detail_video_0", app.res.LayoutRes.layout_record_detail_video);
      layoutIdsByName.put("layout/layout_rn_fragment_0", app.res.LayoutRes.layout_rn_fragment);
      layoutIdsByName.put("layout/layout_rn_test_fragment_0", app.res.LayoutRes.layout_rn_test_fragment);
      layoutIdsByName.put("layout/layout_score_obj_collection_item_0", app.res.LayoutRes.layout_score_obj_collection_item);
      layoutIdsByName.put("layout/layout_score_obj_holder_0", app.res.LayoutRes.layout_score_obj_holder);
      layoutIdsByName.put("layout/layout_search_popup_0", app.res.LayoutRes.layout_search_popup);
      layoutIdsByName.put("layout/layout_search_result_item_0", app.res.LayoutRes.layout_search_result_item);
      layoutIdsByName.put("layout/layout_search_top_bar_0", app.res.LayoutRes.layout_search_top_bar);
      layoutIdsByName.put("layout/layout_select_music_photos_cover_0", app.res.LayoutRes.layout_select_music_photos_cover);
      layoutIdsByName.put("layout/layout_staggered_img_item_holder_0", app.res.LayoutRes.layout_staggered_img_item_holder);
      layoutIdsByName.put("layout/layout_status_view_0", app.res.LayoutRes.layout_status_view);
      layoutIdsByName.put("layout/layout_switch_account_item_0", app.res.LayoutRes.layout_switch_account_item);
      layoutIdsByName.put("layout/layout_text_progress_dialog_0", app.res.LayoutRes.layout_text_progress_dialog);
      layoutIdsByName.put("layout/layout_theme_test_fragment_0", app.res.LayoutRes.layout_theme_test_fragment);
      layoutIdsByName.put("layout/layout_topic_item_holder_0", app.res.LayoutRes.layout_topic_item_holder);
      layoutIdsByName.put("layout/layout_user_select_index_bar_0", app.res.LayoutRes.layout_user_select_index_bar);
      layoutIdsByName.put("layout/layout_video_audio_extract_fragment_0", app.res.LayoutRes.layout_video_audio_extract_fragment);
      layoutIdsByName.put("layout/layout_video_preview_page_0", app.res.LayoutRes.layout_video_preview_page);
      layoutIdsByName.put("layout/layout_viewpager2_indicator_demo_0", app.res.LayoutRes.layout_viewpager2_indicator_demo);
      layoutIdsByName.put("layout/layout_widget_add_dialog_0", app.res.LayoutRes.layout_widget_add_dialog);
      layoutIdsByName.put("layout/layout_widget_guide_panel_0", app.res.LayoutRes.layout_widget_guide_panel);
      layoutIdsByName.put("layout/list_footer_0", app.res.LayoutRes.list_footer);
      layoutIdsByName.put("layout/marked_album_upload_img_comp_0", app.res.LayoutRes.marked_album_upload_img_comp);
      layoutIdsByName.put("layout/marked_img_comp_0", app.res.LayoutRes.marked_img_comp);
      layoutIdsByName.put("layout/new_group_member_list_page_layout_0", app.res.LayoutRes.new_group_member_list_page_layout);
      layoutIdsByName.put("layout/new_serach_result_layout_0", app.res.LayoutRes.new_serach_result_layout);
      layoutIdsByName.put("layout/news_base_state_search_empty_view_item_0", app.res.LayoutRes.news_base_state_search_empty_view_item);
      layoutIdsByName.put("layout/news_media_publish_item_layout_0", app.res.LayoutRes.news_media_publish_item_layout);
      layoutIdsByName.put("layout/news_notify_component_layout_0", app.res.LayoutRes.news_notify_component_layout);
      // Last of 500 entries. The list can grow to 768 before the map rehashes once, to 2048
      // buckets. Past 567 keys, layoutIds also grows its arrays. Raising both capacity hints
      // together keeps the two tables sized alike.
      layoutIdsByName.put("layout/news_reader_publish_add_dialog_0", app.res.LayoutRes.news_reader_publish_add_dialog);
    }
  }
}
