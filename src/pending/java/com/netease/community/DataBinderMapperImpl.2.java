package com.netease.community;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.databinding.ArticleItemBinding;
import app.databinding.AtUserSelectItemBinding;
import app.databinding.BizPublishMoreToolsLayoutBinding;
import app.databinding.CitySelectBinding;
import app.databinding.CommentRewardBinding7;
import app.databinding.WelreVioDialogBindingImpl;
import app.databinding.EmojiCoverBinding;
import app.databinding.EncyclopediaHeadBindingImpl;
import app.databinding.EvaLibItemBinding;
import app.databinding.FragmentContainerBinding2;
import app.databinding.HiveListBinding2;
import app.databinding.ImageSelectBinding;
import app.databinding.ItemCodeBinding;
import app.databinding.ItemNameBinding;
import app.databinding.ListDialogBinding;
import app.databinding.LongTextTemplateBinding;
import app.databinding.MajorSelectPagerBinding2;
import app.databinding.MediaEntryBinding;
import app.databinding.PasterAtUserBinding2;
import app.databinding.PasterAtUserBinding3;
import app.databinding.PasterAtUserBinding5;
import app.databinding.PkDialogBinding;
import app.databinding.PrizeItemBinding2;
import app.databinding.PublishWelreVioBinding;
import app.databinding.PublishFragmentBinding2;
import app.databinding.RankCellBinding;
import app.databinding.RankCollectItemBinding2;
import app.databinding.RankCollectionBinding3;
import app.databinding.RankDetailBinding6;
import app.databinding.RankListBinding;
import app.databinding.RankScoreBinding2;
import app.databinding.RankScoreListBinding2;
import app.databinding.RankScoreObjectBinding3;
import app.databinding.RankSliderBinding;
import app.databinding.ReaderDetailBinding;
import app.databinding.SchoolSelectBinding;
import app.databinding.SchoolSelectBinding3;
import app.databinding.ScoreObjectDetailBinding;
import app.databinding.SearchScoreBinding;
import app.databinding.SearchSelectPanelBinding;
import app.databinding.SourceChooserBindingImpl;
import app.databinding.TabViewPagerBinding;
import app.databinding.TextImageEditBinding;
import app.databinding.TextImagePublishBinding;
import app.databinding.TimePickerDialogBinding;
import app.databinding.TimeSelectorBinding;
import app.databinding.VisibleRangeBinding2;
import app.databinding.VoteEditorBinding;
import app.databinding.VoteOptionBinding;
import app.databinding.VotePanelBinding;

/**
 * Maps a numeric layout id and a root view to its generated binding class. Each id pairs with
 * exactly one layout name and one binding class, so the id, the expected tag and the constructed
 * class must change together.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    // Creates the binding for layout ids 51 to 100 after checking the root view's tag.
    private final ViewDataBinding createBinding2(DataBindingComponent component, View view,
                                                 int internalId, Object tag) {
        // Ids are dispatched one case per layout. A case only inspects the tag; it never falls
        // through to the next case, because every branch either returns or throws.
        switch (internalId) {
          case 51: {
            // The root's tag must equal "layout/<name>_0" exactly. equals is called on the
            // literal, so a null tag does not throw here; it simply fails the match and reaches
            // the throw below with "Received: null".
            if ("layout/biz_join_hive_list_layout_0".equals(tag)) {
              return new HiveListBinding2(component, view);
            }
            // A wrong or missing tag is a hard error, not a null return. That way, a view inflated
            // from some other layout is never bound as biz_join_hive_list_layout. The received tag
            // is echoed so the mismatch shows in the message.
            throw new IllegalArgumentException("The tag for biz_join_hive_list_layout is invalid. Received: " + tag);
          }
          case 52: {
            if ("layout/biz_large_emoji_layout_0".equals(tag)) {
              return new EmojiCoverBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_large_emoji_layout is invalid. Received: " + tag);
          }
          case 53: {
            if ("layout/biz_list_ency_entry_media_view_layout_0".equals(tag)) {
              return new MediaEntryBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_list_ency_entry_media_view_layout is invalid. Received: " + tag);
          }
          case 54: {
            if ("layout/biz_list_ency_name_view_layout_0".equals(tag)) {
              return new EncyclopediaHeadBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_list_ency_name_view_layout is invalid. Received: " + tag);
          }
          case 55: {
            if ("layout/biz_login_country_select_item_layout_0".equals(tag)) {
              return new ItemCodeBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_login_country_select_item_layout is invalid. Received: " + tag);
          }
          case 56: {
            if ("layout/biz_login_country_selector_layout_0".equals(tag)) {
              // The binding class is chosen per id, and its name need not follow the layout name.
              // The pairing can only be read from this case, not inferred from either name.
              return new SchoolSelectBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_login_country_selector_layout is invalid. Received: " + tag);
          }
          case 57: {
            if ("layout/biz_major_list_layout_0".equals(tag)) {
              return new MajorSelectPagerBinding2(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_major_list_layout is invalid. Received: " + tag);
          }
          case 58: {
            if ("layout/biz_major_selector_layout_0".equals(tag)) {
              return new SearchSelectPanelBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_major_selector_layout is invalid. Received: " + tag);
          }
          case 59: {
            if ("layout/biz_message_sub_tab_item_0".equals(tag)) {
              return new ArticleItemBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_message_sub_tab_item is invalid. Received: " + tag);
          }
          case 60: {
            if ("layout/biz_own_location_selector_layout_0".equals(tag)) {
              return new TabViewPagerBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_own_location_selector_layout is invalid. Received: " + tag);
          }
          case 61: {
            if ("layout/biz_own_time_selector_layout_0".equals(tag)) {
              return new TimeSelectorBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_own_time_selector_layout is invalid. Received: " + tag);
          }
          case 62: {
            if ("layout/biz_paster_at_user_fragment_0".equals(tag)) {
              return new PasterAtUserBinding2(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_paster_at_user_fragment is invalid. Received: " + tag);
          }
          case 63: {
            if ("layout/biz_paster_at_user_list_view_0".equals(tag)) {
              return new PasterAtUserBinding3(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_paster_at_user_list_view is invalid. Received: " + tag);
          }
          case 64: {
            if ("layout/biz_paster_at_user_view_0".equals(tag)) {
              return new PasterAtUserBinding5(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_paster_at_user_view is invalid. Received: " + tag);
          }
          case 65: {
            if ("layout/biz_publish_add_comment_reward_layout_0".equals(tag)) {
              return new CommentRewardBinding7(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_publish_add_comment_reward_layout is invalid. Received: " + tag);
          }
          case 66: {
            if ("layout/biz_publish_add_draw_prize_item_layout_0".equals(tag)) {
              return new PublishWelreVioBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_publish_add_draw_prize_item_layout is invalid. Received: " + tag);
          }
          case 67: {
            if ("layout/biz_publish_add_draw_prize_layout_0".equals(tag)) {
              return new WelreVioDialogBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_publish_add_draw_prize_layout is invalid. Received: " + tag);
          }
          case 68: {
            if ("layout/biz_publish_add_prize_item_0".equals(tag)) {
              return new PrizeItemBinding2(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_publish_add_prize_item is invalid. Received: " + tag);
          }
          case 69: {
            if ("layout/biz_publish_at_user_select_item_layout_0".equals(tag)) {
              return new AtUserSelectItemBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_publish_at_user_select_item_layout is invalid. Received: " + tag);
          }
          case 70: {
            if ("layout/biz_publish_game_image_select_panel_layout_0".equals(tag)) {
              return new ImageSelectBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_publish_game_image_select_panel_layout is invalid. Received: " + tag);
          }
          case 71: {
            if ("layout/biz_publish_layout_0".equals(tag)) {
              return new PublishFragmentBinding2(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_publish_layout is invalid. Received: " + tag);
          }
          case 72: {
            if ("layout/biz_publish_location_select_item_layout_0".equals(tag)) {
              return new ItemNameBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_publish_location_select_item_layout is invalid. Received: " + tag);
          }
          case 73: {
            if ("layout/biz_publish_location_selector_layout_0".equals(tag)) {
              return new CitySelectBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_publish_location_selector_layout is invalid. Received: " + tag);
          }
          case 74: {
            if ("layout/biz_publish_long_text_template_generate_view_0".equals(tag)) {
              // This constructor takes an array of root views, so the single root is wrapped in a
              // one-element array. Passing the bare view would not match that constructor.
              return new LongTextTemplateBinding(component, new View[]{view});
            }
            throw new IllegalArgumentException("The tag for biz_publish_long_text_template_generate_view is invalid. Received: " + tag);
          }
          case 75: {
            if ("layout/biz_publish_more_tools_layout_0".equals(tag)) {
              return new BizPublishMoreToolsLayoutBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_publish_more_tools_layout is invalid. Received: " + tag);
          }
          case 76: {
            if ("layout/biz_publish_pic_select_fragment_layout_0".equals(tag)) {
              return new FragmentContainerBinding2(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_publish_pic_select_fragment_layout is invalid. Received: " + tag);
          }
          case 77: {
            if ("layout/biz_publish_pk_create_layout_0".equals(tag)) {
              return new PkDialogBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_publish_pk_create_layout is invalid. Received: " + tag);
          }
          case 78: {
            if ("layout/biz_publish_private_chat_text_select_0".equals(tag)) {
              return new ListDialogBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_publish_private_chat_text_select is invalid. Received: " + tag);
          }
          case 79: {
            if ("layout/biz_publish_reader_preview_layout_0".equals(tag)) {
              return new ReaderDetailBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_publish_reader_preview_layout is invalid. Received: " + tag);
          }
          case 80: {
            if ("layout/biz_publish_router_layout_0".equals(tag)) {
              return new SourceChooserBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_publish_router_layout is invalid. Received: " + tag);
          }
          case 81: {
            if ("layout/biz_publish_score_obj_search_item_layout_0".equals(tag)) {
              return new RankCollectItemBinding2(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_publish_score_obj_search_item_layout is invalid. Received: " + tag);
          }
          case 82: {
            if ("layout/biz_publish_search_score_obj_layout_0".equals(tag)) {
              return new SearchScoreBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_publish_search_score_obj_layout is invalid. Received: " + tag);
          }
          case 83: {
            if ("layout/biz_publish_text_image_edit_fragment_layout_0".equals(tag)) {
              return new TextImageEditBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_publish_text_image_edit_fragment_layout is invalid. Received: " + tag);
          }
          case 84: {
            if ("layout/biz_publish_text_image_generate_view_0".equals(tag)) {
              // As in case 74, this binding takes its roots as an array, so the one root view is
              // wrapped before construction.
              return new TextImagePublishBinding(component, new View[]{view});
            }
            throw new IllegalArgumentException("The tag for biz_publish_text_image_generate_view is invalid. Received: " + tag);
          }
          case 85: {
            if ("layout/biz_publish_visible_range_selector_layout_0".equals(tag)) {
              return new VisibleRangeBinding2(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_publish_visible_range_selector_layout is invalid. Received: " + tag);
          }
          case 86: {
            if ("layout/biz_publish_vote_create_layout_0".equals(tag)) {
              return new VoteEditorBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_publish_vote_create_layout is invalid. Received: " + tag);
          }
          case 87: {
            if ("layout/biz_publish_vote_option_item_0".equals(tag)) {
              return new VoteOptionBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_publish_vote_option_item is invalid. Received: " + tag);
          }
          case 88: {
            if ("layout/biz_publish_vote_pk_panel_layout_0".equals(tag)) {
              return new VotePanelBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_publish_vote_pk_panel_layout is invalid. Received: " + tag);
          }
          case 89: {
            if ("layout/biz_range_time_selector_layout_0".equals(tag)) {
              return new TimePickerDialogBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_range_time_selector_layout is invalid. Received: " + tag);
          }
          case 90: {
            if ("layout/biz_rank_collection_fragment_layout_0".equals(tag)) {
              return new RankCollectionBinding3(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_rank_collection_fragment_layout is invalid. Received: " + tag);
          }
          case 91: {
            if ("layout/biz_rank_detail_fragment_layout_0".equals(tag)) {
              return new RankDetailBinding6(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_rank_detail_fragment_layout is invalid. Received: " + tag);
          }
          case 92: {
            // The match is exact, so this tag does not also accept
            // "layout/biz_rank_detail_scoreobj_list_item2_0". Item and item2 stay separate ids
            // with separate classes.
            if ("layout/biz_rank_detail_scoreobj_list_item_0".equals(tag)) {
              return new RankScoreBinding2(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_rank_detail_scoreobj_list_item is invalid. Received: " + tag);
          }
          case 93: {
            // This must stay a distinct case from 92. The two layout names share a prefix, but
            // each maps to its own binding class.
            if ("layout/biz_rank_detail_scoreobj_list_item2_0".equals(tag)) {
              return new RankScoreObjectBinding3(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_rank_detail_scoreobj_list_item2 is invalid. Received: " + tag);
          }
          case 94: {
            if ("layout/biz_rank_eva_lib_entry_item_0".equals(tag)) {
              return new EvaLibItemBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_rank_eva_lib_entry_item is invalid. Received: " + tag);
          }
          case 95: {
            if ("layout/biz_rank_list_fragment_layout_0".equals(tag)) {
              return new RankListBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_rank_list_fragment_layout is invalid. Received: " + tag);
          }
          case 96: {
            if ("layout/biz_rank_list_item_0".equals(tag)) {
              return new RankCellBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_rank_list_item is invalid. Received: " + tag);
          }
          case 97: {
            if ("layout/biz_rank_topic_fragment_layout_0".equals(tag)) {
              return new RankSliderBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_rank_topic_fragment_layout is invalid. Received: " + tag);
          }
          case 98: {
            if ("layout/biz_rank_topic_list_fragment_layout_0".equals(tag)) {
              return new RankScoreListBinding2(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_rank_topic_list_fragment_layout is invalid. Received: " + tag);
          }
          case 99: {
            if ("layout/biz_school_selector_layout_0".equals(tag)) {
              return new SchoolSelectBinding3(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_school_selector_layout is invalid. Received: " + tag);
          }
          case 100: {
            if ("layout/biz_score_object_detail_fragment_layout_0".equals(tag)) {
              return new ScoreObjectDetailBinding(component, view);
            }
            throw new IllegalArgumentException("The tag for biz_score_object_detail_fragment_layout is invalid. Received: " + tag);
          }
        }
        // Ids outside the cases above produce no binding and no exception. Only a known id with a
        // bad tag throws, so null here means the id is not handled by this range.
        return null;
    }
}
