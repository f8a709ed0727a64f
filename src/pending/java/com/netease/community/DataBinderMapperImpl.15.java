package com.netease.community;

import android.util.SparseArray;
import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;
import java.util.HashMap;

import app.res.LayoutRes2;

/**
 * Data binding mapper for this module. It holds the lookups between layout tags and layout
 * resource ids, and between binding variable ids and variable names.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * 567 is only an initial capacity. The array grows past it, so it is not a limit on how many
   * layouts can be registered.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(567);

  // Maps generated layout tags ("layout/<name>_0") to layout resource ids.
  private static class LayoutIdLookup {
    /**
     * With the default load factor of 0.75, a capacity of 567 rounds up to 1024 buckets, so the
     * map resizes only after 768 entries. Values are Integer, so get on an unknown tag returns
     * null rather than a default id.
     */
    static final HashMap<String, Integer> layoutIdsByName = new HashMap<>(567);

    /**
     * Nothing in this class runs this method automatically. Unlike BrIdLookup, the map stays empty
     * until something calls it. Calling it again only replaces each entry with the same value,
     * because put overwrites an existing key.
     */
    private static void fillLayoutIds() {
      // This local shadows the field and points at the same map. It is not a copy.
      HashMap<String, Integer> layoutIdsByName = LayoutIdLookup.layoutIdsByName;
      // Each key must match the tag text exactly, including the "layout/" prefix and the "_0"
      // suffix. A tag that differs by one character misses the lookup. Insertion order has no
      // effect on HashMap lookups, so the alphabetical order is only for readability.
      layoutIdsByName.put("layout/news_reader_publish_doc_bar_layout_0", LayoutRes2.news_reader_publish_doc_bar_layout);
      layoutIdsByName.put("layout/page_group_album_layout_0", LayoutRes2.page_group_album_layout);
      layoutIdsByName.put("layout/paster_select_list_layout_0", LayoutRes2.paster_select_list_layout);
      layoutIdsByName.put("layout/pic_show_comp_0", LayoutRes2.pic_show_comp);
      layoutIdsByName.put("layout/profile_note_search_0", LayoutRes2.profile_note_search);
      layoutIdsByName.put("layout/profile_punch_mode_dialog_layout_0", LayoutRes2.profile_punch_mode_dialog_layout);
      layoutIdsByName.put("layout/publish_draw_prize_list_item_0", LayoutRes2.publish_draw_prize_list_item);
      layoutIdsByName.put("layout/publish_record_float_comp_0", LayoutRes2.publish_record_float_comp);
      layoutIdsByName.put("layout/publish_topic_score_view_layout_0", LayoutRes2.publish_topic_score_view_layout);
      layoutIdsByName.put("layout/publish_voice_preview_button_layout_0", LayoutRes2.publish_voice_preview_button_layout);
      layoutIdsByName.put("layout/rank_collect_item_comp_0", LayoutRes2.rank_collect_item_comp);
      layoutIdsByName.put("layout/rank_collection_cell_0", LayoutRes2.rank_collection_cell);
      layoutIdsByName.put("layout/rank_collection_tabs_0", LayoutRes2.rank_collection_tabs);
      layoutIdsByName.put("layout/rank_detail_head_comp_0", LayoutRes2.rank_detail_head_comp);
      layoutIdsByName.put("layout/rank_detail_tab_comp_0", LayoutRes2.rank_detail_tab_comp);
      layoutIdsByName.put("layout/rank_entry_item_comp_0", LayoutRes2.rank_entry_item_comp);
      layoutIdsByName.put("layout/rank_no_badge_comp_0", LayoutRes2.rank_no_badge_comp);
      layoutIdsByName.put("layout/rank_related_layout_0", LayoutRes2.rank_related_layout);
      layoutIdsByName.put("layout/rank_related_list_comp_0", LayoutRes2.rank_related_list_comp);
      layoutIdsByName.put("layout/rank_score_object_comp_0", LayoutRes2.rank_score_object_comp);
      // This is a separate layout from rank_score_object_comp, so it gets its own key. Do not
      // merge the two entries.
      layoutIdsByName.put("layout/rank_score_object_comp2_0", LayoutRes2.rank_score_object_comp2);
      layoutIdsByName.put("layout/rank_score_search_layout_0", LayoutRes2.rank_score_search_layout);
      layoutIdsByName.put("layout/rank_score_search_rank_comp_0", LayoutRes2.rank_score_search_rank_comp);
      layoutIdsByName.put("layout/rank_score_user_show_comp_0", LayoutRes2.rank_score_user_show_comp);
      layoutIdsByName.put("layout/rank_search_layout_0", LayoutRes2.rank_search_layout);
      layoutIdsByName.put("layout/rank_topic_tab_comp_0", LayoutRes2.rank_topic_tab_comp);
      layoutIdsByName.put("layout/rec_detail_photo_mix_comp_0", LayoutRes2.rec_detail_photo_mix_comp);
      layoutIdsByName.put("layout/rec_detail_score_obj_comp_0", LayoutRes2.rec_detail_score_obj_comp);
      layoutIdsByName.put("layout/recent_users_page_layout_0", LayoutRes2.recent_users_page_layout);
      layoutIdsByName.put("layout/record_more_opt_comp_0", LayoutRes2.record_more_opt_comp);
      layoutIdsByName.put("layout/score_object_basic_info_comp_0", LayoutRes2.score_object_basic_info_comp);
      layoutIdsByName.put("layout/score_object_score_comp_0", LayoutRes2.score_object_score_comp);
      layoutIdsByName.put("layout/search_ai_item_layout_0", LayoutRes2.search_ai_item_layout);
      layoutIdsByName.put("layout/search_all_company_recruitment_item_layout_0", LayoutRes2.search_all_company_recruitment_item_layout);
      layoutIdsByName.put("layout/search_company_recruitment_item_layout_0", LayoutRes2.search_company_recruitment_item_layout);
      layoutIdsByName.put("layout/search_demo_fragment_layout_0", LayoutRes2.search_demo_fragment_layout);
      layoutIdsByName.put("layout/search_hive_item_layout_0", LayoutRes2.search_hive_item_layout);
      layoutIdsByName.put("layout/search_result_tab_0", LayoutRes2.search_result_tab);
      layoutIdsByName.put("layout/search_school_card_item_layout_0", LayoutRes2.search_school_card_item_layout);
      layoutIdsByName.put("layout/search_school_friends_item_layout_0", LayoutRes2.search_school_friends_item_layout);
      layoutIdsByName.put("layout/search_topic_item_layout_0", LayoutRes2.search_topic_item_layout);
      layoutIdsByName.put("layout/select_at_fragment_layout_0", LayoutRes2.select_at_fragment_layout);
      layoutIdsByName.put("layout/select_mute_obj_layout_0", LayoutRes2.select_mute_obj_layout);
      layoutIdsByName.put("layout/select_mute_time_item_0", LayoutRes2.select_mute_time_item);
      layoutIdsByName.put("layout/select_mute_time_layout_0", LayoutRes2.select_mute_time_layout);
      layoutIdsByName.put("layout/select_paster_header_holder_item_0", LayoutRes2.select_paster_header_holder_item);
      layoutIdsByName.put("layout/select_paster_holder_item_0", LayoutRes2.select_paster_holder_item);
      layoutIdsByName.put("layout/select_paster_nav_holder_item_0", LayoutRes2.select_paster_nav_holder_item);
      layoutIdsByName.put("layout/select_paster_title_holder_item_0", LayoutRes2.select_paster_title_holder_item);
      layoutIdsByName.put("layout/select_praise_emoji_0", LayoutRes2.select_praise_emoji);
      layoutIdsByName.put("layout/select_praise_emoji_item_0", LayoutRes2.select_praise_emoji_item);
      layoutIdsByName.put("layout/share_mixed_list_footer_0", LayoutRes2.share_mixed_list_footer);
      layoutIdsByName.put("layout/square_rank_cell_comp_0", LayoutRes2.square_rank_cell_comp);
      layoutIdsByName.put("layout/square_rank_cell_header_comp_0", LayoutRes2.square_rank_cell_header_comp);
      layoutIdsByName.put("layout/square_topic_comp_0", LayoutRes2.square_topic_comp);
      layoutIdsByName.put("layout/topic_entry_item_comp_0", LayoutRes2.topic_entry_item_comp);
      layoutIdsByName.put("layout/transfer_item_popup_layout_0", LayoutRes2.transfer_item_popup_layout);
      layoutIdsByName.put("layout/user_item_layout_0", LayoutRes2.user_item_layout);
      layoutIdsByName.put("layout/user_list_follow_fans_0", LayoutRes2.user_list_follow_fans);
      layoutIdsByName.put("layout/user_list_search_follow_fans_0", LayoutRes2.user_list_search_follow_fans);
      layoutIdsByName.put("layout/verify_edu_layout_0", LayoutRes2.verify_edu_layout);
      // The key text must match the resource name as spelled, so the spelling is kept as it
      // stands.
      layoutIdsByName.put("layout/verify_school_fragement_0", LayoutRes2.verify_school_fragement);
      layoutIdsByName.put("layout/verify_work_layout_0", LayoutRes2.verify_work_layout);
      layoutIdsByName.put("layout/voice_play_comp_layout_0", LayoutRes2.voice_play_comp_layout);
      layoutIdsByName.put("layout/with_tips_text_0", LayoutRes2.with_tips_text);
      layoutIdsByName.put("layout/work_edu_verify_layout_0", LayoutRes2.work_edu_verify_layout);
      layoutIdsByName.put("layout/work_verify_layout_0", LayoutRes2.work_verify_layout);
    }
  }

  // Maps binding variable ids to their variable names.
  private static class BrIdLookup {
    /**
     * The capacity of 94 matches the entries 0 to 93 exactly. One more variable would make the
     * array grow.
     */
    static final SparseArray<String> variableNames = new SparseArray<>(94);

    static {
      // In androidx data binding, id 0 is "_all", the id used to signal that every variable
      // changed. It must stay at 0.
      variableNames.put(0, "_all");
      // Ids are dense and inserted in ascending order, so each put lands at the end of the
      // SparseArray without shifting earlier entries. get on an id outside 0 to 93 returns null.
      variableNames.put(1, "actionBarTitle");
      variableNames.put(2, "activityInfo");
      variableNames.put(3, "adapter");
      variableNames.put(4, "answer");
      variableNames.put(5, "answerContent");
      variableNames.put(6, "answerTitle");
      variableNames.put(7, "avatarUrl");
      variableNames.put(8, "background");
      variableNames.put(9, "chatStyle");
      variableNames.put(10, "chatType");
      variableNames.put(11, "com");
      variableNames.put(12, "data");
      variableNames.put(13, "detailData");
      variableNames.put(14, "dialogContainer");
      variableNames.put(15, "dragView");
      variableNames.put(16, "editMode");
      variableNames.put(17, "editorMode");
      variableNames.put(18, "emptyAndErrorBean");
      variableNames.put(19, "footerDisplay");
      variableNames.put(20, "fragment");
      variableNames.put(21, "groupId");
      variableNames.put(22, "groupType");
      variableNames.put(23, "guideInfo");
      variableNames.put(24, "hasActiveTask");
      variableNames.put(25, "hasBanner");
      variableNames.put(26, "head");
      variableNames.put(27, "headerStyle");
      variableNames.put(28, "headerSubtitle");
      variableNames.put(29, "headerTitle");
      variableNames.put(30, "hideAdded");
      variableNames.put(31, "hideHighLowTab");
      variableNames.put(32, "highlightFileId");
      variableNames.put(33, "hiveJoinedLimit");
      variableNames.put(34, "index");
      variableNames.put(35, "isAiListening");
      variableNames.put(36, "isAiSpeaking");
      variableNames.put(37, "isAiSpeakingAndIsMute");
      variableNames.put(38, "isAppliedReject");
      variableNames.put(39, "isApplying");
      variableNames.put(40, "isAuth");
      variableNames.put(41, "isChecked");
      variableNames.put(42, "isConnecting");
      variableNames.put(43, "isError");
      variableNames.put(44, "isFromDialog");
      variableNames.put(45, "isFromHomeTab");
      variableNames.put(46, "isInMultiWindowMode");
      variableNames.put(47, "isJoined");
      variableNames.put(48, "isMuting");
      variableNames.put(49, "isOwnerOrAdmin");
      variableNames.put(50, "isSelf");
      variableNames.put(51, "isYouCanSpeak");
      variableNames.put(52, "item");
      variableNames.put(53, "joinType");
      variableNames.put(54, "loading");
      variableNames.put(55, "member");
      variableNames.put(56, "moreImgsCount");
      variableNames.put(57, "nameValue");
      variableNames.put(58, "nick");
      variableNames.put(59, "nickValue");
      variableNames.put(60, "pageTitleAlpha");
      variableNames.put(61, "permission");
      variableNames.put(62, "position");
      variableNames.put(63, "publishProgress");
      variableNames.put(64, "question");
      variableNames.put(65, "rankNum");
      variableNames.put(66, "rankType");
      variableNames.put(67, "rankingType");
      variableNames.put(68, "scoreSwitch");
      variableNames.put(69, "serachKeyWord");
      variableNames.put(70, "showMuted");
      variableNames.put(71, "showNum");
      variableNames.put(72, "showRate");
      // Variable names are matched exactly as spelled, so this spelling is kept.
      variableNames.put(73, "showTransInfo");
      variableNames.put(74, "socialLeagueInfo");
      variableNames.put(75, "squareStyle");
      variableNames.put(76, "state");
      variableNames.put(77, "styleType");
      variableNames.put(78, "subtitleEnabled");
      variableNames.put(79, "tab");
      variableNames.put(80, "taskCount");
      variableNames.put(81, "timeStamp");
      variableNames.put(82, "type");
      variableNames.put(83, "uiState");
      variableNames.put(84, "unreadData");
      variableNames.put(85, "userInfo");
      variableNames.put(86, "userName");
      variableNames.put(87, "userStatus");
      variableNames.put(88, "viewModel");
      variableNames.put(89, "viewmodel");
      variableNames.put(90, "vm");
      variableNames.put(91, "voiceInfo");
      // "viewModel", "viewmodel" and "vm" are distinct, case-sensitive names with separate ids 88,
      // 89 and 90. Renaming one so it collides with another would break the one-name-per-id
      // mapping.
      variableNames.put(92, "welcomeType");
      variableNames.put(93, "welcomeWord");
    }
  }
}
