/*
 * Title panel for comment videos on the immersive page, built on the title text panel's animation,
 * reset and theme handling. bind fills the content with emoji-converted text, sets theme colors
 * and binds the commenter's avatar, name and location/device line from the item's rich user bean.
 * bindView points userInfoView at the user info block, which animateIn uses to place the shadow
 * gradient. The fold report uses its own statistics tag.
 */
package immersive.comment;

import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.card.card_api.bean.NewsItemBean;
import com.netease.community.modules.video.immersive.view.GalroNoHeadWithNameView;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.head.AvatarView;
import com.netease.newsreader.common.base.view.head.CommentNameInfoView;

import app.res.ViewIds;
import app.res.ColorRes2;

import app.emoji.EmojiUtils;

import app.theme.ThemeManager2;

import app.comment.binding.CommentUserBinder;

import immersive.panel.ImmersivePanel;

/**
 * 沉浸页评论视频title面板
 */

public class ImmersiveCommentVideoPanel extends ImmersiveTitleTextPanelController {

    @Override
    public void bind(NewsItemBean bean, LifecycleOwner lifecycleOwner, GalroNoHeadWithNameView.Callback2 callback) {
        if (bean == null) {
            return;
        }
        newsItem = bean;
        MyTextView contentView = rootView.findViewById(ViewIds.unfold_title);
        contentView.setText(EmojiUtils.convertEmojiText(newsItem.getTitle()));
        ThemeManager2.getInstance().setTextColor(contentView, ColorRes2.milk_white);

        ThemeManager2.getInstance().setTextColor((TextView) rootView.findViewById(ViewIds.text_fold), ColorRes2.milk_Blue);

        AvatarView userImage = rootView.findViewById(ViewIds.user_header);
        // The anonymous flag is written into the head info before the binders run, and they are
        // given this same user bean.
        if (DataUtils.valid(bean.getCommentRichUserBean()) && DataUtils.valid(bean.getCommentRichUserBean().getHeadInfo())) {
            bean.getCommentRichUserBean().getHeadInfo().setAnonymous(bean.getAnonymous() == 1);
        }
        CommentUserBinder.bindAvatar(userImage, newsItem.getCommentRichUserBean(), true, newsItem);
        CommentUserBinder.bindNameInfo((CommentNameInfoView) rootView.findViewById(ViewIds.comment_name_view), newsItem.getCommentRichUserBean(),
                lifecycleOwner, true, newsItem);
        CommentUserBinder.bindLocationAndDevice((TextView) rootView.findViewById(ViewIds.comment_extra_info),
                newsItem.getCommentRichUserBean(), newsItem.getDeviceInfo());
        // Lets long comment text scroll inside the view; the touch listener keeps the parent from
        // taking the touch stream until ACTION_UP.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
    }

    @Override
    public void bindView(View root, ImmersivePanel.Listener listener) {
        super.bindView(root, listener);
        // Replaces the header view set by the parent, so the shadow gradient center follows the
        // comment user info block.
        userInfoView = root.findViewById(ViewIds.user_info);
    }

    @Override
    protected void initViews(View container) {
    }

    @Override
    protected String getStatisticsTag() {
        return "沉浸页评论视频";
    }
}
