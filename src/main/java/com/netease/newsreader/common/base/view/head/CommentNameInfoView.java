/*
 * Lays out a NameInfoView followed on the same row by an optional small tag text, with both
 * vertically centered. bind passes the user data to the name view and shows the tag only for
 * non-empty text. Measuring gives the tag its natural size and shrinks the name view to the width
 * the tag leaves. The row's height is the taller of the two.
 */
package com.netease.newsreader.common.base.view.head;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.support.utils.sys.ScreenUtils;

import app.res.ColorRes2;
import app.res.DrawableIds;

import app.theme.ThemeManager2;

public class CommentNameInfoView extends ViewGroup {
    private NameInfoView nameInfoView;
    private MyTextView tagView;

    /**
     * Field initializers run before the constructor body, so initViews already sees these paddings
     * and colors.
     */
    private int verticalPadding = (int) ScreenUtils.dp2px(1f);
    private int horizontalPadding = (int) ScreenUtils.dp2px(3f);
    /**
     * The gap in pixels between the name view and the tag. setTagViewLeftMargin replaces it.
     */
    private int tagLeftMargin = (int) ScreenUtils.dp2px(6f);

    private int tagViewBg = DrawableIds.biz_comment_header_tag_text_bg;
    private int tagViewColor = ColorRes2.bee_Black99;

    public CommentNameInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CommentNameInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        nameInfoView = new NameInfoView(getContext());
        tagView = new MyTextView(getContext());

        tagView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        tagView.setSingleLine();
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tagView.setFontMaxScale(1.2f);
        // Hidden until bind receives non-empty tag text.
        tagView.setVisibility(GONE);

        addView(nameInfoView);
        addView(tagView);
    }


    public void bind(LifecycleOwner lifecycleOwner, String userId, NameInfoBean nameInfoBean, String tagViewText, int nightType) {
        nameInfoView.bind(lifecycleOwner, userId, nameInfoBean, nightType);
        if (!TextUtils.isEmpty(tagViewText)) {
            tagView.setVisibility(VISIBLE);
            tagView.setText(tagViewText);
        } else {
            tagView.setVisibility(GONE);
        }
        // The tag's color and background are applied on every bind, whether or not the tag is
        // shown.
        ThemeManager2.getInstance().setTextColor(tagView, tagViewColor);
        ThemeManager2.getInstance().setViewBackgroundDrawable(tagView, tagViewBg);
    }

    public void refreshTheme() {
        nameInfoView.refreshTheme();
    }

    public NameInfoView getNameInfoView() {
        return nameInfoView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int rr, int b) {
        int centerY = getMeasuredHeight() / 2;
        int usedWidth = 0;
        if (nameInfoView.getVisibility() != GONE) {
            // Each child is centered on half of this view's height, and the name starts at x = 0.
            nameInfoView.layout(0, centerY - nameInfoView.getMeasuredHeight() / 2, nameInfoView.getMeasuredWidth(), centerY + nameInfoView.getMeasuredHeight() / 2);
            usedWidth = nameInfoView.getMeasuredWidth();
        }
        if (tagView.getVisibility() != GONE) {
            // The tag sits right after the name plus the margin, or at the margin alone when the
            // name is gone.
            int left = usedWidth + tagLeftMargin;
            tagView.layout(left, centerY - tagView.getMeasuredHeight() / 2, left + tagView.getMeasuredWidth(), centerY + tagView.getMeasuredHeight() / 2);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // On the first pass no width exists yet, so the parent's spec is measured first. Later
        // passes reuse the previous pass's width as the limit below.
        if (getMeasuredWidth() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        int usedHeight = 0;
        //头部标签
        if (tagView.getVisibility() != GONE) {
            tagView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (tagView.getMeasuredHeight() >= 0) {
                usedHeight = tagView.getMeasuredHeight();
            }
        }
        if (nameInfoView.getVisibility() != GONE) {
            // Measured without bounds first to learn its natural width.
            nameInfoView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int usedWidth = nameInfoView.getMeasuredWidth();
            int otherWidth = 0;
            //如果头部标签显示，则减去额外宽度
            if (tagView.getVisibility() == VISIBLE) {
                otherWidth += (tagLeftMargin + tagView.getMeasuredWidth());
            }
            int totalWidth = getMeasuredWidth();
            // Example: with a width of 200, a name of 180 and a tag of 40 with a 12 px margin, the
            // row needs 232. The name is then remeasured at exactly 200 - 52 = 148.
            if (usedWidth + otherWidth > totalWidth) {
                nameInfoView.measure(MeasureSpec.makeMeasureSpec(totalWidth - otherWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
            // The height becomes the taller of the tag and the name.
            if (usedHeight <= nameInfoView.getMeasuredHeight()) {
                usedHeight = nameInfoView.getMeasuredHeight();
            }
        }
        // The width still comes from the parent's spec; only the height is fixed to the children.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(usedHeight, MeasureSpec.EXACTLY));
    }

    public void setTagViewBg(int tagViewBg) {
        this.tagViewBg = tagViewBg;
        ThemeManager2.getInstance().setViewBackgroundDrawable(tagView, this.tagViewBg);
    }

    public void setTagViewColor(int tagViewColor) {
        this.tagViewColor = tagViewColor;
        ThemeManager2.getInstance().setTextColor(tagView, this.tagViewColor);
    }

    public void setTagViewLeftMargin(int margin) {
        // The argument is in dp and is converted to pixels. A new layout is requested only when
        // the pixel value changes.
        int m = (int) ScreenUtils.dp2px(margin);
        if (m != tagLeftMargin) {
            tagLeftMargin = m;
            requestLayout();
        }
    }
}
