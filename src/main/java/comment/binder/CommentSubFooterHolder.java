/*
 * Binds the footer under a comment's replies, showing either a loading spinner or a count of
 * replies not yet loaded. A tap marks the bean as loading, rerenders the footer and passes the
 * parent comment to the listener's onUnlikeClick. The loading flag lives on the bean, so a rebind
 * keeps the spinner and repeated taps are ignored while the flag is set.
 */
package comment.binder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.community.modules.comment.api.data.CommentItemBean;
import com.netease.community.modules.comment.bean.CommentSubFooterBean;

import app.card.holder.BaseViewHolder;
import comment.base.CommentItemActionListener;
import comment.helper.CommentListHelper;
import glide.mediastore.ImageSession;
import app.res.ColorRes2;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.theme.ThemeManager2;
import app.touch.ViewUtils;

public class CommentSubFooterHolder extends BaseViewHolder<CommentSubFooterBean> {

    private CommentItemActionListener listener;

    public CommentSubFooterHolder(ImageSession session, ViewGroup parent) {
        super(session, parent, AppLayouts.biz_comment_sub_footer_holder_layout);
    }

    public CommentSubFooterHolder setListener(CommentItemActionListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void setData2(final CommentSubFooterBean data) {
        super.setData2(data);
        // Without a bean or a parent comment, the row is neither rendered nor given a click
        // handler.
        final CommentItemBean floor = data == null ? null : data.getFloor();
        if (floor == null) {
            return;
        }
        renderFooter(data);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.isLoading()) {
                    return;
                }
                // The flag is set before rendering, so the spinner shows at once and a second tap
                // returns early.
                data.setLoading(true);
                bindBean(CommentSubFooterHolder.this, data);
                if (getListener(CommentSubFooterHolder.this) != null) {
                    getListener(CommentSubFooterHolder.this).onUnlikeClick(CommentSubFooterHolder.this, floor);
                }
            }
        });
    }

    static CommentItemActionListener getListener(CommentSubFooterHolder holder) {
        return holder.listener;
    }

    /**
     * Static bridge the click handler uses to rerender through the holder.
     */
    static void bindBean(CommentSubFooterHolder holder, CommentSubFooterBean bean) {
        holder.renderFooter(bean);
    }

    private void renderFooter(CommentSubFooterBean bean) {
        View loading = itemView.findViewById(ViewIds.reply_loading);
        View replyCountContainer = itemView.findViewById(ViewIds.reply_count_container);
        TextView replyCount = itemView.findViewById(ViewIds.reply_count);
        if (bean.isLoading()) {
            ViewUtils.show(loading);
            ViewUtils.setGone(replyCountContainer);
        } else {
            ViewUtils.setGone(loading);
            // If the helper reports 5 unloaded replies, the count container shows the reply-more
            // string formatted with 5; a count of 0 or less hides it.
            int remains = CommentListHelper.getUnloadedReplyCount(bean.getFloor());
            if (remains <= 0) {
                ViewUtils.setGone(replyCountContainer);
            } else {
                ViewUtils.show(replyCountContainer);
                replyCount.setText(getContext2().getString(ResourceIds.biz_reader_comment_reply_more, remains));
                ThemeManager2.getInstance().setTextColor(replyCount, ColorRes2.milk_Blue_New);
            }
        }
    }
}
