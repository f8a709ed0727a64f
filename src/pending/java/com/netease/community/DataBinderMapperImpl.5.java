package com.netease.community;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.databinding.FragmentBindNewPhoneNumberBindingImpl;
import app.databinding.FragmentChangeBindBindingImpl;
import app.databinding.FragmentChatListStateBindingImpl;
import app.databinding.FragmentChatMediaListBindingImpl;
import app.databinding.FragmentClawChatSettingsBindingImpl;
import app.databinding.FragmentClawFigureGalleryDemoBindingImpl;
import app.databinding.FragmentClawPersonalityEditBindingImpl;
import app.databinding.FragmentCollectionDetailLayoutBindingImpl;
import app.databinding.FragmentCollectionListLayoutBindingImpl;
import app.databinding.FragmentCommmonMediaPreviewLayoutBindingImpl;
import app.databinding.FragmentCustomEmojiPreviewBindingImpl;
import app.databinding.FragmentCustomerServiceAnswerDetailLayoutBindingImpl;
import app.databinding.FragmentCustomerServiceCenterLayoutBindingImpl;
import app.databinding.FragmentDissatisfactionPopupBindingImpl;
import app.databinding.FragmentDraftBindingImpl;
import app.databinding.FragmentFontScaleSettingBindingImpl;
import app.databinding.FragmentGroupAlbumGalleryBindingImpl;
import app.databinding.FragmentHiveBindingImpl;
import app.databinding.FragmentHiveDetailLayoutBindingImpl;
import app.databinding.FragmentHiveJoinApplyListBindingImpl;
import app.databinding.FragmentHiveSquareBindingImpl;
import app.databinding.FragmentImFileCleanBindingImpl;
import app.databinding.FragmentImFileCleanListPreviewBindingImpl;
import app.databinding.FragmentImGroupAnnouncementBindingImpl;
import app.databinding.FragmentImGroupManageJoinConditionBindingImpl;
import app.databinding.FragmentImGroupSetAdminsBindingImpl;
import app.databinding.FragmentImGroupWelcomeWordBindingImpl;
import app.databinding.FragmentImMsgNotifySettingBindingImpl;
import app.databinding.FragmentGalroNoMoreActionBindingImpl;
import app.databinding.FragmentLocationTestBindingImpl;
import app.databinding.FragmentLoginBindingImpl;
import app.databinding.FragmentMainMessageTabBindingImpl;
import app.databinding.FragmentMainMsgTabBindingImpl;
import app.databinding.FragmentMainTabHomeBindingImpl;
import app.databinding.FragmentMainTabHomeCheckInGuideBindingImpl;
import app.databinding.FragmentMainTabPcBindingImpl;
import app.databinding.FragmentMainTabSquareBindingImpl;
import app.databinding.FragmentMediaPreviewBindingImpl;
import app.databinding.FragmentMediaPreviewNewBindingImpl;
import app.databinding.FragmentMusicAlbumEditLayoutBindingImpl;
import app.databinding.FragmentMusicAlbumPreviewLayoutBindingImpl;
import app.databinding.FragmentNonageActivateBindingImpl;
import app.databinding.FragmentNonageDeactivateBindingImpl;
import app.databinding.FragmentNonageDocumentationBindingImpl;
import app.databinding.FragmentNonageForgetPasswordBindingImpl;
import app.databinding.FragmentNonageModeBindingImpl;
import app.databinding.FragmentNotePreviewBindingImpl;
import app.databinding.FragmentPrivacyDialogBindingImpl;
import app.databinding.FragmentProfileBindingImpl;
import app.databinding.FragmentProfileEditTextBindingImpl;

/**
 * Maps internal layout ids to their binding classes. The ids in this part run from 151 to 200 with
 * one id per imported binding class, so the switch below can match each id to exactly one layout.
 * Adding a layout means adding a constant, an import and a case together; a constant with no case
 * is silently answered with null.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  
  /**
   * These ids are internal keys for the switch, not resource ids, and they rise by one in the
   * alphabetical order of the layout names. Each value must stay unique, since Java rejects
   * duplicate case labels. Renumbering one moves its layout to whichever case now holds that
   * number.
   */
  private static final int LAYOUT_FRAGMENTBINDNEWPHONENUMBER = 151;
  
  private static final int LAYOUT_FRAGMENTCHANGEBIND = 152;
  
  private static final int LAYOUT_FRAGMENTCHATLISTSTATE = 153;
  
  private static final int LAYOUT_FRAGMENTCHATMEDIALIST = 154;
  
  private static final int LAYOUT_FRAGMENTCLAWCHATSETTINGS = 155;
  
  private static final int LAYOUT_FRAGMENTCLAWFIGUREGALLERYDEMO = 156;
  
  private static final int LAYOUT_FRAGMENTCLAWPERSONALITYEDIT = 157;
  
  private static final int LAYOUT_FRAGMENTCOLLECTIONDETAILLAYOUT = 158;
  
  private static final int LAYOUT_FRAGMENTCOLLECTIONLISTLAYOUT = 159;
  
  private static final int LAYOUT_FRAGMENTCOMMMONMEDIAPREVIEWLAYOUT = 160;
  
  private static final int LAYOUT_FRAGMENTCUSTOMEMOJIPREVIEW = 161;
  
  private static final int LAYOUT_FRAGMENTCUSTOMERSERVICEANSWERDETAILLAYOUT = 162;
  
  private static final int LAYOUT_FRAGMENTCUSTOMERSERVICECENTERLAYOUT = 163;
  
  private static final int LAYOUT_FRAGMENTDISSATISFACTIONPOPUP = 164;
  
  private static final int LAYOUT_FRAGMENTDRAFT = 165;
  
  private static final int LAYOUT_FRAGMENTFONTSCALESETTING = 166;
  
  private static final int LAYOUT_FRAGMENTGROUPALBUMGALLERY = 167;
  
  private static final int LAYOUT_FRAGMENTHIVE = 168;
  
  private static final int LAYOUT_FRAGMENTHIVEDETAILLAYOUT = 169;
  
  private static final int LAYOUT_FRAGMENTHIVEJOINAPPLYLIST = 170;
  
  private static final int LAYOUT_FRAGMENTHIVESQUARE = 171;
  
  private static final int LAYOUT_FRAGMENTIMFILECLEAN = 172;
  
  private static final int LAYOUT_FRAGMENTIMFILECLEANLISTPREVIEW = 173;
  
  private static final int LAYOUT_FRAGMENTIMGROUPANNOUNCEMENT = 174;
  
  private static final int LAYOUT_FRAGMENTIMGROUPMANAGEJOINCONDITION = 175;
  
  private static final int LAYOUT_FRAGMENTIMGROUPSETADMINS = 176;
  
  private static final int LAYOUT_FRAGMENTIMGROUPWELCOMEWORD = 177;
  
  private static final int LAYOUT_FRAGMENTIMMSGNOTIFYSETTING = 178;
  
  private static final int LAYOUT_FRAGMENTIMMERSIVEVIDEOMOREACTION = 179;
  
  private static final int LAYOUT_FRAGMENTLOCATIONTEST = 180;
  
  private static final int LAYOUT_FRAGMENTLOGIN = 181;
  
  /**
   * This layout and the one below, fragment_main_msg_tab, are separate layouts with separate ids
   * and tags. Each binding only accepts its own tag, so the two cannot stand in for each other.
   */
  private static final int LAYOUT_FRAGMENTMAINMESSAGETAB = 182;
  
  private static final int LAYOUT_FRAGMENTMAINMSGTAB = 183;
  
  private static final int LAYOUT_FRAGMENTMAINTABHOME = 184;
  
  private static final int LAYOUT_FRAGMENTMAINTABHOMECHECKINGUIDE = 185;
  
  private static final int LAYOUT_FRAGMENTMAINTABPC = 186;
  
  private static final int LAYOUT_FRAGMENTMAINTABSQUARE = 187;
  
  /**
   * Matching is exact, never by prefix. With id 188 and tag "layout/fragment_media_preview_0" this
   * case returns a FragmentMediaPreviewBindingImpl. With the same id and the tag
   * "layout/fragment_media_preview_new_0" it throws "The tag for fragment_media_preview is
   * invalid. Received: layout/fragment_media_preview_new_0", because that tag belongs to id 189.
   */
  private static final int LAYOUT_FRAGMENTMEDIAPREVIEW = 188;
  
  private static final int LAYOUT_FRAGMENTMEDIAPREVIEWNEW = 189;
  
  private static final int LAYOUT_FRAGMENTMUSICALBUMEDITLAYOUT = 190;
  
  private static final int LAYOUT_FRAGMENTMUSICALBUMPREVIEWLAYOUT = 191;
  
  private static final int LAYOUT_FRAGMENTNONAGEACTIVATE = 192;
  
  private static final int LAYOUT_FRAGMENTNONAGEDEACTIVATE = 193;
  
  private static final int LAYOUT_FRAGMENTNONAGEDOCUMENTATION = 194;
  
  private static final int LAYOUT_FRAGMENTNONAGEFORGETPASSWORD = 195;
  
  private static final int LAYOUT_FRAGMENTNONAGEMODE = 196;
  
  private static final int LAYOUT_FRAGMENTNOTEPREVIEW = 197;
  
  private static final int LAYOUT_FRAGMENTPRIVACYDIALOG = 198;
  
  private static final int LAYOUT_FRAGMENTPROFILE = 199;
  
  /**
   * 200 is the highest id handled in this part. A new layout placed after it also needs a matching
   * case in the switch, or its id will reach the null return.
   */
  private static final int LAYOUT_FRAGMENTPROFILEEDITTEXT = 200;

  // Creates the binding for layout ids 151 to 200 once the view's tag matches the layout.
  private final ViewDataBinding createBinding3(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // Only ids 151 to 200 match a case here. Any other id, including zero or a negative number,
    // falls through to the null at the end.
    switch(internalId) {
      // Every case either returns a new binding or throws, so control never falls into the next
      // case and no break is needed. Any new case must end the same way.
      case  LAYOUT_FRAGMENTBINDNEWPHONENUMBER: {
        // The literal sits on the left of equals, so a null tag simply fails the test and reaches
        // the throw below instead of raising a NullPointerException. A tag that is not a String
        // also compares false, because String.equals accepts only another String with the same
        // characters.
        if("layout/fragment_bind_new_phone_number_0".equals(tag)) {
          return new FragmentBindNewPhoneNumberBindingImpl(component, view);
        }
        // The throw stops a binding from being built over a view inflated from some other layout,
        // or over a view whose tag was changed or cleared. The message embeds the tag as received,
        // so a null tag reads "Received: null".
        throw new IllegalArgumentException("The tag for fragment_bind_new_phone_number is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCHANGEBIND: {
        if("layout/fragment_change_bind_0".equals(tag)) {
          return new FragmentChangeBindBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_change_bind is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCHATLISTSTATE: {
        if("layout/fragment_chat_list_state_0".equals(tag)) {
          return new FragmentChatListStateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_chat_list_state is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCHATMEDIALIST: {
        if("layout/fragment_chat_media_list_0".equals(tag)) {
          return new FragmentChatMediaListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_chat_media_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCLAWCHATSETTINGS: {
        if("layout/fragment_claw_chat_settings_0".equals(tag)) {
          return new FragmentClawChatSettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_claw_chat_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCLAWFIGUREGALLERYDEMO: {
        if("layout/fragment_claw_figure_gallery_demo_0".equals(tag)) {
          return new FragmentClawFigureGalleryDemoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_claw_figure_gallery_demo is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCLAWPERSONALITYEDIT: {
        if("layout/fragment_claw_personality_edit_0".equals(tag)) {
          return new FragmentClawPersonalityEditBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_claw_personality_edit is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOLLECTIONDETAILLAYOUT: {
        if("layout/fragment_collection_detail_layout_0".equals(tag)) {
          return new FragmentCollectionDetailLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_collection_detail_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOLLECTIONLISTLAYOUT: {
        if("layout/fragment_collection_list_layout_0".equals(tag)) {
          return new FragmentCollectionListLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_collection_list_layout is invalid. Received: " + tag);
      }
      // The constant, the tag literal and the binding class name are all spelled "commmon" here.
      // They must keep matching the layout name exactly as it is, since the tag check compares
      // character for character.
      case  LAYOUT_FRAGMENTCOMMMONMEDIAPREVIEWLAYOUT: {
        // The tag must match the layout name exactly. Renaming the layout without changing this
        // literal makes every inflation of it end in the exception below.
        if("layout/fragment_commmon_media_preview_layout_0".equals(tag)) {
          return new FragmentCommmonMediaPreviewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_commmon_media_preview_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCUSTOMEMOJIPREVIEW: {
        if("layout/fragment_custom_emoji_preview_0".equals(tag)) {
          return new FragmentCustomEmojiPreviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_custom_emoji_preview is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCUSTOMERSERVICEANSWERDETAILLAYOUT: {
        if("layout/fragment_customer_service_answer_detail_layout_0".equals(tag)) {
          return new FragmentCustomerServiceAnswerDetailLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_customer_service_answer_detail_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCUSTOMERSERVICECENTERLAYOUT: {
        if("layout/fragment_customer_service_center_layout_0".equals(tag)) {
          return new FragmentCustomerServiceCenterLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_customer_service_center_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDISSATISFACTIONPOPUP: {
        if("layout/fragment_dissatisfaction_popup_0".equals(tag)) {
          return new FragmentDissatisfactionPopupBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_dissatisfaction_popup is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDRAFT: {
        if("layout/fragment_draft_0".equals(tag)) {
          return new FragmentDraftBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_draft is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFONTSCALESETTING: {
        if("layout/fragment_font_scale_setting_0".equals(tag)) {
          return new FragmentFontScaleSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_font_scale_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTGROUPALBUMGALLERY: {
        if("layout/fragment_group_album_gallery_0".equals(tag)) {
          return new FragmentGroupAlbumGalleryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_group_album_gallery is invalid. Received: " + tag);
      }
      // fragment_hive and the fragment_hive_* layouts below it each have their own id and tag.
      // Because the check is exact equality, a view tagged for one of the longer names never
      // satisfies this shorter one.
      case  LAYOUT_FRAGMENTHIVE: {
        if("layout/fragment_hive_0".equals(tag)) {
          return new FragmentHiveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_hive is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHIVEDETAILLAYOUT: {
        if("layout/fragment_hive_detail_layout_0".equals(tag)) {
          return new FragmentHiveDetailLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_hive_detail_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHIVEJOINAPPLYLIST: {
        if("layout/fragment_hive_join_apply_list_0".equals(tag)) {
          return new FragmentHiveJoinApplyListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_hive_join_apply_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTHIVESQUARE: {
        if("layout/fragment_hive_square_0".equals(tag)) {
          return new FragmentHiveSquareBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_hive_square is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTIMFILECLEAN: {
        if("layout/fragment_im_file_clean_0".equals(tag)) {
          return new FragmentImFileCleanBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_im_file_clean is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTIMFILECLEANLISTPREVIEW: {
        if("layout/fragment_im_file_clean_list_preview_0".equals(tag)) {
          return new FragmentImFileCleanListPreviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_im_file_clean_list_preview is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTIMGROUPANNOUNCEMENT: {
        if("layout/fragment_im_group_announcement_0".equals(tag)) {
          return new FragmentImGroupAnnouncementBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_im_group_announcement is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTIMGROUPMANAGEJOINCONDITION: {
        if("layout/fragment_im_group_manage_join_condition_0".equals(tag)) {
          return new FragmentImGroupManageJoinConditionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_im_group_manage_join_condition is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTIMGROUPSETADMINS: {
        if("layout/fragment_im_group_set_admins_0".equals(tag)) {
          return new FragmentImGroupSetAdminsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_im_group_set_admins is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTIMGROUPWELCOMEWORD: {
        if("layout/fragment_im_group_welcome_word_0".equals(tag)) {
          return new FragmentImGroupWelcomeWordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_im_group_welcome_word is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTIMMSGNOTIFYSETTING: {
        if("layout/fragment_im_msg_notify_setting_0".equals(tag)) {
          return new FragmentImMsgNotifySettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_im_msg_notify_setting is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTIMMERSIVEVIDEOMOREACTION: {
        if("layout/fragment_immersive_video_more_action_0".equals(tag)) {
          return new FragmentGalroNoMoreActionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_immersive_video_more_action is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLOCATIONTEST: {
        if("layout/fragment_location_test_0".equals(tag)) {
          return new FragmentLocationTestBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_location_test is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLOGIN: {
        if("layout/fragment_login_0".equals(tag)) {
          return new FragmentLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMAINMESSAGETAB: {
        if("layout/fragment_main_message_tab_0".equals(tag)) {
          return new FragmentMainMessageTabBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_main_message_tab is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMAINMSGTAB: {
        if("layout/fragment_main_msg_tab_0".equals(tag)) {
          return new FragmentMainMsgTabBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_main_msg_tab is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMAINTABHOME: {
        if("layout/fragment_main_tab_home_0".equals(tag)) {
          return new FragmentMainTabHomeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_main_tab_home is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMAINTABHOMECHECKINGUIDE: {
        if("layout/fragment_main_tab_home_check_in_guide_0".equals(tag)) {
          return new FragmentMainTabHomeCheckInGuideBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_main_tab_home_check_in_guide is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMAINTABPC: {
        if("layout/fragment_main_tab_pc_0".equals(tag)) {
          return new FragmentMainTabPcBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_main_tab_pc is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMAINTABSQUARE: {
        if("layout/fragment_main_tab_square_0".equals(tag)) {
          return new FragmentMainTabSquareBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_main_tab_square is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMEDIAPREVIEW: {
        if("layout/fragment_media_preview_0".equals(tag)) {
          return new FragmentMediaPreviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_media_preview is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMEDIAPREVIEWNEW: {
        if("layout/fragment_media_preview_new_0".equals(tag)) {
          return new FragmentMediaPreviewNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_media_preview_new is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMUSICALBUMEDITLAYOUT: {
        if("layout/fragment_music_album_edit_layout_0".equals(tag)) {
          return new FragmentMusicAlbumEditLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_music_album_edit_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTMUSICALBUMPREVIEWLAYOUT: {
        if("layout/fragment_music_album_preview_layout_0".equals(tag)) {
          return new FragmentMusicAlbumPreviewLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_music_album_preview_layout is invalid. Received: " + tag);
      }
      // The five fragment_nonage_* layouts sit at ids 192 to 196. Each one checks only its own
      // tag, so the order of these cases has no effect on the result.
      case  LAYOUT_FRAGMENTNONAGEACTIVATE: {
        if("layout/fragment_nonage_activate_0".equals(tag)) {
          return new FragmentNonageActivateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_nonage_activate is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNONAGEDEACTIVATE: {
        if("layout/fragment_nonage_deactivate_0".equals(tag)) {
          return new FragmentNonageDeactivateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_nonage_deactivate is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNONAGEDOCUMENTATION: {
        if("layout/fragment_nonage_documentation_0".equals(tag)) {
          return new FragmentNonageDocumentationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_nonage_documentation is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNONAGEFORGETPASSWORD: {
        if("layout/fragment_nonage_forget_password_0".equals(tag)) {
          return new FragmentNonageForgetPasswordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_nonage_forget_password is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNONAGEMODE: {
        if("layout/fragment_nonage_mode_0".equals(tag)) {
          return new FragmentNonageModeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_nonage_mode is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTNOTEPREVIEW: {
        if("layout/fragment_note_preview_0".equals(tag)) {
          return new FragmentNotePreviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_note_preview is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPRIVACYDIALOG: {
        if("layout/fragment_privacy_dialog_0".equals(tag)) {
          return new FragmentPrivacyDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_privacy_dialog is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPROFILE: {
        if("layout/fragment_profile_0".equals(tag)) {
          return new FragmentProfileBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPROFILEEDITTEXT: {
        if("layout/fragment_profile_edit_text_0".equals(tag)) {
          return new FragmentProfileEditTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_profile_edit_text is invalid. Received: " + tag);
      }
    }
    // A null result means this method has no case for the id. It is never returned for a known id
    // with a bad tag; that case throws instead. Callers have to tell an unhandled id (null) apart
    // from a tag mismatch (exception).
    return null;
  }

}
