/*
 * Binds one layout for three states of a comment list, choosing among them by the holder's item
 * view type: a close-comment message, an empty-list message, or a network-error message. Each bind
 * sets the milk background and pads the row, adding the comment header's height when the holder
 * was built with header = true. Then it fills an image, a tip text and a button. In the empty
 * state the whole row calls onMoreClick; in the error state a visible button calls onLoadMore.
 * Listeners are read through getListener at click time, so setListener may come after binding.
 */
package comment.binder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cm.core.Core;
import com.netease.community.modules.comment.bean.CommentOtherBean;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import app.card.holder.BaseViewHolder;
import comment.base.CommentItemActionListener;
import glide.mediastore.ImageSession;
import app.res.ColorRes2;
import app.res.DimenIds;
import app.res.DrawableIds;
import res.AppLayouts;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.theme.ThemeManager2;

/**
 * 评论列表关闭、为空或网络错误时对应的ViewHolder。
 */
public class CommentErrorHolder extends BaseViewHolder<CommentOtherBean> {

    private CommentItemActionListener listener;
    private boolean withHeader;

    public CommentErrorHolder(ImageSession session, ViewGroup parent, boolean header) {
        super(session, parent, AppLayouts.biz_comment_empty_error_view);
        // Fixed at construction; it changes both the top padding and which empty-state text is
        // shown.
        withHeader = header;
    }

    /**
     * Static accessor the click handlers use to read the current listener, which may be null.
     */
    static CommentItemActionListener getListener(CommentErrorHolder holder) {
        return holder.listener;
    }

    @Override
    public void setData2(CommentOtherBean data) {
        super.setData2(data);
        ThemeManager2.getInstance().setViewBackgroundDrawable(getItemView(), ColorRes2.milk_background);
        if (withHeader) {
            // With the header, top padding is 24dp in pixels plus the
            // biz_comment_header_view_height dimension; without it, 24dp alone. Bottom padding is
            // 48dp either way.
            getItemView().setPadding(0, (int) ScreenUtils.dp2px(24) + Core.context().getResources().getDimensionPixelSize(DimenIds.biz_comment_header_view_height), 0, (int) ScreenUtils.dp2px(48));
        } else {
            getItemView().setPadding(0, (int) ScreenUtils.dp2px(24), 0, (int) ScreenUtils.dp2px(48));
        }
        final ImageView img = (ImageView) findView(ViewIds.reader_detail_other_img);
        final TextView tips = (TextView) findView(ViewIds.reader_detail_other_tips);
        final TextView btn = (TextView) findView(ViewIds.reader_detail_other_btn);
        // View type 6 shows the close-comment text with the button hidden, view type 1 shows an
        // empty-list text, and any other type falls through to the network-error branch.
        if (getItemViewType() == 6) {
            ThemeManager2.getInstance().setImageDrawable(img, DrawableIds.news_base_empty_img);
            ThemeManager2.getInstance().setTextColor(tips, ColorRes2.milk_black99);
            tips.setText(ResourceIds.biz_tie_msg_close_comment);
            btn.setVisibility(View.GONE);
        } else if (getItemViewType() == 1) {
            // With a header the fixed no-recommendation text is used; without one the bean's
            // message wins unless it is null or empty, in which case the no-comment text is shown.
            if (withHeader) {
                ThemeManager2.getInstance().setImageDrawable(img, DrawableIds.news_base_empty_img); // 空评论，不区分有头部和没头部，都用news_base_empty_img
                tips.setText(ResourceIds.news_base_empty_no_rec_blank_text);
            } else {
                ThemeManager2.getInstance().setImageDrawable(img, DrawableIds.news_base_empty_img);
                String msgText = data.getMsg();
                if (!TextUtils.isEmpty(msgText)) {
                    tips.setText(msgText);
                } else {
                    tips.setText(ResourceIds.news_base_empty_no_comment_blank_text);
                }
            }
            ThemeManager2.getInstance().setTextColor(tips, ColorRes2.milk_black99);
            btn.setVisibility(View.GONE);
            // In this state a tap anywhere on the row calls onMoreClick if a listener is set.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener(CommentErrorHolder.this) != null) {
                        getListener(CommentErrorHolder.this).onMoreClick();
                    }
                }
            });
        } else {
            ThemeManager2.getInstance().setImageDrawable(img, DrawableIds.news_base_empty_error_net_img);
            ThemeManager2.getInstance().setTextColor(tips, ColorRes2.milk_black99);
            tips.setText(ResourceIds.news_base_empty_error_net_title);
            btn.setVisibility(View.VISIBLE);
            btn.setText(ResourceIds.news_base_empty_error_net_btn_text);
            // The retry button calls onLoadMore; it is made visible here because the other
            // branches set it to GONE.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener(CommentErrorHolder.this) != null) {
                        getListener(CommentErrorHolder.this).onLoadMore();
                    }
                }
            });
            ThemeManager2.getInstance().setTextColor(btn, ColorRes2.milk_black33);
        }
    }

    public CommentErrorHolder setListener(CommentItemActionListener listener) {
        this.listener = listener;
        return this;
    }
}
