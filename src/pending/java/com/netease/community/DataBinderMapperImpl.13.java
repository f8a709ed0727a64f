package com.netease.community;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.databinding.CropTipsBinding;
import app.databinding.LongTextTemplateBinding;
import app.databinding.MediaGalleryBinding7;
import app.databinding.RecyclerTextBinding;
import app.databinding.TagCapsuleBinding;
import app.databinding.TextImagePublishBinding;
import app.databinding.UserMarkBinding;
import app.res.LayoutRes2;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps layout resource ids to internal ids starting at 1. SparseIntArray.get returns 0 for
   * absent keys, so 0 must never be used as an internal id.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(567);

  /**
   * Internal ids here must stay consecutive and match the switch cases below. For example,
   * with_tips_text must stay 565, because getDataBinder(View[]) checks for case 565.
   */
  private static void putLayoutIds501To567() {
    SparseIntArray lookup = DataBinderMapperImpl.INTERNAL_LAYOUT_ID_LOOKUP;
    lookup.put(LayoutRes2.news_reader_publish_doc_bar_layout, 501);
    lookup.put(LayoutRes2.page_group_album_layout, 502);
    lookup.put(LayoutRes2.paster_select_list_layout, 503);
    lookup.put(LayoutRes2.pic_show_comp, 504);
    lookup.put(LayoutRes2.profile_note_search, 505);
    lookup.put(LayoutRes2.profile_punch_mode_dialog_layout, 506);
    lookup.put(LayoutRes2.publish_draw_prize_list_item, 507);
    lookup.put(LayoutRes2.publish_record_float_comp, 508);
    lookup.put(LayoutRes2.publish_topic_score_view_layout, 509);
    lookup.put(LayoutRes2.publish_voice_preview_button_layout, 510);
    lookup.put(LayoutRes2.rank_collect_item_comp, 511);
    lookup.put(LayoutRes2.rank_collection_cell, 512);
    lookup.put(LayoutRes2.rank_collection_tabs, 513);
    lookup.put(LayoutRes2.rank_detail_head_comp, 514);
    lookup.put(LayoutRes2.rank_detail_tab_comp, 515);
    lookup.put(LayoutRes2.rank_entry_item_comp, 516);
    lookup.put(LayoutRes2.rank_no_badge_comp, 517);
    lookup.put(LayoutRes2.rank_related_layout, 518);
    lookup.put(LayoutRes2.rank_related_list_comp, 519);
    lookup.put(LayoutRes2.rank_score_object_comp, 520);
    lookup.put(LayoutRes2.rank_score_object_comp2, 521);
    lookup.put(LayoutRes2.rank_score_search_layout, 522);
    lookup.put(LayoutRes2.rank_score_search_rank_comp, 523);
    lookup.put(LayoutRes2.rank_score_user_show_comp, 524);
    lookup.put(LayoutRes2.rank_search_layout, 525);
    lookup.put(LayoutRes2.rank_topic_tab_comp, 526);
    lookup.put(LayoutRes2.rec_detail_photo_mix_comp, 527);
    lookup.put(LayoutRes2.rec_detail_score_obj_comp, 528);
    lookup.put(LayoutRes2.recent_users_page_layout, 529);
    lookup.put(LayoutRes2.record_more_opt_comp, 530);
    lookup.put(LayoutRes2.score_object_basic_info_comp, 531);
    lookup.put(LayoutRes2.score_object_score_comp, 532);
    lookup.put(LayoutRes2.search_ai_item_layout, 533);
    lookup.put(LayoutRes2.search_all_company_recruitment_item_layout, 534);
    lookup.put(LayoutRes2.search_company_recruitment_item_layout, 535);
    lookup.put(LayoutRes2.search_demo_fragment_layout, 536);
    lookup.put(LayoutRes2.search_hive_item_layout, 537);
    lookup.put(LayoutRes2.search_result_tab, 538);
    lookup.put(LayoutRes2.search_school_card_item_layout, 539);
    lookup.put(LayoutRes2.search_school_friends_item_layout, 540);
    lookup.put(LayoutRes2.search_topic_item_layout, 541);
    lookup.put(LayoutRes2.select_at_fragment_layout, 542);
    lookup.put(LayoutRes2.select_mute_obj_layout, 543);
    lookup.put(LayoutRes2.select_mute_time_item, 544);
    lookup.put(LayoutRes2.select_mute_time_layout, 545);
    lookup.put(LayoutRes2.select_paster_header_holder_item, 546);
    lookup.put(LayoutRes2.select_paster_holder_item, 547);
    lookup.put(LayoutRes2.select_paster_nav_holder_item, 548);
    lookup.put(LayoutRes2.select_paster_title_holder_item, 549);
    lookup.put(LayoutRes2.select_praise_emoji, 550);
    lookup.put(LayoutRes2.select_praise_emoji_item, 551);
    lookup.put(LayoutRes2.share_mixed_list_footer, 552);
    lookup.put(LayoutRes2.square_rank_cell_comp, 553);
    lookup.put(LayoutRes2.square_rank_cell_header_comp, 554);
    lookup.put(LayoutRes2.square_topic_comp, 555);
    lookup.put(LayoutRes2.topic_entry_item_comp, 556);
    lookup.put(LayoutRes2.transfer_item_popup_layout, 557);
    lookup.put(LayoutRes2.user_item_layout, 558);
    lookup.put(LayoutRes2.user_list_follow_fans, 559);
    lookup.put(LayoutRes2.user_list_search_follow_fans, 560);
    lookup.put(LayoutRes2.verify_edu_layout, 561);
    lookup.put(LayoutRes2.verify_school_fragement, 562);
    lookup.put(LayoutRes2.verify_work_layout, 563);
    lookup.put(LayoutRes2.voice_play_comp_layout, 564);
    lookup.put(LayoutRes2.with_tips_text, 565);
    lookup.put(LayoutRes2.work_edu_verify_layout, 566);
    lookup.put(LayoutRes2.work_verify_layout, 567);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Size 1, since exactly one dependency mapper is added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // An unregistered layout reads as 0 and falls through to return null instead of throwing.
    if(localizedLayoutId > 0) {
      // The binding constructors select a variant by the root view's tag, so an untagged root
      // cannot be bound and fails fast.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each helper binds one block of 50 internal layout ids.
      switch((localizedLayoutId - 1) / 50) {
        // For example, (50 - 1) / 50 = 0 and (51 - 1) / 50 = 1. Id 565 gives (565 - 1) / 50 = 11.
        case 0:
          return createBinding(component, view, localizedLayoutId, tag);
        case 1:
          return createBinding2(component, view, localizedLayoutId, tag);
        case 2:
          return createBindingForLayout(component, view, localizedLayoutId, tag);
        case 3:
          return createBinding3(component, view, localizedLayoutId, tag);
        case 4:
          return bindLayout(component, view, localizedLayoutId, tag);
        case 5:
          return createLayoutBinding(component, view, localizedLayoutId, tag);
        case 6:
          return createLayoutBinding2(component, view, localizedLayoutId, tag);
        case 7:
          return bindLayoutByTag(component, view, localizedLayoutId, tag);
        case 8:
          return bindLayoutById(component, view, localizedLayoutId, tag);
        case 9:
          return createLayoutBinding3(component, view, localizedLayoutId, tag);
        case 10:
          return createBindingForLayoutsA(component, view, localizedLayoutId, tag);
        case 11:
          return createBindingForLayoutsB(component, view, localizedLayoutId, tag);
        // Ids above 600 would land here and get null.
        default:
          break;
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns the same 0 as an unknown tag, meaning no layout.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Null or empty input returns null before any lookup, so views[0] below is always present.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is checked. The binding receives every view in the array.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Only the layouts listed here can be bound from several root views. Any other registered id
      // returns null.
      switch(localizedLayoutId) {
        case  74: {
          // The tag must be the exact "layout/<name>_0" string. A registered layout with any other
          // tag throws instead of returning null.
          if ("layout/biz_publish_long_text_template_generate_view_0".equals(tag)) {
            return new LongTextTemplateBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for biz_publish_long_text_template_generate_view is invalid. Received: " + tag);
        }
        case  84: {
          if ("layout/biz_publish_text_image_generate_view_0".equals(tag)) {
            return new TextImagePublishBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for biz_publish_text_image_generate_view is invalid. Received: " + tag);
        }
        case  112: {
          if ("layout/biz_topbar_group_chat_title_0".equals(tag)) {
            return new UserMarkBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for biz_topbar_group_chat_title is invalid. Received: " + tag);
        }
        case  438: {
          if ("layout/layout_music_photo_set_comp_0".equals(tag)) {
            return new MediaGalleryBinding7(component, views);
          }
          throw new IllegalArgumentException("The tag for layout_music_photo_set_comp is invalid. Received: " + tag);
        }
        case  460: {
          if ("layout/layout_profile_collections_container_0".equals(tag)) {
            return new RecyclerTextBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for layout_profile_collections_container is invalid. Received: " + tag);
        }
        case  468: {
          if ("layout/layout_rec_game_tag_view_0".equals(tag)) {
            return new TagCapsuleBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for layout_rec_game_tag_view is invalid. Received: " + tag);
        }
        case  565: {
          if ("layout/with_tips_text_0".equals(tag)) {
            return new CropTipsBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for with_tips_text is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Holder class. The map is built on the first access to sKeys, so layout-name lookups cost
   * nothing until getLayoutId first runs with a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(567);

    static {
      registerLayouts();
      fillLayoutIds();
    }
  }
}
