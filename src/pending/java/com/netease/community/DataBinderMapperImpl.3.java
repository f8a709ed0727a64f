package com.netease.community;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.databinding.PunchMoodBinding;
import app.databinding.TopicScoreViewBinding;
import app.databinding.ChatMemberBinding;
import app.databinding.UserRankItemBinding;
import app.databinding.PrizeItemBinding;
import app.databinding.RankScoreObjectBinding4;
import app.databinding.RnContainerBinding;
import app.databinding.CurrentMoodBinding;
import app.databinding.HomeTabBinding4;
import app.databinding.SingleImageItemBinding;
import app.databinding.RankScoreItemBinding;
import app.databinding.CompanyAllBinding;
import app.databinding.StickerIconBinding;
import app.databinding.SearchTabBinding2;
import app.databinding.ScoreObjRankingBinding;
import app.databinding.SearchListBinding2;
import app.databinding.CompanyItemBinding;
import app.databinding.StickerBinding2;
import app.databinding.VerifyUploadBinding;
import app.databinding.VoicePreviewBinding;
import app.databinding.SearchRankBinding;
import app.databinding.ResultTestBinding;
import app.databinding.StickerInfoBinding;
import app.databinding.VerifyInfoBinding2;
import app.databinding.RankScoreItemBinding2;
import app.databinding.ScoreUserDetailBinding;
import app.databinding.HiveHeaderBinding;
import app.databinding.EmojiPraiseBinding;
import app.databinding.VerifyInfoBindingImpl;
import app.databinding.RankCellBinding3;
import app.databinding.SearchPageBinding;
import app.databinding.SearchFilterBinding;
import app.databinding.PraiseEmojiBinding;
import app.databinding.VoicePlayBinding2;
import app.databinding.ScrollTabsBinding;
import app.databinding.RankTopicBinding;
import app.databinding.SchoolCardBinding;
import app.databinding.ProgressTipBinding;
import app.databinding.CropTipsBinding;
import app.databinding.MediaProgressBinding;
import app.databinding.RankDetailBinding4;
import app.databinding.PhotoMixBinding;
import app.databinding.SearchSchoolFriendsBindingImpl;
import app.databinding.RankCollectionBindingImpl;
import app.databinding.TopTabBindingImpl;
import app.databinding.ScoreObjDetailBinding;
import app.databinding.PublishHomeBinding2;
import app.databinding.RankHeaderBinding;
import app.databinding.TopicInfoBinding;
import app.databinding.RankInfoBinding;
import app.databinding.SubmitButtonBinding;
import app.databinding.TabPagerBinding5;
import app.databinding.ScoreObjBinding;
import app.databinding.SimpleFrameBinding3;
import app.databinding.ListBinding2;
import app.databinding.RankTopicItemBinding;
import app.databinding.ContentImagesBinding;
import app.databinding.RankBadgeBinding;
import app.databinding.GroupUploadRecordBinding;
import app.databinding.MemberMuteBinding;
import app.databinding.TopicNoteBinding;
import app.databinding.SearchTabBinding3;
import app.databinding.PageListBindingImpl;
import app.databinding.ScoreObjInfoBindingImpl;
import app.databinding.TimeItemBindingImpl;
import app.databinding.DeleteItemBindingImpl;
import app.databinding.BrileNiaListBinding;

/**
 * Maps a layout id and the tag on that layout's root view to the ViewDataBinding subclass built
 * for it. The lookup is split across two private methods by id range: 501 to 550 and 551 to 567.
 * Both return null for ids outside their own range, so a caller has to consult each range to cover
 * all ids.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Builds the binding for layout ids 501 through 550. component is passed unchanged to every
   * constructor. view is the inflated root, and its tag must name the same layout as the id.
   */
  private final ViewDataBinding createBindingForLayoutsA(DataBindingComponent component, View view,
      int layoutId, Object tag) {
    // Each case pairs one layout id with exactly one tag literal and one binding class. The
    // pairing is fixed by the case, not by any naming match. For example, id 501 with tag
    // "layout/news_reader_publish_doc_bar_layout_0" yields a MediaProgressBinding. Moving a return
    // line into a different case would bind the wrong class without any compile error.
    switch(layoutId) {
      // First id of this range. Each case below follows the same shape: compare the tag, construct
      // the binding on a match, otherwise throw.
      case 501: {
        // The tag must equal this literal exactly, including the "layout/" prefix and the "_0"
        // suffix, because equals is case-sensitive. A null tag, or a tag that is not a String,
        // compares false and reaches the throw below. The binding is only constructed after the
        // check passes, so a view with the wrong tag never reaches a binding constructor.
        if ("layout/news_reader_publish_doc_bar_layout_0".equals(tag)) {
          return new MediaProgressBinding(component, view);
        }
        // A known id with a wrong tag always fails loudly here rather than returning null. The
        // message names the layout and appends the received tag, which prints as "null" when the
        // view carried no tag.
        throw new IllegalArgumentException("The tag for news_reader_publish_doc_bar_layout is invalid. Received: " + tag);
      }
      case 502: {
        if ("layout/page_group_album_layout_0".equals(tag)) {
          return new PublishHomeBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for page_group_album_layout is invalid. Received: " + tag);
      }
      case 503: {
        if ("layout/paster_select_list_layout_0".equals(tag)) {
          return new TabPagerBinding5(component, view);
        }
        throw new IllegalArgumentException("The tag for paster_select_list_layout is invalid. Received: " + tag);
      }
      case 504: {
        if ("layout/pic_show_comp_0".equals(tag)) {
          return new ContentImagesBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for pic_show_comp is invalid. Received: " + tag);
      }
      case 505: {
        if ("layout/profile_note_search_0".equals(tag)) {
          return new SearchTabBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for profile_note_search is invalid. Received: " + tag);
      }
      case 506: {
        if ("layout/profile_punch_mode_dialog_layout_0".equals(tag)) {
          return new PunchMoodBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for profile_punch_mode_dialog_layout is invalid. Received: " + tag);
      }
      case 507: {
        if ("layout/publish_draw_prize_list_item_0".equals(tag)) {
          return new PrizeItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for publish_draw_prize_list_item is invalid. Received: " + tag);
      }
      case 508: {
        if ("layout/publish_record_float_comp_0".equals(tag)) {
          return new SingleImageItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for publish_record_float_comp is invalid. Received: " + tag);
      }
      case 509: {
        if ("layout/publish_topic_score_view_layout_0".equals(tag)) {
          return new ScoreObjRankingBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for publish_topic_score_view_layout is invalid. Received: " + tag);
      }
      case 510: {
        if ("layout/publish_voice_preview_button_layout_0".equals(tag)) {
          return new VoicePreviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for publish_voice_preview_button_layout is invalid. Received: " + tag);
      }
      case 511: {
        if ("layout/rank_collect_item_comp_0".equals(tag)) {
          return new RankScoreItemBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for rank_collect_item_comp is invalid. Received: " + tag);
      }
      case 512: {
        if ("layout/rank_collection_cell_0".equals(tag)) {
          return new RankCellBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for rank_collection_cell is invalid. Received: " + tag);
      }
      case 513: {
        if ("layout/rank_collection_tabs_0".equals(tag)) {
          return new ScrollTabsBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for rank_collection_tabs is invalid. Received: " + tag);
      }
      case 514: {
        if ("layout/rank_detail_head_comp_0".equals(tag)) {
          return new RankDetailBinding4(component, view);
        }
        throw new IllegalArgumentException("The tag for rank_detail_head_comp is invalid. Received: " + tag);
      }
      case 515: {
        if ("layout/rank_detail_tab_comp_0".equals(tag)) {
          return new RankHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for rank_detail_tab_comp is invalid. Received: " + tag);
      }
      case 516: {
        if ("layout/rank_entry_item_comp_0".equals(tag)) {
          return new ScoreObjBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for rank_entry_item_comp is invalid. Received: " + tag);
      }
      case 517: {
        if ("layout/rank_no_badge_comp_0".equals(tag)) {
          return new RankBadgeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for rank_no_badge_comp is invalid. Received: " + tag);
      }
      case 518: {
        if ("layout/rank_related_layout_0".equals(tag)) {
          return new PageListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for rank_related_layout is invalid. Received: " + tag);
      }
      case 519: {
        if ("layout/rank_related_list_comp_0".equals(tag)) {
          return new BrileNiaListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for rank_related_list_comp is invalid. Received: " + tag);
      }
      case 520: {
        if ("layout/rank_score_object_comp_0".equals(tag)) {
          return new RankScoreItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for rank_score_object_comp is invalid. Received: " + tag);
      }
      case 521: {
        if ("layout/rank_score_object_comp2_0".equals(tag)) {
          return new RankScoreObjectBinding4(component, view);
        }
        throw new IllegalArgumentException("The tag for rank_score_object_comp2 is invalid. Received: " + tag);
      }
      case 522: {
        if ("layout/rank_score_search_layout_0".equals(tag)) {
          return new SearchListBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for rank_score_search_layout is invalid. Received: " + tag);
      }
      case 523: {
        if ("layout/rank_score_search_rank_comp_0".equals(tag)) {
          return new SearchRankBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for rank_score_search_rank_comp is invalid. Received: " + tag);
      }
      case 524: {
        if ("layout/rank_score_user_show_comp_0".equals(tag)) {
          return new ScoreUserDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for rank_score_user_show_comp is invalid. Received: " + tag);
      }
      case 525: {
        if ("layout/rank_search_layout_0".equals(tag)) {
          return new SearchPageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for rank_search_layout is invalid. Received: " + tag);
      }
      case 526: {
        if ("layout/rank_topic_tab_comp_0".equals(tag)) {
          return new RankTopicBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for rank_topic_tab_comp is invalid. Received: " + tag);
      }
      case 527: {
        if ("layout/rec_detail_photo_mix_comp_0".equals(tag)) {
          return new PhotoMixBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for rec_detail_photo_mix_comp is invalid. Received: " + tag);
      }
      case 528: {
        if ("layout/rec_detail_score_obj_comp_0".equals(tag)) {
          return new ScoreObjDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for rec_detail_score_obj_comp is invalid. Received: " + tag);
      }
      case 529: {
        if ("layout/recent_users_page_layout_0".equals(tag)) {
          return new SimpleFrameBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for recent_users_page_layout is invalid. Received: " + tag);
      }
      case 530: {
        if ("layout/record_more_opt_comp_0".equals(tag)) {
          return new GroupUploadRecordBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for record_more_opt_comp is invalid. Received: " + tag);
      }
      case 531: {
        if ("layout/score_object_basic_info_comp_0".equals(tag)) {
          return new ScoreObjInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for score_object_basic_info_comp is invalid. Received: " + tag);
      }
      case 532: {
        if ("layout/score_object_score_comp_0".equals(tag)) {
          return new TopicScoreViewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for score_object_score_comp is invalid. Received: " + tag);
      }
      case 533: {
        if ("layout/search_ai_item_layout_0".equals(tag)) {
          return new RnContainerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for search_ai_item_layout is invalid. Received: " + tag);
      }
      case 534: {
        if ("layout/search_all_company_recruitment_item_layout_0".equals(tag)) {
          return new CompanyAllBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for search_all_company_recruitment_item_layout is invalid. Received: " + tag);
      }
      case 535: {
        if ("layout/search_company_recruitment_item_layout_0".equals(tag)) {
          return new CompanyItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for search_company_recruitment_item_layout is invalid. Received: " + tag);
      }
      case 536: {
        if ("layout/search_demo_fragment_layout_0".equals(tag)) {
          return new ResultTestBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for search_demo_fragment_layout is invalid. Received: " + tag);
      }
      case 537: {
        if ("layout/search_hive_item_layout_0".equals(tag)) {
          return new HiveHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for search_hive_item_layout is invalid. Received: " + tag);
      }
      case 538: {
        if ("layout/search_result_tab_0".equals(tag)) {
          return new SearchFilterBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for search_result_tab is invalid. Received: " + tag);
      }
      case 539: {
        if ("layout/search_school_card_item_layout_0".equals(tag)) {
          return new SchoolCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for search_school_card_item_layout is invalid. Received: " + tag);
      }
      case 540: {
        if ("layout/search_school_friends_item_layout_0".equals(tag)) {
          return new SearchSchoolFriendsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for search_school_friends_item_layout is invalid. Received: " + tag);
      }
      case 541: {
        if ("layout/search_topic_item_layout_0".equals(tag)) {
          return new TopicInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for search_topic_item_layout is invalid. Received: " + tag);
      }
      case 542: {
        if ("layout/select_at_fragment_layout_0".equals(tag)) {
          return new ListBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for select_at_fragment_layout is invalid. Received: " + tag);
      }
      case 543: {
        if ("layout/select_mute_obj_layout_0".equals(tag)) {
          return new MemberMuteBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for select_mute_obj_layout is invalid. Received: " + tag);
      }
      case 544: {
        if ("layout/select_mute_time_item_0".equals(tag)) {
          return new TimeItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for select_mute_time_item is invalid. Received: " + tag);
      }
      case 545: {
        if ("layout/select_mute_time_layout_0".equals(tag)) {
          return new ChatMemberBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for select_mute_time_layout is invalid. Received: " + tag);
      }
      case 546: {
        if ("layout/select_paster_header_holder_item_0".equals(tag)) {
          return new CurrentMoodBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for select_paster_header_holder_item is invalid. Received: " + tag);
      }
      case 547: {
        if ("layout/select_paster_holder_item_0".equals(tag)) {
          return new StickerIconBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for select_paster_holder_item is invalid. Received: " + tag);
      }
      case 548: {
        if ("layout/select_paster_nav_holder_item_0".equals(tag)) {
          return new StickerBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for select_paster_nav_holder_item is invalid. Received: " + tag);
      }
      case 549: {
        if ("layout/select_paster_title_holder_item_0".equals(tag)) {
          return new StickerInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for select_paster_title_holder_item is invalid. Received: " + tag);
      }
      case 550: {
        if ("layout/select_praise_emoji_0".equals(tag)) {
          return new EmojiPraiseBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for select_praise_emoji is invalid. Received: " + tag);
      }
    }
    // Reached only when layoutId is not one of 501 through 550, and that includes every id handled
    // by createBindingForLayoutsB. Null here means the id belongs to neither case, not that the
    // tag was bad; a bad tag for a listed id always throws instead.
    return null;
  }

  /**
   * Same contract as createBindingForLayoutsA, for ids 551 through 567; the ranges continue one
   * another without gaps. A new id must go into exactly one of the two switches. Java rejects a
   * duplicate label inside one switch, but the same id placed in both methods compiles, and the
   * result then depends on which method is asked first.
   */
  private final ViewDataBinding createBindingForLayoutsB(DataBindingComponent component, View view,
      int layoutId, Object tag) {
    // Ids from 551 up continue the sequence that ends at 550 in createBindingForLayoutsA.
    switch(layoutId) {
      case 551: {
        if ("layout/select_praise_emoji_item_0".equals(tag)) {
          return new PraiseEmojiBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for select_praise_emoji_item is invalid. Received: " + tag);
      }
      case 552: {
        if ("layout/share_mixed_list_footer_0".equals(tag)) {
          return new ProgressTipBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for share_mixed_list_footer is invalid. Received: " + tag);
      }
      case 553: {
        if ("layout/square_rank_cell_comp_0".equals(tag)) {
          return new RankCollectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for square_rank_cell_comp is invalid. Received: " + tag);
      }
      case 554: {
        if ("layout/square_rank_cell_header_comp_0".equals(tag)) {
          return new RankInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for square_rank_cell_header_comp is invalid. Received: " + tag);
      }
      case 555: {
        if ("layout/square_topic_comp_0".equals(tag)) {
          return new RankTopicItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for square_topic_comp is invalid. Received: " + tag);
      }
      case 556: {
        if ("layout/topic_entry_item_comp_0".equals(tag)) {
          return new TopicNoteBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for topic_entry_item_comp is invalid. Received: " + tag);
      }
      case 557: {
        if ("layout/transfer_item_popup_layout_0".equals(tag)) {
          return new DeleteItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for transfer_item_popup_layout is invalid. Received: " + tag);
      }
      case 558: {
        if ("layout/user_item_layout_0".equals(tag)) {
          return new UserRankItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for user_item_layout is invalid. Received: " + tag);
      }
      case 559: {
        if ("layout/user_list_follow_fans_0".equals(tag)) {
          return new HomeTabBinding4(component, view);
        }
        throw new IllegalArgumentException("The tag for user_list_follow_fans is invalid. Received: " + tag);
      }
      case 560: {
        if ("layout/user_list_search_follow_fans_0".equals(tag)) {
          return new SearchTabBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for user_list_search_follow_fans is invalid. Received: " + tag);
      }
      case 561: {
        if ("layout/verify_edu_layout_0".equals(tag)) {
          return new VerifyUploadBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for verify_edu_layout is invalid. Received: " + tag);
      }
      case 562: {
        if ("layout/verify_school_fragement_0".equals(tag)) {
          return new VerifyInfoBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for verify_school_fragement is invalid. Received: " + tag);
      }
      case 563: {
        if ("layout/verify_work_layout_0".equals(tag)) {
          return new VerifyInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for verify_work_layout is invalid. Received: " + tag);
      }
      case 564: {
        if ("layout/voice_play_comp_layout_0".equals(tag)) {
          return new VoicePlayBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for voice_play_comp_layout is invalid. Received: " + tag);
      }
      case 565: {
        if ("layout/with_tips_text_0".equals(tag)) {
          // Unlike every other case, this binding's constructor takes an array of root views, so
          // the single inflated view is wrapped in a one-element array. The other cases all pass
          // the view itself.
          return new CropTipsBinding(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for with_tips_text is invalid. Received: " + tag);
      }
      case 566: {
        if ("layout/work_edu_verify_layout_0".equals(tag)) {
          return new TopTabBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for work_edu_verify_layout is invalid. Received: " + tag);
      }
      case 567: {
        if ("layout/work_verify_layout_0".equals(tag)) {
          return new SubmitButtonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for work_verify_layout is invalid. Received: " + tag);
      }
    }
    // Null for any id outside 551 through 567, including the whole range handled by
    // createBindingForLayoutsA.
    return null;
  }

}
