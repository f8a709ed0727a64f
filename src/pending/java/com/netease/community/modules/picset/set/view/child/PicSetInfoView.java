/*
 * Shows a picture's counter, title and a description that can be resized by a vertical drag once
 * it has more than four lines. onTouch passes each move to handleMove, which turns the finger
 * distance into a target height, and adjustHeight clamps that target. The lower bound is four and
 * a half lines, and the upper bound is the smaller of maxHeight and the full text height. When the
 * info layout has reached maxHeight and the finger keeps moving up, scrollPending hands the
 * gesture to the TextView's own scrolling until the text is back at the top. updateLayout resets
 * the height, the scroll position and that flag.
 */
package com.netease.community.modules.picset.set.view.child;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.R;
import com.netease.community.modules.picset.set.view.PicShowCounterView;
import com.netease.newsreader.common.base.view.MyTextView;

import theme.ThemeManager;
import app.theme.ThemeRefreshable;

public class PicSetInfoView extends RelativeLayout implements ThemeRefreshable, View.OnTouchListener {
    private PicShowCounterView counterView;
    private MyTextView titleView;
    private TextView descriptionView;
    private RelativeLayout infoLayout;
    /**
     * Computed lazily on the first drag by initMaxHeight. Zero means not yet computed.
     */
    private int maxHeight = 0;
    /**
     * Raw screen Y of the previous touch event. It is updated on every move, so each move uses
     * only the distance since the last one.
     */
    private int touchStartY;
    private int lineHeight = 0; // 行高 + 间距
    /**
     * Set when a drag reaches the maximum height. While it is set, moves are left to the
     * TextView's scrolling instead of resizing.
     */
    private boolean scrollPending = false;

    public PicSetInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void adjustHeight(int lineCount, int targetHeight) {
        // Example with lineHeight 40, maxHeight 600 and 10 lines: a target of 150 becomes 180 (4.5
        // lines), 700 becomes 600, 500 becomes 400 (the full text), and 300 stays 300. The checks
        // run in this order, so the minimum takes precedence.
        if (targetHeight < (int) (lineHeight * 4.5)) { // 向下拖拽
            descriptionView.setHeight((int) (lineHeight * 4.5));
        } else if (targetHeight > maxHeight) {
            descriptionView.setHeight(maxHeight);
        } else if (targetHeight > lineCount * lineHeight) {
//            可能是拖拽到落点以下
            descriptionView.setHeight(lineCount * lineHeight);
        } else {
            descriptionView.setHeight(targetHeight);
        }
    }

    private boolean handleMove(int lineCount, int rawY) {
        // A positive offset means the finger moved up, which grows the description. A negative
        // offset shrinks it.
        int offset = touchStartY - rawY;
        int targetHeight = descriptionView.getHeight() + offset;
        touchStartY = rawY;
        // Resizing continues while the info layout is below maxHeight, or whenever the drag goes
        // down. Returning false leaves the event to the TextView's scrolling.
        if (infoLayout.getHeight() < maxHeight || offset <= 0) {
            // After a drag has hit the maximum, moves keep scrolling the text until it is back at
            // the top, and only then resize again.
            if (consumeScrollPending()) {
                return false;
            }
            adjustHeight(lineCount, targetHeight);
        } else {
            // 已达最大高度且继续向上拖拽，不再处理
            scrollPending = true;
            return false;
        }
        return true;
    }

    private void bindViews() {
        counterView = (PicShowCounterView) findViewById(R.ResourceIds.counter);
        titleView = (MyTextView) findViewById(R.ResourceIds.text_setname);
        infoLayout = (RelativeLayout) findViewById(R.ResourceIds.rl_text_info);
        descriptionView = (TextView) findViewById(R.ResourceIds.text_imgtitle);
        // Lets the description scroll its own text. This view also listens to the same touches to
        // resize it.
        descriptionView.setMovementMethod(ScrollingMovementMethod.getInstance());
        descriptionView.setOnTouchListener(this);
    }

    private boolean isDescriptionScrolled() {
        return descriptionView.getScrollY() != 0;
    }

    /**
     * description 滚回顶部之前保持 pending 状态
     */
    private boolean consumeScrollPending() {
        if (!scrollPending) {
            return false;
        } else {
            // The flag clears only once the text's scroll position is back at zero.
            scrollPending = isDescriptionScrolled();
            return isDescriptionScrolled();
        }
    }

    private void initMaxHeight() {
        if (maxHeight != 0)
            return;
        // Integer division runs first: a bottom of 1000 gives 1000 / 3 = 333, times 2 = 666.
        maxHeight = infoLayout.getBottom() / 3 * 2;// 最大高度为布局底部的 2/3
    }

    public void updateLayout(int descriptionPadding) {
        // Text of up to four lines gets exactly its line height times its line count. Longer text
        // is set to four and a half lines.
        if (descriptionView.getLineCount() <= 4) {
            descriptionView.setHeight(lineHeight * descriptionView.getLineCount());
        } else {
            descriptionView.setHeight((int) (lineHeight * 4.5));
        }
        // Returns the text to the top. Clearing scrollPending below means the next drag resizes
        // straight away.
        descriptionView.scrollTo(0, 0);
        // descriptionPadding is added so that each line step includes the spacing between lines.
        lineHeight = descriptionView.getLineHeight() + descriptionPadding;
        scrollPending = false;
    }


    public void setCounts(int currentNum, int sumNum) {
        counterView.setSumNum(sumNum);
        counterView.setCurrentNum(currentNum);
    }

    public int getLineCount() {
        if (descriptionView == null) {
            return 0;
        }
        return descriptionView.getLineCount();
    }

    public String getPicContentDescription() {
        // Title then description, with no separator. Either part is skipped when it is null or
        // empty, so the result can be an empty string.
        StringBuilder builder = new StringBuilder();
        if (titleView != null && !TextUtils.isEmpty(titleView.getText())) {
            builder.append(titleView.getText());
        }
        if (descriptionView != null && !TextUtils.isEmpty(descriptionView.getText())) {
            builder.append(descriptionView.getText());
        }
        return builder.toString();
    }

    public String getPicTitle() {
        if (titleView != null && !TextUtils.isEmpty(titleView.getText())) {
            return titleView.getText().toString();
        } else {
            // Returns null, not an empty string, when there is no title.
            return null;
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int lineCount = descriptionView.getLineCount();
        // Short descriptions consume the touch, so they are never resized or scrolled by dragging.
        if (lineCount <= 4) {
            return true;
        }
        // Measured on the first qualifying touch, when the layout is in place, and kept
        // afterwards.
        initMaxHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                return handleMove(lineCount, (int) event.getRawY());
        }
        // ACTION_DOWN and other actions return false, so the TextView still receives them.
        return false;
    }


    @Override
    public void refreshTheme() {
        ThemeManager.getInstance().setTextColor(titleView, R.color.milk_Text);
        ThemeManager.getInstance().setTextColor(descriptionView, R.color.milk_blackBB);
    }

    public void setDescription(String description) {
        descriptionView.setText(description);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public PicSetInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.biz_pic_set_info_layout, this);
        bindViews();
    }
}
