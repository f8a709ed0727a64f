package com.netease.community;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.databinding.MemberItemBinding;
import app.databinding.ImageCardBinding2;
import app.databinding.DrawerMenuBinding;
import app.databinding.DrawerMenuItemBinding;
import app.databinding.MarkBinding;
import app.databinding.SuggestionQuestionBinding;
import app.databinding.GroupJoinBinding3;
import app.databinding.ChatInputBinding2;
import app.databinding.UserListCardBindingImpl;
import app.databinding.AvatarNameBinding2;
import app.databinding.UploadImgBinding;
import app.databinding.MessageAudioBindingImpl;
import app.databinding.ChatMsgItemBinding2;
import app.databinding.ContainerItemBinding;
import app.databinding.EmojiBinding;
import app.databinding.FrameContainerBinding3;
import app.databinding.ChatFileMsgBinding;
import app.databinding.FileMessageBinding;
import app.databinding.MessageGiftBinding;
import app.databinding.ChatImageBinding;
import app.databinding.JoinChatItemBinding;
import app.databinding.ChatMsgImageBindingImpl;
import app.databinding.NickRoleTagBinding;
import app.databinding.MessageItemBinding;
import app.databinding.MessageReferenceBindingImpl;
import app.databinding.ScoreRankBinding;
import app.databinding.ImChatPageMsgShareContentBinding;
import app.databinding.CardBinding;
import app.databinding.BangdanCardBinding;
import app.databinding.ProfileShareBinding;
import app.databinding.ImageTitleDescBinding;
import app.databinding.VideoCardBinding;
import app.databinding.EncyEntryBinding2;
import app.databinding.EvaLibItemBinding3;
import app.databinding.ImageTitleDescBindingImpl;
import app.databinding.HiveHeaderBinding2;
import app.databinding.UserInfoBinding;
import app.databinding.ScoreObjBindingImpl;
import app.databinding.TopicRateDoneBinding3;
import app.databinding.ImChatPageMsgSubmitResumeBinding;
import app.databinding.ChatBubbleBinding;
import app.databinding.VideoMessageBinding;
import app.databinding.VoiceToTextBinding;
import app.databinding.ShadowHintBinding;
import app.databinding.HintBinding;
import app.databinding.DiamondInfoBinding;
import app.databinding.FollowCardBinding;
import app.databinding.QuickEntranceBinding;
import app.databinding.PrivateChatBinding2;
import app.databinding.CreamTipBinding;

/**
 * Turns a layout id plus the tag found on an inflated root view into the binding class for that
 * layout. Each id handled here is tied to exactly one tag string and one binding class, so the
 * three must change together.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Returns a new binding for the view when layoutId is in 351 to 400 and tag matches that
   * layout's expected tag. Throws IllegalArgumentException when the id is known but the tag
   * differs, and returns null for any other id. The component is passed unchanged to every binding
   * constructor.
   */
  private final ViewDataBinding bindLayoutByTag(DataBindingComponent component, View view,
      int layoutId, Object tag) {
    // The ids run without gaps from 351 to 400, one case per layout. Every case either returns or
    // throws, so none falls through into the next.
    switch(layoutId) {
      case 351:  {
        // The constant is the receiver of equals, so a null tag gives false instead of a
        // NullPointerException; it then reaches the throw below and the message reads "Received:
        // null". The match is exact and case-sensitive: a tag with the right layout name but a
        // suffix other than "_0", such as "_1", is rejected.
        if ("layout/layout_hive_item_view_0".equals(tag)) {
          return new MemberItemBinding(component, view);
        }
        // The message names the layout without the "layout/" prefix or "_0" suffix and appends the
        // tag that actually arrived, which shows which view carried the mismatching tag.
        throw new IllegalArgumentException("The tag for layout_hive_item_view is invalid. Received: " + tag);
      }
      // Class names do not follow layout names, so the class for each case has to be read from the
      // case itself. Tags that differ only by one word are still separate entries:
      // layout_hive_tab_item_view_0 is not accepted here, only at id 352.
      case 352:  {
        if ("layout/layout_hive_tab_item_view_0".equals(tag)) {
          return new ImageCardBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_hive_tab_item_view is invalid. Received: " + tag);
      }
      case 353:  {
        if ("layout/layout_home_drawer_0".equals(tag)) {
          return new DrawerMenuBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_home_drawer is invalid. Received: " + tag);
      }
      case 354:  {
        if ("layout/layout_home_drawer_item_0".equals(tag)) {
          return new DrawerMenuItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_home_drawer_item is invalid. Received: " + tag);
      }
      case 355:  {
        if ("layout/layout_im_chat_bot_mark_item_0".equals(tag)) {
          return new MarkBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_bot_mark_item is invalid. Received: " + tag);
      }
      case 356:  {
        if ("layout/layout_im_chat_bot_suggestion_item_0".equals(tag)) {
          return new SuggestionQuestionBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_bot_suggestion_item is invalid. Received: " + tag);
      }
      case 357:  {
        if ("layout/layout_im_chat_group_manage_audit_list_0".equals(tag)) {
          return new GroupJoinBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_group_manage_audit_list is invalid. Received: " + tag);
      }
      case 358:  {
        if ("layout/layout_im_chat_input_0".equals(tag)) {
          return new ChatInputBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_input is invalid. Received: " + tag);
      }
      case 359:  {
        if ("layout/layout_im_chat_page_msg_active_0".equals(tag)) {
          return new UserListCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_active is invalid. Received: " + tag);
      }
      // This user item layout is a separate entry from the active-message layout at id 359. A view
      // inflated from it must carry its own tag, because the parent's tag would throw here.
      case 360:  {
        if ("layout/layout_im_chat_page_msg_active_user_item_0".equals(tag)) {
          return new AvatarNameBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_active_user_item is invalid. Received: " + tag);
      }
      case 361:  {
        if ("layout/layout_im_chat_page_msg_album_upload_0".equals(tag)) {
          return new UploadImgBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_album_upload is invalid. Received: " + tag);
      }
      case 362:  {
        if ("layout/layout_im_chat_page_msg_audio_0".equals(tag)) {
          return new MessageAudioBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_audio is invalid. Received: " + tag);
      }
      case 363:  {
        if ("layout/layout_im_chat_page_msg_base_0".equals(tag)) {
          return new ChatMsgItemBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_base is invalid. Received: " + tag);
      }
      case 364:  {
        if ("layout/layout_im_chat_page_msg_card_0".equals(tag)) {
          return new ContainerItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_card is invalid. Received: " + tag);
      }
      case 365:  {
        if ("layout/layout_im_chat_page_msg_emoji_0".equals(tag)) {
          return new EmojiBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_emoji is invalid. Received: " + tag);
      }
      case 366:  {
        if ("layout/layout_im_chat_page_msg_empty_0".equals(tag)) {
          return new FrameContainerBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_empty is invalid. Received: " + tag);
      }
      case 367:  {
        if ("layout/layout_im_chat_page_msg_file_0".equals(tag)) {
          return new ChatFileMsgBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_file is invalid. Received: " + tag);
      }
      case 368:  {
        if ("layout/layout_im_chat_page_msg_file_video_or_img_0".equals(tag)) {
          return new FileMessageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_file_video_or_img is invalid. Received: " + tag);
      }
      case 369:  {
        if ("layout/layout_im_chat_page_msg_gift_content_0".equals(tag)) {
          return new MessageGiftBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_gift_content is invalid. Received: " + tag);
      }
      // Image and live photo messages use different binding classes: ChatImageBinding here and
      // ChatMsgImageBindingImpl at id 372. Exchanging them changes which class each layout gets.
      case 370:  {
        if ("layout/layout_im_chat_page_msg_img_0".equals(tag)) {
          return new ChatImageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_img is invalid. Received: " + tag);
      }
      case 371:  {
        if ("layout/layout_im_chat_page_msg_invite_0".equals(tag)) {
          return new JoinChatItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_invite is invalid. Received: " + tag);
      }
      case 372:  {
        if ("layout/layout_im_chat_page_msg_live_photo_0".equals(tag)) {
          return new ChatMsgImageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_live_photo is invalid. Received: " + tag);
      }
      case 373:  {
        if ("layout/layout_im_chat_page_msg_nick_0".equals(tag)) {
          return new NickRoleTagBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_nick is invalid. Received: " + tag);
      }
      case 374:  {
        if ("layout/layout_im_chat_page_msg_notification_0".equals(tag)) {
          return new MessageItemBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_notification is invalid. Received: " + tag);
      }
      case 375:  {
        if ("layout/layout_im_chat_page_msg_reference_0".equals(tag)) {
          return new MessageReferenceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_reference is invalid. Received: " + tag);
      }
      case 376:  {
        if ("layout/layout_im_chat_page_msg_share_bangdan_item_0".equals(tag)) {
          return new ScoreRankBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_share_bangdan_item is invalid. Received: " + tag);
      }
      case 377:  {
        if ("layout/layout_im_chat_page_msg_share_content_0".equals(tag)) {
          return new ImChatPageMsgShareContentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_share_content is invalid. Received: " + tag);
      }
      case 378:  {
        if ("layout/layout_im_chat_page_msg_share_sub_content_ai_article_0".equals(tag)) {
          return new CardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_share_sub_content_ai_article is invalid. Received: " + tag);
      }
      case 379:  {
        if ("layout/layout_im_chat_page_msg_share_sub_content_bangdan_0".equals(tag)) {
          return new BangdanCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_share_sub_content_bangdan is invalid. Received: " + tag);
      }
      case 380:  {
        if ("layout/layout_im_chat_page_msg_share_sub_content_claw_profile_0".equals(tag)) {
          return new ProfileShareBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_share_sub_content_claw_profile is invalid. Received: " + tag);
      }
      // ImageTitleDescBinding and ImageTitleDescBindingImpl are distinct classes. This collection
      // layout gets the first one and the game layout at id 385 gets the second, so the similar
      // names must not be swapped.
      case 381:  {
        if ("layout/layout_im_chat_page_msg_share_sub_content_collection_0".equals(tag)) {
          return new ImageTitleDescBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_share_sub_content_collection is invalid. Received: " + tag);
      }
      case 382:  {
        if ("layout/layout_im_chat_page_msg_share_sub_content_dynamic_0".equals(tag)) {
          return new VideoCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_share_sub_content_dynamic is invalid. Received: " + tag);
      }
      case 383:  {
        if ("layout/layout_im_chat_page_msg_share_sub_content_ency_0".equals(tag)) {
          return new EncyEntryBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_share_sub_content_ency is invalid. Received: " + tag);
      }
      case 384:  {
        if ("layout/layout_im_chat_page_msg_share_sub_content_evalib_0".equals(tag)) {
          return new EvaLibItemBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_share_sub_content_evalib is invalid. Received: " + tag);
      }
      case 385:  {
        if ("layout/layout_im_chat_page_msg_share_sub_content_game_0".equals(tag)) {
          return new ImageTitleDescBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_share_sub_content_game is invalid. Received: " + tag);
      }
      case 386:  {
        if ("layout/layout_im_chat_page_msg_share_sub_content_hive_0".equals(tag)) {
          return new HiveHeaderBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_share_sub_content_hive is invalid. Received: " + tag);
      }
      case 387:  {
        if ("layout/layout_im_chat_page_msg_share_sub_content_profile_0".equals(tag)) {
          return new UserInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_share_sub_content_profile is invalid. Received: " + tag);
      }
      case 388:  {
        if ("layout/layout_im_chat_page_msg_share_sub_content_rank_0".equals(tag)) {
          return new ScoreObjBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_share_sub_content_rank is invalid. Received: " + tag);
      }
      case 389:  {
        if ("layout/layout_im_chat_page_msg_share_sub_content_rate_obj_0".equals(tag)) {
          return new TopicRateDoneBinding3(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_share_sub_content_rate_obj is invalid. Received: " + tag);
      }
      case 390:  {
        if ("layout/layout_im_chat_page_msg_submit_resume_0".equals(tag)) {
          return new ImChatPageMsgSubmitResumeBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_submit_resume is invalid. Received: " + tag);
      }
      case 391:  {
        if ("layout/layout_im_chat_page_msg_text_0".equals(tag)) {
          return new ChatBubbleBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_text is invalid. Received: " + tag);
      }
      case 392:  {
        if ("layout/layout_im_chat_page_msg_video_0".equals(tag)) {
          return new VideoMessageBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_video is invalid. Received: " + tag);
      }
      case 393:  {
        if ("layout/layout_im_chat_page_msg_voice_to_text_0".equals(tag)) {
          return new VoiceToTextBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_msg_voice_to_text is invalid. Received: " + tag);
      }
      case 394:  {
        if ("layout/layout_im_chat_page_new_msg_hint_0".equals(tag)) {
          return new ShadowHintBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_new_msg_hint is invalid. Received: " + tag);
      }
      case 395:  {
        if ("layout/layout_im_chat_page_unconsumed_hint_0".equals(tag)) {
          return new HintBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_page_unconsumed_hint is invalid. Received: " + tag);
      }
      case 396:  {
        if ("layout/layout_im_chat_paid_diamond_info_0".equals(tag)) {
          return new DiamondInfoBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_paid_diamond_info is invalid. Received: " + tag);
      }
      case 397:  {
        if ("layout/layout_im_chat_paid_hint_0".equals(tag)) {
          return new FollowCardBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_paid_hint is invalid. Received: " + tag);
      }
      case 398:  {
        if ("layout/layout_im_chat_quick_entrance_item_0".equals(tag)) {
          return new QuickEntranceBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_chat_quick_entrance_item is invalid. Received: " + tag);
      }
      case 399:  {
        if ("layout/layout_im_claw_chat_page_main_0".equals(tag)) {
          return new PrivateChatBinding2(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_claw_chat_page_main is invalid. Received: " + tag);
      }
      case 400:  {
        if ("layout/layout_im_group_chat_cream_0".equals(tag)) {
          return new CreamTipBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_im_group_chat_cream is invalid. Received: " + tag);
      }
    }
    // Reached only when layoutId matches no case, since every case returns or throws. For ids
    // outside 351 to 400 the caller receives null, not an exception.
    return null;
  }

}
