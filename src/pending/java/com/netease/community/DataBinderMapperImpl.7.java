package com.netease.community;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.databinding.AccountItemBinding;
import app.databinding.AddButtonBinding;
import app.databinding.AddContentsBinding2;
import app.databinding.AiCardBinding;
import app.databinding.AiGuideBinding;
import app.databinding.AiRecordCardBinding;
import app.databinding.AudioRecordBinding;
import app.databinding.AuditListItemBinding;
import app.databinding.CheckableAvatarItemBinding;
import app.databinding.ChatMemberItemBinding;
import app.databinding.ChatSettingsBinding;
import app.databinding.CleanBannerBindingImpl;
import app.databinding.ContentItemBinding;
import app.databinding.ContentTitleBinding;
import app.databinding.DissatisfactionReasonBinding;
import app.databinding.EmptyRecordBinding;
import app.databinding.FeedRecordBinding;
import app.databinding.FileItemBindingImpl;
import app.databinding.FilterHeaderBinding2;
import app.databinding.FriendRequestItemBinding;
import app.databinding.GroupEntryBinding;
import app.databinding.GroupFileItemDataBinding;
import app.databinding.GroupFileSummaryBinding2;
import app.databinding.ImmersiveCompDataBinding;
import app.databinding.ListContainerBinding;
import app.databinding.LivePhotoBinding3;
import app.databinding.LivePhotoBinding4;
import app.databinding.LoadingBinding;
import app.databinding.MarkedImageBinding;
import app.databinding.MemberCompBindingImpl;
import app.databinding.MuteMemberBinding;
import app.databinding.MuteMemberBinding2;
import app.databinding.PermissionItemBinding;
import app.databinding.PublishOptionDataBinding;
import app.databinding.QueueBarBinding;
import app.databinding.RecordPhotoBinding;
import app.databinding.RecordUploadItemBinding;
import app.databinding.ResultItemBinding;
import app.databinding.RetryButtonBinding;
import app.databinding.SelectBarBinding;
import app.databinding.SelectSearchMemberBinding;
import app.databinding.SingleTextBindingImpl;
import app.databinding.StepItemBindingImpl;
import app.databinding.TopContainerBinding;
import app.databinding.TransferBadgeBinding;
import app.databinding.UserPermissionBindingImpl;
import app.databinding.VerifyInfoBinding5;
import app.databinding.VideoMediaBinding2;
import app.databinding.VoiceRecordBinding;
import app.databinding.YearTextBinding;

/**
 * Maps the layout ids 251 through 300 to binding classes, one binding class per id. The class
 * holds no fields, so every result depends only on the arguments of that call.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Turns a layout id and the tag read from the root view into a new binding over that view. Ids
   * outside 251 to 300 return null. A matching id with a mismatched tag throws
   * IllegalArgumentException. Callers must handle both outcomes.
   */
  private final ViewDataBinding createLayoutBinding(DataBindingComponent component, View view,
      int layoutId, final Object tag) {
    // The switch has no default, and every case either returns or throws. Control never falls
    // through to the next case. Only an id with no case reaches the null return below.
    switch(layoutId) {
        // Each id is paired with exactly one tag literal. If an id is renumbered or a literal is
        // edited without updating its partner, every inflation of that layout throws instead of
        // binding. For example, 251 accepts only "layout/im_group_entry_item_comp_0".
        case 251: {
          // The match is exact and case-sensitive. The tag must be "layout/", then the layout
          // name, then "_0", with nothing before or after. Calling equals on the literal means a
          // null tag is never dereferenced. A null tag simply fails the match and reaches the
          // throw.
          if ("layout/im_group_entry_item_comp_0".equals(tag)) {
            // The constructor is called with "new", so each call returns a fresh binding object,
            // even for the same view. The component and view go to it unchanged.
            return new GroupEntryBinding(component, view);
          }
          // The message embeds the tag through string concatenation. A null tag therefore appears
          // as "Received: null" instead of causing a NullPointerException while the message is
          // built.
          throw new IllegalArgumentException("The tag for im_group_entry_item_comp is invalid. Received: " + tag);
        }
        case 252: {
          if ("layout/im_group_file_header_holder_item_0".equals(tag)) {
            return new GroupFileSummaryBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for im_group_file_header_holder_item is invalid. Received: " + tag);
        }
        case 253: {
          if ("layout/im_group_file_holder_item_0".equals(tag)) {
            return new GroupFileItemDataBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for im_group_file_holder_item is invalid. Received: " + tag);
        }
        case 254: {
          if ("layout/im_group_file_top_right_layout_0".equals(tag)) {
            return new TransferBadgeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for im_group_file_top_right_layout is invalid. Received: " + tag);
        }
        case 255: {
          if ("layout/im_group_mute_header_holder_item_0".equals(tag)) {
            return new MuteMemberBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for im_group_mute_header_holder_item is invalid. Received: " + tag);
        }
        case 256: {
          // This literal, and the ones for ids 262 and 263, spell the layout name with "memeber".
          // The tag comparison only succeeds if the literal keeps exactly the spelling shown, so
          // changing it alone would make these ids throw.
          if ("layout/im_group_mute_memeber_holder_item_0".equals(tag)) {
            return new MuteMemberBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for im_group_mute_memeber_holder_item is invalid. Received: " + tag);
        }
        case 257: {
          if ("layout/im_group_photo_header_holder_item_0".equals(tag)) {
            return new FilterHeaderBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for im_group_photo_header_holder_item is invalid. Received: " + tag);
        }
        case 258: {
          if ("layout/im_group_photo_holder_item_0".equals(tag)) {
            return new MarkedImageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for im_group_photo_holder_item is invalid. Received: " + tag);
        }
        case 259: {
          if ("layout/im_group_photo_title_holder_item_0".equals(tag)) {
            return new ContentTitleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for im_group_photo_title_holder_item is invalid. Received: " + tag);
        }
        case 260: {
          if ("layout/im_group_upload_record_holder_item_0".equals(tag)) {
            return new RecordUploadItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for im_group_upload_record_holder_item is invalid. Received: " + tag);
        }
        case 261: {
          if ("layout/im_mute_member_comp_0".equals(tag)) {
            return new ChatMemberItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for im_mute_member_comp is invalid. Received: " + tag);
        }
        case 262: {
          if ("layout/im_new_memeber_holder_item_0".equals(tag)) {
            return new MemberCompBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for im_new_memeber_holder_item is invalid. Received: " + tag);
        }
        case 263: {
          if ("layout/im_search_memeber_holder_item_0".equals(tag)) {
            return new SelectSearchMemberBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for im_search_memeber_holder_item is invalid. Received: " + tag);
        }
        case 264: {
          if ("layout/im_select_member_comp_0".equals(tag)) {
            return new UserPermissionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for im_select_member_comp is invalid. Received: " + tag);
        }
        case 265: {
          if ("layout/im_select_search_member_comp_0".equals(tag)) {
            return new PermissionItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for im_select_search_member_comp is invalid. Received: " + tag);
        }
        case 266: {
          if ("layout/immersive_detail_comp_0".equals(tag)) {
            return new ImmersiveCompDataBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for immersive_detail_comp is invalid. Received: " + tag);
        }
        case 267: {
          if ("layout/immersive_verify_info_comp_0".equals(tag)) {
            return new VerifyInfoBinding5(component, view);
          }
          throw new IllegalArgumentException("The tag for immersive_verify_info_comp is invalid. Received: " + tag);
        }
        case 268: {
          if ("layout/include_im_file_clean_bottom_bar_0".equals(tag)) {
            return new SelectBarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for include_im_file_clean_bottom_bar is invalid. Received: " + tag);
        }
        case 269: {
          if ("layout/item_ai_record_card_0".equals(tag)) {
            return new AiRecordCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_ai_record_card is invalid. Received: " + tag);
        }
        case 270: {
          if ("layout/item_claw_chat_style_0".equals(tag)) {
            return new ChatSettingsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_claw_chat_style is invalid. Received: " + tag);
        }
        case 271: {
          if ("layout/item_collection_list_item_0".equals(tag)) {
            return new ContentItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_collection_list_item is invalid. Received: " + tag);
        }
        case 272: {
          if ("layout/item_dissatisfaction_reason_0".equals(tag)) {
            return new DissatisfactionReasonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_dissatisfaction_reason is invalid. Received: " + tag);
        }
        case 273: {
          if ("layout/item_hive_join_apply_pending_0".equals(tag)) {
            return new FriendRequestItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_hive_join_apply_pending is invalid. Received: " + tag);
        }
        case 274: {
          if ("layout/item_hive_join_apply_processed_0".equals(tag)) {
            return new ResultItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_hive_join_apply_processed is invalid. Received: " + tag);
        }
        case 275: {
          if ("layout/item_im_file_clean_list_preview_0".equals(tag)) {
            return new FileItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_im_file_clean_list_preview is invalid. Received: " + tag);
        }
        case 276: {
          if ("layout/item_im_file_conversation_0".equals(tag)) {
            return new CheckableAvatarItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_im_file_conversation is invalid. Received: " + tag);
        }
        case 277: {
          if ("layout/item_im_file_sort_header_0".equals(tag)) {
            return new SingleTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_im_file_sort_header is invalid. Received: " + tag);
        }
        case 278: {
          if ("layout/item_join_application_list_0".equals(tag)) {
            return new AuditListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_join_application_list is invalid. Received: " + tag);
        }
        case 279: {
          if ("layout/item_publish_own_statement_0".equals(tag)) {
            return new PublishOptionDataBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_publish_own_statement is invalid. Received: " + tag);
        }
        case 280: {
          if ("layout/item_record_ai_entry_0".equals(tag)) {
            return new AiCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_record_ai_entry is invalid. Received: " + tag);
        }
        case 281: {
          if ("layout/item_record_card_0".equals(tag)) {
            return new FeedRecordBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_record_card is invalid. Received: " + tag);
        }
        case 282: {
          if ("layout/item_record_detail_image_0".equals(tag)) {
            return new RecordPhotoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_record_detail_image is invalid. Received: " + tag);
        }
        case 283: {
          if ("layout/item_record_edit_add_media_0".equals(tag)) {
            return new AddButtonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_record_edit_add_media is invalid. Received: " + tag);
        }
        case 284: {
          if ("layout/item_record_edit_media_0".equals(tag)) {
            return new LivePhotoBinding3(component, view);
          }
          throw new IllegalArgumentException("The tag for item_record_edit_media is invalid. Received: " + tag);
        }
        case 285: {
          if ("layout/item_record_edit_video_media_0".equals(tag)) {
            return new VideoMediaBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for item_record_edit_video_media is invalid. Received: " + tag);
        }
        case 286: {
          if ("layout/item_record_image_0".equals(tag)) {
            return new LivePhotoBinding4(component, view);
          }
          throw new IllegalArgumentException("The tag for item_record_image is invalid. Received: " + tag);
        }
        case 287: {
          if ("layout/item_record_year_header_0".equals(tag)) {
            return new YearTextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_record_year_header is invalid. Received: " + tag);
        }
        case 288: {
          if ("layout/item_storage_entry_0".equals(tag)) {
            return new CleanBannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_storage_entry is invalid. Received: " + tag);
        }
        case 289: {
          if ("layout/item_test_account_0".equals(tag)) {
            return new AccountItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_test_account is invalid. Received: " + tag);
        }
        case 290: {
          if ("layout/item_widget_guide_step_0".equals(tag)) {
            return new StepItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_widget_guide_step is invalid. Received: " + tag);
        }
        case 291: {
          if ("layout/layout_add_contents_to_collection_selected_0".equals(tag)) {
            return new ListContainerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_add_contents_to_collection_selected is invalid. Received: " + tag);
        }
        case 292: {
          if ("layout/layout_add_contents_to_collection_view_0".equals(tag)) {
            return new AddContentsBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_add_contents_to_collection_view is invalid. Received: " + tag);
        }
        case 293: {
          if ("layout/layout_ai_record_empty_0".equals(tag)) {
            return new EmptyRecordBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_ai_record_empty is invalid. Received: " + tag);
        }
        case 294: {
          if ("layout/layout_ai_record_error_0".equals(tag)) {
            return new RetryButtonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_ai_record_error is invalid. Received: " + tag);
        }
        case 295: {
          if ("layout/layout_ai_record_loading_0".equals(tag)) {
            return new LoadingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_ai_record_loading is invalid. Received: " + tag);
        }
        case 296: {
          if ("layout/layout_ai_record_not_enabled_0".equals(tag)) {
            return new AiGuideBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_ai_record_not_enabled is invalid. Received: " + tag);
        }
        case 297: {
          if ("layout/layout_ai_record_publish_queue_bar_0".equals(tag)) {
            return new QueueBarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_ai_record_publish_queue_bar is invalid. Received: " + tag);
        }
        case 298: {
          if ("layout/layout_audio_record_0".equals(tag)) {
            return new AudioRecordBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_audio_record is invalid. Received: " + tag);
        }
        case 299: {
          if ("layout/layout_audio_record_dynamic_0".equals(tag)) {
            return new VoiceRecordBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_audio_record_dynamic is invalid. Received: " + tag);
        }
        // This is the highest id handled here. Any id added after it needs its own case, or it
        // reaches the null return like every other unmatched id.
        case 300: {
          if ("layout/layout_audio_record_guide_0".equals(tag)) {
            return new TopContainerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_audio_record_guide is invalid. Received: " + tag);
        }
    }
    // Reached only for ids with no case above. Null here means "not mapped by this method", which
    // differs from the exception thrown for a known id with a wrong tag.
    return null;
  }

}
