package com.netease.community;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.databinding.TabPagerBinding;
import app.databinding.HomeDrawerBinding2;
import app.databinding.ActionBarPagerBinding;
import app.databinding.AlbumPreviewBinding;
import app.databinding.GalleryBinding;
import app.databinding.GalleryBinding3;
import app.databinding.PageHeaderBinding2;
import app.databinding.PullRefreshListBinding3;
import app.databinding.SearchBarBinding;
import app.databinding.UserHeadBinding;
import app.databinding.LabelAddBinding;
import app.databinding.AtUserSelectItemBinding2;
import app.databinding.FileTransferBinding;
import app.databinding.BizChatListPopupLayoutBinding;
import app.databinding.RewardDistributeBinding;
import app.databinding.CommentDetailBinding;
import app.databinding.CancelButtonBinding;
import app.databinding.RewardPanelBinding;
import app.databinding.ListPageBinding2;
import app.databinding.CompanyAddBinding;
import app.databinding.SearchListBinding3;
import app.databinding.CountrySelectBinding2;
import app.databinding.TimeSelectBinding2;
import app.databinding.DeadlinePickerBinding2;
import app.databinding.TitleAreaBinding;
import app.databinding.RecyclerErrorBinding;
import app.databinding.EncyclopediaItemBinding;
import app.databinding.EvaLibDetailBindingImpl;
import app.databinding.RankDetailBinding2;
import app.databinding.FavCollectionItemBinding;
import app.databinding.FavTopicListBinding;
import app.databinding.TopicListBinding;
import app.databinding.FavoriteProfileTabBinding;
import app.databinding.PullRefreshListBinding2;
import app.databinding.PublishTextBinding;
import app.databinding.HiveAdminHeadBinding;
import app.databinding.HiveAdminBinding;
import app.databinding.HiveBoardBinding;
import app.databinding.HiveBoardBinding2;
import app.databinding.HoneycombSquareEntranceBinding;
import app.databinding.HiveHonorTabBindingImpl;
import app.databinding.HiveIntroBinding;
import app.databinding.BizApplyCommitBinding;
import app.databinding.ChatListBinding2;
import app.databinding.GroupCreateBinding2;
import app.databinding.MemberHeaderBinding;
import app.databinding.CollectionCellBinding;
import app.databinding.ImmersiveAreaBinding;
import app.databinding.EmojiPageBinding;
import app.databinding.HiveItemBinding;

/**
 * Maps a layout's internal id to its binding class, checking the view's tag before building the
 * binding. Each binding class is chosen by the layout it serves, not by matching names.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * The 567 is only a starting capacity for SparseIntArray. The array grows past it, so the figure
   * limits nothing. Raising or lowering it changes only how often the array resizes while it is
   * filled.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(567);

  // The static setup is split over two methods declared elsewhere in this class.
  static {
    // Static initializers run in the order they appear. Because layoutIds is declared above this
    // block, it is already built when these calls run. If its declaration moved below the block,
    // the field would still be null at this point.
    initStaticsFirst();
    initStaticsSecond();
  }

  /**
   * These are compile-time constants, so they are inlined where used, and it does not matter that
   * they are declared after the static block. The values run without gaps from 1 to 50, in the
   * alphabetical order of the layout names. Each value must be unique and must match exactly one
   * case below. Renumbering one means changing every place that stores that number for its layout.
   * 0 is left unused, so an id of 0 matches no case. SparseIntArray.get(key) returns 0 when a key
   * is absent.
   */
  private static final int LAYOUT_ACTIVITYCOMPONENTSHOWCASE = 1;

  private static final int LAYOUT_ACTIVITYMAIN = 2;

  private static final int LAYOUT_ALBUMACTIVITYALBUM = 3;

  private static final int LAYOUT_ALBUMACTIVITYALBUMNEW = 4;

  private static final int LAYOUT_ALBUMFRAGMENTALBUMGALLERY = 5;

  private static final int LAYOUT_ALBUMGALLERYPREVIEWFRAGMENTNEW = 6;

  private static final int LAYOUT_ALBUMPUBLISHEDITFRAGMENT = 7;

  private static final int LAYOUT_BASELISTBYVMPAGELAYOUT = 8;

  private static final int LAYOUT_BASESEARCHFRAGMENTLAYOUT = 9;

  private static final int LAYOUT_BASEWIDGETSNAMEAUTH = 10;

  private static final int LAYOUT_BIZADDEVALIBLAYOUT = 11;

  private static final int LAYOUT_BIZATUSERSELECTITEMLAYOUT = 12;

  private static final int LAYOUT_BIZCHATFILEDETAIL = 13;

  private static final int LAYOUT_BIZCHATLISTPOPUPLAYOUT = 14;

  private static final int LAYOUT_BIZCOMMENTDISTRIBUTEREWARDLAYOUT = 15;

  private static final int LAYOUT_BIZCOMMENTHEADERHOLDERLAYOUT = 16;

  private static final int LAYOUT_BIZCOMMENTMENULAYOUT = 17;

  private static final int LAYOUT_BIZCOMMENTREWARDLAYOUT = 18;

  private static final int LAYOUT_BIZCOMMENTREWARDUSERLISTFRAGMENTLAYOUT = 19;

  private static final int LAYOUT_BIZCOMPANYADDLAYOUT = 20;

  private static final int LAYOUT_BIZCOMPANYSELECTORLAYOUT = 21;

  private static final int LAYOUT_BIZCOUNTRYSELECTORLAYOUT = 22;

  private static final int LAYOUT_BIZDATESELECTORLAYOUT = 23;

  private static final int LAYOUT_BIZDEADLINEDATESELECTORLAYOUT = 24;

  private static final int LAYOUT_BIZDETAILCOMP = 25;

  private static final int LAYOUT_BIZEDITCLAWPROFILELISTLAYOUT = 26;

  private static final int LAYOUT_BIZENCYINFOVIEW = 27;

  private static final int LAYOUT_BIZEVALIBDETAILFRAGMENTLAYOUT = 28;

  private static final int LAYOUT_BIZEVALIBDETAILTABFRAGMENTLAYOUT = 29;

  private static final int LAYOUT_BIZFAVCOLLECTIONLISTITEM = 30;

  private static final int LAYOUT_BIZFAVTOPICLISTITEM = 31;

  private static final int LAYOUT_BIZFAVORITECOLLECTIONLISTFRAGMENTLAYOUT = 32;

  private static final int LAYOUT_BIZFAVORITETABFRAGMENTLAYOUT = 33;

  private static final int LAYOUT_BIZFAVORITETOPICLISTFRAGMENTLAYOUT = 34;

  private static final int LAYOUT_BIZGROUPCHATALBUMPUBLISHLAYOUT = 35;

  private static final int LAYOUT_BIZHIVEADMINUSERITEMLAYOUT = 36;

  private static final int LAYOUT_BIZHIVEADMINUSERLAYOUT = 37;

  private static final int LAYOUT_BIZHIVEBOARDITEMLAYOUT = 38;

  private static final int LAYOUT_BIZHIVEBOARDLISTLAYOUT = 39;

  private static final int LAYOUT_BIZHIVEGUIDELAYOUT = 40;

  private static final int LAYOUT_BIZHIVEHONORTABFRAGMENTLAYOUT = 41;

  private static final int LAYOUT_BIZHIVEINTROLAYOUT = 42;

  private static final int LAYOUT_BIZHIVEWHITEUSERAPPLYLAYOUT = 43;

  private static final int LAYOUT_BIZIMCHATSTRANGERSCHATLISTFRAGMENT = 44;

  private static final int LAYOUT_BIZIMGROUPCHATJOINFORQUSTION = 45;

  private static final int LAYOUT_BIZIMGROUPMEMBERITEM = 46;

  private static final int LAYOUT_BIZIMMERSIVECOLLECTIONCOMP = 47;

  private static final int LAYOUT_BIZIMMERSIVEVOTECOMP = 48;

  private static final int LAYOUT_BIZINPUTWIDGETEMOJICUSTOMPAGE = 49;

  private static final int LAYOUT_BIZJOINHIVELISTITEMLAYOUT = 50;

  /**
   * Returns a new binding for the layout that internalId stands for. It throws
   * IllegalArgumentException when the tag does not match that layout. It returns null when
   * internalId matches no case, which covers 0, negatives and anything above 50. Nothing is
   * cached, so every call builds a new binding over the given view.
   */
  private final ViewDataBinding createBinding(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // Every case body either returns or throws, so no case falls through into the next. The braces
    // keep each case's scope separate. A new case must end the same way, or control would run into
    // the following case.
    switch (internalId) {
      // Every case repeats one pattern. The tag must be exactly "layout/<layout name>_0", and only
      // then is that layout's binding created.
      case  LAYOUT_ACTIVITYCOMPONENTSHOWCASE:  {
        // equals is called on the literal, so a null tag gives false and reaches the throw below
        // instead of raising NullPointerException. The comparison is exact and case-sensitive. A
        // tag with another numeric suffix, such as "_1", or without the "layout/" prefix, does not
        // match and is rejected.
        if ("layout/activity_component_showcase_0".equals(tag)) {
          return new TabPagerBinding(component, view);
        }
        // The message gives the layout name without the "layout/" prefix and the "_0" suffix,
        // followed by the tag that was received. A null tag prints as "Received: null", and a
        // wrong tag prints as received. Either way the message names the layout that was expected.
        throw new IllegalArgumentException("The tag for activity_component_showcase is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMAIN:  {
        if ("layout/activity_main_0".equals(tag)) {
          return new HomeDrawerBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case  LAYOUT_ALBUMACTIVITYALBUM:  {
        if ("layout/album_activity_album_0".equals(tag)) {
          return new ActionBarPagerBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for album_activity_album is invalid. Received: " + tag);
      }
      case  LAYOUT_ALBUMACTIVITYALBUMNEW:  {
        if ("layout/album_activity_album_new_0".equals(tag)) {
          return new AlbumPreviewBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for album_activity_album_new is invalid. Received: " + tag);
      }
      case  LAYOUT_ALBUMFRAGMENTALBUMGALLERY:  {
        if ("layout/album_fragment_album_gallery_0".equals(tag)) {
          return new GalleryBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for album_fragment_album_gallery is invalid. Received: " + tag);
      }
      case  LAYOUT_ALBUMGALLERYPREVIEWFRAGMENTNEW:  {
        if ("layout/album_gallery_preview_fragment_new_0".equals(tag)) {
          return new GalleryBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for album_gallery_preview_fragment_new is invalid. Received: " + tag);
      }
      case  LAYOUT_ALBUMPUBLISHEDITFRAGMENT:  {
        if ("layout/album_publish_edit_fragment_0".equals(tag)) {
          return new PageHeaderBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for album_publish_edit_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_BASELISTBYVMPAGELAYOUT:  {
        if ("layout/base_list_by_vm_page_layout_0".equals(tag)) {
          return new PullRefreshListBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for base_list_by_vm_page_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BASESEARCHFRAGMENTLAYOUT:  {
        if ("layout/base_search_fragment_layout_0".equals(tag)) {
          return new SearchBarBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for base_search_fragment_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BASEWIDGETSNAMEAUTH:  {
        if ("layout/base_widgets_name_auth_0".equals(tag)) {
          return new UserHeadBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for base_widgets_name_auth is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZADDEVALIBLAYOUT:  {
        if ("layout/biz_add_eva_lib_layout_0".equals(tag)) {
          return new LabelAddBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_add_eva_lib_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZATUSERSELECTITEMLAYOUT:  {
        if ("layout/biz_at_user_select_item_layout_0".equals(tag)) {
          return new AtUserSelectItemBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_at_user_select_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZCHATFILEDETAIL:  {
        if ("layout/biz_chat_file_detail_0".equals(tag)) {
          return new FileTransferBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_chat_file_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZCHATLISTPOPUPLAYOUT:  {
        if ("layout/biz_chat_list_popup_layout_0".equals(tag)) {
          return new BizChatListPopupLayoutBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_chat_list_popup_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZCOMMENTDISTRIBUTEREWARDLAYOUT:  {
        if ("layout/biz_comment_distribute_reward_layout_0".equals(tag)) {
          return new RewardDistributeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_comment_distribute_reward_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZCOMMENTHEADERHOLDERLAYOUT:  {
        if ("layout/biz_comment_header_holder_layout_0".equals(tag)) {
          return new CommentDetailBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_comment_header_holder_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZCOMMENTMENULAYOUT:  {
        if ("layout/biz_comment_menu_layout_0".equals(tag)) {
          return new CancelButtonBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_comment_menu_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZCOMMENTREWARDLAYOUT:  {
        if ("layout/biz_comment_reward_layout_0".equals(tag)) {
          return new RewardPanelBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_comment_reward_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZCOMMENTREWARDUSERLISTFRAGMENTLAYOUT:  {
        if ("layout/biz_comment_reward_user_list_fragment_layout_0".equals(tag)) {
          return new ListPageBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_comment_reward_user_list_fragment_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZCOMPANYADDLAYOUT:  {
        if ("layout/biz_company_add_layout_0".equals(tag)) {
          return new CompanyAddBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_company_add_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZCOMPANYSELECTORLAYOUT:  {
        if ("layout/biz_company_selector_layout_0".equals(tag)) {
          return new SearchListBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_company_selector_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZCOUNTRYSELECTORLAYOUT:  {
        if ("layout/biz_country_selector_layout_0".equals(tag)) {
          return new CountrySelectBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_country_selector_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZDATESELECTORLAYOUT:  {
        if ("layout/biz_date_selector_layout_0".equals(tag)) {
          return new TimeSelectBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_date_selector_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZDEADLINEDATESELECTORLAYOUT:  {
        if ("layout/biz_deadline_date_selector_layout_0".equals(tag)) {
          return new DeadlinePickerBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_deadline_date_selector_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZDETAILCOMP:  {
        if ("layout/biz_detail_comp_0".equals(tag)) {
          return new TitleAreaBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_detail_comp is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZEDITCLAWPROFILELISTLAYOUT:  {
        if ("layout/biz_edit_claw_profile_list_layout_0".equals(tag)) {
          return new RecyclerErrorBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_edit_claw_profile_list_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZENCYINFOVIEW:  {
        if ("layout/biz_ency_info_view_0".equals(tag)) {
          return new EncyclopediaItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_ency_info_view is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZEVALIBDETAILFRAGMENTLAYOUT:  {
        if ("layout/biz_evalib_detail_fragment_layout_0".equals(tag)) {
          return new EvaLibDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_evalib_detail_fragment_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZEVALIBDETAILTABFRAGMENTLAYOUT:  {
        if ("layout/biz_evalib_detail_tab_fragment_layout_0".equals(tag)) {
          return new RankDetailBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_evalib_detail_tab_fragment_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZFAVCOLLECTIONLISTITEM:  {
        if ("layout/biz_fav_collection_list_item_0".equals(tag)) {
          return new FavCollectionItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_fav_collection_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZFAVTOPICLISTITEM:  {
        if ("layout/biz_fav_topic_list_item_0".equals(tag)) {
          return new FavTopicListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_fav_topic_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZFAVORITECOLLECTIONLISTFRAGMENTLAYOUT:  {
        if ("layout/biz_favorite_collection_list_fragment_layout_0".equals(tag)) {
          return new TopicListBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_favorite_collection_list_fragment_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZFAVORITETABFRAGMENTLAYOUT:  {
        if ("layout/biz_favorite_tab_fragment_layout_0".equals(tag)) {
          return new FavoriteProfileTabBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_favorite_tab_fragment_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZFAVORITETOPICLISTFRAGMENTLAYOUT:  {
        if ("layout/biz_favorite_topic_list_fragment_layout_0".equals(tag)) {
          return new PullRefreshListBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_favorite_topic_list_fragment_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZGROUPCHATALBUMPUBLISHLAYOUT:  {
        if ("layout/biz_group_chat_album_publish_layout_0".equals(tag)) {
          return new PublishTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_group_chat_album_publish_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZHIVEADMINUSERITEMLAYOUT:  {
        if ("layout/biz_hive_admin_user_item_layout_0".equals(tag)) {
          return new HiveAdminHeadBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_hive_admin_user_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZHIVEADMINUSERLAYOUT:  {
        if ("layout/biz_hive_admin_user_layout_0".equals(tag)) {
          return new HiveAdminBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_hive_admin_user_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZHIVEBOARDITEMLAYOUT:  {
        if ("layout/biz_hive_board_item_layout_0".equals(tag)) {
          return new HiveBoardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_hive_board_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZHIVEBOARDLISTLAYOUT:  {
        if ("layout/biz_hive_board_list_layout_0".equals(tag)) {
          return new HiveBoardBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_hive_board_list_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZHIVEGUIDELAYOUT:  {
        if ("layout/biz_hive_guide_layout_0".equals(tag)) {
          return new HoneycombSquareEntranceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_hive_guide_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZHIVEHONORTABFRAGMENTLAYOUT:  {
        if ("layout/biz_hive_honor_tab_fragment_layout_0".equals(tag)) {
          return new HiveHonorTabBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_hive_honor_tab_fragment_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZHIVEINTROLAYOUT:  {
        if ("layout/biz_hive_intro_layout_0".equals(tag)) {
          return new HiveIntroBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_hive_intro_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZHIVEWHITEUSERAPPLYLAYOUT:  {
        if ("layout/biz_hive_white_user_apply_layout_0".equals(tag)) {
          return new BizApplyCommitBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_hive_white_user_apply_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZIMCHATSTRANGERSCHATLISTFRAGMENT:  {
        if ("layout/biz_im_chat_strangers_chat_list_fragment_0".equals(tag)) {
          return new ChatListBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_im_chat_strangers_chat_list_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZIMGROUPCHATJOINFORQUSTION:  {
        if ("layout/biz_im_group_chat_join_for_qustion_0".equals(tag)) {
          return new GroupCreateBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_im_group_chat_join_for_qustion is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZIMGROUPMEMBERITEM:  {
        if ("layout/biz_im_group_member_item_0".equals(tag)) {
          return new MemberHeaderBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_im_group_member_item is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZIMMERSIVECOLLECTIONCOMP:  {
        if ("layout/biz_immersive_collection_comp_0".equals(tag)) {
          return new CollectionCellBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_immersive_collection_comp is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZIMMERSIVEVOTECOMP:  {
        if ("layout/biz_immersive_vote_comp_0".equals(tag)) {
          return new ImmersiveAreaBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_immersive_vote_comp is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZINPUTWIDGETEMOJICUSTOMPAGE:  {
        if ("layout/biz_input_widget_emoji_custom_page_0".equals(tag)) {
          return new EmojiPageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_input_widget_emoji_custom_page is invalid. Received: " + tag);
      }
      case  LAYOUT_BIZJOINHIVELISTITEMLAYOUT:  {
        if ("layout/biz_join_hive_list_item_layout_0".equals(tag)) {
          return new HiveItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for biz_join_hive_list_item_layout is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId matches none of the 50 cases. Callers get null rather than an
    // exception in that case, so they must check for it before using the result.
    return null;
  }
}
