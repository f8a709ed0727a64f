/*
 * Custom view that draws a column of index letters and maps touches to list positions.
 * setIndexData builds parallel lists of distinct tags and their first item positions.
 * setLayoutManager gives the bar a list to scroll, and the optional indicator view shows the
 * letter under the finger. touchedIndex connects touch handling to drawing: it picks the press
 * background, and release() resets it. The many setters are aliases that share one field.
 */
package com.netease.community.verify.schoolselect.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.res.ColorRes2;
import app.res.StyleableIds;
import app.tag.IndexTagHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Vertical bar of the index tags of a list (one letter per run of equal tags, in list order).
 * Touching a letter scrolls the list's layout manager to the first item with that tag and, when
 * the indicator is on, shows the letter in the indicator view until the finger lifts.
 */
public class IndexBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Distinct tags in draw order, from top to bottom.
     */
    private final List<String> tags = new ArrayList<>();
    /**
     * Parallel to tags: entry i is the item position where tags[i] first appears.
     */
    private final List<Integer> firstPositions = new ArrayList<>();
    private final int gravity;
    @Nullable
    private final Drawable pressBackground;

    private List<? extends IndexTagHolder> items = Collections.emptyList();
    @Nullable
    private LinearLayoutManager layoutManager;
    @Nullable
    private View emptyView;
    private boolean showIndicator;
    private boolean indexEnabled = true;
    /**
     * -1 means nothing is pressed. Any other value is the touched letter and turns on the press
     * background.
     */
    private int touchedIndex = -1;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.IndexBar, defStyleAttr, 0);
        // Text size defaults to 11sp when the attribute is absent.
        float textSize = a.getDimension(StyleableIds.IndexBar_indexBarTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        // The bold attribute is read as a string, so only "true" (in any case) makes the text
        // bold.
        paint.setFakeBoldText(Boolean.parseBoolean(a.getString(StyleableIds.IndexBar_indexBarTextBold)));
        pressBackground = a.getDrawable(StyleableIds.IndexBar_indexBarPressBackground);
        String g = a.getString(StyleableIds.IndexBar_ib_text_gravity);
        // Only "left" and "right" are recognised. Any other value, or none, centres the letters.
        gravity = "left".equals(g) ? Gravity.LEFT : "right".equals(g) ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        a.recycle();
        paint.setTextSize(textSize);
        // The text colour is fixed and cannot be set by an attribute.
        paint.setColor(context.getColor(ColorRes2.milk_black99));
    }

    // ---- data ----

    public void setIndexData(@Nullable List<? extends IndexTagHolder> list) {
        // A null list is treated as empty, which clears the bar.
        items = list == null ? Collections.<IndexTagHolder>emptyList() : list;
        tags.clear();
        firstPositions.clear();
        String last = null;
        for (int i = 0; i < items.size(); i++) {
            // Null items and empty tags are skipped and get no letter.
            String tag = items.get(i) == null ? null : items.get(i).getBaseIndexTag();
            // A tag is kept only at its first appearance. For example, tags A,A,B,A,C give tags
            // [A,B,C] and firstPositions [0,2,4]; the A at 3 is dropped.
            if (!TextUtils.isEmpty(tag) && !tag.equals(last) && !tags.contains(tag)) {
                tags.add(tag);
                firstPositions.add(i);
            }
            last = tag;
        }
        // Clears the pressed letter so it cannot point past the new tag list.
        touchedIndex = -1;
        requestLayout();
        invalidate();
    }

    /**
     * getItems and getIndexItems both return the list last given to setIndexData.
     */
    public List<? extends IndexTagHolder> getItems() {
        return items;
    }

    public void setItems(@Nullable List<? extends IndexTagHolder> list) {
        setIndexData(list);
    }

    public List<? extends IndexTagHolder> getIndexItems() {
        return items;
    }

    public void setIndexItems(@Nullable List<? extends IndexTagHolder> list) {
        setIndexData(list);
    }

    /**
     * The layout manager of the list this bar scrolls.
     */
    @Nullable
    public LinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * Only kept as a reference. Touches call scrollToPositionWithOffset on it.
     */
    public void setLayoutManager(@Nullable LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    // ---- indicator ----

    /**
     * The view that shows the touched letter; a TextView gets the letter as its text.
     */
    @Nullable
    public View getEmptyView() {
        return emptyView;
    }

    /**
     * setHintView and setIndicatorView store into this same field.
     */
    public void setEmptyView(@Nullable View view) {
        emptyView = view;
    }

    public void setHintView(@Nullable View view) {
        setEmptyView(view);
    }

    public void setIndicatorView(@Nullable View view) {
        setEmptyView(view);
    }

    /**
     * Whether the indicator view shows the touched letter.
     */
    public void setShowIndicator(boolean show) {
        showIndicator = show;
    }

    /**
     * getSticky and getSearchMode both read showIndicator.
     */
    public boolean getSticky() {
        return showIndicator;
    }

    public void setSticky(boolean sticky) {
        setShowIndicator(sticky);
    }

    public boolean getSearchMode() {
        return showIndicator;
    }

    public void setSearchMode(boolean searchMode) {
        setShowIndicator(searchMode);
    }

    /**
     * Whether touching the bar scrolls the list (on unless turned off).
     */
    public void setIndexEnabled(boolean enabled) {
        indexEnabled = enabled;
        // Turning the bar off during a touch releases the press, which hides the indicator and the
        // press background.
        if (!enabled) {
            release();
        }
    }

    // ---- drawing and touch ----

    private float itemHeight() {
        int count = tags.size();
        // Each letter gets an equal share of the padded height. For example, a height of 260 with
        // 10 padding at top and bottom and 24 tags gives 10 per letter. No tags gives 0.
        return count == 0 ? 0 : (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / count;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width fits one "W" plus horizontal padding. It is resolved against the parent's spec
        // and then forced to EXACTLY.
        int width = (int) (paint.measureText("W") + getPaddingLeft() + getPaddingRight());
        super.onMeasure(MeasureSpec.makeMeasureSpec(resolveSize(width, widthMeasureSpec), MeasureSpec.EXACTLY),
                heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (touchedIndex >= 0 && pressBackground != null) {
            // The press background covers the whole bar while a letter is touched.
            pressBackground.setBounds(0, 0, getWidth(), getHeight());
            pressBackground.draw(canvas);
        }
        float h = itemHeight();
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < tags.size(); i++) {
            String tag = tags.get(i);
            float textWidth = paint.measureText(tag);
            float x;
            if (gravity == Gravity.LEFT) {
                x = getPaddingLeft();
            } else if (gravity == Gravity.RIGHT) {
                x = getWidth() - getPaddingRight() - textWidth;
            } else {
                x = (getWidth() - textWidth) / 2f;
            }
            float centerY = getPaddingTop() + h * i + h / 2f;
            // ascent is negative, so subtracting half of (ascent+descent) from the slot centre
            // gives a baseline that centres the glyph vertically.
            canvas.drawText(tag, x, centerY - (fm.ascent + fm.descent) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!indexEnabled || tags.isEmpty()) {
            // When the bar is off or has no tags, default View handling applies and the bar takes
            // no part in the gesture.
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float h = itemHeight();
                // For example, y=35 with paddingTop 10 and h 10 gives index 2. The clamp maps
                // drags above or below the bar to the first or last letter.
                int index = h <= 0 ? 0 : (int) ((event.getY() - getPaddingTop()) / h);
                index = Math.max(0, Math.min(tags.size() - 1, index));
                // Only a change of letter scrolls or redraws, so moving within one slot does
                // nothing.
                if (index != touchedIndex) {
                    touchedIndex = index;
                    if (layoutManager != null) {
                        // Offset 0 puts the first item with the tag at the top of the list.
                        layoutManager.scrollToPositionWithOffset(firstPositions.get(index), 0);
                    }
                    if (showIndicator && emptyView != null) {
                        // A TextView gets the letter as its text. Any other view is only made
                        // visible.
                        if (emptyView instanceof TextView) {
                            ((TextView) emptyView).setText(tags.get(index));
                        }
                        emptyView.setVisibility(VISIBLE);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                // Other actions are still consumed, so the bar keeps receiving the rest of the
                // gesture.
                return true;
        }
    }

    private void release() {
        touchedIndex = -1;
        if (showIndicator && emptyView != null) {
            // The indicator is hidden only when showIndicator is set at release time.
            emptyView.setVisibility(GONE);
        }
        invalidate();
    }
}
