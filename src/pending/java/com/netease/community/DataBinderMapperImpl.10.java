package com.netease.community;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import databinding.LayoutImGroupChatPageMainBinding;
import databinding.LayoutImGroupChatPageMainNimBinding;
import databinding.LayoutImGroupChatReactEmojiBinding;
import databinding.LayoutImPrivateChatPageMainBinding;
import databinding.LayoutImPrivateChatReactEmojiBinding;
import databinding.LayoutImageEditCropFragmentBinding;
import databinding.LayoutImageEditFragmentBinding;
import databinding.LayoutImageEditImageTemplateFragmentBinding;
import databinding.LayoutImageEditImageTemplateItemBinding;
import databinding.LayoutImageEditImageTemplateTabBinding;
import databinding.LayoutImageEditMarkUserBinding;
import databinding.LayoutImageEditPintuFragmentBinding;
import databinding.LayoutImageEditPintuOverviewBinding;
import databinding.LayoutImageEditPintuTabFragmentBinding;
import databinding.LayoutImageEditPintuTemplateItemBinding;
import databinding.LayoutImageEditPintuTemplateListBinding;
import databinding.LayoutImageEditPintuTestBinding;
import databinding.LayoutImageEditStickerDateBinding;
import databinding.LayoutImageEditStickerMenuPopupBinding;
import app.databinding.StickerTextBinding2;
import databinding.LayoutImageEditStickerTimeBinding;
import databinding.LayoutImageEditStickerUsernameBinding;
import databinding.LayoutImageEditTestFragmentBinding;
import databinding.LayoutInviteWatchCardBinding;
import databinding.LayoutListEvalibItemHolderBinding;
import databinding.LayoutListHiveItemHolderBinding;
import databinding.LayoutLottieLeadingTextDemoBinding;
import databinding.LayoutMarkdownViewBinding;
import databinding.LayoutMediaGalleryItemFileImageBinding;
import databinding.LayoutMediaGalleryItemFileVideoBinding;
import databinding.LayoutMediaGalleryItemImageBinding;
import databinding.LayoutMediaGalleryItemLivePhotoBinding;
import databinding.LayoutMediaGalleryItemVideoBinding;
import databinding.LayoutMediaPreviewImageHolderBinding;
import databinding.LayoutMediaPreviewVideoHolderBinding;
import databinding.LayoutMusicImportLocalEntranceBinding;
import databinding.LayoutMusicInfoPanelBinding;
import app.databinding.MediaGalleryBinding7;
import databinding.LayoutMusicPhotosCoverPageBinding;
import databinding.LayoutMusicPhotosCoverSettingTabBinding;
import databinding.LayoutMusicSelectItemBinding;
import databinding.LayoutMusicSelectListLayoutBinding;
import databinding.LayoutNavigationItemBinding;
import databinding.LayoutNavigationItemPostBinding;
import databinding.LayoutNavigationItemPostWithProgressBinding;
import databinding.LayoutNegativeFeedbackHeaderItemBinding;
import databinding.LayoutNegativeFeedbackItemBinding;
import databinding.LayoutNimChatListBinding;
import app.databinding.LoginStateBinding;
import app.databinding.PkVoteBinding;

/**
 * 数据绑定工具类的实现，不用关心里面的具体代码
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Builds the binding for one layout id in the block 401 to 450 after checking that the view's
   * tag names the layout that id stands for. The result is a new binding on a match, an
   * IllegalArgumentException on a mismatch, and null for an id outside the block. bindingComponent
   * and view go to the constructor as given.
   */
  private final ViewDataBinding internalGetViewDataBinding8(DataBindingComponent bindingComponent,
      View view, int internalId, Object tag) {
    // Ids run consecutively from 401 to 450, one case each. Adding a layout to this block needs a
    // case with its own tag string and binding class. Reusing an id would not compile, because
    // Java rejects duplicate case labels.
    switch(internalId) {
      case  401: {
        // The literal sits on the left of equals, so a null tag gives false instead of a
        // NullPointerException and falls to the throw below with "Received: null". The match is
        // exact, so a tag that differs in its "layout/" prefix, its "_0" suffix or its letter case
        // is also rejected.
        if ("layout/layout_im_group_chat_page_main_0".equals(tag)) {
          // Each call constructs a fresh binding for the view; nothing is cached or reused here,
          // so repeated calls with the same view yield distinct objects.
          return new LayoutImGroupChatPageMainBinding(bindingComponent, view);
        }
        // Each case throws rather than breaking, so a tag mismatch never falls through to the null
        // return at the end. The message names the layout expected for this id and echoes the tag
        // actually received.
        throw new IllegalArgumentException("The tag for layout_im_group_chat_page_main is invalid. Received: " + tag);
      }
      case  402: {
        if ("layout/layout_im_group_chat_page_main_nim_0".equals(tag)) {
          return new LayoutImGroupChatPageMainNimBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_group_chat_page_main_nim is invalid. Received: " + tag);
      }
      case  403: {
        if ("layout/layout_im_group_chat_react_emoji_0".equals(tag)) {
          return new LayoutImGroupChatReactEmojiBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_group_chat_react_emoji is invalid. Received: " + tag);
      }
      case  404: {
        if ("layout/layout_im_private_chat_page_main_0".equals(tag)) {
          return new LayoutImPrivateChatPageMainBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_private_chat_page_main is invalid. Received: " + tag);
      }
      case  405: {
        if ("layout/layout_im_private_chat_react_emoji_0".equals(tag)) {
          return new LayoutImPrivateChatReactEmojiBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_private_chat_react_emoji is invalid. Received: " + tag);
      }
      case  406: {
        if ("layout/layout_image_edit_crop_fragment_0".equals(tag)) {
          return new LayoutImageEditCropFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_image_edit_crop_fragment is invalid. Received: " + tag);
      }
      case  407: {
        if ("layout/layout_image_edit_fragment_0".equals(tag)) {
          return new LayoutImageEditFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_image_edit_fragment is invalid. Received: " + tag);
      }
      case  408: {
        if ("layout/layout_image_edit_image_template_fragment_0".equals(tag)) {
          return new LayoutImageEditImageTemplateFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_image_edit_image_template_fragment is invalid. Received: " + tag);
      }
      case  409: {
        if ("layout/layout_image_edit_image_template_item_0".equals(tag)) {
          return new LayoutImageEditImageTemplateItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_image_edit_image_template_item is invalid. Received: " + tag);
      }
      case  410: {
        if ("layout/layout_image_edit_image_template_tab_0".equals(tag)) {
          return new LayoutImageEditImageTemplateTabBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_image_edit_image_template_tab is invalid. Received: " + tag);
      }
      case  411: {
        if ("layout/layout_image_edit_mark_user_0".equals(tag)) {
          return new LayoutImageEditMarkUserBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_image_edit_mark_user is invalid. Received: " + tag);
      }
      case  412: {
        if ("layout/layout_image_edit_pintu_fragment_0".equals(tag)) {
          return new LayoutImageEditPintuFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_image_edit_pintu_fragment is invalid. Received: " + tag);
      }
      case  413: {
        if ("layout/layout_image_edit_pintu_overview_0".equals(tag)) {
          return new LayoutImageEditPintuOverviewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_image_edit_pintu_overview is invalid. Received: " + tag);
      }
      case  414: {
        if ("layout/layout_image_edit_pintu_tab_fragment_0".equals(tag)) {
          return new LayoutImageEditPintuTabFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_image_edit_pintu_tab_fragment is invalid. Received: " + tag);
      }
      case  415: {
        if ("layout/layout_image_edit_pintu_template_item_0".equals(tag)) {
          return new LayoutImageEditPintuTemplateItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_image_edit_pintu_template_item is invalid. Received: " + tag);
      }
      case  416: {
        if ("layout/layout_image_edit_pintu_template_list_0".equals(tag)) {
          return new LayoutImageEditPintuTemplateListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_image_edit_pintu_template_list is invalid. Received: " + tag);
      }
      case  417: {
        if ("layout/layout_image_edit_pintu_test_0".equals(tag)) {
          return new LayoutImageEditPintuTestBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_image_edit_pintu_test is invalid. Received: " + tag);
      }
      case  418: {
        if ("layout/layout_image_edit_sticker_date_0".equals(tag)) {
          return new LayoutImageEditStickerDateBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_image_edit_sticker_date is invalid. Received: " + tag);
      }
      case  419: {
        if ("layout/layout_image_edit_sticker_menu_popup_0".equals(tag)) {
          return new LayoutImageEditStickerMenuPopupBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_image_edit_sticker_menu_popup is invalid. Received: " + tag);
      }
      case  420: {
        // Unlike most cases, the layout name in the tag and the class built here do not share a
        // name. Only this case ties layout_image_edit_sticker_month to StickerTextBinding2, so a
        // rename on either side must keep this pair in step.
        if ("layout/layout_image_edit_sticker_month_0".equals(tag)) {
          return new StickerTextBinding2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_image_edit_sticker_month is invalid. Received: " + tag);
      }
      case  421: {
        if ("layout/layout_image_edit_sticker_time_0".equals(tag)) {
          return new LayoutImageEditStickerTimeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_image_edit_sticker_time is invalid. Received: " + tag);
      }
      case  422: {
        if ("layout/layout_image_edit_sticker_username_0".equals(tag)) {
          return new LayoutImageEditStickerUsernameBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_image_edit_sticker_username is invalid. Received: " + tag);
      }
      case  423: {
        if ("layout/layout_image_edit_test_fragment_0".equals(tag)) {
          return new LayoutImageEditTestFragmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_image_edit_test_fragment is invalid. Received: " + tag);
      }
      case  424: {
        if ("layout/layout_invite_watch_card_0".equals(tag)) {
          return new LayoutInviteWatchCardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_invite_watch_card is invalid. Received: " + tag);
      }
      case  425: {
        if ("layout/layout_list_evalib_item_holder_0".equals(tag)) {
          return new LayoutListEvalibItemHolderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_list_evalib_item_holder is invalid. Received: " + tag);
      }
      case  426: {
        if ("layout/layout_list_hive_item_holder_0".equals(tag)) {
          return new LayoutListHiveItemHolderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_list_hive_item_holder is invalid. Received: " + tag);
      }
      case  427: {
        if ("layout/layout_lottie_leading_text_demo_0".equals(tag)) {
          return new LayoutLottieLeadingTextDemoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_lottie_leading_text_demo is invalid. Received: " + tag);
      }
      case  428: {
        if ("layout/layout_markdown_view_0".equals(tag)) {
          return new LayoutMarkdownViewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_markdown_view is invalid. Received: " + tag);
      }
      case  429: {
        if ("layout/layout_media_gallery_item_file_image_0".equals(tag)) {
          return new LayoutMediaGalleryItemFileImageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_media_gallery_item_file_image is invalid. Received: " + tag);
      }
      case  430: {
        if ("layout/layout_media_gallery_item_file_video_0".equals(tag)) {
          return new LayoutMediaGalleryItemFileVideoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_media_gallery_item_file_video is invalid. Received: " + tag);
      }
      case  431: {
        if ("layout/layout_media_gallery_item_image_0".equals(tag)) {
          return new LayoutMediaGalleryItemImageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_media_gallery_item_image is invalid. Received: " + tag);
      }
      case  432: {
        if ("layout/layout_media_gallery_item_live_photo_0".equals(tag)) {
          return new LayoutMediaGalleryItemLivePhotoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_media_gallery_item_live_photo is invalid. Received: " + tag);
      }
      case  433: {
        if ("layout/layout_media_gallery_item_video_0".equals(tag)) {
          return new LayoutMediaGalleryItemVideoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_media_gallery_item_video is invalid. Received: " + tag);
      }
      case  434: {
        if ("layout/layout_media_preview_image_holder_0".equals(tag)) {
          return new LayoutMediaPreviewImageHolderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_media_preview_image_holder is invalid. Received: " + tag);
      }
      case  435: {
        if ("layout/layout_media_preview_video_holder_0".equals(tag)) {
          return new LayoutMediaPreviewVideoHolderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_media_preview_video_holder is invalid. Received: " + tag);
      }
      case  436: {
        if ("layout/layout_music_import_local_entrance_0".equals(tag)) {
          return new LayoutMusicImportLocalEntranceBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_music_import_local_entrance is invalid. Received: " + tag);
      }
      case  437: {
        if ("layout/layout_music_info_panel_0".equals(tag)) {
          return new LayoutMusicInfoPanelBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_music_info_panel is invalid. Received: " + tag);
      }
      case  438: {
        if ("layout/layout_music_photo_set_comp_0".equals(tag)) {
          // this binding takes its root views as an array
          return new MediaGalleryBinding7(bindingComponent, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for layout_music_photo_set_comp is invalid. Received: " + tag);
      }
      case  439: {
        if ("layout/layout_music_photos_cover_page_0".equals(tag)) {
          return new LayoutMusicPhotosCoverPageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_music_photos_cover_page is invalid. Received: " + tag);
      }
      case  440: {
        if ("layout/layout_music_photos_cover_setting_tab_0".equals(tag)) {
          return new LayoutMusicPhotosCoverSettingTabBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_music_photos_cover_setting_tab is invalid. Received: " + tag);
      }
      case  441: {
        if ("layout/layout_music_select_item_0".equals(tag)) {
          return new LayoutMusicSelectItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_music_select_item is invalid. Received: " + tag);
      }
      case  442: {
        if ("layout/layout_music_select_list_layout_0".equals(tag)) {
          return new LayoutMusicSelectListLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_music_select_list_layout is invalid. Received: " + tag);
      }
      case  443: {
        if ("layout/layout_navigation_item_0".equals(tag)) {
          return new LayoutNavigationItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_navigation_item is invalid. Received: " + tag);
      }
      case  444: {
        if ("layout/layout_navigation_item_post_0".equals(tag)) {
          return new LayoutNavigationItemPostBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_navigation_item_post is invalid. Received: " + tag);
      }
      case  445: {
        if ("layout/layout_navigation_item_post_with_progress_0".equals(tag)) {
          return new LayoutNavigationItemPostWithProgressBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_navigation_item_post_with_progress is invalid. Received: " + tag);
      }
      case  446: {
        if ("layout/layout_negative_feedback_header_item_0".equals(tag)) {
          return new LayoutNegativeFeedbackHeaderItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_negative_feedback_header_item is invalid. Received: " + tag);
      }
      case  447: {
        if ("layout/layout_negative_feedback_item_0".equals(tag)) {
          return new LayoutNegativeFeedbackItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_negative_feedback_item is invalid. Received: " + tag);
      }
      case  448: {
        if ("layout/layout_nim_chat_list_0".equals(tag)) {
          return new LayoutNimChatListBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_nim_chat_list is invalid. Received: " + tag);
      }
      case  449: {
        // As with the sticker case, the tag layout_nim_private_chat_test builds LoginStateBinding.
        // The id, the tag and the class are linked only here.
        if ("layout/layout_nim_private_chat_test_0".equals(tag)) {
          return new LoginStateBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_nim_private_chat_test is invalid. Received: " + tag);
      }
      case  450: {
        // The tag layout_note_pk_view builds PkVoteBinding. This is another case where only this
        // mapping connects the layout name to the class.
        if ("layout/layout_note_pk_view_0".equals(tag)) {
          return new PkVoteBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_note_pk_view is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId lies outside 401 to 450, because every case either returns or
    // throws. A caller gets null for an id this method does not handle, but an exception for a
    // handled id with a wrong tag, and must treat the two outcomes differently.
    return null;
  }
}
