package com.netease.community;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.AudioSettingsBinding;
import app.databinding.ClawAvatarHintBinding;
import app.databinding.ContactItemBinding;
import app.databinding.ContentCardBinding;
import app.databinding.ContentDetailBinding;
import app.databinding.ChatItemBinding2;
import app.databinding.ChatNoticeBinding;
import app.databinding.CropMusicEditorBinding;
import app.databinding.FeedCardItemBinding;
import app.databinding.FollowTabsBinding;
import app.databinding.GroupChatSelectBinding;
import app.databinding.GuideBinding;
import app.databinding.ImageFrameBinding;
import app.databinding.ImageTextBinding7;
import app.databinding.IconTitleBinding;
import app.databinding.LinkEditBinding;
import app.databinding.MediaPublishItemBinding;
import app.databinding.NavEntryBinding;
import app.databinding.NotifyItemBinding;
import app.databinding.NotifyMsgBinding;
import app.databinding.NestedScrollBinding;
import app.databinding.NoteShareBinding;
import app.databinding.NumTextViewBinding;
import app.databinding.PolicyCheckBinding;
import app.databinding.ProfileRecCollectionsBinding;
import app.databinding.ProfileTopBarBinding;
import app.databinding.ProgressLoadingBinding;
import app.databinding.PublishImageShareBinding;
import app.databinding.RankItemHolderBinding;
import app.databinding.RankScoreItemBinding3;
import app.databinding.RecyclerTextBinding;
import app.databinding.ReplyBinding;
import app.databinding.RnDemoBinding;
import app.databinding.SearchItemBinding2;
import app.databinding.SearchLayoutBinding;
import app.databinding.SearchResultBinding;
import app.databinding.SingleImageBinding2;
import app.databinding.StateItemBinding;
import app.databinding.SuggestListBinding;
import app.databinding.TagCapsuleBinding;
import app.databinding.TopicCardBinding;
import app.databinding.TopicRateDoneBinding2;
import app.databinding.VideoAudioExtractBinding;
import app.databinding.VideoCoverBinding;
import app.databinding.VideoInfoBinding;
import app.databinding.VideoPublishBinding;
import app.databinding.VoteBinding;
import app.databinding.VoteItemBinding;
import app.databinding.AddDialogBinding;
import app.databinding.EmptySuggestBinding;

/**
 * Maps the integer layout ids declared here to the binding class that wraps an inflated root view.
 * Each id is paired with exactly one binding class and one expected tag string. The switch below
 * fixes that pairing, not any likeness of names: layout_note_search_popup yields
 * NestedScrollBinding and list_footer yields ChatNoticeBinding.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Ids in this class run consecutively from 451 to 500, one per layout, fifty in all. They are
   * switch case labels, so two constants with the same value would stop compilation. A layout
   * added to this block needs the next unused number and a matching case.
   */
  private static final int LAYOUT_LAYOUTNOTESEARCHPOPUP = 451;

  private static final int LAYOUT_LAYOUTNOTESHAREBAR = 452;

  private static final int LAYOUT_LAYOUTNOTEVOTEITEM = 453;

  private static final int LAYOUT_LAYOUTNOTEVOTEVIEW = 454;

  private static final int LAYOUT_LAYOUTNOTIFYMSGTYPESELECTOR = 455;

  private static final int LAYOUT_LAYOUTPREVIEWBG = 456;

  private static final int LAYOUT_LAYOUTPREVIEWCLAWAVATAR = 457;

  private static final int LAYOUT_LAYOUTPREVIEWHEAD = 458;

  private static final int LAYOUT_LAYOUTPRIVACYPOLICY = 459;

  private static final int LAYOUT_LAYOUTPROFILECOLLECTIONSCONTAINER = 460;

  private static final int LAYOUT_LAYOUTPROFILECOLLECTIONSSCROLLVIEW = 461;

  private static final int LAYOUT_LAYOUTPROFILEINTERACTIONENTRANCE = 462;

  private static final int LAYOUT_LAYOUTPROFILERECCOLLECTIONHOLDER = 463;

  private static final int LAYOUT_LAYOUTPROFILESTATUSBAR = 464;

  private static final int LAYOUT_LAYOUTPUBLISHSHARE = 465;

  private static final int LAYOUT_LAYOUTPUBLISHSTATUSBAR = 466;

  private static final int LAYOUT_LAYOUTRANKITEMHOLDER = 467;

  private static final int LAYOUT_LAYOUTRECGAMETAGVIEW = 468;

  private static final int LAYOUT_LAYOUTRECENTUSERHEADERITEM = 469;

  private static final int LAYOUT_LAYOUTRECENTUSERITEM = 470;

  private static final int LAYOUT_LAYOUTRECORDDETAILVIDEO = 471;

  private static final int LAYOUT_LAYOUTRNFRAGMENT = 472;

  private static final int LAYOUT_LAYOUTRNTESTFRAGMENT = 473;

  private static final int LAYOUT_LAYOUTSCOREOBJCOLLECTIONITEM = 474;

  private static final int LAYOUT_LAYOUTSCOREOBJHOLDER = 475;

  private static final int LAYOUT_LAYOUTSEARCHPOPUP = 476;

  private static final int LAYOUT_LAYOUTSEARCHRESULTITEM = 477;

  private static final int LAYOUT_LAYOUTSEARCHTOPBAR = 478;

  private static final int LAYOUT_LAYOUTSELECTMUSICPHOTOSCOVER = 479;

  private static final int LAYOUT_LAYOUTSTAGGEREDIMGITEMHOLDER = 480;

  private static final int LAYOUT_LAYOUTSTATUSVIEW = 481;

  private static final int LAYOUT_LAYOUTSWITCHACCOUNTITEM = 482;

  private static final int LAYOUT_LAYOUTTEXTPROGRESSDIALOG = 483;

  private static final int LAYOUT_LAYOUTTHEMETESTFRAGMENT = 484;

  private static final int LAYOUT_LAYOUTTOPICITEMHOLDER = 485;

  private static final int LAYOUT_LAYOUTUSERSELECTINDEXBAR = 486;

  private static final int LAYOUT_LAYOUTVIDEOAUDIOEXTRACTFRAGMENT = 487;

  private static final int LAYOUT_LAYOUTVIDEOPREVIEWPAGE = 488;

  private static final int LAYOUT_LAYOUTVIEWPAGER2INDICATORDEMO = 489;

  private static final int LAYOUT_LAYOUTWIDGETADDDIALOG = 490;

  private static final int LAYOUT_LAYOUTWIDGETGUIDEPANEL = 491;

  private static final int LAYOUT_LISTFOOTER = 492;

  private static final int LAYOUT_MARKEDALBUMUPLOADIMGCOMP = 493;

  private static final int LAYOUT_MARKEDIMGCOMP = 494;

  private static final int LAYOUT_NEWGROUPMEMBERLISTPAGELAYOUT = 495;

  private static final int LAYOUT_NEWSERACHRESULTLAYOUT = 496;

  private static final int LAYOUT_NEWSBASESTATESEARCHEMPTYVIEWITEM = 497;

  private static final int LAYOUT_NEWSMEDIAPUBLISHITEMLAYOUT = 498;

  private static final int LAYOUT_NEWSNOTIFYCOMPONENTLAYOUT = 499;

  /**
   * Last id of the block. A layoutId above 500 or below 451 matches no case in
   * createLayoutBinding3 and falls through to its null return.
   */
  private static final int LAYOUT_NEWSREADERPUBLISHADDDIALOG = 500;

  /**
   * Builds the binding for one layout id after checking the view's tag. The tag must equal
   * "layout/" plus the layout name plus "_0" exactly. Any other value, including null or the same
   * name with another suffix, throws IllegalArgumentException naming the layout and echoing the
   * received tag. An id with no case here returns null rather than throwing, so callers must read
   * null as "no binding for this id", not as a bad tag. bindingComponent is handed unchanged to
   * whichever constructor runs. Every successful call constructs a new binding object and nothing
   * is kept between calls.
   */
  private final ViewDataBinding createLayoutBinding3(DataBindingComponent bindingComponent,
      View view, int layoutId, Object tag) {
    // Each case is a braced block that ends in either a return or a throw, so no case falls
    // through into the next one.
    switch (layoutId) {
      case LAYOUT_LAYOUTNOTESEARCHPOPUP: {
        // The string literal is the receiver of equals, so a null tag gives false instead of a
        // NullPointerException. It then reaches the throw below, whose message reads "Received:
        // null".
        if ("layout/layout_note_search_popup_0".equals(tag)) {
          return new NestedScrollBinding(bindingComponent, view);
        }
        // The message uses the bare layout name, while the check above uses the full tag with the
        // "layout/" prefix and "_0" suffix. When adding or renaming a case, keep the constant, the
        // tag literal and the message on the same layout name.
        throw new IllegalArgumentException("The tag for layout_note_search_popup is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTNOTESHAREBAR: {
        if ("layout/layout_note_share_bar_0".equals(tag)) {
          return new NoteShareBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_note_share_bar is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTNOTEVOTEITEM: {
        if ("layout/layout_note_vote_item_0".equals(tag)) {
          return new VoteItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_note_vote_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTNOTEVOTEVIEW: {
        if ("layout/layout_note_vote_view_0".equals(tag)) {
          return new VoteBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_note_vote_view is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTNOTIFYMSGTYPESELECTOR: {
        if ("layout/layout_notify_msg_type_selector_0".equals(tag)) {
          return new NotifyMsgBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_notify_msg_type_selector is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPREVIEWBG: {
        if ("layout/layout_preview_bg_0".equals(tag)) {
          return new SingleImageBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_preview_bg is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPREVIEWCLAWAVATAR: {
        if ("layout/layout_preview_claw_avatar_0".equals(tag)) {
          return new ClawAvatarHintBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_preview_claw_avatar is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPREVIEWHEAD: {
        if ("layout/layout_preview_head_0".equals(tag)) {
          return new ImageFrameBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_preview_head is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPRIVACYPOLICY: {
        if ("layout/layout_privacy_policy_0".equals(tag)) {
          return new PolicyCheckBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_privacy_policy is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPROFILECOLLECTIONSCONTAINER: {
        if ("layout/layout_profile_collections_container_0".equals(tag)) {
          // This binding constructor takes an array of root views, so the single view is wrapped
          // in a one-element array. The other bindings in this method take the view directly.
          // Changing the argument form without changing the constructor it calls would not
          // compile.
          return new RecyclerTextBinding(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for layout_profile_collections_container is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPROFILECOLLECTIONSSCROLLVIEW: {
        if ("layout/layout_profile_collections_scrollview_0".equals(tag)) {
          return new ProfileRecCollectionsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_profile_collections_scrollview is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPROFILEINTERACTIONENTRANCE: {
        if ("layout/layout_profile_interaction_entrance_0".equals(tag)) {
          return new NumTextViewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_profile_interaction_entrance is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPROFILERECCOLLECTIONHOLDER: {
        if ("layout/layout_profile_rec_collection_holder_0".equals(tag)) {
          return new IconTitleBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_profile_rec_collection_holder is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPROFILESTATUSBAR: {
        if ("layout/layout_profile_status_bar_0".equals(tag)) {
          return new ProfileTopBarBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_profile_status_bar is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPUBLISHSHARE: {
        if ("layout/layout_publish_share_0".equals(tag)) {
          return new ImageTextBinding7(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_publish_share is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPUBLISHSTATUSBAR: {
        if ("layout/layout_publish_status_bar_0".equals(tag)) {
          return new PublishImageShareBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_publish_status_bar is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTRANKITEMHOLDER: {
        if ("layout/layout_rank_item_holder_0".equals(tag)) {
          return new RankItemHolderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_rank_item_holder is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTRECGAMETAGVIEW: {
        if ("layout/layout_rec_game_tag_view_0".equals(tag)) {
          // Built from a one-element view array, like RecyclerTextBinding above; every other case
          // passes the view itself.
          return new TagCapsuleBinding(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for layout_rec_game_tag_view is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTRECENTUSERHEADERITEM: {
        if ("layout/layout_recent_user_header_item_0".equals(tag)) {
          return new GroupChatSelectBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_recent_user_header_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTRECENTUSERITEM: {
        if ("layout/layout_recent_user_item_0".equals(tag)) {
          return new ChatItemBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_recent_user_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTRECORDDETAILVIDEO: {
        if ("layout/layout_record_detail_video_0".equals(tag)) {
          return new VideoCoverBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_record_detail_video is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTRNFRAGMENT: {
        if ("layout/layout_rn_fragment_0".equals(tag)) {
          return new ReplyBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_rn_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTRNTESTFRAGMENT: {
        if ("layout/layout_rn_test_fragment_0".equals(tag)) {
          return new RnDemoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_rn_test_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSCOREOBJCOLLECTIONITEM: {
        if ("layout/layout_score_obj_collection_item_0".equals(tag)) {
          return new RankScoreItemBinding3(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_score_obj_collection_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSCOREOBJHOLDER: {
        if ("layout/layout_score_obj_holder_0".equals(tag)) {
          return new TopicRateDoneBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_score_obj_holder is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSEARCHPOPUP: {
        if ("layout/layout_search_popup_0".equals(tag)) {
          return new SuggestListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_search_popup is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSEARCHRESULTITEM: {
        if ("layout/layout_search_result_item_0".equals(tag)) {
          return new SearchItemBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_search_result_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSEARCHTOPBAR: {
        if ("layout/layout_search_top_bar_0".equals(tag)) {
          return new SearchLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_search_top_bar is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSELECTMUSICPHOTOSCOVER: {
        if ("layout/layout_select_music_photos_cover_0".equals(tag)) {
          return new CropMusicEditorBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_select_music_photos_cover is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSTAGGEREDIMGITEMHOLDER: {
        if ("layout/layout_staggered_img_item_holder_0".equals(tag)) {
          return new FeedCardItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_staggered_img_item_holder is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSTATUSVIEW: {
        if ("layout/layout_status_view_0".equals(tag)) {
          return new NavEntryBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_status_view is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSWITCHACCOUNTITEM: {
        if ("layout/layout_switch_account_item_0".equals(tag)) {
          return new ContactItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_switch_account_item is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTTEXTPROGRESSDIALOG: {
        if ("layout/layout_text_progress_dialog_0".equals(tag)) {
          return new ProgressLoadingBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_text_progress_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTTHEMETESTFRAGMENT: {
        if ("layout/layout_theme_test_fragment_0".equals(tag)) {
          return new ContentDetailBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_theme_test_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTTOPICITEMHOLDER: {
        if ("layout/layout_topic_item_holder_0".equals(tag)) {
          return new TopicCardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_topic_item_holder is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTUSERSELECTINDEXBAR: {
        if ("layout/layout_user_select_index_bar_0".equals(tag)) {
          return new FollowTabsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_user_select_index_bar is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTVIDEOAUDIOEXTRACTFRAGMENT: {
        if ("layout/layout_video_audio_extract_fragment_0".equals(tag)) {
          return new VideoAudioExtractBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_video_audio_extract_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTVIDEOPREVIEWPAGE: {
        if ("layout/layout_video_preview_page_0".equals(tag)) {
          return new VideoPublishBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_video_preview_page is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTVIEWPAGER2INDICATORDEMO: {
        if ("layout/layout_viewpager2_indicator_demo_0".equals(tag)) {
          return new AudioSettingsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_viewpager2_indicator_demo is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTWIDGETADDDIALOG: {
        if ("layout/layout_widget_add_dialog_0".equals(tag)) {
          return new AddDialogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_widget_add_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTWIDGETGUIDEPANEL: {
        if ("layout/layout_widget_guide_panel_0".equals(tag)) {
          return new GuideBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_widget_guide_panel is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTFOOTER: {
        if ("layout/list_footer_0".equals(tag)) {
          return new ChatNoticeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_footer is invalid. Received: " + tag);
      }
      case  LAYOUT_MARKEDALBUMUPLOADIMGCOMP: {
        if ("layout/marked_album_upload_img_comp_0".equals(tag)) {
          return new VideoInfoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for marked_album_upload_img_comp is invalid. Received: " + tag);
      }
      case  LAYOUT_MARKEDIMGCOMP: {
        if ("layout/marked_img_comp_0".equals(tag)) {
          return new ContentCardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for marked_img_comp is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWGROUPMEMBERLISTPAGELAYOUT: {
        if ("layout/new_group_member_list_page_layout_0".equals(tag)) {
          return new SearchResultBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for new_group_member_list_page_layout is invalid. Received: " + tag);
      }
      // The tag literal must match the layout's name character for character as it stands,
      // "new_serach_result_layout". Changing the spelling of the literal alone makes every view
      // inflated from that layout fail this check and throw.
      case  LAYOUT_NEWSERACHRESULTLAYOUT: {
        if ("layout/new_serach_result_layout_0".equals(tag)) {
          return new EmptySuggestBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for new_serach_result_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWSBASESTATESEARCHEMPTYVIEWITEM: {
        if ("layout/news_base_state_search_empty_view_item_0".equals(tag)) {
          return new StateItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for news_base_state_search_empty_view_item is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWSMEDIAPUBLISHITEMLAYOUT: {
        if ("layout/news_media_publish_item_layout_0".equals(tag)) {
          return new MediaPublishItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for news_media_publish_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWSNOTIFYCOMPONENTLAYOUT: {
        if ("layout/news_notify_component_layout_0".equals(tag)) {
          return new NotifyItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for news_notify_component_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWSREADERPUBLISHADDDIALOG: {
        if ("layout/news_reader_publish_add_dialog_0".equals(tag)) {
          return new LinkEditBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for news_reader_publish_add_dialog is invalid. Received: " + tag);
      }
    }
    // Reached only for ids that have no case above, which covers everything outside 451–500. Null
    // tells the caller this method has no binding for the id, while a known id with a wrong tag
    // never gets here because its case throws first.
    return null;
  }
}
