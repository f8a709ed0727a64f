/*
 * Collapses long comment text to a fixed number of lines until it is expanded. setText and
 * setExpand raise pendingMeasure, and the next onMeasure measures at unlimited lines to learn the
 * real line count. If the text exceeds needExpandLineCount while collapsed, it caps the view at
 * expandLineCount and shows relativeView; otherwise it hides relativeView. Measures with no
 * pending change keep whatever max-lines cap is already set.
 */
package com.netease.community.modules.comment.api.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.netease.newsreader.common.base.view.MyTextView;

/**
 * 高度的控制： <br>
 *     非展开状态：超过{@link #needExpandLineCount}行数时，将固定高度为{@link #expandLineCount}行 <br>
 *     展开状态： 响应展开时，将高度设置为真实高度 <br>
 */
public class CommentContentView extends MyTextView{

    private boolean expanded;
    /**
     * Consumed by the next onMeasure, so the full-height re-measure runs once per text or expand
     * change.
     */
    private boolean pendingMeasure;
    private int expandLineCount = 5;
    private int needExpandLineCount = 9;

    private View relativeView;

    public CommentContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The line cap stays as last set, so a collapsed view keeps its height across unrelated
        // layout passes.
        if (!pendingMeasure || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        pendingMeasure = false;
        // Lift the cap first so getLineCount reports the real count, not the clipped one.
        setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With the defaults, 10 collapsed lines are cut to 5, while 9 lines show in full because
        // the test is strictly greater.
        if (getLineCount() > needExpandLineCount && !expanded) {
            setMaxLines(expandLineCount);
            if(relativeView != null){
                relativeView.setVisibility(View.VISIBLE);
            }
            // Measure again so the reported height matches the new cap.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            if(relativeView != null){
                relativeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置展开、非展开状态
     */
    public void setExpand(boolean expand) {
        if(expand == expanded){
            return;
        }
        expanded = expand;
        pendingMeasure = true;
        requestLayout();
        invalidate();
    }

    /**
     * 设置折叠状态展示的行数
     */
    public void setExpandLineCount(int lineCount) {
        expandLineCount = lineCount;
    }

    /**
     * 超过该行数时才需要折叠
     */
    public void setNeedExpandLineCount(int lineCount) {
        this.needExpandLineCount = lineCount;
    }

    /**
     * 需要随折叠状态显示或隐藏的控件，如展开按钮等
     */
    public void setRelativeView(View relativeView){
        this.relativeView = relativeView;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Flagged before calling super, so any measure the new text triggers already re-checks the
        // collapse.
        pendingMeasure = true;
        super.setText(text, type);
        requestLayout();
    }
}
