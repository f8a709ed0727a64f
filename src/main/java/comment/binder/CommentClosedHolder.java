/*
 * Binds a comment-list row that reports comments as closed, using the shared state-view layout.
 * Each bind pads the row, fixes the state view's height, picks the message and wires the state
 * view's button. The button reaches the listener from setListener only when clicked, so the
 * listener can be set after binding.
 */
package comment.binder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.netease.community.modules.comment.bean.CommentOtherBean;
import com.netease.newsreader.common.base.stragety.emptyview.CommonStateView;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewController;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import app.card.holder.BaseViewHolder;
import comment.base.CommentItemActionListener;
import glide.mediastore.ImageSession;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ViewIds;

public class CommentClosedHolder extends BaseViewHolder<CommentOtherBean> {

    private CommentItemActionListener listener;

    public CommentClosedHolder(ImageSession sessionV2, ViewGroup container, boolean isHeader2) {
        super(sessionV2, container, AppLayouts.news_base_state_view);
    }

    /**
     * Returns this so construction and listener setup can be chained.
     */
    public CommentClosedHolder setListener(CommentItemActionListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void setData2(CommentOtherBean data) {
        super.setData2(data);
        // Padding is reapplied on every bind: 24dp above and 48dp below, converted to pixels and
        // truncated to int.
        getItemView().setPadding(0, (int) ScreenUtils.dp2px(24), 0, (int) ScreenUtils.dp2px(48));
        View view = findView(ViewIds.common_state_view);
        // If the layout's view is not a CommonStateView, nothing else is bound.
        if (view instanceof CommonStateView) {
            final CommonStateView stateView = (CommonStateView) view;
            stateView.setViewHeight((int) ScreenUtils.dp2px(268));
            String text = data.getMsg();
            // A null or empty message from the bean falls back to the close-comment string.
            if (TextUtils.isEmpty(text) && stateView != null && stateView.getContext() != null) {
                text = stateView.getContext().getString(ResourceIds.biz_tie_msg_close_comment);
            }
            // A row that hides its extra button gets no button (button title 0).
            stateView.setStateFull(DrawableIds.news_base_empty_img, text, 0, data.isHideExtraButton() ? 0 : ResourceIds.news_base_empty_comment_button_title, new StateViewController.StateClickAdapter() {
                @Override
                public void onButtonClick(View v) {
                    // The click does nothing unless both a child click listener and the holder's
                    // listener are set; only then is onMoreClick called.
                    if (getChildClickListener() != null) {
                        if (listener != null) {
                            listener.onMoreClick();
                        }
                    }
                }
            });
            stateView.refreshTheme();
        }
    }
}
