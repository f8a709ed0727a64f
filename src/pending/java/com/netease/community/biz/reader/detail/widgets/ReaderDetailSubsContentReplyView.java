/*
 * Shows a reply comment's text, prefixed with 回复, the quoted user's nickname and a colon when
 * needed. setData stores the bean, the nickname and its color, decides whether a prefix is needed
 * and sets the text. processText, the FoldTextView hook overridden here, then adds a click span
 * and a color span over the prefix. It also records the prefix's screen bounds in the protected
 * fields. A click on the prefix opens the quoted user's profile.
 */
package com.netease.community.biz.reader.detail.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.netease.cm.core.utils.DataUtils;
import com.netease.community.biz.AppRouter;
import com.netease.community.modules.comment.api.data.reader.ReaderCommentBean;
import com.netease.community.modules.comment.utils.CommentClickSpan;
import com.netease.newsreader.common.base.view.FoldTextView;
import com.netease.newsreader.common.base.view.head.RichUserInfoBean;

import span.NickColorSpan;

/**
 * 评论页“回复谁”
 */

public class ReaderDetailSubsContentReplyView extends FoldTextView {
    private String quoteNickName;
    private String quoteNickColor;
    private ReaderCommentBean commentBean;
    private boolean showAuthorFlag;
    private boolean hasQuoteUser;
    private CharSequence contentText;
    private boolean isParentAnonymous;
    protected float quoteStartX;
    protected float quoteEndX;
    protected float lineTop;
    protected float lineBottom;

    public ReaderDetailSubsContentReplyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderDetailSubsContentReplyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The horizontal bounds run from the left padding plus the width of 回复 to that point plus the
     * nickname width plus round(density * 12). With density 3, that extra margin is 36 px. The
     * vertical bounds cover only the first line.
     */
    private void computeReplyBounds(Layout layout) {
        //处理回复范围
        quoteStartX = getPaddingLeft() + measureTextWidth("回复");
        quoteEndX = quoteStartX + measureTextWidth(quoteNickName) + Math.round((getPaint().density * 6 * 2));
        //处理一行高度
        Rect bounds = new Rect();
        if (getLineCount() < 1) {
            return;
        }
        layout.getLineBounds(0, bounds);
        lineTop = getPaddingTop() + bounds.top;
        // Ascent is negative, so descent minus ascent gives the font's line height measured down
        // from lineTop.
        lineBottom = lineTop + getPaint().getFontMetrics().descent - getPaint().getFontMetrics().ascent;
    }

    /**
     * start and extra shift the span range to where the prefix sits: (2, 1) normally and (4, 3)
     * when showAuthorFlag is set. With nickname Amy and (2, 1), both spans cover indices 2 up to
     * 6, that is Amy and the colon.
     */
    private void applyReplySpans(SpannableStringBuilder spannableStringBuilder, int start, int extra) {
        //“回复”变成可点击
        spannableStringBuilder.setSpan(new CommentClickSpan(0) {
            @Override
            public void onClick(View widget) {
                onQuoteUserClick();
            }
        }, start, quoteNickName.length() + 2 + extra, Spanned.SPAN_INCLUSIVE_INCLUSIVE);


        // The color is null when the quote user has no nick info, and it is passed to
        // NickColorSpan as it is.
        spannableStringBuilder.setSpan(new NickColorSpan(getContext()).setColor(quoteNickColor), start, 2 + quoteNickName.length() + extra, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Bounds need a layout, and getLayout returns null before the first layout pass, in which
        // case the bounds are left unchanged.
        Layout layout = getLayout();
        if (layout != null) {
            computeReplyBounds(layout);
        }
    }

    private void onQuoteUserClick() {
        // A missing quote user gives an empty user id rather than null.
        String userId = commentBean.getQuoteUser() != null ? commentBean.getQuoteUser().getUserId() : "";

        AppRouter.openUserProfile(getContext(), userId, commentBean.getRecommendId(), commentBean.getCommentId(), "");
    }

    /**
     * Builds 回复 + nickname + ： + content only when hasQuoteUser is true. Either way the text goes
     * through applyExpandState with the bean's expanded flag, so the fold state follows the bean.
     */
    private void refreshReplyText() {
        if (hasQuoteUser) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            stringBuilder.append("回复");
            stringBuilder.append(quoteNickName);
            stringBuilder.append("：");
            stringBuilder.append(contentText);
            applyExpandState(commentBean.isExpanded()).setText(stringBuilder);
        } else {
            applyExpandState(commentBean.isExpanded()).setText(contentText);
        }
    }

    /**
     * refreshReplyText runs last because it reads hasQuoteUser, quoteNickName and contentText,
     * which are set just before it. If DataUtils.valid rejects the bean, all earlier state stays
     * as it was.
     */
    public void setData(ReaderCommentBean commentBean, CharSequence contentText, boolean showAuthor) {
        if (!DataUtils.valid(commentBean)) {
            return;
        }
        this.showAuthorFlag = showAuthor;
        this.commentBean = commentBean;

        isParentAnonymous = commentBean.isParentAnonymous();

        RichUserInfoBean quoteUserInfo = commentBean.getQuoteUser();
        quoteNickColor = (quoteUserInfo != null && quoteUserInfo.getNickInfo() != null)
            ? quoteUserInfo.getNickInfo().getColor() : null;

        quoteNickName = DataUtils.valid(quoteUserInfo) ? quoteUserInfo.getNickName() : "";

        this.contentText = contentText;
        // A prefix is shown only when the parent id differs from the up-comment id and the quote
        // user is valid; TextUtils.equals treats two null ids as equal, so that case gets no
        // prefix.
        hasQuoteUser = !TextUtils.equals(commentBean.getParentId(), commentBean.getUpCommentId()) && DataUtils.valid(commentBean.getQuoteUser());
        refreshReplyText();
    }

    @Override
    protected CharSequence processText(CharSequence text) {
        // With no bean, no valid quote user or empty text, the text passes through without spans.
        if (commentBean == null || !DataUtils.valid(commentBean.getQuoteUser()) || TextUtils.isEmpty(text)) {
            return text;
        }

        if (hasQuoteUser) {
            // 文本过短，不足以容纳“回复”加昵称
            if (text.length() < quoteNickName.length() + 2 + 1) {
                return text;
            }
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);

            // setSpan throws IndexOutOfBoundsException when the range exceeds the text, as the
            // wider author offsets can. In that case the plain offsets are tried, and if those
            // fail too, the text is returned without spans.
            try {
                if (showAuthorFlag) {
                    applyReplySpans(spannableStringBuilder, 4, 3);
                } else {
                    applyReplySpans(spannableStringBuilder, 2, 1);
                }
            } catch (Throwable throwable) {
                try {
                    applyReplySpans(spannableStringBuilder, 2, 1);
                } catch (Throwable throwable1) {

                    return text;
                }
            }
            return spannableStringBuilder;
        }
        return text;
    }
}
