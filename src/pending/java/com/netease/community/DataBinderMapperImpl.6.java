package com.netease.community;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.databinding.RecordPublishBinding;
import app.databinding.ScreenInfoBinding;
import app.databinding.GiftPanelBinding;
import app.databinding.FileItemBinding;
import app.databinding.TitleBarBinding;
import app.databinding.SpeechChatBindingImpl;
import app.databinding.TabPageBindingImpl;
import app.databinding.SelectedSizeBindingImpl;
import app.databinding.RecyclerEmptyBinding;
import app.databinding.StorageUsageBinding;
import app.databinding.ContentFrameBinding;
import app.databinding.EmptyListBinding2;
import app.databinding.LottieScrollBinding;
import app.databinding.ManagePageBinding;
import app.databinding.SearchResultBinding2;
import app.databinding.SwitchTestBinding;
import app.databinding.AccountListBinding;
import app.databinding.SearchResultBinding3;
import app.databinding.VerifyInfoBinding4;
import app.databinding.ScrollViewDataBinding;
import app.databinding.LoginBarDataBinding;
import app.databinding.FrameContainerDataBinding;
import app.databinding.ImSwitchBinding;
import app.databinding.ChatInputBinding;
import app.databinding.FlagSwitchBinding;
import app.databinding.ContentFrameBinding2;
import app.databinding.DropDownCloseBinding;
import app.databinding.DoubleTapBinding;
import app.databinding.TopTabBinding3;
import app.databinding.ActivityInfoBinding;
import app.databinding.OwnStatementBinding2;
import app.databinding.ScrollBinding;
import app.databinding.EmptyStateBinding3;
import app.databinding.HiveDetailBinding;
import app.databinding.SelectUserBinding;
import app.databinding.CountdownBinding2;
import app.databinding.SmsLoginBinding4;
import app.databinding.HiveJoinBinding2;
import app.databinding.PageListBinding;
import app.databinding.FlowLayoutBinding2;
import app.databinding.SmsLoginBinding6;
import app.databinding.HiveJoinBinding4;
import app.databinding.TimelineDetailBinding;
import app.databinding.SpanTextBinding;
import app.databinding.MessageListBinding;
import app.databinding.HiveIconBinding;
import app.databinding.RecordListBinding2;
import app.databinding.ScrollBinding2;
import app.databinding.AddButtonBinding2;
import app.databinding.AlbumUploadBinding2;

/**
 * Maps layout ids to their generated binding classes. The binding class names do not follow the
 * layout names: fragment_test gets LoginBarDataBinding, and fragment_record_capture_time_list gets
 * PageListBinding. The case body is the only place that records which class a layout receives, so
 * never infer the class from the layout name.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Builds the binding for one inflated root view. Both keys must agree: layoutId picks the
     * case, and tag must then be exactly the string the case expects. An id outside 201–250 gives
     * null rather than an exception. An id that is covered but paired with any other tag, null
     * included, throws IllegalArgumentException. Callers therefore have to tell "not mine" (null)
     * apart from "mine but wrong view" (exception).
     */
    private final ViewDataBinding bindLayout(DataBindingComponent $component, View view, int layoutId, Object tag) {
        // Each case block either returns or throws, so control never falls from one case into the
        // next. The cases are listed out of numeric order, which has no effect on an int switch.
        // However, each label must stay unique, because a repeated id will not compile.
        switch(layoutId) {
            // Within this switch the ids follow the alphabetical order of layout names. fragment_*
            // runs from 201 to 234, gift_* takes 235–236, group_* 237–241, hive_* 242–246 and im_*
            // 247–250. Use that order to find a layout by its id.
            case 206: {
                // The literal is the receiver of equals, so a null tag compares false and falls
                // through to the throw instead of raising NullPointerException. Only the variant
                // ending in "_0" is accepted. A tag with any other suffix, such as
                // "layout/fragment_record_capture_time_list_1", is rejected even though the layout
                // name matches.
                if ("layout/fragment_record_capture_time_list_0".equals(tag)) {
                    return new PageListBinding($component, view);
                }
                // The message uses the bare layout name, without "layout/" and "_0", and appends
                // the received tag as is. A null tag shows up as "Received: null".
                throw new IllegalArgumentException("The tag for fragment_record_capture_time_list is invalid. Received: " + tag);
            }
            case 201: {
                if ("layout/fragment_profile_edit_verify_0".equals(tag)) {
                    return new VerifyInfoBinding4($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_profile_edit_verify is invalid. Received: " + tag);
            }
            case 202: {
                if ("layout/fragment_profile_im_switch_0".equals(tag)) {
                    return new ImSwitchBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_profile_im_switch is invalid. Received: " + tag);
            }
            case 203: {
                if ("layout/fragment_profile_img_preview_0".equals(tag)) {
                    return new DropDownCloseBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_profile_img_preview is invalid. Received: " + tag);
            }
            case 204: {
                if ("layout/fragment_publish_advanced_own_statement_0".equals(tag)) {
                    return new OwnStatementBinding2($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_publish_advanced_own_statement is invalid. Received: " + tag);
            }
            case 207: {
                if ("layout/fragment_record_detail_0".equals(tag)) {
                    return new TimelineDetailBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_record_detail is invalid. Received: " + tag);
            }
            case 220: {
                if ("layout/fragment_showcase_text_0".equals(tag)) {
                    return new SpanTextBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_showcase_text is invalid. Received: " + tag);
            }
            case 213: {
                if ("layout/fragment_showcase_common_ui_0".equals(tag)) {
                    return new SwitchTestBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_showcase_common_ui is invalid. Received: " + tag);
            }
            case 210: {
                if ("layout/fragment_self_private_rec_0".equals(tag)) {
                    return new TitleBarBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_self_private_rec is invalid. Received: " + tag);
            }
            case 209: {
                if ("layout/fragment_record_publish_edit_0".equals(tag)) {
                    return new RecordPublishBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_record_publish_edit is invalid. Received: " + tag);
            }
            case 208: {
                if ("layout/fragment_record_list_0".equals(tag)) {
                    return new RecordListBinding2($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_record_list is invalid. Received: " + tag);
            }
            case 228: {
                if ("layout/fragment_transfer_download_0".equals(tag)) {
                    return new FlagSwitchBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_transfer_download is invalid. Received: " + tag);
            }
            case 222: {
                if ("layout/fragment_showcase_utility_0".equals(tag)) {
                    return new ScreenInfoBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_showcase_utility is invalid. Received: " + tag);
            }
            case 225: {
                if ("layout/fragment_switch_account_0".equals(tag)) {
                    return new ManagePageBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_switch_account is invalid. Received: " + tag);
            }
            case 226: {
                // Worked case: layoutId 226 with tag "layout/fragment_test_0" returns a
                // LoginBarDataBinding. The same id with tag "layout/fragment_test_1" throws, and
                // the message reads "The tag for fragment_test is invalid. Received:
                // layout/fragment_test_1".
                if ("layout/fragment_test_0".equals(tag)) {
                    return new LoginBarDataBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_test is invalid. Received: " + tag);
            }
            case 230: {
                if ("layout/fragment_transfer_upload_0".equals(tag)) {
                    return new EmptyStateBinding3($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_transfer_upload is invalid. Received: " + tag);
            }
            case 229: {
                if ("layout/fragment_transfer_list_0".equals(tag)) {
                    return new TopTabBinding3($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_transfer_list is invalid. Received: " + tag);
            }
            case 227: {
                if ("layout/fragment_test_account_0".equals(tag)) {
                    return new AccountListBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_test_account is invalid. Received: " + tag);
            }
            case 211: {
                if ("layout/fragment_share_select_group_chat_0".equals(tag)) {
                    return new RecyclerEmptyBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_share_select_group_chat is invalid. Received: " + tag);
            }
            case 231: {
                if ("layout/fragment_verify_phone_num_0".equals(tag)) {
                    return new SmsLoginBinding4($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_verify_phone_num is invalid. Received: " + tag);
            }
            case 214: {
                if ("layout/fragment_showcase_image_0".equals(tag)) {
                    return new ScrollViewDataBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_showcase_image is invalid. Received: " + tag);
            }
            case 215: {
                if ("layout/fragment_showcase_input_0".equals(tag)) {
                    return new ChatInputBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_showcase_input is invalid. Received: " + tag);
            }
            case 232: {
                if ("layout/fragment_verify_phone_num_unavailable_0".equals(tag)) {
                    return new SmsLoginBinding6($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_verify_phone_num_unavailable is invalid. Received: " + tag);
            }
            case 216: {
                if ("layout/fragment_showcase_layout_0".equals(tag)) {
                    return new DoubleTapBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_showcase_layout is invalid. Received: " + tag);
            }
            case 219: {
                if ("layout/fragment_showcase_tab_nav_0".equals(tag)) {
                    return new FlowLayoutBinding2($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_showcase_tab_nav is invalid. Received: " + tag);
            }
            case 221: {
                if ("layout/fragment_showcase_theme_0".equals(tag)) {
                    return new ScrollBinding2($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_showcase_theme is invalid. Received: " + tag);
            }
            case 233: {
                if ("layout/fragment_voice_chat_0".equals(tag)) {
                    return new MessageListBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_voice_chat is invalid. Received: " + tag);
            }
            case 224: {
                if ("layout/fragment_storage_space_0".equals(tag)) {
                    return new StorageUsageBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_storage_space is invalid. Received: " + tag);
            }
            case 223: {
                if ("layout/fragment_speech_0".equals(tag)) {
                    return new SpeechChatBindingImpl($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_speech is invalid. Received: " + tag);
            }
            case 212: {
                if ("layout/fragment_showcase_animation_0".equals(tag)) {
                    return new LottieScrollBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_showcase_animation is invalid. Received: " + tag);
            }
            case 234: {
                if ("layout/fragment_widget_add_0".equals(tag)) {
                    return new AddButtonBinding2($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_widget_add is invalid. Received: " + tag);
            }
            case 217: {
                if ("layout/fragment_showcase_list_0".equals(tag)) {
                    return new ScrollBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_showcase_list is invalid. Received: " + tag);
            }
            case 235: {
                if ("layout/gift_panel_fragment_0".equals(tag)) {
                    return new GiftPanelBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for gift_panel_fragment is invalid. Received: " + tag);
            }
            case 236: {
                if ("layout/gift_wall_0".equals(tag)) {
                    return new TabPageBindingImpl($component, view);
                }
                throw new IllegalArgumentException("The tag for gift_wall is invalid. Received: " + tag);
            }
            case 242: {
                if ("layout/hive_activity_comp_0".equals(tag)) {
                    return new ActivityInfoBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for hive_activity_comp is invalid. Received: " + tag);
            }
            case 243: {
                if ("layout/hive_detail_head_comp_0".equals(tag)) {
                    return new HiveDetailBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for hive_detail_head_comp is invalid. Received: " + tag);
            }
            case 244: {
                if ("layout/hive_join_comp_0".equals(tag)) {
                    return new HiveJoinBinding2($component, view);
                }
                throw new IllegalArgumentException("The tag for hive_join_comp is invalid. Received: " + tag);
            }
            case 245: {
                if ("layout/hive_join_float_comp_0".equals(tag)) {
                    return new HiveJoinBinding4($component, view);
                }
                throw new IllegalArgumentException("The tag for hive_join_float_comp is invalid. Received: " + tag);
            }
            case 246: {
                // The tag is matched character for character, so keep the literal exactly as
                // written, spelling included. If the text is changed here but not in the tag the
                // view actually carries, every bind of id 246 will throw.
                if ("layout/hive_pulibsh_float_comp_0".equals(tag)) {
                    return new HiveIconBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for hive_pulibsh_float_comp is invalid. Received: " + tag);
            }
            case 247: {
                if ("layout/im_album_upload_img_0".equals(tag)) {
                    return new AlbumUploadBinding2($component, view);
                }
                throw new IllegalArgumentException("The tag for im_album_upload_img is invalid. Received: " + tag);
            }
            case 248: {
                if ("layout/im_file_holder_item_0".equals(tag)) {
                    return new FileItemBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for im_file_holder_item is invalid. Received: " + tag);
            }
            case 249: {
                if ("layout/im_file_page_bottom_view_0".equals(tag)) {
                    return new SelectedSizeBindingImpl($component, view);
                }
                throw new IllegalArgumentException("The tag for im_file_page_bottom_view is invalid. Received: " + tag);
            }
            case 250: {
                if ("layout/im_file_page_layout_0".equals(tag)) {
                    return new EmptyListBinding2($component, view);
                }
                throw new IllegalArgumentException("The tag for im_file_page_layout is invalid. Received: " + tag);
            }
            // The group_* ids, 237–241, sit between the gift_* and hive_* ids, even though their
            // cases appear here after the im_* block.
            case 237: {
                if ("layout/group_add_members_page_0".equals(tag)) {
                    return new ContentFrameBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for group_add_members_page is invalid. Received: " + tag);
            }
            case 238: {
                if ("layout/group_file_page_layout_0".equals(tag)) {
                    return new SearchResultBinding2($component, view);
                }
                throw new IllegalArgumentException("The tag for group_file_page_layout is invalid. Received: " + tag);
            }
            case 239: {
                if ("layout/group_members_manager_layout_0".equals(tag)) {
                    return new SearchResultBinding3($component, view);
                }
                throw new IllegalArgumentException("The tag for group_members_manager_layout is invalid. Received: " + tag);
            }
            case 240: {
                if ("layout/group_photo_container_layout_0".equals(tag)) {
                    return new FrameContainerDataBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for group_photo_container_layout is invalid. Received: " + tag);
            }
            case 241: {
                if ("layout/group_remove_members_page_0".equals(tag)) {
                    return new ContentFrameBinding2($component, view);
                }
                throw new IllegalArgumentException("The tag for group_remove_members_page is invalid. Received: " + tag);
            }
            // Id 205 falls inside the fragment_* range, between
            // fragment_publish_advanced_own_statement (204) and fragment_record_capture_time_list
            // (206), even though its case appears near the end of the switch.
            case 205: {
                if ("layout/fragment_recent_users_0".equals(tag)) {
                    return new SelectUserBinding($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_recent_users is invalid. Received: " + tag);
            }
            case 218: {
                if ("layout/fragment_showcase_progress_0".equals(tag)) {
                    return new CountdownBinding2($component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_showcase_progress is invalid. Received: " + tag);
            }
        }
        // Reached for every layoutId outside 201–250, since the cases cover exactly those fifty
        // ids with no gaps. For example, 200 and 251 both end here. Null tells the caller this
        // mapper holds no binding for that id, so it must not be turned into an error.
        return null;
    }
}
