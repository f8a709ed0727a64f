/*
 * Shows a comment's replies as a vertical RecyclerView list that a host configures and listens to.
 * The constructor builds one CommentReplyAdapter. It also wires three adapter listeners that
 * forward taps, long presses and the more action to a CommentReplyViewListener that can be set
 * later. The configuration setters pass author, fold, limit, name, style and rich-text settings
 * straight to that adapter and return this for chaining. setReplies then supplies the data, and
 * setHighlightComment and setThreadInfo adjust the rows.
 */
package com.netease.community.biz.reader.detail.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.community.biz.reader.detail.beans.ReaderCommentResponse;
import com.netease.community.modules.comment.api.data.reader.ReaderCommentBean;

import action.CommentActionListener;

import java.util.List;

import recycler.CommentItemClickListener;
import app.card.holder.BaseViewHolder;

import param.CommentParamProvider;

/**
 * 说明：评论列表页中的回复列表
 */
public class CommentReplyViewLayout extends RecyclerView {

    /**
     * It can be set at any time, because every handler checks it for null at click time; clicks
     * made before it is set are dropped.
     */
    private CommentReplyViewListener clickListener;

    /**
     * Created once in initView; the chained setters write to it directly, while
     * setHighlightComment and setReplies reach it through getAdapter.
     */
    private CommentReplyAdapter adapter;

    public CommentReplyViewLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentReplyViewLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        setLayoutManager(linearLayoutManager);
        // Starts with null, and replies arrive later through setReplies.
        adapter = new CommentReplyAdapter(null);
        // Each of the three listeners implements both callbacks but uses one. The item listener
        // forwards taps and the long-click listener forwards long presses, each handing on the
        // holder's data cast to ReaderCommentBean.
        adapter.setItemClickListener(new CommentItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder holder, int pos) {
                if (clickListener != null)
                    clickListener.onReplyClick((ReaderCommentBean) holder.getData());
            }

            @Override
            public void onItemLongClick(BaseViewHolder holder, Object data, int pos) {
            }
        });
        adapter.setItemLongClickListener(new CommentItemClickListener() {
            @Override
            public void onItemClick(BaseViewHolder holder, int pos) {
            }

            @Override
            public void onItemLongClick(BaseViewHolder holder, Object data, int pos) {
                if (clickListener != null)
                    clickListener.onReplyLongClick((ReaderCommentBean) holder.getData());
            }
        });
        // The more handler forwards null rather than a CommentReplyItemBean, so onMoreClick
        // receivers must accept null.
        adapter.setMoreClickListener(new CommentItemClickListener<ReaderCommentBean>() {
            @Override
            public void onItemClick(BaseViewHolder<ReaderCommentBean> holder, int pos) {
                if (clickListener != null) {
                    clickListener.onMoreClick(null);
                }
            }

            @Override
            public void onItemLongClick(BaseViewHolder<ReaderCommentBean> holder, Object data, int pos) {

            }
        });

        setAdapter(adapter);
        // Nested scrolling is off, so this list takes no part in a scrolling parent's nested
        // scroll handling.
        setNestedScrollingEnabled(false);
    }

    /**
     * The configuration setters return this so a host can chain them, e.g.
     * setShowAuthor(true).setShowFold(false).setDisplayLimit(3).
     */
    public CommentReplyViewLayout setReplyStyle(CommentActionListener commentActionListener) {
        adapter.setCommentActionListener(commentActionListener);
        return this;
    }

    public CommentReplyViewLayout setRichTextConfig(CommentParamProvider commentParamProvider) {
        adapter.setCommentParamProvider(commentParamProvider);
        return this;
    }

    public CommentReplyViewLayout setDisplayLimit(int displayLimit) {
        adapter.setDisplayLimit(displayLimit);
        return this;
    }

    /**
     * Hands the adapter the bean when bright is true and null otherwise, so a false call gives it
     * no highlight target.
     */
    public void setHighlightComment(boolean bright, ReaderCommentBean readerCommentBean) {
        if (getAdapter() == null)
            return;
        ((CommentReplyAdapter) getAdapter()).setHighlightComment(bright ? readerCommentBean : null);
    }

    public CommentReplyViewLayout setShowAuthor(boolean isShowAuthor) {
        adapter.setShowAuthor(isShowAuthor);
        return this;
    }

    public CommentReplyViewLayout setShowFold(boolean showFold) {
        adapter.setShowFold(showFold);
        return this;
    }

    /**
     * Only the first name carries an anonymous flag; the second name is passed alone.
     */
    public CommentReplyViewLayout setReplyNames(String replyName1, String replyName2, boolean replyName1Anonymous) {
        adapter.setFirstReplyName(replyName1, replyName1Anonymous);
        adapter.setSecondReplyName(replyName2);
        return this;
    }

    /**
     * Passes the list to the adapter together with a true flag; if no adapter is attached, the
     * call is ignored.
     */
    public void setReplies(List<ReaderCommentBean> replies) {
        if (getAdapter() == null)
            return;
        ((CommentReplyAdapter) getAdapter()).setReplies(replies, true);
    }

    public void setCommentReplyViewClickListener(CommentReplyViewListener commentReplyViewClickListener) {
        this.clickListener = commentReplyViewClickListener;
    }

    public void setThreadInfo(ReaderCommentResponse.ReaderThreadInfo threadInfo) {
        if (adapter != null)
            adapter.setThreadInfo(threadInfo);
    }

    /**
     * Callbacks the host implements. Each receives the ReaderCommentBean held by the touched
     * holder, except onMoreClick, which gets null from this class.
     */
    public interface CommentReplyViewListener {

        void onReplyLongClick(ReaderCommentBean readerCommentBean);

        void onReplyClick(ReaderCommentBean readerCommentBean);

        void onMoreClick(CommentReplyItemBean commentReplyItemBean);
    }

}
