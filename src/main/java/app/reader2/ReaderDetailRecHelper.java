/*
 * Fills the shared text area of a reader detail header from its bean: the recommendation title,
 * the voice player and up to two viewpoint paragraphs. The viewpoint string is split at the first
 * voice marker, and the parts are stored back on the bean. Each part is styled with URL, click,
 * @user and emoji spans before display. Every shown text view gets a custom selection menu whose
 * share, search and copy items call the holder's ActionCallback or the clipboard.
 */
package app.reader2;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.MenuItem;
import android.view.View;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.reader.detail.beans.VoiceInfo;
import com.netease.community.biz.reader.detail.views.VoicePlayComp;
import com.netease.community.modules.card.card_api.bean.ReaderDetailBean;
import com.netease.community.modules.comment.api.data.TopicBean;
import com.netease.community.modules.publishnew.bean.AtUserInfo;
import com.netease.newsreader.common.base.view.MyTextView;

import java.util.List;

import app.callback3.ActionCallback;

import app.clipboard.ClipboardHelper;

import app.emoji.EmojiManager;

import app.reader.ReaderDetailActionModeCallback;

import app.res.ColorRes2;
import app.res.ResourceIds;
import app.res.ViewIds;

import app.theme.ThemeManager2;

import app.touch.ViewUtils;

import comment.helper.CommentListHelper;
import comment.helper.PressableLinkMovement;

import newslist.TextSpanUtils;

public class ReaderDetailRecHelper {
    public static void bindRecView(ReaderDetailHeaderItem view, ActionCallback listener) {
        ReaderDetailBean data = view.getData2();
        // Invalid data returns before any view is touched, leaving the previous bind's content in
        // place.
        if (!DataUtils.valid(data)) {
            return;
        }
        //rec文本
        MyTextView expertRecTitle = (MyTextView) view.findView(ViewIds.biz_read_expert_rectitle);
        ThemeManager2.getInstance().setTextColor(expertRecTitle, ColorRes2.milk_black33);
        String recTitle = data.getRecTitle();
        if (!TextUtils.isEmpty(recTitle)) {
            expertRecTitle.setText(recTitle);
            expertRecTitle.setVisibility(View.VISIBLE);
            setupActionMode(expertRecTitle, view, listener);
        } else {
            expertRecTitle.setVisibility(View.GONE);
        }
        VoiceInfo voiceInfo = data.getVoiceInfo();
        VoicePlayComp expertVoiceLayout = (VoicePlayComp) view.findView(ViewIds.voicePlayComp);
        // The player is shown only with a non-empty audio URL, but it is still configured whenever
        // voice info exists.
        expertVoiceLayout.setVisibility(voiceInfo != null && !TextUtils.isEmpty(voiceInfo.getAudioUrl()) ? View.VISIBLE : View.GONE);
        if (voiceInfo != null) {
            // The voice info object itself is given the item's content type, id and refresh id
            // before it is handed to the player.
            voiceInfo.setContentType(data.getContentType());
            voiceInfo.setContentId(data.getContentId());
            voiceInfo.setContentRid(data.getRefreshId());
            expertVoiceLayout.setMaxWidthDp(180);
            expertVoiceLayout.setShowTransInfo(true);
            expertVoiceLayout.setVoiceInfo(voiceInfo);
            expertVoiceLayout.setTextFontScaleMax(1.9f);
        }
        if (data.getViewpoint() != null) {
            // The brackets are escaped, so the marker matches literally, and limit 2 splits at the
            // first marker only. "a[语音]b[语音]c" gives ["a", "b[语音]c"], while text with no marker
            // gives a one-element array, which hides the second viewpoint.
            data.viewpointArray = data.getViewpoint().split("\\[语音\\]", 2);
        }
        bindViewpoint(1, view, listener, data);
        bindViewpoint(2, view, listener, data);

    }

    /**
     * Index 1 binds the text before the marker to the first view, and index 2 binds the text after
     * it to the second. Any other index, or a layout lacking the view, returns without change.
     */
    private static void bindViewpoint(int index, ReaderDetailHeaderItem view, ActionCallback listener, ReaderDetailBean data) {
        MyTextView expertViewpointTextView = null;
        if (index == 1) {
            expertViewpointTextView = (MyTextView) view.findView(ViewIds.biz_read_expert_viewpoint);
        } else if (index == 2) {
            expertViewpointTextView = (MyTextView) view.findView(ViewIds.biz_read_expert_viewpoint2);
        }
        if (expertViewpointTextView == null) {
            return;
        }
        expertViewpointTextView.setMovementMethod(new PressableLinkMovement());
        ThemeManager2.getInstance().setTextColor(expertViewpointTextView, ColorRes2.milk_black33);
        String viewpoint = null;
        if (index == 1) {
            if (data.viewpointArray != null && data.viewpointArray.length > 0) {
                viewpoint = TextUtils.isEmpty(data.viewpointArray[0]) ? null : data.viewpointArray[0];
            }
        } else {
            if (data.viewpointArray != null && data.viewpointArray.length > 1) {
                viewpoint = TextUtils.isEmpty(data.viewpointArray[1]) ? null : data.viewpointArray[1];
            }
        }
        // Empty parts were mapped to null above, so they hide the view just as missing parts do.
        expertViewpointTextView.setVisibility(viewpoint == null ? View.GONE : View.VISIBLE);
        if (viewpoint == null) {
            return;
        }
        if (!TextUtils.isEmpty(viewpoint)) {
            // U+2029 paragraph separators become newlines for display.
            if (viewpoint.contains("\u2029")) {
                viewpoint = viewpoint.replace("\u2029", "\n");
            }
            ViewUtils.show(expertViewpointTextView);
            SpannableStringBuilder builder = new SpannableStringBuilder(viewpoint);
            if (DataUtils.valid(data.getTopicInfoList())) {
                // A space is appended for each topic keyword that ends the text, so the builder no
                // longer ends on the keyword. Several matching topics can add several spaces.
                for (TopicBean topicBean : data.getTopicInfoList()) {
                    if (topicBean != null && !TextUtils.isEmpty(topicBean.getKeyword())
                            && viewpoint.endsWith(topicBean.getKeyword())) {
                        builder.append(" ");
                    }
                }
            }
            List<AtUserInfo> atUserInfoList = data.getAtUserInfo();
            if (DataUtils.valid(atUserInfoList)) {
                for (AtUserInfo user : atUserInfoList) {
                    // Unlike topics, a trailing @user name adds at most one space, because the
                    // loop stops at the first match.
                    if (user != null && !TextUtils.isEmpty(user.getAtUserName()) && viewpoint.endsWith(user.getAtUserName())) {
                        builder.append(" ");
                        break;
                    }
                }
            }

            // Spans are applied to the same builder in this order, with emoji replacement last,
            // before the builder is set on the view.
            TextSpanUtils.applyUrlSpans(expertViewpointTextView, view.getPresenter(), data, builder);
            TextSpanUtils.applyClickSpans(expertViewpointTextView, view.getPresenter(), data, builder);
            // 解析@用户
            CommentListHelper.applyAtUserSpans(builder, atUserInfoList, data.getContentId(),
                    data.getContentType(), data.getRefreshId(), 0, null, null);
            EmojiManager.getInstance().replaceEmojiSpans(builder);
            expertViewpointTextView.setText(builder);
            setupActionMode(expertViewpointTextView, view, listener);
        } else {
            ViewUtils.setGone(expertViewpointTextView);
        }
    }

    /**
     * Menu items are told apart by comparing their titles with localized strings. Unmatched items
     * return false and are not handled here.
     */
    private static boolean onActionItemClicked(final MyTextView textView, final ActionCallback listener, final ReaderDetailHeaderItem holder, final ReaderDetailActionModeCallback callback, MenuItem item) {
        //根据当前输入框选择位置获取搜索内容
        String searchText = textView.getSelectionStart() <= textView.getSelectionEnd() ?
                textView.getText().subSequence(textView.getSelectionStart(), textView.getSelectionEnd()).toString() : "";
        if (TextUtils.equals(item.getTitle(), Core.context().getString(ResourceIds.biz_action_mode_share))) {//分享
            listener.onAction(holder);
            callback.finish();
            return true;
        } else if (TextUtils.equals(item.getTitle(), Core.context().getString(ResourceIds.biz_action_mode_search))) {//搜索
            listener.onActionWithValue(holder, searchText);
            callback.finish();
            return true;
        } else if (TextUtils.equals(item.getTitle(), Core.context().getString(ResourceIds.biz_action_mode_copy))
                || TextUtils.equals(item.getTitle(), Core.context().getString(ResourceIds.biz_action_mode_copy_fanti))) {//拷贝 or 复制繁体
            ClipboardHelper.getInstance().copy("", searchText);
            callback.finish();
            return true;
        }
        return false;
    }

    private static ActionMode.Callback wrapActionModeCallback(final ReaderDetailActionModeCallback callback, ActionMode.Callback actionModeCallback) {
        return callback.setCallback(actionModeCallback);
    }

    private static void setupActionMode(final MyTextView textView, final ReaderDetailHeaderItem holder, final ActionCallback listener) {
        // A null listener skips setup entirely, so the text views of a holder without a listener
        // get no custom menu.
        if (textView == null || holder == null || listener == null) {
            return;
        }
        // 复制、搜索
        final ReaderDetailActionModeCallback callback = new ReaderDetailActionModeCallback();
        callback.setCopyEnabled(true);
        callback.setMenuItemClickListener(item -> onActionItemClicked(textView, listener, holder, callback, item));
        // The system action-mode callback is handed to the custom callback, and whatever
        // setCallback returns is used in its place.
        textView.setActionModeListener(actionModeCallback -> wrapActionModeCallback(callback, actionModeCallback));
    }
}
