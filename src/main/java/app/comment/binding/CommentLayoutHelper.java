/*
 * Static helpers that position and label views on the immersive comment page. One sizes and shows
 * a related-video header from the news item's video ratio. One picks the reply placeholder
 * depending on whether the current profile is muted for publishing comments. One moves a title
 * view down by the status bar height. Each returns early on a null view and edits margins only
 * when the view's layout params are MarginLayoutParams.
 */
package app.comment.binding;

import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cm.core.Core;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.account.ProfileManager;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.utils.RecordListItemKt;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import app.res.ResourceIds;

import app.sysinfo.SystemUtils2;

import app.touch.ViewUtils;

import comment.reply.api.CommentInputView;

public class CommentLayoutHelper {
    private static final int LARGE_MARGIN = (int) ScreenUtils.dp2px(16.0F);
    private static final int SMALL_MARGIN = (int) ScreenUtils.dp2px(4.0F);

    public static void applyVideoTopMargin(View relatedVideoHeader, NewsItemBean news) {
        if (relatedVideoHeader == null) return;

        // The header is shown only when the news item and its video info are valid, the screen is
        // not landscape and the ratio is at least 1; in every other case it is set gone.
        if (DataUtils.valid(news) && DataUtils.valid(news.getVideoInfo()) && !RecordListItemKt.isLandscape(relatedVideoHeader.getContext()) && news.getVideoInfo().getVideoRatio() >= 1) {
            if (relatedVideoHeader.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                // Half the height of a full-width video at this ratio: screen width 1080 with
                // ratio 1.5 gives 720, halved to 360, so topMargin becomes 360 plus 24dp in
                // pixels.
                float dp = SystemUtils2.getScreenWidth() * 1f / news.getVideoInfo().getVideoRatio();
                float videoHeight = dp / 2f;
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) relatedVideoHeader.getLayoutParams();
                params.topMargin = (int) videoHeight + ScreenUtils.dp2pxInt(24.0F);
                relatedVideoHeader.setLayoutParams(params);
            }
            // The header is shown even when its params are not margin params and no margin was
            // applied.
            ViewUtils.show(relatedVideoHeader);
        } else {
            ViewUtils.setGone(relatedVideoHeader);
        }
    }

    public static void setReplyHint(CommentInputView mCommentInputView) {
        if (mCommentInputView == null) return;

        String hint = Core.context().getString(ResourceIds.biz_immersive_video_comment_reply_hint);

        // If the profile is muted but the controller or its params are missing, the default hint
        // stays and publishing is not disabled.
        if (ProfileManager.INSTANCE.getProfile().isMuted("publishComment") && mCommentInputView.getInputController() != null && mCommentInputView.getInputController().getInputParams() != null) {
            mCommentInputView.getInputController().getInputParams().setPublishCommentEnable(false);
            hint = Core.context().getString(ResourceIds.biz_tie_comment_reply_mute);
        }

        mCommentInputView.setPlaceholder(new SpannableString(hint));
    }

    public static void resetTopMargin(View layoutTitle) {
        if (layoutTitle == null) return;

        if (layoutTitle.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutTitle.getLayoutParams();
            params.topMargin = SystemUtils2.getStatusBarHeight();
            layoutTitle.setLayoutParams(params);
        }
    }
}
