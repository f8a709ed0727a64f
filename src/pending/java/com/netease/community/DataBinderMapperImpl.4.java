package com.netease.community;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.databinding.ImageTextListBinding;
import app.databinding.VerifyStepBinding;
import app.databinding.CollectionInfoBinding;
import app.databinding.EvaLibDetailBinding;
import app.databinding.LocationSearchBinding;
import app.databinding.VerifyInfoBinding;
import app.databinding.NewsItemBinding;
import app.databinding.CheckItemBinding;
import app.databinding.MoodSelectBinding;
import app.databinding.GotoAuthBinding;
import app.databinding.CollectionNoteBinding2;
import app.databinding.LinearContainerBinding;
import app.databinding.DislikeBinding;
import app.databinding.WalletBindDialogBinding;
import app.databinding.WelreVioBinding3;
import app.databinding.AiRecordFragmentBinding;
import app.databinding.ShareDialogBinding;
import app.databinding.WalletBindBinding;
import app.databinding.WelreVioBinding4;
import app.databinding.AiRefineEditBinding;
import app.databinding.SquareListBinding;
import app.databinding.WalletBindBinding2;
import app.databinding.CommentRewardBinding4;
import app.databinding.VoicePlayBinding;
import app.databinding.SimpleFrameBinding;
import app.databinding.AccountBindBinding;
import app.databinding.CommentRewardBinding5;
import app.databinding.BoundAccountBinding;
import app.databinding.UserMarkBinding;
import app.databinding.WalletBindDialogBinding2;
import app.databinding.DeclarationDialogBinding;
import app.databinding.TopicDetailChildListBinding;
import app.databinding.ChatCreamUserItemBinding;
import app.databinding.DiscoverActivityItemBinding;
import app.databinding.ScoreObjCreateBinding2;
import app.databinding.TopicDetailBinding2;
import app.databinding.ChatCreamTextBinding;
import app.databinding.EvaLibItemBinding5;
import app.databinding.ScoreObjInfoBinding2;
import app.databinding.VerifyExampleBinding;
import app.databinding.CreamTextBinding;
import app.databinding.LabelListBinding;
import app.databinding.TopicScoreBinding;
import app.databinding.VerifyInfoBinding7;
import app.databinding.TabPagerBinding7;
import app.databinding.LabelBinding;
import app.databinding.AtUserSearchBinding2;
import app.databinding.VerifySchoolWorkBinding;
import app.databinding.EmojiPanelBinding;
import app.databinding.LabelListBinding2;

/**
 * Maps a layout id plus the tag on an inflated root view to the binding class for that layout. The
 * id picks the expected layout, and the tag confirms that the view really came from it. A
 * binding's class name need not echo its layout name: biz_select_hive_layout maps to
 * ImageTextListBinding. So when moving entries, go by the tag string, not the class name.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Returns a new binding for the view, throws when the id is known but the tag does not match,
   * and returns null when the id is not handled here. Callers must treat null as "no binding from
   * this mapper", not as an error.
   */
  private final ViewDataBinding createBindingForLayout(DataBindingComponent component, View view,
      int layoutId, Object tag) {
    // Each case pairs one id with exactly one tag and one binding class. Java rejects duplicate
    // case labels, so one id can never map to two layouts. Nothing here checks that the ids stay
    // in the 101 to 150 run, though.
    switch(layoutId) {
        // Every case follows the same pattern: an exact tag match builds the binding, and anything
        // else throws. Keep this shape when adding a layout, so that a view inflated from a
        // different layout fails here instead of being bound with the wrong fields.
        case 101: {
          // The literal is the receiver of equals, so a null tag just fails the match and never
          // throws NullPointerException. The tag must equal "layout/" plus the layout name plus
          // "_0", character for character.
          if ("layout/biz_scoreobj_create_layout_0".equals(tag)) {
            return new ScoreObjCreateBinding2(component, view);
          }
          // The message names the layout the id expects and the tag actually found. A null tag
          // prints as "Received: null", because string concatenation turns null into that text.
          throw new IllegalArgumentException("The tag for biz_scoreobj_create_layout is invalid. Received: " + tag);
        }
        case 102: {
          if ("layout/biz_scoreobj_more_panel_layout_0".equals(tag)) {
            return new ScoreObjInfoBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for biz_scoreobj_more_panel_layout is invalid. Received: " + tag);
        }
        case 103: {
          // The tag keeps the spelling "scorobj", unlike the "scoreobj" in the two cases above.
          // Changing it here without changing the tag on the view would make this case throw on
          // every inflation.
          if ("layout/biz_scorobj_score_panel_layout_0".equals(tag)) {
            return new TopicScoreBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for biz_scorobj_score_panel_layout is invalid. Received: " + tag);
        }
        case 104: {
          if ("layout/biz_select_at_user_layout_0".equals(tag)) {
            return new AtUserSearchBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for biz_select_at_user_layout is invalid. Received: " + tag);
        }
        case 105: {
          if ("layout/biz_select_hive_layout_0".equals(tag)) {
            return new ImageTextListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for biz_select_hive_layout is invalid. Received: " + tag);
        }
        case 106: {
          if ("layout/biz_select_location_layout_0".equals(tag)) {
            return new LocationSearchBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for biz_select_location_layout is invalid. Received: " + tag);
        }
        case 107: {
          if ("layout/biz_select_mood_layout_0".equals(tag)) {
            return new MoodSelectBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for biz_select_mood_layout is invalid. Received: " + tag);
        }
        case 108: {
          if ("layout/biz_share_dislike_fragment_layout_0".equals(tag)) {
            return new DislikeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for biz_share_dislike_fragment_layout is invalid. Received: " + tag);
        }
        // This is the only case that wraps the view in a View array, because this binding's
        // constructor takes an array of root views rather than a single view. Only one root is
        // passed.
        case 109: {
          if ("layout/biz_sns_select_layout_0".equals(tag)) {
            return new ShareDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for biz_sns_select_layout is invalid. Received: " + tag);
        }
        case 110: {
          if ("layout/biz_square_list_fragment_layout_0".equals(tag)) {
            return new SquareListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for biz_square_list_fragment_layout is invalid. Received: " + tag);
        }
        case 111: {
          if ("layout/biz_square_list_item_0".equals(tag)) {
            return new SimpleFrameBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for biz_square_list_item is invalid. Received: " + tag);
        }
        case 112: {
          if ("layout/biz_topbar_group_chat_title_0".equals(tag)) {
            return new UserMarkBinding(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for biz_topbar_group_chat_title is invalid. Received: " + tag);
        }
        case 113: {
          // The tag keeps the spelling "contianer" exactly. As with every tag here, a
          // one-character difference from the view's tag causes the IllegalArgumentException
          // below.
          if ("layout/biz_topic_detail_child_contianer_0".equals(tag)) {
            return new TopicDetailChildListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for biz_topic_detail_child_contianer is invalid. Received: " + tag);
        }
        case 114: {
          if ("layout/biz_topic_detail_main_0".equals(tag)) {
            return new TopicDetailBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for biz_topic_detail_main is invalid. Received: " + tag);
        }
        case 115: {
          if ("layout/biz_verify_example_layout_0".equals(tag)) {
            return new VerifyExampleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for biz_verify_example_layout is invalid. Received: " + tag);
        }
        case 116: {
          if ("layout/biz_verify_info_layout_0".equals(tag)) {
            return new VerifyInfoBinding7(component, view);
          }
          throw new IllegalArgumentException("The tag for biz_verify_info_layout is invalid. Received: " + tag);
        }
        case 117: {
          if ("layout/biz_verify_layout_0".equals(tag)) {
            return new VerifySchoolWorkBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for biz_verify_layout is invalid. Received: " + tag);
        }
        case 118: {
          if ("layout/biz_verify_step3_layout_0".equals(tag)) {
            return new VerifyInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for biz_verify_step3_layout is invalid. Received: " + tag);
        }
        case 119: {
          if ("layout/biz_verify_step_2_layout_0".equals(tag)) {
            return new VerifyStepBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for biz_verify_step_2_layout is invalid. Received: " + tag);
        }
        case 120: {
          if ("layout/biz_wallet_bind_ali_pay_layout_0".equals(tag)) {
            return new GotoAuthBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for biz_wallet_bind_ali_pay_layout is invalid. Received: " + tag);
        }
        case 121: {
          if ("layout/biz_wallet_bind_dialog_0".equals(tag)) {
            return new WalletBindDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for biz_wallet_bind_dialog is invalid. Received: " + tag);
        }
        case 122: {
          if ("layout/biz_wallet_bind_info_layout_0".equals(tag)) {
            return new WalletBindBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for biz_wallet_bind_info_layout is invalid. Received: " + tag);
        }
        case 123: {
          if ("layout/biz_wallet_bind_text_layout_0".equals(tag)) {
            return new WalletBindBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for biz_wallet_bind_text_layout is invalid. Received: " + tag);
        }
        case 124: {
          if ("layout/biz_wallet_cash_out_management_layout_0".equals(tag)) {
            return new AccountBindBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for biz_wallet_cash_out_management_layout is invalid. Received: " + tag);
        }
        case 125: {
          if ("layout/biz_wallet_tax_tip_dialog_0".equals(tag)) {
            return new WalletBindDialogBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for biz_wallet_tax_tip_dialog is invalid. Received: " + tag);
        }
        case 126: {
          if ("layout/chat_cream_base_item_layout_0".equals(tag)) {
            return new ChatCreamUserItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_cream_base_item_layout is invalid. Received: " + tag);
        }
        case 127: {
          if ("layout/chat_cream_img_holder_layout_0".equals(tag)) {
            return new ChatCreamTextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_cream_img_holder_layout is invalid. Received: " + tag);
        }
        case 128: {
          if ("layout/chat_cream_text_holder_layout_0".equals(tag)) {
            return new CreamTextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_cream_text_holder_layout is invalid. Received: " + tag);
        }
        // Not every tag ends in "_layout". Here the layout name ends in "_tab", and the "_0"
        // suffix is appended straight after it.
        case 129: {
          if ("layout/chat_group_created_joined_tab_0".equals(tag)) {
            return new TabPagerBinding7(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_group_created_joined_tab is invalid. Received: " + tag);
        }
        case 130: {
          if ("layout/chat_quick_reply_emoji_panel_0".equals(tag)) {
            return new EmojiPanelBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for chat_quick_reply_emoji_panel is invalid. Received: " + tag);
        }
        case 131: {
          if ("layout/collection_detail_head_comp_0".equals(tag)) {
            return new CollectionInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for collection_detail_head_comp is invalid. Received: " + tag);
        }
        case 132: {
          if ("layout/collection_note_comp_0".equals(tag)) {
            return new NewsItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for collection_note_comp is invalid. Received: " + tag);
        }
        case 133: {
          if ("layout/collection_note_list_holder_item_0".equals(tag)) {
            return new CollectionNoteBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for collection_note_list_holder_item is invalid. Received: " + tag);
        }
        case 134: {
          if ("layout/comment_draw_prize_comp_0".equals(tag)) {
            return new WelreVioBinding3(component, view);
          }
          throw new IllegalArgumentException("The tag for comment_draw_prize_comp is invalid. Received: " + tag);
        }
        case 135: {
          if ("layout/comment_draw_prize_immer_comp_0".equals(tag)) {
            return new WelreVioBinding4(component, view);
          }
          throw new IllegalArgumentException("The tag for comment_draw_prize_immer_comp is invalid. Received: " + tag);
        }
        case 136: {
          if ("layout/comment_reward_comp_0".equals(tag)) {
            return new CommentRewardBinding4(component, view);
          }
          throw new IllegalArgumentException("The tag for comment_reward_comp is invalid. Received: " + tag);
        }
        case 137: {
          if ("layout/comment_reward_immersive_comp_0".equals(tag)) {
            return new CommentRewardBinding5(component, view);
          }
          throw new IllegalArgumentException("The tag for comment_reward_immersive_comp is invalid. Received: " + tag);
        }
        // The tag starts with "dialog_" instead of a "biz_" or feature prefix. Matching depends
        // only on the full string, not on any prefix.
        case 138: {
          if ("layout/dialog_publish_declaration_intercept_0".equals(tag)) {
            return new DeclarationDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_publish_declaration_intercept is invalid. Received: " + tag);
        }
        case 139: {
          if ("layout/discover_activity_item_0".equals(tag)) {
            return new DiscoverActivityItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for discover_activity_item is invalid. Received: " + tag);
        }
        case 140: {
          if ("layout/eva_lib_entry_item_comp_0".equals(tag)) {
            return new EvaLibItemBinding5(component, view);
          }
          throw new IllegalArgumentException("The tag for eva_lib_entry_item_comp is invalid. Received: " + tag);
        }
        case 141: {
          if ("layout/eva_lib_label_list_view_0".equals(tag)) {
            return new LabelListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for eva_lib_label_list_view is invalid. Received: " + tag);
        }
        case 142: {
          if ("layout/eva_lib_label_view_0".equals(tag)) {
            return new LabelBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for eva_lib_label_view is invalid. Received: " + tag);
        }
        case 143: {
          if ("layout/eva_lib_scroll_label_view_0".equals(tag)) {
            return new LabelListBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for eva_lib_scroll_label_view is invalid. Received: " + tag);
        }
        case 144: {
          if ("layout/evalib_detail_head_comp_0".equals(tag)) {
            return new EvaLibDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for evalib_detail_head_comp is invalid. Received: " + tag);
        }
        case 145: {
          if ("layout/filter_dialog_item_0".equals(tag)) {
            return new CheckItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for filter_dialog_item is invalid. Received: " + tag);
        }
        case 146: {
          if ("layout/filter_dialog_view_0".equals(tag)) {
            return new LinearContainerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for filter_dialog_view is invalid. Received: " + tag);
        }
        case 147: {
          if ("layout/fragment_ai_record_0".equals(tag)) {
            return new AiRecordFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ai_record is invalid. Received: " + tag);
        }
        case 148: {
          if ("layout/fragment_ai_refine_text_edit_0".equals(tag)) {
            return new AiRefineEditBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_ai_refine_text_edit is invalid. Received: " + tag);
        }
        case 149: {
          if ("layout/fragment_audio_recognize_preview_0".equals(tag)) {
            return new VoicePlayBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_audio_recognize_preview is invalid. Received: " + tag);
        }
        // This is the highest id handled here. An id above 150, or below 101, falls through the
        // switch and returns null instead of throwing.
        case 150: {
          if ("layout/fragment_bind_new_phone_conflict_0".equals(tag)) {
            return new BoundAccountBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bind_new_phone_conflict is invalid. Received: " + tag);
        }
    }
    // Ids outside the cases reach this line without their tag being looked at. So an unknown id
    // returns null even when the tag looks valid, and the caller must handle that null.
    return null;
  }
}
