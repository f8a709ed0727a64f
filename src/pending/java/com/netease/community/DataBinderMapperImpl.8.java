package com.netease.community;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.databinding.CropLayoutBinding;
import app.databinding.UnreadHintBinding;
import app.databinding.CreateGroupBinding;
import app.databinding.CropEditorBinding;
import app.databinding.RecordPanelBindingImpl;
import app.databinding.ChatUnreadItemBindingImpl;
import app.databinding.ScrollContainerBinding;
import app.databinding.ImageCropBinding;
import app.databinding.PhotoFrameBinding;
import app.databinding.UnreadBadgeBinding;
import app.databinding.ImageRetryBinding;
import app.databinding.TabPagerBinding4;
import app.databinding.BeeAiIntroPanelBindingImpl;
import app.databinding.FigureItemBindingImpl;
import app.databinding.RatioLayoutBinding;
import app.databinding.PreviewCardBinding;
import app.databinding.PageHeaderBinding;
import app.databinding.ClawNickEditBinding;
import app.databinding.GroupModifyBinding2;
import app.databinding.GroupChatInfoBinding;
import app.databinding.ThinkingBinding;
import app.databinding.LobsterCapsuleBinding;
import app.databinding.AvatarCameraBinding;
import app.databinding.GroupTopMessagesBinding;
import app.databinding.SingleTextBinding3;
import app.databinding.ManageNotesBinding2;
import app.databinding.EmptyAndErrorBinding;
import app.databinding.TopMessagesBinding;
import app.databinding.PickerPanelBinding;
import app.databinding.CollectionPanelBinding;
import app.databinding.ListEncyEntryBindingImpl;
import app.databinding.TopMessageBindingImpl;
import app.databinding.ConnectBinding;
import app.databinding.AiThinkingBinding;
import app.databinding.CommonActivityBinding;
import app.databinding.GroupItemBinding;
import app.databinding.CreateGroupChatViewBinding;
import app.databinding.AiAnswerItemBinding;
import app.databinding.PopupArrowBinding;
import app.databinding.HiveSelectBinding;
import app.databinding.GroupChatListBinding;
import app.databinding.GiftBinding;
import app.databinding.LeagueBindingImpl;
import app.databinding.GroupAvatarBindingImpl;
import app.databinding.ChatGroupBinding;
import app.databinding.CommentBinding;
import app.databinding.VideoViewBinding;
import app.databinding.TextOnlyBinding2;
import app.databinding.ChatListEntranceBinding;
import app.databinding.GroupIntroEditBinding;

/**
 * Turns a layout index and the tag found on that layout's root view into the matching
 * ViewDataBinding. Each index is tied to exactly one tag string and one binding class, and the
 * three must change together.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Creates the binding for layout indexes 301 to 350 after checking the view's tag;
   * returns null for any other index.
   */
  private final ViewDataBinding createBinding301To350(DataBindingComponent mapperComponent, View view,
      int layoutIndex, Object tag) {
    // There are two kinds of failure. An index outside 301 to 350 yields null, so the caller can
    // look elsewhere. A known index with the wrong tag throws, because the view was not inflated
    // from the layout that index names.
    switch(layoutIndex) {
      // Cases run with no gaps, in alphabetical order of layout name, from
      // layout_audio_record_static at 301 to layout_hive_group_tips_item at 350. Neighbouring
      // indexes therefore belong to neighbouring names.
      case 301: {
        // Calling equals on the literal means a null tag raises no NullPointerException. It simply
        // fails the match and reaches the throw below, and every case behaves the same way.
        if ("layout/layout_audio_record_static_0".equals(tag)) {
          return new RecordPanelBindingImpl(mapperComponent, view);
        }
        // The message includes the received tag, so a mismatch such as a view from another layout,
        // or one with no tag, can be traced from the log alone.
        throw new IllegalArgumentException("The tag for layout_audio_record_static is invalid. Received: " + tag);
      }
      case 302: {
        if ("layout/layout_banner_item_holder_0".equals(tag)) {
          // The binding class is not named after the layout (layout_banner_item_holder builds
          // PhotoFrameBinding, and case 304 builds PageHeaderBinding). This switch is the only
          // place the pairing is shown, so look it up here rather than deriving it from either
          // name.
          return new PhotoFrameBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_banner_item_holder is invalid. Received: " + tag);
      }
      case 303: {
        if ("layout/layout_bee_ai_intro_panel_0".equals(tag)) {
          return new BeeAiIntroPanelBindingImpl(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_bee_ai_intro_panel is invalid. Received: " + tag);
      }
      case 304: {
        if ("layout/layout_bottom_dialog_switch_account_0".equals(tag)) {
          return new PageHeaderBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_bottom_dialog_switch_account is invalid. Received: " + tag);
      }
      case 305: {
        if ("layout/layout_caption_ai_thinking_0".equals(tag)) {
          return new ThinkingBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_caption_ai_thinking is invalid. Received: " + tag);
      }
      case 306: {
        if ("layout/layout_caption_text_item_0".equals(tag)) {
          return new SingleTextBinding3(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_caption_text_item is invalid. Received: " + tag);
      }
      case 307: {
        if ("layout/layout_chat_background_select_0".equals(tag)) {
          return new PickerPanelBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_chat_background_select is invalid. Received: " + tag);
      }
      case 308: {
        if ("layout/layout_chat_connection_status_view_0".equals(tag)) {
          return new ConnectBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_chat_connection_status_view is invalid. Received: " + tag);
      }
      case 309: {
        if ("layout/layout_chat_group_list_0".equals(tag)) {
          return new CreateGroupChatViewBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_chat_group_list is invalid. Received: " + tag);
      }
      case 310: {
        if ("layout/layout_chat_group_select_list_0".equals(tag)) {
          return new GroupChatListBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_chat_group_select_list is invalid. Received: " + tag);
      }
      case 311: {
        // The match must be exact. This tag begins with the same text as the list tag at 310, so a
        // prefix test would give the list view this item's binding.
        if ("layout/layout_chat_group_select_list_normal_item_0".equals(tag)) {
          return new ChatGroupBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_chat_group_select_list_normal_item is invalid. Received: " + tag);
      }
      case 312: {
        if ("layout/layout_chat_list_header_0".equals(tag)) {
          return new ChatListEntranceBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_chat_list_header is invalid. Received: " + tag);
      }
      case 313: {
        // This tag extends the one at 312 by "_entrance". Only the full string with its "_0"
        // ending separates the two layouts, which build different binding classes.
        if ("layout/layout_chat_list_header_entrance_0".equals(tag)) {
          return new UnreadHintBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_chat_list_header_entrance is invalid. Received: " + tag);
      }
      case 314: {
        if ("layout/layout_chat_list_item_group_0".equals(tag)) {
          return new ChatUnreadItemBindingImpl(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_chat_list_item_group is invalid. Received: " + tag);
      }
      case 315: {
        if ("layout/layout_chat_unread_view_0".equals(tag)) {
          return new UnreadBadgeBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_chat_unread_view is invalid. Received: " + tag);
      }
      case 316: {
        if ("layout/layout_claw_figure_card_0".equals(tag)) {
          return new FigureItemBindingImpl(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_claw_figure_card is invalid. Received: " + tag);
      }
      case 317: {
        if ("layout/layout_claw_figure_guide_0".equals(tag)) {
          return new ClawNickEditBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_claw_figure_guide is invalid. Received: " + tag);
      }
      case 318: {
        if ("layout/layout_claw_home_entry_0".equals(tag)) {
          return new LobsterCapsuleBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_claw_home_entry is invalid. Received: " + tag);
      }
      case 319: {
        if ("layout/layout_collection_manage_notes_view_0".equals(tag)) {
          return new ManageNotesBinding2(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_collection_manage_notes_view is invalid. Received: " + tag);
      }
      case 320: {
        if ("layout/layout_collection_video_note_list_0".equals(tag)) {
          return new CollectionPanelBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_collection_video_note_list is invalid. Received: " + tag);
      }
      case 321: {
        if ("layout/layout_comment_ai_thinking_0".equals(tag)) {
          return new AiThinkingBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_comment_ai_thinking is invalid. Received: " + tag);
      }
      case 322: {
        if ("layout/layout_comment_full_content_panel_0".equals(tag)) {
          return new AiAnswerItemBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_comment_full_content_panel is invalid. Received: " + tag);
      }
      case 323: {
        if ("layout/layout_comment_item_gift_prefix_0".equals(tag)) {
          return new GiftBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_comment_item_gift_prefix is invalid. Received: " + tag);
      }
      case 324: {
        if ("layout/layout_comment_item_suffix_0".equals(tag)) {
          return new CommentBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_comment_item_suffix is invalid. Received: " + tag);
      }
      case 325: {
        if ("layout/layout_create_collection_view_0".equals(tag)) {
          return new GroupIntroEditBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_create_collection_view is invalid. Received: " + tag);
      }
      case 326: {
        if ("layout/layout_create_group_chat_view_0".equals(tag)) {
          return new CreateGroupBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_create_group_chat_view is invalid. Received: " + tag);
      }
      case 327: {
        if ("layout/layout_default_search_popup_0".equals(tag)) {
          return new ScrollContainerBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_default_search_popup is invalid. Received: " + tag);
      }
      case 328: {
        if ("layout/layout_draft_publishing_0".equals(tag)) {
          return new ImageRetryBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_draft_publishing is invalid. Received: " + tag);
      }
      case 329: {
        if ("layout/layout_draft_text2img_item_holder_0".equals(tag)) {
          return new RatioLayoutBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_draft_text2img_item_holder is invalid. Received: " + tag);
      }
      case 330: {
        if ("layout/layout_edit_group_chat_view_0".equals(tag)) {
          return new GroupModifyBinding2(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_edit_group_chat_view is invalid. Received: " + tag);
      }
      case 331: {
        if ("layout/layout_edit_profile_avatar_entrance_0".equals(tag)) {
          return new AvatarCameraBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_edit_profile_avatar_entrance is invalid. Received: " + tag);
      }
      case 332: {
        if ("layout/layout_empty_and_error_view_0".equals(tag)) {
          return new EmptyAndErrorBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_empty_and_error_view is invalid. Received: " + tag);
      }
      case 333: {
        if ("layout/layout_ency_item_holder_0".equals(tag)) {
          return new ListEncyEntryBindingImpl(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_ency_item_holder is invalid. Received: " + tag);
      }
      case 334: {
        if ("layout/layout_feed_common_activity_item_holder_0".equals(tag)) {
          return new CommonActivityBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_feed_common_activity_item_holder is invalid. Received: " + tag);
      }
      case 335: {
        if ("layout/layout_feed_feedback_popup_0".equals(tag)) {
          return new PopupArrowBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_feed_feedback_popup is invalid. Received: " + tag);
      }
      case 336: {
        if ("layout/layout_feed_league_item_holder_0".equals(tag)) {
          return new LeagueBindingImpl(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_feed_league_item_holder is invalid. Received: " + tag);
      }
      case 337: {
        if ("layout/layout_file_audio_preview_page_0".equals(tag)) {
          return new VideoViewBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_file_audio_preview_page is invalid. Received: " + tag);
      }
      case 338: {
        if ("layout/layout_frame_extractor_cover_tab_0".equals(tag)) {
          // Cases 338 and 339 are separate layouts with separate binding classes. The "_new" tag
          // is a distinct string, and a view carrying it never matches this case.
          return new CropLayoutBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_frame_extractor_cover_tab is invalid. Received: " + tag);
      }
      case 339: {
        if ("layout/layout_frame_extractor_cover_tab_new_0".equals(tag)) {
          return new CropEditorBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_frame_extractor_cover_tab_new is invalid. Received: " + tag);
      }
      case 340: {
        if ("layout/layout_frame_extractor_page_0".equals(tag)) {
          return new ImageCropBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_frame_extractor_page is invalid. Received: " + tag);
      }
      case 341: {
        // This tag differs from the one at 340 only by "_v2". Both are checked with exact equals,
        // so each view reaches only its own binding class.
        if ("layout/layout_frame_extractor_page_v2_0".equals(tag)) {
          return new TabPagerBinding4(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_frame_extractor_page_v2 is invalid. Received: " + tag);
      }
      case 342: {
        if ("layout/layout_frame_extractor_preview_tab_0".equals(tag)) {
          return new PreviewCardBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_frame_extractor_preview_tab is invalid. Received: " + tag);
      }
      case 343: {
        if ("layout/layout_group_chat_info_0".equals(tag)) {
          return new GroupChatInfoBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_group_chat_info is invalid. Received: " + tag);
      }
      case 344: {
        if ("layout/layout_group_top_message_outer_item_0".equals(tag)) {
          return new GroupTopMessagesBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_group_top_message_outer_item is invalid. Received: " + tag);
      }
      case 345: {
        if ("layout/layout_group_top_messages_0".equals(tag)) {
          return new TopMessagesBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_group_top_messages is invalid. Received: " + tag);
      }
      case 346: {
        // The tag must equal the literal for this index. A view tagged for another layout with the
        // same index fails here, even if its layout is one this method knows.
        if ("layout/layout_group_top_messages_item_0".equals(tag)) {
          return new TopMessageBindingImpl(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_group_top_messages_item is invalid. Received: " + tag);
      }
      case 347: {
        if ("layout/layout_hive_group_display_item_0".equals(tag)) {
          return new GroupItemBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_hive_group_display_item is invalid. Received: " + tag);
      }
      case 348: {
        if ("layout/layout_hive_group_select_0".equals(tag)) {
          return new HiveSelectBinding(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_hive_group_select is invalid. Received: " + tag);
      }
      case 349: {
        // The item tag for 349 shares its start with the tag at 348. Only the exact string decides
        // between HiveSelectBinding and GroupAvatarBindingImpl.
        if ("layout/layout_hive_group_select_item_0".equals(tag)) {
          return new GroupAvatarBindingImpl(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_hive_group_select_item is invalid. Received: " + tag);
      }
      case 350: {
        if ("layout/layout_hive_group_tips_item_0".equals(tag)) {
          return new TextOnlyBinding2(mapperComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_hive_group_tips_item is invalid. Received: " + tag);
      }
      // A null result means only that this method does not handle the index. It says nothing about
      // the tag, and is never returned for an index from 301 to 350.
      default:
        return null;
    }
  }

  }
