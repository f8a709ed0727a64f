/*
 * Shows a reply, prefixing it with a fixed two-character marker, the quoted user's nickname and a
 * one-character separator when it replies to someone other than its direct parent. bindComment
 * stores the comment, colour and nickname, decides whether to quote, and hands the built text to
 * FoldTextView with the comment's expanded state. processContent then lays a click span and a
 * coloured tag span over the nickname. Tapping the nickname opens either the bee ai intro panel or
 * the user profile. measureQuoteLayout records where the quoted name sits on the first line in the
 * protected coordinate fields.
 */
package com.netease.community.modules.comment.fragment.view;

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
import com.netease.community.modules.comment.ai.AtUserListener;
import com.netease.community.modules.comment.ai.view.BeeAiIntroPanelFragment;
import com.netease.community.modules.comment.api.data.CommentItemBean;
import com.netease.newsreader.common.base.view.FoldTextView;
import com.netease.newsreader.common.base.view.head.RichUserInfoBean;
import com.netease.newsreader.common.bean.SimpleUserInfo;

import comment.helper.LinkSpan;

import app.vote.display.TagSpan;

public class CommentSubsReplyView extends FoldTextView {

    public CommentSubsReplyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentSubsReplyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean parentAnonymous;
    /**
     * Whether the content is prefixed with "\u56de\u590d" + quoteNickName.
     */
    private boolean showQuote;
    private String quoteNickName;
    private String quoteNickColor;
    private CommentItemBean commentBean;
    private CharSequence content;
    /**
     * Horizontal span of the quoted nickname and vertical bounds of the first line, in view
     * coordinates; filled by measureQuoteLayout.
     */
    protected float quoteStartX, quoteEndX, lineTop, lineBottom;
    private AtUserListener beeAiParam;

    private void measureQuoteLayout(Layout layout) {
        quoteStartX = getPaddingLeft() + getTextWidth("\u56de\u590d");
        // The nickname width is padded by 6dp on each side. For example, at a density of 3 this
        // adds round(36) = 36px.
        quoteEndX = quoteStartX + getTextWidth(quoteNickName) + Math.round(6 * 2 * getPaint().density);

        Rect rect = new Rect();

        // With no lines yet, only the horizontal bounds are updated and lineTop and lineBottom
        // keep their previous values.
        if (getLineCount() < 1) {
            return;
        }
        layout.getLineBounds(0, rect);
        lineTop = getPaddingTop() + rect.top;
        // The font ascent is negative, so subtracting it adds the full glyph height below lineTop.
        lineBottom = lineTop + getPaint().getFontMetrics().descent - getPaint().getFontMetrics().ascent;
    }

    private void applyQuoteSpans(SpannableStringBuilder spannableString, int start, int length) {
        // With start 2 and length 1, both spans run from index 2 to nickname length + 3. For the
        // nickname "Tom" that is 2..6, covering the three name characters and the separator but
        // not the two-character prefix.
        spannableString.setSpan(new LinkSpan(0) {

            @Override
            public void onClick(View widget) {
                openQuoteUser();
            }
        }, start, quoteNickName.length() + 2 + length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new TagSpan(getContext()).setColors(quoteNickColor),
                start,
                2 + quoteNickName.length() + length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        Layout layout = getLayout();
        if (layout != null) {
            measureQuoteLayout(layout);
        }
    }

    private void openQuoteUser() {
        SimpleUserInfo userInfo = commentBean.getQuoteUser();
        // Stays empty when there is no quote user, so the profile route then gets an empty account
        // id.
        String accountId = "";
        if (userInfo != null) {
            accountId = userInfo.getUserId();
        }
        // bee ai users open the intro panel instead of the profile
        if (userInfo != null && userInfo.isBeeAi()) {
            BeeAiIntroPanelFragment.start(getContext(), accountId, userInfo.getUserTag(), beeAiParam);
        } else{
            AppRouter.openUserProfile(getContext(),
                    accountId,
                    commentBean.getRecommendId(),
                    commentBean.getCommentId(),
                    "");
        }
    }

    private void updateText() {
        // The prefix is always two characters and the separator one, which is why processContent
        // starts its spans at index 2 and requires nickname length + 3 characters.
        if (showQuote) {
            SpannableStringBuilder finalContent = new SpannableStringBuilder();
            finalContent.append("\u56de\u590d");
            finalContent.append(quoteNickName);
            finalContent.append("\uff1a");
            finalContent.append(content);
            setExpanded(commentBean.isExpanded()).setText(finalContent);
        } else {
            setExpanded(commentBean.isExpanded()).setText(content);
        }
    }

    public void bindComment(CommentItemBean comment, CharSequence content, AtUserListener beeAiParam) {
        // An invalid comment leaves all previously bound state and text unchanged.
        if (!DataUtils.valid(comment)) {
            return;
        }
        commentBean = comment;
        this.beeAiParam = beeAiParam;
        parentAnonymous = comment.isParentAnonymous();
        RichUserInfoBean quoteUserInfo = comment.getQuoteUser();
        // Reset on every bind so the colour of a previously bound quote user is not carried over.
        quoteNickColor = null;
        if (quoteUserInfo != null && quoteUserInfo.getNickInfo() != null) {
            quoteNickColor = quoteUserInfo.getNickInfo().getColor();
        }
        // The nickname is empty when the quote user is invalid, and so are its spans.
        quoteNickName = DataUtils.valid(quoteUserInfo) ? quoteUserInfo.getNickName() : "";
        this.content = content;
        // Quoting happens only when the reply's parent differs from its up-comment id and the
        // quote user is valid.
        showQuote = !TextUtils.equals(comment.getParentId(), comment.getUpCommentId()) && DataUtils.valid(comment.getQuoteUser());
        updateText();
    }

    @Override
    protected CharSequence processContent(CharSequence content) {
        if (commentBean == null ||
                !DataUtils.valid(commentBean.getQuoteUser()) ||
                TextUtils.isEmpty(content)) {
            return content;
        }
        // content has the form "\u56de\u590d" + nickname + "\uff1a" + text
        if (!showQuote) {
            return content;
        }
        // This guarantees the span end, nickname length + 3, does not exceed the text length.
        if (content.length() < quoteNickName.length() + 3) {
            return content;
        }

        SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
        try {
            applyQuoteSpans(spannableString, 2, 1);
        } catch (Throwable tr) {
            try {
                applyQuoteSpans(spannableString, 2, 1);
            } catch (Throwable tr2) {
                // If the span pass throws on both attempts, the text is shown without the nickname
                // styling.
                return content;
            }
        }

        return spannableString;
    }


}
